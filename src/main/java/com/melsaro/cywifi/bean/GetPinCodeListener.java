/*
 * Three callbacks: getSuccess delivers a pinCode string, getFail an int, getFailInSuccess nothing.
 */
package com.melsaro.cywifi.bean;

public interface GetPinCodeListener {
    void getSuccess(String pinCode);
    void getFail(int err);
    void getFailInSuccess();
}
