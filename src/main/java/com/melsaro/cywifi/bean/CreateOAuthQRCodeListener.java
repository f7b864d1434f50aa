/*
 * Callbacks for creating an OAuth QR code: success delivers a pinCode string, failure a code.
 */
package com.melsaro.cywifi.bean;

public interface CreateOAuthQRCodeListener {
    void createSuccess(String pinCode);

    void createFail(int errCode);
}
