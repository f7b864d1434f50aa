package com.sylato.IOTC;

import com.tutk.IOTC.StandInDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the P2P camera SDK's native session calls: a session id is handed out, connected
 * to a stand-in device by UID and closed again.
 */
public class IOTCAPIs {
	public static final int IOTC_ER_UNLICENSE = -10;
	public static final int IOTC_ER_DEVICE_OFFLINE = -90;
	public static final int IOTC_ER_INVALID_SID = -14;

	private static int nextSession = 0;
	private static final Map<Integer, String> sessions = new HashMap<Integer, String>();

	public static synchronized int UBIC_Get_SessionID() {
		int sid = nextSession++;
		sessions.put(sid, null);
		return sid;
	}

	/**
	 * Connects session sid to the device with this UID: the session id when it answers,
	 * IOTC_ER_UNLICENSE for an unknown UID, IOTC_ER_DEVICE_OFFLINE for one switched off.
	 */
	public static synchronized int UBIC_Connect_ByUID_Parallel(String uid, int sid) {
		if (!sessions.containsKey(sid)) {
			return IOTC_ER_INVALID_SID;
		}
		StandInDevice d = StandInDevice.find(uid);
		if (d == null) {
			return IOTC_ER_UNLICENSE;
		}
		if (!d.isOnline()) {
			return IOTC_ER_DEVICE_OFFLINE;
		}
		sessions.put(sid, uid);
		return sid;
	}

	public static synchronized void UBIC_Session_Close(int sid) {
		sessions.remove(sid);
	}
}
