/*
 * Receives the access points a device reported, as one list of SWifiAp.
 */
package com.ralvatia.messageManagerInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;
import java.util.List;

/**
 * Listener that WifiApCallbackManager forwards device replies to.
 */
public interface WifiCallBackInterface {
	void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList);
}
