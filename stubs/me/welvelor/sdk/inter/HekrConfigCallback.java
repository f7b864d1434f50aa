/* Stand-in for the Wi-Fi configuration callback of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

import java.util.List;

import me.welvelor.sdk.config.ConfigDevice;

public interface HekrConfigCallback {
    void onStart();

    void onAdd(ConfigDevice device);

    void onUpdate(ConfigDevice device);

    void onResult(List<ConfigDevice> result);

    void onStop();

    void onError();
}
