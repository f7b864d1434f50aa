/*
 * Receives a state code for the device with this uid.
 */
package com.baidu.push;

/**
 * Listener that DeviceInfoStateCallback_Manager forwards device replies to.
 */
public interface DeviceInfoStatecallbackInterface {
	void DeviceInfoStatecallback(String uid, int state);
}
