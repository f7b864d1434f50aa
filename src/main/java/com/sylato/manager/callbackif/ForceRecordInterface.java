/*
 * Callbacks keyed by device UID: success of a set, and a get result carrying the device's mode
 * with its success flag.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.ForceRecordCallbackImp} relays to the screen that listens.
 */
public interface ForceRecordInterface {
	void setForceRecordCallback(String UID, boolean isSuccess);
	void getForceRecordCallback(String UID, boolean isSuccess, int mode);
}
