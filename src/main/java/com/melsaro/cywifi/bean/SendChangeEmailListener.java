/*
 * Callbacks for sending a change email: success alone, or an integer error code.
 */
package com.melsaro.cywifi.bean;

public interface SendChangeEmailListener {
    void sendChangeEmailSuccess();

    void sendChangeEmailFail(int errCode);
}
