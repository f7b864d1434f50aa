/*
 * Callbacks for registration: success delivers an accountToken string, failure an error code.
 */
package com.melsaro.cywifi.bean;

public interface RegisterListener {
    void registerSuccess(String accountToken);

    void registerFail(int errCode);
}
