/*
 * A single callback that receives a time as an int, in the parameter mTimeUTC.
 */
package com.timeline.listenview;

/**
 * Told when a timeline playback rolls back to the current time, which returns it to live.
 */
public interface RollBackToCurrentTimeCallbackInterface {
	void RollBackToCurrentTimecallback(int mTimeUTC);
}
