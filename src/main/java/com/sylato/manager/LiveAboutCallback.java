/*
 * Forwards PTZ results to a single listener held in a static field: the zoom value reported for a
 * device uid, and whether a PTZ control command succeeded. getInstance lazily builds the one
 * instance under a class lock, setCallback replaces the listener, and each forwarding method does
 * nothing when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LiveAboutInterface;
import com.sylato.util.LogHelper;

public class LiveAboutCallback implements LiveAboutInterface {

	private static LiveAboutCallback mLiveAboutCallback;

	private static LiveAboutInterface mLiveAboutInterface;

	private LiveAboutCallback() {
	}

	public static LiveAboutCallback getInstance() {
		synchronized (LiveAboutCallback.class) {
			if (mLiveAboutCallback == null) {
				mLiveAboutCallback = new LiveAboutCallback();
			}
			return mLiveAboutCallback;
		}
	}

	public void setCallback(LiveAboutInterface mLiveAboutInterface) {
		LiveAboutCallback.mLiveAboutInterface = mLiveAboutInterface;
	}

	public LiveAboutInterface getCallback() {
		if (mLiveAboutInterface != null) {
			return mLiveAboutInterface;
		} else {
			return null;
		}
	}

	@Override
	public void getPtzZoomValue(String uid, int zoomValue) {
		LiveAboutInterface mCallback = getCallback();
		if (mCallback != null) {
			// The zoom value is logged only when a listener exists, so a dropped zoom report
			// leaves no log line.
			LogHelper.d(" zoomValue:" + zoomValue);
			mCallback.getPtzZoomValue(uid, zoomValue);
		}
	}

	@Override
	public void controlPtz(boolean isSuccess) {
		LiveAboutInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.controlPtz(isSuccess);
		}
	}

}
