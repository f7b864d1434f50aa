/*
 * Carries a firmware version string and its bintype together as one plain value object.
 */
package com.melsaro.cywifi.bean.event;

public class UpdateFirmwareVersion {
    public String version;
    public String bintype;

    public UpdateFirmwareVersion(String version, String bintype) {
        this.version = version;
        this.bintype = bintype;
    }
}
