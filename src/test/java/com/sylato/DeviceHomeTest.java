package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.velbevo.LiveViewYLianNvrActivity;

/** J15: from the splash screen, the device home lists the stand-in devices of the database with their states. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
	@Test
	public void homeListsTheDevicesWithTheirOnlineStates() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Recorder", HomeScreens.NVR, "", "", "admin", "nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		StandInDevice.find(HomeScreens.DOORBELL).setOnline(false);
		try {
			MainActivity home = HomeScreens.home().get();
			List<List<String>> cameras = Arrays.asList(Arrays.asList("Online", "Front yard"), Arrays.asList("Offline", "Door"));
			HomeScreens.until(() -> HomeScreens.rows(home).equals(cameras));
			assertEquals(cameras, HomeScreens.rows(home));
			home.findViewById(R.id.online_device).performClick();
			List<List<String>> recorders = Arrays.asList(Arrays.asList("Recorder", "Online"));
			HomeScreens.until(() -> HomeScreens.rows(home).equals(recorders));
			assertEquals(recorders, HomeScreens.rows(home));
		} finally {
			StandInDevice.find(HomeScreens.DOORBELL).setOnline(true);
		}
	}

	/** The picture of an NVR channel's cell on the home's row of the NVR, the grid's first page laid out. */
	@SuppressWarnings("unchecked")
	private static View channelPicture(MainActivity home, int index) {
		ListView list = home.findViewById(R.id.sort_pull_refresh_list);
		View row = list.getAdapter().getView(0, null, list);
		GridView page = (GridView) ((List<View>) row.findViewById(R.id.nvr_page_rg).getTag()).get(0);
		page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 720, 720);
		return page.getChildAt(index).findViewById(R.id.nvr_child_photo_iv);
	}

	private static void tap(View view, long at, int action) {
		MotionEvent e = MotionEvent.obtain(at, at, action, 10, 10, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** J15, J20, J23: the NVR's channels with a camera show online; a double tap on one opens its live view. */
	@Test
	public void anNvrsChannelsShowOnlineAndOneOpensItsLiveView() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Recorder", HomeScreens.NVR, "", "", "admin",
				"nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		MainActivity home = HomeScreens.home().get();
		home.findViewById(R.id.online_device).performClick();
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().size() == 4);
		List<DeviceInfo> channels = MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList();
		assertEquals(Arrays.asList("Gate", "Garage", "", ""), Arrays.asList(channels.get(0).nickName, channels.get(1).nickName,
				channels.get(2).nickName, channels.get(3).nickName));
		assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(channels.get(0).online, channels.get(1).online,
				channels.get(2).online, channels.get(3).online));

		View garage = channelPicture(home, 1);
		long now = SystemClock.uptimeMillis();
		tap(garage, now, MotionEvent.ACTION_DOWN);
		tap(garage, now + 50, MotionEvent.ACTION_UP);
		tap(garage, now + 150, MotionEvent.ACTION_DOWN);
		tap(garage, now + 200, MotionEvent.ACTION_UP);
		Intent[] live = new Intent[1];
		HomeScreens.until(() -> {
			for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null && live[0] == null;) {
				live[0] = i.getComponent() != null ? i : null; // past the permission requests
			}
			return live[0] != null;
		});
		assertEquals(LiveViewYLianNvrActivity.class.getName(), live[0].getComponent().getClassName());
		assertEquals(2, live[0].getIntExtra("nvrChannel", -1));
	}
}
