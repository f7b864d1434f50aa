package com.sylato;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylato.fragment.MainCameraFragment;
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
	/** J20, J26: a double tap on a channel opens one live view; the live view's own session answers open no other. */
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

	/** J15, J20: a single tap on a channel plays it on the home's tile: the home decodes the channel's video. */
	@Test
	public void aTapPlaysAChannelOnTheTile() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		View picture = NvrChannelsTest.cell(home, 0).findViewById(R.id.nvr_child_photo_iv);
		long now = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Field decoding = MainCameraFragment.class.getDeclaredField("isNeedDecoder");
		decoding.setAccessible(true);
		HomeScreens.until(() -> {
			try {
				return decoding.getBoolean(MainCameraFragment.mainCameraFragment);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(decoding.getBoolean(MainCameraFragment.mainCameraFragment));
	}
}
