/*
 * Receives an alarm mode and whether it is on, and the result of setting it.
 */
package com.brivator;

/**
 * Listener that GetAlarmmodeCallback_Manager forwards device replies to.
 */
public interface AlarmmodeStatebackInterface {
	void GetAlarmmodecallback(int whitch, boolean bEnable);
	void SetAlarmmodecallback(boolean bSuccess);
}
