/* Stand-in for the LAN control listener of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

public interface HekrLANStatusListener {
    void onStatusChanged(boolean enable);

    void onDeviceStatusChanged(String devTid);

    void onDeviceStatusError(String devTid, int errorCode, String errorMessage);
}
