package com.tutk.IOTC;

/**
 * Stand-in for the P2P camera SDK's st_LanSearchInfo: one device that answered a LAN search, with
 * its UID and IP as zero-padded bytes and its port.
 */
public class st_LanSearchInfo {
	public byte[] UID = new byte[21];
	public byte[] IP = new byte[17];
	public int port;

	st_LanSearchInfo(String uid, String ip, int port) {
		System.arraycopy(uid.getBytes(), 0, UID, 0, Math.min(uid.length(), 20));
		System.arraycopy(ip.getBytes(), 0, IP, 0, Math.min(ip.length(), 16));
		this.port = port;
	}

	/** Every stand-in device that is switched on answers the search. */
	public static st_LanSearchInfo[] search() {
		java.util.List<st_LanSearchInfo> found = new java.util.ArrayList<st_LanSearchInfo>();
		for (StandInDevice d : StandInDevice.all()) {
			if (d.isOnline()) {
				found.add(new st_LanSearchInfo(d.uid, d.ip, d.port));
			}
		}
		return found.toArray(new st_LanSearchInfo[0]);
	}
}
