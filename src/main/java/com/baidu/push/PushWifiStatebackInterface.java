/*
 * Receives a flag value about Wi-Fi push for one device uid.
 */
package com.baidu.push;

/**
 * Listener that PushWifiStateCallback_Manager forwards device replies to.
 */
public interface PushWifiStatebackInterface {
	void PushWifiStatecallback(String uid, int flag);
}
