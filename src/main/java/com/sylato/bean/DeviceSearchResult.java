/*
 * Public fields set once by the constructor; Serializable with a fixed version id, so a result can
 * be written and read back whole.
 */
package com.sylato.bean;

import java.io.Serializable;

/**
 * A camera that answered the LAN search: UID, address and port.
 */
public class DeviceSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public String UID;
	public String IP;
	public int port;

	public DeviceSearchResult(String uid, String ip, int port) {
		this.UID = uid;
		this.IP = ip;
		this.port = port;
	}
}
