/*
 * Callbacks for fetching info: success delivers a NewsBean, failure an int code.
 */
package com.melsaro.cywifi.bean;

public interface GetInfoListener {
    void getInfoSuccess(NewsBean newsBean);
    void getInfoFail(int code);
}
