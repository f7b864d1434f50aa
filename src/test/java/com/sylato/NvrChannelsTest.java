package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.velbevo.LiveViewYLianNvrActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in NVR's channels on the device home (its cameras on its first two channels), and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class NvrChannelsTest {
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

	/** The home with the stand-in NVR on its NVR tab, once the NVR reported its channels. */
	private static MainActivity nvrHome() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Recorder", HomeScreens.NVR, "", "", "admin",
				"nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		MainActivity home = HomeScreens.home().get();
		home.findViewById(R.id.online_device).performClick();
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().size() == 4);
		return home;
	}

	/** The next screen the home starts, past the permission requests. */
	private static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		HomeScreens.until(() -> {
			for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				next[0] = i.getComponent() != null ? i : null;
			}
			return next[0] != null;
		});
		return next[0];
	}

	private static void tap(View view, long at, int action) {
		MotionEvent e = MotionEvent.obtain(at, at, action, 10, 10, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** J15, J20, J23: the NVR's channels with a camera show online; a double tap on one opens its live view. */
	@Test
	public void anNvrsChannelsShowOnlineAndOneOpensItsLiveView() throws Exception {
		MainActivity home = nvrHome();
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
		Intent live = started(home);
		assertEquals(LiveViewYLianNvrActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("nvrChannel", -1));
	}

	/** J23, J25, J26: an online channel's settings, from the home's long press, open its presets and its zones. */
	@Test
	public void aChannelsSettingsOpenItsPresetsAndZones() throws Exception {
		MainActivity home = nvrHome();
		channelPicture(home, 0).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_setting)
				.performClick();
		Intent open = started(home);
		assertEquals(0, open.getIntExtra("nvrChannel", -1));
		Activity settings = DeviceScreens.open(DeviceSettingActivity.class, open);
		assertEquals(PresetListActivity.class, DeviceScreens.openRow(settings, R.id.preset_rl).getClass());
		assertEquals(AlarmListInNvrActivity.class, DeviceScreens.openRow(settings, R.id.alarm_area_rl).getClass());
	}
}
