/*
 * Changes only the stream flag; the NVR path of run() ignores it.
 */
package com.tutk.IOTC;

import com.sylato.bean.DeviceInfo;

/**
 * StartPPPPThreadOne for a screen that shows video: a camera starts its live stream once logged
 * in.
 */
public class StartPPPPWithStream extends StartPPPPThreadOne {

	public StartPPPPWithStream(DeviceInfo device) {
		super(device);
	}

	@Override
	protected boolean startStream() {
		return true;
	}
}
