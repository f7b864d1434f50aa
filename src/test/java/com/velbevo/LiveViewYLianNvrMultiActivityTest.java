package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.vr.GLView;
import com.zhishi.NVRIPC.R;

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
	public void onlineChannelsGetAWindowAndEachFrameReachesItsChannelOnly() {
		DeviceInfo nvr = new DeviceInfo(UID, "Recorder", "admin", "nvr456", 1);
		nvr.isNvrHost = true;
		nvr.getNvrList().add(channel(0, true));
		nvr.getNvrList().add(channel(1, false));
		nvr.getNvrList().add(channel(2, true));
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(nvr);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianNvrMultiActivity.class)
				.putExtra("dev_uid", UID);
		LiveViewYLianNvrMultiActivity screen = Robolectric.buildActivity(LiveViewYLianNvrMultiActivity.class, intent)
				.setup().get();
		GLView one = (GLView) screen.findViewById(R.id.one_monitor);
		GLView two = (GLView) screen.findViewById(R.id.two_monitot);
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.three_monitor).getVisibility());

		Bitmap grey = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.GRAY);
		H264DateCallBackService.h264DateInterface.CallBack_H264DecderDate("2", GLView.getYUVByBitmap(grey), 12,
				GLView.FORMAT_YUV420P, 4, 2);
		assertNull(one.getLastPlayingView());
		assertNotNull(two.getLastPlayingView());
	}
}
