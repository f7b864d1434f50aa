/*
 * Package-private, so only classes of this package implement it; callHandler comes with and
 * without a response callback.
 */
package me.welvelor.hekrweb;

/** A JavaScript bridge: handlers the page can call, and calls into the page. */
interface IHekrWebBridge {
    void registerHandler(String handlerName, BridgeHandler handler);

    void callHandler(String handlerName, Object data);

    void callHandler(String handlerName, Object data, BridgeCallback responseCallback);

    void removeAllHandlers();
}
