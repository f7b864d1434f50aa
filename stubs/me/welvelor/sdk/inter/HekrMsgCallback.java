/* Stand-in for the device message callback of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

public interface HekrMsgCallback {
    void onReceived(String msg);

    void onTimeout();

    void onError(int errorCode, String message);
}
