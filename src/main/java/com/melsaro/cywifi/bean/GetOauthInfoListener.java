/*
 * Callbacks for fetching OAuth info: success delivers an OAuthRequestBean list, failure an int
 * code.
 */
package com.melsaro.cywifi.bean;

import java.util.List;

public interface GetOauthInfoListener {
    void getOauthInfoSuccess(List<OAuthRequestBean> list);
    void getOauthInfoFail(int code);
}
