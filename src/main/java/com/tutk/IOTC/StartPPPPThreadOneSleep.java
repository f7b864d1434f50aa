/*
 * Runs the inherited connect after a fixed two-second delay.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.sylato.bean.DeviceInfo;

/**
 * A retry of StartPPPPThreadOne: waits RETRY_DELAY_MS first, so the session just stopped has
 * closed before the new one opens.
 */
public class StartPPPPThreadOneSleep extends StartPPPPThreadOne {
	public static final long RETRY_DELAY_MS = 2000;

	public StartPPPPThreadOneSleep(DeviceInfo device) {
		super(device);
	}

	@Override
	public void run() {
		// SystemClock.sleep blocks the thread that runs this Runnable, so it belongs on a worker
		// thread, not the main thread.
		SystemClock.sleep(RETRY_DELAY_MS);
		super.run();
	}
}
