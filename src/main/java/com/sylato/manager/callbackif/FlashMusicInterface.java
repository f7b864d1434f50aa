/*
 * Two callbacks keyed by device UID: a set result, and a get result carrying state.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.FlashMusicCallbackImp} relays to the screen that listens.
 */
public interface FlashMusicInterface {
	void setFlashMusicCallback(String UID, boolean isSuccess);
	void getFlashMusicCallback(String UID, boolean isSuccess, int state);
}
