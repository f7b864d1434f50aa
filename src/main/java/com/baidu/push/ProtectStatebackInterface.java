/*
 * Receives whether protection is on for one channel of a device.
 */
package com.baidu.push;

/**
 * Listener that GetProtectStateCallback_Manager forwards device replies to.
 */
public interface ProtectStatebackInterface {
	void getAlarmProtectcallback(String Uid, int channel, boolean isProtect);
}
