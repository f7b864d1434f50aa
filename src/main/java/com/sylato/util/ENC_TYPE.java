/*
 * Maps a Wi-Fi ScanResult to one of the integer constants below by a substring search of its
 * capabilities string.
 */
package com.sylato.util;

import android.net.wifi.ScanResult;

public class ENC_TYPE {
	
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 2;
	public static final int SECURITY_EAP = 3;
	public static final int SECURITY_WPA = 4;
	 
	/**
	 * @param apInfo
	 * @return security constants
	 */
	public static int getSecurity(ScanResult apInfo) {
	    int nSecurityType = SECURITY_NONE ;
	    // WEP is tested first, so a capabilities string holding both WEP and PSK gives
	    // SECURITY_WEP, and the matching is case-sensitive.
	    if (apInfo.capabilities.contains("WEP")) {
	        nSecurityType = SECURITY_WEP ;
	    } else if (apInfo.capabilities.contains("PSK") || apInfo.capabilities.contains("EAP")) {
	        nSecurityType = SECURITY_WPA ;
	    } else {
	        nSecurityType = SECURITY_NONE ;
	    }
	    return nSecurityType ;
	}
}
