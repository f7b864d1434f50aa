/*
 * Plain holder of one LAN search hit; the constructor fills its three public fields.
 */
package com.tutk.IOTC;

/**
 * A device found by the LAN search of the P2P library: UID, IP address and port.
 */
public class P4PSearchResult {
	public String UID;
	public String IP;
	public int port;

	public P4PSearchResult(String uid, String ip, int port) {
		UID = uid;
		IP = ip;
		this.port = port;
	}
}
