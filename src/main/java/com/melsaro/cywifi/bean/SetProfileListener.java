/*
 * Callbacks for setting a profile: success with no data, or an integer error code.
 */
package com.melsaro.cywifi.bean;

public interface SetProfileListener {
    void setProfileSuccess();

    void setProfileFail(int errCode);
}
