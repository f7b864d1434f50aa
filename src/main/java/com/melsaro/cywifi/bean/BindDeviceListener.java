/*
 * Callbacks for binding a device: success delivers a DeviceBean, failure an error code.
 */
package com.melsaro.cywifi.bean;

public interface BindDeviceListener {
    void bindDeviceSuccess(DeviceBean deviceBean);

    void bindDeviceFail(int errCode);
}
