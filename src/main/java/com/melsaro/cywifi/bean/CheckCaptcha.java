/*
 * Callbacks for a captcha check: success delivers an authCaptcha string, failure an error code.
 */
package com.melsaro.cywifi.bean;

public interface CheckCaptcha {
    void checkCaptchaSuccess(String authCaptcha);

    void checkCaptchaFail(int errCode);
}
