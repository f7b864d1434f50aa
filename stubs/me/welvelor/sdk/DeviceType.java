/* Stand-in for the device kinds of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

public enum DeviceType {
    DEVICE_INDEPENDENT, DEVICE_GATE, DEVICE_SUB
}
