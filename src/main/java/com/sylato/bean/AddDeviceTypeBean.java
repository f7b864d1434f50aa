/*
 * Both fields are final and set once by the constructor, so an entry never changes after it is
 * made.
 */
package com.sylato.bean;

/**
 * One kind of device the add-device screen offers: its name and picture.
 */
public class AddDeviceTypeBean {

	private final String deviceName;
	private final int srcImageId;

	public AddDeviceTypeBean(String deviceName, int srcImageId) {
		this.deviceName = deviceName;
		this.srcImageId = srcImageId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getSrcImageId() {
		return srcImageId;
	}
}
