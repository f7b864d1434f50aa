/*
 * Stand-in for the LAN control of the me.welvelor SDK (not served). The stand-in has no devices on
 * the local network, so LAN control stays off and no device client exists; listeners are kept.
 */
package me.welvelor.sdk;

import java.util.ArrayList;
import java.util.List;

import me.welvelor.sdk.inter.HekrLANStatusListener;

public class HekrLANControl {
    private final List<HekrLANStatusListener> listeners = new ArrayList<>();
    public boolean isLANControlEnabled() {
        return false;
    }

    public IHekrDeviceClient getDeviceClient(String devTid) {
        return null;
    }

    public void addLANStatusChangeListener(HekrLANStatusListener listener) {
        listeners.add(listener);
    }

    public void removeLANStatusChangeListener(HekrLANStatusListener listener) {
        listeners.remove(listener);
    }
}
