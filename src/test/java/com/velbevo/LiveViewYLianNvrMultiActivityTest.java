package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.sylato.BridgeService;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.vr.GLView;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.time.Duration;
import java.util.Arrays;

import object.h264.native264.H264DateCallBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the online channels of an NVR play side by side, each window showing its own channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewYLianNvrMultiActivityTest {
	private static final String UID = "SYLN000002NVR0000002";

	private static DeviceInfo channel(int number, boolean online) {
		DeviceInfo child = new DeviceInfo(UID, "Camera " + number, "admin", "nvr456", number);
		child.setiChannel(number);
		child.isNvr = true;
		child.online = online;
		return child;
	}

	@Test
	public void onlineChannelsGetAWindowAndPlayTheirOwnStreams() throws Exception {
		DeviceInfo nvr = new DeviceInfo(UID, "Recorder", "admin", "nvr456", 1);
		nvr.isNvrHost = true;
		nvr.getNvrList().add(channel(0, true));
		nvr.getNvrList().add(channel(1, false));
		nvr.getNvrList().add(channel(2, true));
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(nvr);
		Robolectric.buildService(BridgeService.class).create();
		CPPPPChannelManagement.getInstance().StartPPPP("Recorder", UID, "admin", "nvr456", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianNvrMultiActivity.class)
				.putExtra("dev_uid", UID);
		LiveViewYLianNvrMultiActivity screen = Robolectric.buildActivity(LiveViewYLianNvrMultiActivity.class, intent)
				.setup().get();
		GLView one = (GLView) screen.findViewById(R.id.one_monitor);
		GLView two = (GLView) screen.findViewById(R.id.two_monitot);
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.three_monitor).getVisibility());

		// the NVR streams the channels asked for; the decoder names each picture by its channel
		Robolectric.buildService(H264DateCallBackService.class).create();
		for (int i = 0; i < 1000 && (one.getLastPlayingView() == null || two.getLastPlayingView() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Bitmap first = one.getLastPlayingView();
		Bitmap third = two.getLastPlayingView();
		assertNotNull(first);
		assertNotNull(third);
		assertFalse(first.sameAs(third));
		assertEquals(Arrays.asList(0, 2), StandInDevice.find(UID).liveChannels());
	}
}
