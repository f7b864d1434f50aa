/* Stand-in for a configured device of the me.welvelor SDK (not served). */
package me.welvelor.sdk.config;

public class ConfigDevice {
    /** The device as the cloud lists it, in JSON. */
    public final String info;

    public ConfigDevice(String info) {
        this.info = info;
    }
}
