/*
 * Callbacks for an OAuth agreement: success with no data, failure with an int code.
 */
package com.melsaro.cywifi.bean;

public interface AgreeOauthListener {
    void AgreeOauthSuccess();
    void AgreeOauthFail(int code);
}
