/*
 * One callback passing the registration type as an int.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.RegistFingerLockUserIDCallback} relays to the screen that listens.
 */
public interface RegistFingerLockIDInterface {
	void registType(int type);
}
