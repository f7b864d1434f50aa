/*
 * Callbacks for a phone number change: success with no data, or an error code.
 */
package com.melsaro.cywifi.bean;

public interface ChangePhoneNumberListener {
    void changePhoneNumberSuccess();

    void changePhoneNumberFail(int errCode);
}
