package com.timeline.listenview;

/**
 * Told by a timeline playback of where it has got to: the time of the frame being shown, the
 * playback state and the time the timeline is dragged to.
 */
public interface TimeLinePlayCallBackInterface {
	/** Time, in milliseconds, of the frame being played. */
	void PlayDataTime(long time);

	/** The playback moved to this UTC second. */
	void TimeLinePlayStatecallback(int playBackTimeUTC);

	/** The timeline was dragged to this time of day, as HHMMSS. */
	void TimeLinePlayRockTimecallback(int mTimeHHMMSS);
}
