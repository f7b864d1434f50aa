/*
 * Both ints are final and set once in the constructor, so a request built from this pair cannot
 * change afterwards.
 */
package com.sylato.bean;

/**
 * A track to play on the device together with the kind of list it belongs to (the music type
 * the device uses to find it).
 */
public class MusicDifTypeBean {

	private final int trackId;
	private final int musicType;

	public MusicDifTypeBean(int trackId, int musicType) {
		this.trackId = trackId;
		this.musicType = musicType;
	}

	public int getTrackId() {
		return trackId;
	}

	public int getMusicType() {
		return musicType;
	}
}
