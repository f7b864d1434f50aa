/*
 * Callbacks for a password change: success alone, or an integer error code.
 */
package com.melsaro.cywifi.bean;

public interface ChangePwdListener {
    void changeSuccess();

    void changeFail(int errCode);
}
