/*
 * Linked-camera callbacks for a doorbell: adding and deleting report success, and the list comes
 * one DeviceInfo per call with isEnd.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceInfo;

/**
 * Results that {@link com.sylato.manager.KeeperplusDoorBellScenesCallback} relays to the screen that listens.
 */
public interface KeeperplusDoorBellScenesInterface {
	void addLinkedCameraCallback(boolean isSuccess);
	void getLinkedCameraListCallback(boolean isSuccess, boolean isEnd, DeviceInfo mDeviceInfo);
	void delLinkedCemeraListCallback(boolean isSuccess);
}
