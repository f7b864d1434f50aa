/*
 * A plain holder: both strings are kept as given, with no check for null or empty.
 */
package com.sylato.bean;

/**
 * Name and password of the home Wi-Fi that a camera in access-point mode is to join.
 */
public class APModeWifi {
	public String account;
	public String pwd;

	public APModeWifi(String account, String pwd) {
		this.account = account;
		this.pwd = pwd;
	}
}
