/*
 * Callbacks for sending a reset password email: success alone, or an error code.
 */
package com.melsaro.cywifi.bean;

public interface SendResetPwdEmailListener {
    void sendSuccess();

    void sendFail(int errCode);
}
