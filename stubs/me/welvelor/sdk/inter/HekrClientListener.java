/* Stand-in for the message channel listener of the me.welvelor SDK (not served). */
package me.welvelor.sdk.inter;

public interface HekrClientListener {
    void onConnected();

    void onDisconnected();
}
