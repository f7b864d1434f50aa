/*
 * Picks the audio stream that volume keys or a volume bar should act on, based on the AudioManager
 * mode.
 */
package com.sylato.util;

import android.media.AudioManager;

/**
 * Audio helpers.
 */
public class UbiaUtil {

	/** The stream whose volume the user hears now: the call's during a call, else music. */
	public static int getMasterStreamType(AudioManager audioManager) {
		int mode = audioManager.getMode();
		// Both a phone call and an in-app voice call count as a call.
		if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
			return AudioManager.STREAM_VOICE_CALL;
		}
		return AudioManager.STREAM_MUSIC;
	}
}
