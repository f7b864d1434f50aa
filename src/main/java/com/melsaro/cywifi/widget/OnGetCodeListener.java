/*
 * Base callback with empty defaults, so callers override only the steps they need.
 */
package com.melsaro.cywifi.widget;

public abstract class OnGetCodeListener {
    public void verifyImgSuccess(String captchaToken) {
    }

    public void sendMessSuccess() {
    }

    public void sendMessFail(int errorCode) {
    }
}
