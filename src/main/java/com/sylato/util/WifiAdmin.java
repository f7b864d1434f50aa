/*
 * Wraps one WifiManager and caches two lists: the last scan results and the configured networks.
 * startScan and getConfiguration refresh these caches, and getWifiList and connect read them, so a
 * scan must run before the list holds anything. Joining removes every configuration with the same
 * quoted SSID, adds a fresh one and enables it.
 */
package com.sylato.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi through WifiManager: switch it on or off, scan, join a network (a camera's
 * access point or the home network) and read the address of the joined network.
 */
public class WifiAdmin {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WPA
	}

	private final WifiManager mWifiManager;
	/**
	 * Empty until a scan, and never null.
	 */
	private List<ScanResult> mWifiList = new ArrayList<ScanResult>();
	private List<WifiConfiguration> mWifiConfiguration = new ArrayList<WifiConfiguration>();

	public WifiAdmin(Context context) {
		// Taken from the application context, so the manager is not tied to a shorter-lived
		// context.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			// Switches only when needed; the system completes the switch asynchronously.
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/** Starts a scan and keeps the results the phone has so far. */
	public void startScan() {
		// startScan only begins a scan, and getScanResults gives what the phone already holds, so
		// fresh results appear on a later call.
		mWifiManager.startScan();
		List<ScanResult> results = mWifiManager.getScanResults();
		// A null result list becomes an empty one, so getWifiList never returns null.
		mWifiList = results != null ? results : new ArrayList<ScanResult>();
	}

	/** As startScan(), switching Wi-Fi on first when it is off. */
	public void startScan(Context context) {
		openWifi();
		startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	/** Loads the networks configured on the phone. */
	public void getConfiguration() {
		List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
		// null, as when Wi-Fi is off, becomes an empty list, so connect then has nothing to
		// remove.
		mWifiConfiguration = list != null ? list : new ArrayList<WifiConfiguration>();
	}

	/** The joined network's SSID as WifiManager reports it (quoted, or "<unknown ssid>"). */
	public String getSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// Missing connection info or a missing SSID gives "".
		return info == null || info.getSSID() == null ? "" : info.getSSID();
	}

	/** The phone's IPv4 address, low byte first as WifiInfo holds it; 0 when not joined. */
	public int getIPAddress() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// a.b.c.d is held as d<<24 | c<<16 | b<<8 | a.
		return info == null ? 0 : info.getIpAddress();
	}

	public int getIpAddress() {
		// Same value as getIPAddress under the other spelling.
		return getIPAddress();
	}

	/** The broadcast address of the joined network, e.g. "192.168.1.255". */
	public String getIpAddressBroadcasting() {
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		int ip = getIPAddress();
		int mask = dhcp != null && dhcp.netmask != 0 ? dhcp.netmask : 0x00ffffff;
		int broadcast = (ip & mask) | ~mask;
		// Printed low byte first, because that byte is the first part of the dotted address.
		return (broadcast & 0xff) + "." + ((broadcast >> 8) & 0xff) + "." + ((broadcast >> 16) & 0xff)
				+ "." + ((broadcast >> 24) & 0xff);
	}

	/** A configuration for an open network, as the camera's access point is. */
	public WifiConfiguration createWifiInfo(String ssid) {
		return createWifiInfo(ssid, "", WifiCipherType.WIFICIPHER_NOPASS);
	}

	private WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a plain-text SSID in double quotes.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			// The quotes mark the key as a passphrase rather than a hex key.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	/** Adds the network and joins it; false when the phone refuses the configuration. */
	public boolean addAndEnableNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 for a refused configuration; enableNetwork with true disables the
		// other networks so that the phone joins this one.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/** Joins ssid with the password, replacing an earlier configuration of the same SSID. */
	public boolean connect(String ssid, String password, WifiCipherType type) {
		openWifi();
		getConfiguration();
		// Matches on the quoted form held in the configuration; every earlier entry for the SSID
		// is removed, so the new password is the one used.
		for (WifiConfiguration existing : mWifiConfiguration) {
			if (("\"" + ssid + "\"").equals(existing.SSID)) {
				mWifiManager.removeNetwork(existing.networkId);
			}
		}
		return addAndEnableNetwork(createWifiInfo(ssid, password, type));
	}
}
