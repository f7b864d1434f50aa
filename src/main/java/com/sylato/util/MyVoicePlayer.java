/*
 * Lazily creates one VoicePlayer and hands the same object to every caller.
 */
package com.sylato.util;

import voice.encoder.VoicePlayer;

/**
 * The one sound-wave player of the app, shared by the set-up screens so that a new screen's
 * stop() also ends the tones an earlier screen started.
 */
public class MyVoicePlayer {

	private static VoicePlayer player;

	/**
	 * synchronized so that two first calls on different threads still create only one player.
	 */
	public static synchronized VoicePlayer getInstance() {
		if (player == null) {
			player = new VoicePlayer();
		}
		return player;
	}
}
