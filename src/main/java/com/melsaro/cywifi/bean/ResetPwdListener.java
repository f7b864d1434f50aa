/*
 * Callbacks for a password reset: success with no data, or an integer error code.
 */
package com.melsaro.cywifi.bean;

public interface ResetPwdListener {
    void resetSuccess();

    void resetFail(int errCode);
}
