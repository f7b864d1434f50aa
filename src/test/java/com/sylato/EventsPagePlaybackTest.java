/*
 * Plays one recording on the home's events page through the start wait, a pause and a resume. The
 * state is read from the pause button's background drawable and the nowTime position text. The
 * position has the form HH:mm:ss, so comparing the strings orders them by time.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A recording played from the home's events page plays on past the page's five seconds of waiting for the
 * device's start (no "cannot get the remote recordings"), and its pause button pauses it (the position stays) and
 * plays it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsPagePlaybackTest {
	private static int shown(ImageView button) {
		// The drawable resource the background was created from tells the play state from the
		// pause state.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aRecordingPlaysOnPastTheStartWaitAndPauses() throws Exception {
		MainActivity home = EventIpcShowUpActivityTest.playFromTheEventsPage();
		ImageView pause = home.findViewById(R.id.pause);
		HomeScreens.until(() -> shown(pause) == R.drawable.timeline_video_btn_pause); // the device confirmed the start
		TextView position = home.findViewById(R.id.nowTime);
		// Six seconds of position is past the page's five-second wait for the start.
		HomeScreens.until(() -> position.getText().toString().compareTo("00:00:06") >= 0);
		assertTrue(position.getText().toString().compareTo("00:00:06") >= 0);
		assertFalse(ShadowToast.showedToast(home.getString(R.string.WuFaHuoQuYuanChengLX)));
		assertEquals(R.drawable.timeline_video_btn_pause, shown(pause));
		pause.performClick();
		assertEquals(R.drawable.timeline_video_btn_play, shown(pause));
		HomeScreens.settle(); // what the device sent before the pause is shown
		String paused = position.getText().toString();
		// Two more settles, about four seconds of the page's time, must leave the paused position
		// unchanged.
		HomeScreens.settle();
		HomeScreens.settle();
		assertEquals(paused, position.getText().toString());
		pause.performClick();
		assertEquals(R.drawable.timeline_video_btn_pause, shown(pause));
		HomeScreens.until(() -> !position.getText().toString().equals(paused));
		// After the resume, the position moves forward from the paused value.
		assertTrue(position.getText().toString().compareTo(paused) > 0);
		home.findViewById(R.id.close_palyback).performClick();
	}
}
