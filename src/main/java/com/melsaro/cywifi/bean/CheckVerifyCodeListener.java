/*
 * Callbacks for a verification code check: success delivers four strings, failure an error code.
 */
package com.melsaro.cywifi.bean;

public interface CheckVerifyCodeListener {
    void checkVerifyCodeSuccess(String accountToken, String verifyToken, String resetPwd, String email);

    void checkVerifyCodeFail(int errCode);
}
