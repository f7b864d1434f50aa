/*
 * Callbacks for receiving data: a string on success, or a timeout with no arguments.
 */
package com.melsaro.cywifi.bean;

public interface DataReceiverListener {
    void onReceiveSuccess(String data);
    void onReceiveTimeout();
}
