/*
 * Holds only the SSID string, set once by the constructor.
 */
package com.sylato.bean;

/**
 * The access point (SSID) of a camera in reset mode, found in the phone's Wi-Fi scan.
 */
public class SoftApInfo {
	public String ssid;

	public SoftApInfo(String ssid) {
		this.ssid = ssid;
	}
}
