/*
 * A single-method type, so a lambda can serve as the callback.
 */
package me.welvelor.hekrweb;

/** Takes the answer to a bridge call. */
public interface BridgeCallback {
    void callback(Object data);
}
