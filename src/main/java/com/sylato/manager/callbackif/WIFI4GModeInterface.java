/*
 * Per-device callbacks: success of setting the 4G/Wi-Fi mode, and the onoff state read back.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.WIFI4GModeCallbackImp} relays to the screen that listens.
 */
public interface WIFI4GModeInterface {
	void set4GModeWIFICallback(String UID, boolean isSuccess);
	void getWIFICallback(String UID, boolean isSuccess, int onoff);
}
