/*
 * Callbacks for registering an OAuth QR code: success alone, failure an int code.
 */
package com.melsaro.cywifi.bean;

public interface RegisterOAuthQRCodeListener {
    void registerSuccess();
    void registerFail(int err);
}
