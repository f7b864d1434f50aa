/*
 * Covers two NVR screens. The first test opens the multi-channel play screen with one online
 * child, picks that child in the picker and confirms. It then pauses and resumes the screen to
 * check that the picker stays closed. The second test connects to the NVR and collects the
 * channels the NVR reports through a proxy Nvr_Manager callback. It then opens the multi view and
 * checks that each online channel gets its own window with its own picture.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylato.BridgeService;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.vr.GLView;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import object.h264.native264.H264DateCallBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The online channels of an NVR play side by side, each window showing its own channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewYLianNvrMultiActivityTest {
	private static final String UID = "SYLN000002NVR0000002";

	/** The multi-channel screen: the channels picked play again on a return to it, without the picker asking anew. */
	@Test
	public void pickedChannelsPlayAgainOnReturnWithoutThePicker() throws Exception {
		DeviceInfo nvr = new DeviceInfo(UID, "Recorder", "admin", "nvr456", 1);
		// The child entries in getNvrList share the recorder's UID and are told apart by their
		// place in the list.
		nvr.isNvrHost = true;
		DeviceInfo garden = new DeviceInfo(UID, "Garden", "admin", "nvr456", 1); // its camera on channel 0
		garden.online = true;
		nvr.getNvrList().add(garden);
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(nvr);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianNvrMultiChannelPlayActivity.class)
				.putExtra("dev_uid", UID);
		ActivityController<LiveViewYLianNvrMultiChannelPlayActivity> screen = Robolectric
				.buildActivity(LiveViewYLianNvrMultiChannelPlayActivity.class, intent).setup();
		// Half a second of clock lets the delayed picker appear; the application's latest popup is
		// the one it shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen opens its picker
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		ListView channels = (ListView) picker.getContentView().findViewById(R.id.nvr_child_list);
		// getView with a null convertView builds row 0 directly, so the click reaches the
		// adapter's row without needing the list's own children.
		channels.getAdapter().getView(0, null, channels).performClick();
		picker.getContentView().findViewById(R.id.select_finish).performClick();
		assertFalse(picker.isShowing());

		screen.pause().resume(); // back from another screen
		// The same half second as at opening; a picker shown again would be visible by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(picker.isShowing());
		// Takes the screen through its full teardown before the next test.
		screen.pause().stop().destroy();
	}

	@Test
	public void onlineChannelsGetAWindowAndPlayTheirOwnStreams() throws Exception {
		DeviceInfo nvr = new DeviceInfo(UID, "Recorder", "admin", "nvr456", 1);
		nvr.isNvrHost = true;
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(nvr);
		Robolectric.buildService(BridgeService.class).create();
		CPPPPChannelManagement.getInstance().StartPPPP("Recorder", UID, "admin", "nvr456", "");
		// the channels as the NVR reports them: cameras on the first two of its 4 channels
		Nvr_Manager.getInstance().setmCallback((NvrManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { NvrManagerInterface.class }, (proxy, method, args) -> {
					// Only calls whose second argument is false add a channel, and
					// uSendPacketIndex 0 starts a new report, so a repeated request replaces the
					// list instead of doubling it.
					if (method.getName().equals("getNvrDeviceList") && !(Boolean) args[1]) {
						if (((DeviceInfo) args[2]).uSendPacketIndex == 0) { // a new list, as the home takes it
							nvr.getNvrList().clear();
						}
						nvr.getNvrList().add((DeviceInfo) args[2]);
					}
					return null;
				}));
		// Up to 50 requests 200 ms apart, about ten seconds, stopping once all four channels are
		// in; the loop does not fail on its own, and the window checks below do.
		for (int i = 0; i < 50 && nvr.getNvrList().size() < 4; i++) { // asked again until the login is through
			CPPPPChannelManagement.getInstance().getNvrDeviceList(UID);
			Thread.sleep(200);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianNvrMultiActivity.class)
				.putExtra("dev_uid", UID);
		LiveViewYLianNvrMultiActivity screen = Robolectric.buildActivity(LiveViewYLianNvrMultiActivity.class, intent)
				.setup().get();
		GLView one = (GLView) screen.findViewById(R.id.one_monitor);
		GLView two = (GLView) screen.findViewById(R.id.two_monitot);
		// Two online channels give two visible windows, while the third stays gone.
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.three_monitor).getVisibility());

		// the NVR streams the channels asked for; the decoder names each picture by its channel
		Robolectric.buildService(H264DateCallBackService.class).create();
		// Up to 1000 rounds of 20 ms sleep and 20 ms clock, about twenty seconds of real time,
		// until both windows have a picture.
		for (int i = 0; i < 1000 && (one.getLastPlayingView() == null || two.getLastPlayingView() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Bitmap first = one.getLastPlayingView();
		Bitmap third = two.getLastPlayingView();
		assertNotNull(first);
		assertNotNull(third);
		// Different bitmaps show that each window decoded its own channel, not one stream twice;
		// liveChannels confirms the NVR was asked for channels 0 and 1.
		assertFalse(first.sameAs(third));
		assertEquals(Arrays.asList(0, 1), StandInDevice.find(UID).liveChannels());
	}
}
