/* Stand-in for the network monitor of the me.welvelor SDK (not served): tells observers when connectivity changes. */
package me.welvelor.sdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.utils.NetworkUtil;

public class NetworkMonitor {
    private static NetworkMonitor instance;
    private final List<NetObservable> observers = new ArrayList<>();
    private BroadcastReceiver receiver;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) instance = new NetworkMonitor();
        return instance;
    }

    public void add(NetObservable observable) {
        observers.add(observable);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean on = NetworkUtil.isConnected(context);
                    for (NetObservable o : new ArrayList<>(observers)) {
                        if (on) o.onNetOn();
                        else o.onNetOff();
                    }
                }
            };
            HekrSDK.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void remove(NetObservable observable) {
        observers.remove(observable);
        if (observers.isEmpty() && receiver != null) {
            HekrSDK.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
