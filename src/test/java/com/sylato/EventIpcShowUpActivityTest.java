package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.velbevo.LiveViewYLianNvrActivity;
import com.zhishi.NVRIPC.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import object.h264.native264.H264DateCallBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The recordings of the last hour come from the stand-in camera's card, or the NVR's, and one plays back. */
@RunWith(RobolectricTestRunner.class)
public class EventIpcShowUpActivityTest {
	private static final String UID = "SYLC000001CAMERA0001";

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The camera's events screen, with the camera's two events listed. */
	private static ActivityController<EventIpcShowUpActivity> openEvents() throws Exception {
		ActivityController<EventIpcShowUpActivity> controller = startEvents(new Intent(RuntimeEnvironment.getApplication(),
				EventIpcShowUpActivity.class).putExtra("dev_uid", UID).putExtra("isLive", true));
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.tv_confirm).performClick();
		ListView events = (ListView) controller.get().findViewById(R.id.lstEventList);
		waitFor(() -> events.getAdapter().getCount() == 2);
		return controller;
	}

	/** The events screen the intent opens, for the connected camera, with its search filter showing. */
	private static ActivityController<EventIpcShowUpActivity> startEvents(Intent intent) throws Exception {
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo camera = new DeviceInfo(UID, "Front yard", "admin", "cam123", 1);
		camera.online = true;
		camera.connectionStatus = 2;
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(camera);
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", UID, "admin", "cam123", "");

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), EventIpcShowUpActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		ActivityController<EventIpcShowUpActivity> controller = Robolectric.buildActivity(EventIpcShowUpActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}

	@Test
	public void anEventOfTheCameraIsListedAndPlaysBack() throws Exception {
		ServiceController<H264DateCallBackService> decoder = Robolectric.buildService(H264DateCallBackService.class).create();
		ActivityController<EventIpcShowUpActivity> controller = openEvents();
		EventIpcShowUpActivity screen = controller.get();
		ListView events = (ListView) screen.findViewById(R.id.lstEventList);
		assertEquals(2, events.getAdapter().getCount());

		shadowOf(events).performItemClick(0);
		TextView position = (TextView) screen.findViewById(R.id.nowTime);
		String before = position.getText().toString();
		waitFor(() -> !before.equals(position.getText().toString()));
		assertNotEquals(before, position.getText().toString());
		// the snapshot button saves the picture playing into the album
		screen.findViewById(R.id.right_image).performClick();
		waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.ZhaoPianYiBaoCunDaoWDXC)));
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.ZhaoPianYiBaoCunDaoWDXC)));
		// back stops the playback
		screen.findViewById(R.id.left_ll).performClick();
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		decoder.destroy();
	}

	/** A recording of the camera paused in its first seconds plays on again from the pause button. */
	@Test
	public void aRecordingPausedAtOnceStillResumes() throws Exception {
		ActivityController<EventIpcShowUpActivity> controller = openEvents();
		EventIpcShowUpActivity screen = controller.get();
		ListView events = (ListView) screen.findViewById(R.id.lstEventList);
		shadowOf(events).performItemClick(0);

		ImageView pause = (ImageView) screen.findViewById(R.id.pause);
		waitFor(() -> shadowOf(pause.getBackground()).getCreatedFromResId() == R.drawable.timeline_video_btn_pause);
		pause.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the screen's wait for the start
		assertFalse(ShadowToast.showedToast(screen.getString(R.string.WuFaHuoQuYuanChengLX)));
		pause.performClick();
		assertEquals(R.drawable.timeline_video_btn_pause, shadowOf(pause.getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.left_ll).performClick();
		controller.pause().stop().destroy();
	}

	/**
	 * Searched from the list of cameras, for the camera whose card state (attached, mounted, then the faults:
	 * format, write, read, bad blocks, full) is as given: the filter with the camera picked is confirmed.
	 */
	private static ActivityController<EventIpcShowUpActivity> searchWithCard(int... card) throws Exception {
		ActivityController<EventIpcShowUpActivity> controller = startEvents(
				new Intent(RuntimeEnvironment.getApplication(), EventIpcShowUpActivity.class));
		DeviceInfo camera = MainCameraFragment.getexistDevice(UID);
		camera.offline = false; // connected, as the device home marks it
		camera.mdata = card;
		camera.hasData = true;
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView cameras = filter.findViewById(R.id.lv_screening_device);
		waitFor(() -> cameras.getChildCount() == 1);
		cameras.getChildAt(0).performClick();
		filter.findViewById(R.id.tv_confirm).performClick();
		return controller;
	}

	/** A camera without a card, and so without a card fault, has each of its two events listed once. */
	@Test
	public void aCameraWithoutACardListsEachEventOnce() throws Exception {
		ActivityController<EventIpcShowUpActivity> controller = searchWithCard(0, 0, 0, 0, 0, 0, 0);
		ListView events = (ListView) controller.get().findViewById(R.id.lstEventList);
		waitFor(() -> events.getAdapter().getCount() >= 2);
		HomeScreens.settle();
		assertEquals(2, events.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	/** A camera whose card is full shows the notice of it, whose button goes on to list the camera's two events. */
	@Test
	public void aFullCardIsNoticedAndTheSearchGoesOn() throws Exception {
		ActivityController<EventIpcShowUpActivity> controller = searchWithCard(1, 1, 0, 0, 0, 0, 1);
		PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView text = notice.getContentView().findViewById(R.id.comfirm_del_device_content);
		assertEquals(controller.get().getString(R.string.KuaiManLeDangQianZhuangTWFGLX), text.getText().toString());
		notice.getContentView().findViewById(R.id.sd_comfirm).performClick();
		ListView events = (ListView) controller.get().findViewById(R.id.lstEventList);
		waitFor(() -> events.getAdapter().getCount() == 2);
		assertEquals(2, events.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	/** The home's events page, opened from a channel's "Recording playback", playing the NVR's first recording. */
	static MainActivity playFromTheEventsPage() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		Activity live = DeviceScreens.open(LiveViewYLianNvrActivity.class, NvrChannelsTest.doubleTap(home, 0));
		GridView functions = live.findViewById(R.id.live_function_gv);
		shadowOf(functions).performItemClick(functions.getAdapter().getCount() - 1);
		assertTrue(live.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
		HomeScreens.settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm)
				.performClick();
		ListView events = home.findViewById(R.id.lstEventList);
		HomeScreens.until(() -> events.getAdapter().getCount() > 0);
		shadowOf(events).performItemClick(0);
		return home;
	}

	/**
	 * A channel's "Recording playback" opens the home's events page, where the NVR's recording plays and its
	 * snapshot button saves the picture playing; its full screen shows the pictures playing and, closed, ends its sound.
	 */
	@Test
	public void anNvrRecordingPlaysFromTheEventsPage() throws Exception {
		ServiceController<H264DateCallBackService> decoder = Robolectric.buildService(H264DateCallBackService.class).create();
		MainActivity home = playFromTheEventsPage();
		TextView position = home.findViewById(R.id.nowTime);
		HomeScreens.until(() -> position.getText().toString().matches("00:00:(0[1-9]|1\\d)"));
		assertTrue(position.getText().toString().matches("00:00:(0[1-9]|1\\d)"));
		// the snapshot button saves the picture playing into the album
		EventDeviceFragment.getInstance().getView().findViewById(R.id.right_image).performClick();
		HomeScreens.until(() -> ShadowToast.showedToast(home.getString(R.string.ZhaoPianYiBaoCunDaoWDXC)));
		assertTrue(ShadowToast.showedToast(home.getString(R.string.ZhaoPianYiBaoCunDaoWDXC)));
		// full screen shows the pictures playing and, closed, ends its sound
		EventDeviceFragment.getInstance().getView().findViewById(R.id.iv_full_screen).performClick();
		Activity wide = DeviceScreens.open(PlayBackLandscapeActivity.class, NvrChannelsTest.started(home));
		View screen = wide.getWindow().getDecorView();
		Bitmap first = NvrHomePlayTest.tilePicture(screen);
		HomeScreens.until(() -> NvrHomePlayTest.tilePicture(screen) != first);
		assertNotSame(first, NvrHomePlayTest.tilePicture(screen));
		wide.findViewById(R.id.left_ll).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(wide);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(wide);
		Field sound = PlayBackLandscapeActivity.class.getDeclaredField("audioPlayer");
		sound.setAccessible(true);
		assertFalse(((AudioPlayer) sound.get(wide)).isAudioPlaying());
		home.findViewById(R.id.close_palyback).performClick();
		decoder.destroy();
	}
}
