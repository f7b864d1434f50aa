package com.sylato.bean;

/**
 * A camera that answered the LAN search: UID, address and port.
 */
public class DeviceSearchResult {
	public String UID;
	public String IP;
	public int port;

	public DeviceSearchResult(String uid, String ip, int port) {
		this.UID = uid;
		this.IP = ip;
		this.port = port;
	}
}
