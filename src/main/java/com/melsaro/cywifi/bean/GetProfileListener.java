/*
 * Callbacks for fetching a profile: success delivers a ProfileBean, failure an error code.
 */
package com.melsaro.cywifi.bean;

public interface GetProfileListener {
    void getProfileSuccess(ProfileBean bean);

    void getProfileFail(int errCode);
}
