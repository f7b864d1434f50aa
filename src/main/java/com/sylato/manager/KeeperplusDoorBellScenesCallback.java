/*
 * Relays doorbell linked-camera results (add, list and delete) to one listener registered through
 * setCallback. getInstance lazily creates the single instance under a class lock. The listener
 * lives in a static field, so registering a listener replaces any earlier one for all callers.
 * Each event method reads the listener at call time and silently drops the event when none is set,
 * so the listener has to be registered before results arrive.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.KeeperplusDoorBellScenesInterface;

public class KeeperplusDoorBellScenesCallback implements KeeperplusDoorBellScenesInterface {

	private static KeeperplusDoorBellScenesCallback mKeeperplusDoorBellScenesCallback;

	/**
	 * Static, so it is shared at class level rather than held per instance; passing null to
	 * setCallback detaches the listener, and later events are dropped.
	 */
	private static KeeperplusDoorBellScenesInterface mKeeperplusDoorBellScenesInterface;

	private KeeperplusDoorBellScenesCallback() {
	}

	public static KeeperplusDoorBellScenesCallback getInstance() {
		synchronized (KeeperplusDoorBellScenesCallback.class) {
			if (mKeeperplusDoorBellScenesCallback == null) {
				mKeeperplusDoorBellScenesCallback = new KeeperplusDoorBellScenesCallback();
			}
			return mKeeperplusDoorBellScenesCallback;
		}
	}

	public void setCallback(KeeperplusDoorBellScenesInterface mKeeperplusDoorBellScenesInterface) {
		KeeperplusDoorBellScenesCallback.mKeeperplusDoorBellScenesInterface = mKeeperplusDoorBellScenesInterface;
	}

	public KeeperplusDoorBellScenesInterface getCallback() {
		if (mKeeperplusDoorBellScenesInterface != null) {
			return mKeeperplusDoorBellScenesInterface;
		} else {
			return null;
		}
	}

	@Override
	public void addLinkedCameraCallback(boolean isSuccess) {
		KeeperplusDoorBellScenesInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.addLinkedCameraCallback(isSuccess);
		}
	}

	@Override
	public void getLinkedCameraListCallback(boolean isSuccess, boolean isEnd, DeviceInfo mDeviceInfo) {
		KeeperplusDoorBellScenesInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.getLinkedCameraListCallback(isSuccess, isEnd, mDeviceInfo);
		}
	}

	@Override
	public void delLinkedCemeraListCallback(boolean isSuccess) {
		KeeperplusDoorBellScenesInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.delLinkedCemeraListCallback(isSuccess);
		}
	}

}
