/*
 * Holds two relative request paths as constants for binding and unbinding push.
 */
package com.melsaro.cywifi.conn;

public class HttpUrl {

    public static final String BIND_PUSH_TAG = "user/pushTagBind";
    public static final String UNBIND_PUSH_TAG = "user/unbindPushAlias";
}
