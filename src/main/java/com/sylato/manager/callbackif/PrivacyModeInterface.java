/*
 * Per-device callbacks: whether setting private mode succeeded, and the mode read back with
 * success.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.PrivacyModeCallback} relays to the screen that listens.
 */
public interface PrivacyModeInterface {
	void setPrivateModeCallback(String UID, boolean isSuccessed);
	void getPrivateModeCallback(String UID, boolean isSuccessed, int privateMode);
}
