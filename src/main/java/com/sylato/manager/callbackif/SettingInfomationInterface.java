/*
 * Doorbell setting callbacks: settings arrive as one DeviceInfo, and work-mode and delay-close
 * writes report success. PIR sensitivity and battery come with a which index, and LPC state comes
 * per uid.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;

/**
 * Results that {@link com.sylato.manager.SettingInfomationCallback} relays to the screen that listens.
 */
public interface SettingInfomationInterface {
	void getSettingInfomationCallback(DeviceInfo mDeviceInfo);
	void setDoorbellWorkMode(boolean isSuccess);
	void setDoorbellDelayCloseTime(boolean isSuccess);
	void setDoorBellPirSensitive(int which, int value);
	void setDoorBellBattery(int which, int mBattery);
	void setLPCDisable(String uid, boolean isOpen);
}
