/* Stand-in for the network observer of the me.welvelor SDK (not served). */
package me.welvelor.sdk.monitor;

public interface NetObservable {
    void onNetOn();

    void onNetOff();
}
