/*
 * Callbacks for fetching devices: success delivers a DeviceBean list, failure an error code.
 */
package com.melsaro.cywifi.bean;

import java.util.List;

public interface GetDevicesListener {
    void getDevicesSuccess(List<DeviceBean> list);

    void getDevicesFail(int errCode);
}
