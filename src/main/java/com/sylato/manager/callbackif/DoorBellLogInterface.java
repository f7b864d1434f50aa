/*
 * Two callbacks of the same shape, for doorbell and finger lock logs, each giving success, an end
 * flag and one log.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DoorBellLog;

/**
 * Results that {@link com.sylato.manager.DoorBellLogCallBack} relays to the screen that listens.
 */
public interface DoorBellLogInterface {
	void getDoorBellLog(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog);
	void getFingerLockLogs(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog);
}
