/*
 * Public fields set by the caller; isSelect starts false, so no network is picked until one is
 * marked.
 */
package com.sylato.bean;

/**
 * A Wi-Fi network that a camera in access-point mode found: name, encryption type and signal
 * level as the camera sends them, and whether the user picked it.
 */
public class KeeperApWifiInfo {
	public String mWifiName;
	public int dwEncType;
	public int dwSignlLevel;
	public boolean isSelect;
}
