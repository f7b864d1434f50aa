/*
 * run calls doWork once and logs a RuntimeException from it; subclasses put the request in doWork
 * and begin it with start().
 */
package com.sylato.util;

/**
 * A worker thread for one request to the account server: callers override doWork, which runs
 * off the UI thread; a runtime failure in it is logged instead of ending the process.
 */
public class MyHttpThread extends Thread {

	private static final String TAG = "MyHttpThread";

	@Override
	public void run() {
		try {
			doWork();
		} catch (RuntimeException e) {
			LogHelper.e(TAG, "request failed: " + e);
		}
	}

	/**
	 * The base body only logs the thread name, so a subclass that does not override it sends
	 * nothing.
	 */
	public void doWork() {
		LogHelper.d(TAG, "request on " + getName());
	}
}
