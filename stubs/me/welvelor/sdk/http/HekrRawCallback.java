/* Stand-in for the raw HTTP callback of the me.welvelor SDK (not served). */
package me.welvelor.sdk.http;

public interface HekrRawCallback {
    void onSuccess(int httpCode, byte[] bytes);

    /** code is the cloud's error code when the answer carries one, else the HTTP status or a Cloud constant. */
    void onError(int code, byte[] bytes);
}
