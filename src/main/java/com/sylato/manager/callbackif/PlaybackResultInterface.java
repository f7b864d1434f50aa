/*
 * One callback with a playback command's serial, its command id and result.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.PlayBackResult_Manager} relays to the screen that listens.
 */
public interface PlaybackResultInterface {
	void push_PlaybackResult(int cmdSerial, int commandId, int result);
}
