/*
 * Mutable holder filled through setters; every field starts null, and the getters return exactly
 * what was set.
 */
package com.sylato.bean;

import android.graphics.Bitmap;

/**
 * A product shown in the store tab: name, description and its two pictures.
 */
public class AppStoreDeviceInfo {

	private String deviceName;
	private String devicedetail;
	/**
	 * Holds the decoded Bitmap itself, so the picture stays in memory for as long as the bean is
	 * referenced.
	 */
	private Bitmap deviceSnapshort;
	/**
	 * Same as the snapshot above: a Bitmap held in memory, not a path or URL.
	 */
	private Bitmap deviceDetailSnapshort;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDevicedetail() {
		return devicedetail;
	}

	public void setDevicedetail(String devicedetail) {
		this.devicedetail = devicedetail;
	}

	public Bitmap getDeviceSnapshort() {
		return deviceSnapshort;
	}

	public void setDeviceSnapshort(Bitmap deviceSnapshort) {
		this.deviceSnapshort = deviceSnapshort;
	}

	public Bitmap getDeviceDetailSnapshort() {
		return deviceDetailSnapshort;
	}

	public void setDeviceDetailSnapshort(Bitmap deviceDetailSnapshort) {
		this.deviceDetailSnapshort = deviceDetailSnapshort;
	}
}
