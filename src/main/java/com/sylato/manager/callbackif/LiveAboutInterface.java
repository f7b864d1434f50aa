/*
 * Live-view callbacks: a device's PTZ zoom value, and whether a PTZ control succeeded.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.LiveAboutCallback} relays to the screen that listens.
 */
public interface LiveAboutInterface {
	void getPtzZoomValue(String uid, int zoomValue);
	void controlPtz(boolean isSuccess);
}
