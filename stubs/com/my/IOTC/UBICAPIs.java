package com.my.IOTC;

import com.tutk.IOTC.st_LanSearchInfo;

/**
 * Stand-in for the P2P camera SDK's native LAN search call: the stand-in devices that are
 * switched on answer it.
 */
public class UBICAPIs {
	/**
	 * Searches the LAN for up to timeoutMs; the number of devices found goes to count[0]. Returns
	 * null when none answered.
	 */
	public static st_LanSearchInfo[] IOTC_Lan_Search(int[] count, int timeoutMs) {
		st_LanSearchInfo[] found = st_LanSearchInfo.search();
		if (count != null && count.length > 0) {
			count[0] = found.length;
		}
		return found.length == 0 ? null : found;
	}
}
