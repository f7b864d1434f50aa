/*
 * Mutable holder filled through setters and read by the music lists. It is Serializable, so a song
 * can be written and read back whole, except the cover drawable, which is transient and dropped.
 * Every field starts at zero, false or null except baiduType, which is set to 0 explicitly.
 */
package com.sylato.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One song of the device's music (a track of the online library or a file on the device): what
 * the lists show, its download state on the device (0 not downloaded, 1 and 4 downloaded, 2
 * downloading, 3 failed) and its play position.
 */
public class DeviceMusicInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets data written by one build be read by another, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false; nothing in this class keeps only one song marked, so clearing the flag on the
	 * other songs is up to the caller.
	 */
	public boolean isCurPlaying;
	/** Library the track came from (0 the online library, others the device's own lists). */
	public int baiduType = 0;
	/**
	 * Transient, so a deserialized copy arrives with null here while both cover URL strings
	 * survive.
	 */
	public transient Drawable mDrawable;

	private int track_id;
	private String songName;
	private String singerName;
	private String albumName;
	private String coverUrlSmall;
	private String cover_url_large;
	private int play_count;
	private int total_time_sec;
	private int cur_play_sec;
	private boolean can_download;
	private boolean collection;
	private int downloadedState;
	private int musicType;
	private int playMode;

	public int getTrack_id() {
		return track_id;
	}

	public void setTrack_id(int track_id) {
		this.track_id = track_id;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setCoverUrlSmall(String coverUrlSmall) {
		this.coverUrlSmall = coverUrlSmall;
	}

	public String getCover_url_large() {
		return cover_url_large;
	}

	public void setCover_url_large(String cover_url_large) {
		this.cover_url_large = cover_url_large;
	}

	public int getPlay_count() {
		return play_count;
	}

	public void setPlay_count(int play_count) {
		this.play_count = play_count;
	}

	public int getTotal_time_sec() {
		return total_time_sec;
	}

	public void setTotal_time_sec(int total_time_sec) {
		this.total_time_sec = total_time_sec;
	}

	public int getCur_play_sec() {
		return cur_play_sec;
	}

	public void setCur_play_sec(int cur_play_sec) {
		this.cur_play_sec = cur_play_sec;
	}

	public void setCan_download(boolean can_download) {
		this.can_download = can_download;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public int getDownloadedState() {
		return downloadedState;
	}

	/** -1 for a track that is not of the online library. */
	public int getMusicType() {
		return musicType;
	}

	public int getPlayMode() {
		return playMode;
	}
}
