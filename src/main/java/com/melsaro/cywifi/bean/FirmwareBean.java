/*
 * Data of an available firmware update, built by checkFirmwareUpdate from the whole update check
 * answer.
 */
package com.melsaro.cywifi.bean;

import java.io.Serializable;

/**
 * The newest firmware the cloud offers for a device (fields named as the JSON keys of the
 * update check). It travels to the firmware screen as the "firmware" extra.
 */
public class FirmwareBean implements Serializable {
    public String latestBinVer;
    public String latestBinType;
    public String binUrl;
    /**
     * The MD5 checksum of the image, for comparing with the downloaded file.
     */
    public String md5;
    public long size;

    public String getLatestBinVer() {
        return latestBinVer;
    }

    public String getLatestBinType() {
        return latestBinType;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
