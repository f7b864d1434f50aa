/*
 * Two callbacks, each getting one plain int per call.
 */
package com.tutk.IOTC;

/**
 * Receives the running frame count and the time tick of a playback from the camera it is set on.
 */
public interface getCountBack {
	void countback(int count);

	void TimeTickback(int timeTick);
}
