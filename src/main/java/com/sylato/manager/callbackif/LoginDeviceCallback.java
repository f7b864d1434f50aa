/*
 * Password callbacks keyed by device uid: checking and setting the device password, and checking
 * (for a boxId) and resetting the private-mode password.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.LoginDeviceCallback_Manager} relays to the screen that listens.
 */
public interface LoginDeviceCallback {
	void charmPassword(String uid, boolean isCharmPwdResult);
	void CallBack_SetNewSecurityPassword(String uid, boolean isSucess);
	void checkPrivateModePassword(String uid, int boxId, boolean isCharmPwdResult);
	void resetPrivateModePassword(String uid, boolean isResetPwdResult);
}
