/*
 * A single-method type; a lambda taking data and callback can implement it.
 */
package me.welvelor.hekrweb;

/** Handles a call that a page makes through a bridge; the callback carries the answer back. */
public interface BridgeHandler {
    void handle(Object data, BridgeCallback callback);
}
