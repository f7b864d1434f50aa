/*
 * Mutable holder filled through setters; Serializable with a fixed version id, so an album can be
 * written and read back whole except mDrawable, which is transient and comes back null.
 */
package com.sylato.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * An album of the online music library as the device lists and collects it.
 */
public class XiMaLaYaAlbum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The cover held as a ready Drawable; after deserialization it is null, and cover_url_large is
	 * what remains.
	 */
	public transient Drawable mDrawable;

	private int albumID;
	private String albumName;
	private String album_intro;
	private long catagory_id;
	/**
	 * Only the large cover URL is kept, and this class never fills the drawable from it.
	 */
	private String cover_url_large;
	private int play_count;
	/** Library of the album: 0 the online library, others the device's own lists. */
	private int baiduType;

	public int getAlbumID() {
		return albumID;
	}

	public void setAlbumID(int albumID) {
		this.albumID = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbum_intro() {
		return album_intro;
	}

	public void setAlbum_intro(String album_intro) {
		this.album_intro = album_intro;
	}

	public void setCatagory_id(long catagory_id) {
		this.catagory_id = catagory_id;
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

	public int getBaiduType() {
		return baiduType;
	}

	public void setBaiduType(int baiduType) {
		this.baiduType = baiduType;
	}
}
