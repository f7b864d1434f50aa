/*
 * Reading gives the white light's on-seconds in force and normal mode; writing gives success.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.WhiteLightInfoCallbackManager} relays to the screen that listens.
 */
public interface WhiteLightInfoInterface {
	void getWhiteLightInfo(int uForceModeOnSec, int uNormalModeOnSec);
	void setWhiteLightInfo(boolean isSucceed);
}
