/*
 * Callbacks for refusing OAuth: success with no data, failure with an int code.
 */
package com.melsaro.cywifi.bean;

public interface RefuseOAuthListener {
    void refuseOauthSuccess();
    void refuseOauthFail(int code);
}
