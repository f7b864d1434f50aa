/*
 * Per-device callbacks telling whether setting the OSS switch and clearing the OSS flag succeeded.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.OssCallbackManager} relays to the screen that listens.
 */
public interface OSSInterface {
	void setOssSwitchCallback(String UID, boolean isSuccessed);
	void clearOssFlagCallback(String uid, boolean isSuccess);
}
