package com.sylato;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melsaro.cywifi.StartApp;
import com.tutk.IOTC.Monitor;
import com.velbevo.LiveViewYLianNvrActivity;
import com.zhishi.NVRIPC.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the stand-in NVR's channels play from the device home: the live view a double tap opens, the tile a tap plays. */
@RunWith(RobolectricTestRunner.class)
public class NvrHomePlayTest {
	/** A double tap on a channel opens one live view; the live view's own session answers open no other. */
	@Test
	public void aDoubleTapOpensOneLiveView() throws Exception {
		ActivityController<MainActivity> home = NvrChannelsTest.nvrHomeScreen();
		ActivityController<LiveViewYLianNvrActivity> live = HomeScreens.over(home, LiveViewYLianNvrActivity.class,
				NvrChannelsTest.doubleTap(home.get(), 1));
		View loading = live.get().findViewById(R.id.cameraProgressSpinnerView);
		HomeScreens.until(() -> !loading.isShown()); // its video plays
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		live.pause();
	}

	/**
	 * A single tap on a channel plays it on the home's tile: the tile shows the channel's decoded live pictures.
	 * The second channel is tapped: the NVR streams the channel the tap selected (command 16424).
	 */
	@Test
	public void aTapPlaysAChannelOnTheTile() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		StartApp.runStartedServices(); // the decoder service the home started
		View picture = NvrChannelsTest.cell(home, 1).findViewById(R.id.nvr_child_photo_iv);
		long now = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		View screen = home.getWindow().getDecorView();
		Bitmap[] shown = new Bitmap[1];
		HomeScreens.until(() -> (shown[0] = tilePicture(screen)) != null);
		assertNotNull(shown[0]);
		int first = shown[0].getPixel(0, 0);
		HomeScreens.until(() -> (shown[0] = tilePicture(screen)) != null && shown[0].getPixel(0, 0) != first); // it plays
		assertNotNull(shown[0]);
		assertNotEquals(first, shown[0].getPixel(0, 0));
	}

	/** The picture on the tile monitor the home shows, or null. */
	static Bitmap tilePicture(View view) {
		if (view instanceof Monitor && view.isShown()) {
			try {
				Field frame = Monitor.class.getDeclaredField("frame");
				frame.setAccessible(true);
				return (Bitmap) frame.get(view);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Bitmap picture = tilePicture(((ViewGroup) view).getChildAt(i));
			if (picture != null) {
				return picture;
			}
		}
		return null;
	}
}
