/*
 * Marks the device as connecting, then hands its view account and password to the channel manager
 * that matches its kind. Subclasses change only the start delay or the stream flag.
 */
package com.tutk.IOTC;

import com.sylato.bean.DeviceInfo;

/**
 * Connects one device on the thread that runs it: an NVR through CPPPPChannelManagement, a
 * camera through CPPPPIPCChannelManagement, with the device's view account and password. The
 * device shows as connecting until the state notices arrive.
 */
public class StartPPPPThreadOne implements Runnable {
	protected final DeviceInfo mDevice;

	public StartPPPPThreadOne(DeviceInfo device) {
		mDevice = device;
	}

	@Override
	public void run() {
		// Both flags are set before StartPPPP, so the device already shows as connecting while the
		// call runs.
		mDevice.lineing = true;
		mDevice.connectionStatus = Camera.STATUS_CONNECTING;
		if (mDevice.isNvrHost) {
			CPPPPChannelManagement.getInstance().StartPPPP(mDevice.nickName, mDevice.UID, mDevice.viewAccount,
					mDevice.viewPassword, "");
		} else {
			// Only the camera manager takes a stream flag; it comes from startStream(), which
			// subclasses override.
			CPPPPIPCChannelManagement.getInstance().StartPPPP(mDevice.nickName, mDevice.UID, mDevice.viewAccount,
					mDevice.viewPassword, "", startStream());
		}
	}

	/** Whether a camera's live stream starts as soon as it is logged in. */
	protected boolean startStream() {
		return false;
	}
}
