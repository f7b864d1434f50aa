/* Stand-in for a callback of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

public interface HekrCallback {
    void onSuccess();

    void onError(int code, String errMsg);
}
