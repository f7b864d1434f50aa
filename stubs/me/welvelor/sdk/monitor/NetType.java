/* Stand-in for the network kinds of the me.welvelor SDK (not served). */
package me.welvelor.sdk.monitor;

public enum NetType {
    WIFI, MOBILE, NONE
}
