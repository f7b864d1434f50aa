/* Stand-in for a Wi-Fi configuration run of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import android.content.Context;

import java.util.Map;

import me.welvelor.sdk.inter.HekrConfigCallback;

public interface INewConfig {
    /** configuration holds ssid, password and pinCode. */
    void startConfig(Context context, Map<String, String> configuration, HekrConfigCallback callback);

    void startSoftAPConfig(Context context, Map<String, String> configuration, HekrConfigCallback callback);

    void stopConfig();
}
