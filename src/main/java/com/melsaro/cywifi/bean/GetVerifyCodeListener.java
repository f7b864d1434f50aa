/*
 * Callbacks for requesting a verify code: success with no data, or an error code.
 */
package com.melsaro.cywifi.bean;

public interface GetVerifyCodeListener {
    void getVerifyCodeSuccess();

    void getVerifyCodeFail(int errCode);
}
