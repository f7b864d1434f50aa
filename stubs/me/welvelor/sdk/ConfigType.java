/* Stand-in for the configuration kinds of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

public enum ConfigType {
    COMMON_DEV
}
