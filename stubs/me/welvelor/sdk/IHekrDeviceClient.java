/* Stand-in for a LAN device connection of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import org.json.JSONObject;

import me.welvelor.sdk.inter.HekrMsgCallback;

public interface IHekrDeviceClient {
    boolean isOnline();

    void sendMessage(JSONObject message, HekrMsgCallback callback);
}
