/* Stand-in for the control channel choices of the me.welvelor SDK (not served). */
package me.welvelor.sdk.web;

public enum WebControlType {
    TYPE_CLOUD, TYPE_LAN, TYPE_CLOUD_OTHERWISE_LAN, TYPE_LAN_OTHERWISE_CLOUD, TYPE_LAN_IF_ONLINE_OTHERWISE_CLOUD
}
