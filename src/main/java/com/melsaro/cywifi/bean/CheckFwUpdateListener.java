/*
 * Callbacks for a firmware update check: no update, an update with a FirmwareBean, or an error
 * code.
 */
package com.melsaro.cywifi.bean;

public interface CheckFwUpdateListener {
    void checkNotNeedUpdate();

    void checkNeedUpdate(FirmwareBean bean);

    void checkFail(int errCode);
}
