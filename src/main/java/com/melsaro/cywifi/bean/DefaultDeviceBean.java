package com.melsaro.cywifi.bean;

/**
 * A device the device list offers by default, before the user has bound any: shown with its logo
 * and name and opened on its web page like a bound device.
 */
public class DefaultDeviceBean extends DeviceBean {
}
