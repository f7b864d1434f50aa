package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.LiveViewYLianNvrActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The stand-in NVR's channels on the device home (its cameras on its first two channels), and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class NvrChannelsTest {
	/** An NVR channel's cell on the home's row of the NVR, the grid's first page laid out. */
	@SuppressWarnings("unchecked")
	private static View cell(MainActivity home, int index) {
		ListView list = home.findViewById(R.id.sort_pull_refresh_list);
		View row = list.getAdapter().getView(0, null, list);
		GridView page = (GridView) ((List<View>) row.findViewById(R.id.nvr_page_rg).getTag()).get(0);
		page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 720, 720);
		return page.getChildAt(index);
	}

	/** The home with the stand-in NVR on its NVR tab, once the NVR reported its channels. */
	private static MainActivity nvrHome() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Recorder", HomeScreens.NVR, "", "", "admin",
				"nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		MainActivity home = HomeScreens.home().get();
		home.findViewById(R.id.online_device).performClick();
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().size() == 2);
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
		assertEquals(Arrays.asList("Gate", "Garage"), Arrays.asList(channels.get(0).nickName, channels.get(1).nickName));
		assertEquals(Arrays.asList(true, true), Arrays.asList(channels.get(0).online, channels.get(1).online));

		View garage = cell(home, 1).findViewById(R.id.nvr_child_photo_iv);
		long now = SystemClock.uptimeMillis();
		tap(garage, now, MotionEvent.ACTION_DOWN);
		tap(garage, now + 50, MotionEvent.ACTION_UP);
		tap(garage, now + 150, MotionEvent.ACTION_DOWN);
		tap(garage, now + 200, MotionEvent.ACTION_UP);
		Intent live = started(home);
		assertEquals(LiveViewYLianNvrActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("nvrChannel", -1));
	}

	/**
	 * J24: a channel's record type picked in the NVR's settings is shown on the next opening of the record screen;
	 * J27: the add tile after the NVR's cameras puts a camera the NVR sees on the first free channel.
	 */
	@Test
	public void aRecordTypeIsReadBackAndACameraGoesOntoAFreeChannel() throws Exception {
		MainActivity home = nvrHome();
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, HomeScreens.NVR));
		Activity records = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		shadowOf((ListView) records.findViewById(R.id.lv_deivce_list)).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.options03_tv).performClick();
		dialog.findViewById(R.id.comfirm).performClick();
		DeviceScreens.settle();
		Activity again = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		assertEquals(Arrays.asList(Arrays.asList("Gate(Channel 0)", "Alarm recording"), Arrays.asList("Garage(Channel 1)", "Off")),
				HomeScreens.rows(again, R.id.lv_deivce_list));

		cell(home, 2).findViewById(R.id.add_display_rl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_using_ipc)
				.performClick();
		Activity search = DeviceScreens.open(AddIPCDeivceLanSearchActivity.class, started(home));
		HomeScreens.until(() -> !HomeScreens.rows(search, R.id.lv_deivce_list).isEmpty());
		shadowOf((ListView) search.findViewById(R.id.lv_deivce_list)).performItemClick(0);
		search.findViewById(R.id.select_finish).performClick();
		Activity login = HomeScreens.next(search);
		((EditText) login.findViewById(R.id.login_account_et)).setText("admin");
		((EditText) login.findViewById(R.id.login_pwd_et2)).setText("cam123");
		List<byte[]> onNvr = StandInDevice.find(HomeScreens.NVR).list(16388);
		try {
			login.findViewById(R.id.finish_bt).performClick();
			DeviceScreens.settle();
			assertEquals(login.getString(R.string.TianJiaChengGong), ShadowToast.getTextOfLatestToast());
			assertEquals(1112, shadowOf(login).getResultCode());
		} finally { // the stand-in NVR keeps its two cameras for the other tests
			onNvr.subList(2, onNvr.size()).clear();
		}
	}

	/** J23, J25, J26: an online channel's settings, from the home's long press, open its presets and its zones. */
	@Test
	public void aChannelsSettingsOpenItsPresetsAndZones() throws Exception {
		MainActivity home = nvrHome();
		cell(home, 0).findViewById(R.id.nvr_child_photo_iv).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_setting)
				.performClick();
		Intent open = started(home);
		assertEquals(0, open.getIntExtra("nvrChannel", -1));
		Activity settings = DeviceScreens.open(DeviceSettingActivity.class, open);
		assertEquals(PresetListActivity.class, DeviceScreens.openRow(settings, R.id.preset_rl).getClass());
		assertEquals(AlarmListInNvrActivity.class, DeviceScreens.openRow(settings, R.id.alarm_area_rl).getClass());
	}
}
