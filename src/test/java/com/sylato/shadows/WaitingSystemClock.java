/*
 * Replaces SystemClock.sleep for tests. On the main looper thread it advances Robolectric's paused
 * clock without blocking. On any other thread it blocks for real.
 */
package com.sylato.shadows;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The clock of a device for the app's own threads: their SystemClock.sleep waits its time, so a screen's
 * thread that asks its device every few seconds does not ask as fast as it can. On the main thread a
 * sleep moves the clock on, as Robolectric's does.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class WaitingSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Thread.sleep cleared the interrupt flag, so it is set again for the caller's loop to
			// see; the sleep then returns early.
			Thread.currentThread().interrupt();
		}
	}
}
