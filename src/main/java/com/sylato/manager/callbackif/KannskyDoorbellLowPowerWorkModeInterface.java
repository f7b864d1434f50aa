/*
 * Reading the PIR settings returns a JSONObject with its success flag; writing them returns only
 * success.
 */
package com.sylato.manager.callbackif;

import org.json.JSONObject;

/**
 * Results that {@link com.sylato.manager.KannSkyDoorBellWorkModeCallback} relays to the screen that listens.
 */
public interface KannskyDoorbellLowPowerWorkModeInterface {
	void getPirInfomation(boolean isSuccess, JSONObject mObject);
	void setPirInfomation(boolean isSuccess);
}
