/*
 * Holds the helpers the other NVR tests share. nvrHome writes an NVR into the database, opens the
 * home, switches to the NVR tab and waits until two channels are reported. cell lays out the first
 * grid page of the NVR's row to reach a channel's views, and started polls for the next activity a
 * screen launches. doubleTap and channelSettings build on these to open a channel's live view or
 * settings. The tests check the channels' names and online state, an area rename, and a preset set
 * from the PTZ live view that then appears in the channel settings.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The stand-in NVR's channels on the device home (its cameras on its first two channels), and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class NvrChannelsTest {
	/** An NVR channel's cell on the home's row of the NVR, the grid's first page laid out. */
	@SuppressWarnings("unchecked")
	static View cell(MainActivity home, int index) {
		// Row 0 is the NVR, the only device nvrHome adds.
		ListView list = home.findViewById(R.id.sort_pull_refresh_list);
		View row = list.getAdapter().getView(0, null, list);
		// The grid pages are kept as a List<View> in the tag of nvr_page_rg; the unchecked cast
		// depends on that.
		GridView page = (GridView) ((List<View>) row.findViewById(R.id.nvr_page_rg).getTag()).get(0);
		// The page is never attached to a window, so it is measured and laid out at a fixed 720 by
		// 720; a GridView has children for getChildAt only after layout.
		page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 720, 720);
		return page.getChildAt(index);
	}

	private static View channelPicture(MainActivity home, int index) {
		return cell(home, index).findViewById(R.id.nvr_child_photo_iv);
	}

	/** The home with the stand-in NVR on its NVR tab, once the NVR reported its channels. */
	static MainActivity nvrHome() throws Exception {
		return nvrHomeScreen().get();
	}

	/** The same home with its lifecycle, for the screens that cover it and come back. */
	static ActivityController<MainActivity> nvrHomeScreen() throws Exception {
		// Writes the NVR with its name and password to the database before the home starts, so the
		// home loads it as a saved device.
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Recorder", HomeScreens.NVR, "", "", "admin",
				"nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		ActivityController<MainActivity> home = HomeScreens.home();
		home.get().findViewById(R.id.online_device).performClick();
		// Two channels is the number expected to carry cameras, so the wait ends once both are
		// reported.
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().size() == 2);
		return home;
	}

	/** The next screen the home starts, past the permission requests. */
	static Intent started(Activity from) {
		// A one-element array lets the lambda return the intent it found.
		Intent[] next = new Intent[1];
		HomeScreens.until(() -> {
			// Takes started intents in order, dropping those without a component such as
			// permission requests; the loop stops at the first one with a component, leaving later
			// intents queued.
			for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				next[0] = i.getComponent() != null ? i : null;
			}
			return next[0] != null;
		});
		return next[0];
	}

	private static void tap(View view, long at, int action) {
		// downTime and eventTime are both at, and the point (10, 10) lies inside the view.
		MotionEvent e = MotionEvent.obtain(at, at, action, 10, 10, 0);
		view.dispatchTouchEvent(e);
		// Recycling returns the event to the pool once it has been dispatched.
		e.recycle();
	}

	/** The live view a double tap on a channel's picture opens. */
	static Intent doubleTap(MainActivity home, int index) {
		View picture = channelPicture(home, index);
		long now = SystemClock.uptimeMillis();
		// Two down-up pairs 50 ms long each, the second starting 150 ms after the first, so the
		// view sees one double tap rather than two single taps.
		tap(picture, now, MotionEvent.ACTION_DOWN);
		tap(picture, now + 50, MotionEvent.ACTION_UP);
		tap(picture, now + 150, MotionEvent.ACTION_DOWN);
		tap(picture, now + 200, MotionEvent.ACTION_UP);
		return started(home);
	}

	/** A channel's settings, from the home's long press on its picture. */
	static Activity channelSettings(MainActivity home, int index) {
		// The long press opens a popup, whose camera_setting entry starts the channel's settings.
		channelPicture(home, index).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_setting)
				.performClick();
		Intent open = started(home);
		// The intent must carry the tapped channel's index; -1 is the default when the extra is
		// absent.
		assertEquals(index, open.getIntExtra("nvrChannel", -1));
		return DeviceScreens.open(DeviceSettingActivity.class, open);
	}

	/** The NVR's channels with a camera show online; a double tap on one opens its live view. */
	@Test
	public void anNvrsChannelsShowOnlineAndOneOpensItsLiveView() throws Exception {
		MainActivity home = nvrHome();
		List<DeviceInfo> channels = MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList();
		// The names and online flags come from the NVR's own channel report.
		assertEquals(Arrays.asList("Gate", "Garage"), Arrays.asList(channels.get(0).nickName, channels.get(1).nickName));
		assertEquals(Arrays.asList(true, true), Arrays.asList(channels.get(0).online, channels.get(1).online));

		// Index 1 double-taps the second channel, and the live view's intent must carry that
		// index.
		Intent live = doubleTap(home, 1);
		assertEquals(LiveViewYLianNvrActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("nvrChannel", -1));
	}

	/** An online channel's settings open its presets and its zones; a zone renamed shows its new name. */
	@Test
	public void aChannelsSettingsOpenItsPresetsAndZones() throws Exception {
		Activity settings = channelSettings(nvrHome(), 0);
		assertEquals(PresetListActivity.class, DeviceScreens.openRow(settings, R.id.preset_rl).getClass());
		Activity zones = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		assertEquals(AlarmListInNvrActivity.class, zones.getClass());

		Activity add = DeviceScreens.openRow(zones, R.id.right_image);
		((EditText) add.findViewById(R.id.camera_areaname_et)).setText("Porch");
		add.findViewById(R.id.right2_tv).performClick();
		// Rebuilt from the list screen's own intent, so the new area is listed.
		zones = DeviceScreens.open(AlarmListInNvrActivity.class, zones.getIntent());
		// ACTION_UP is dispatched straight to the row's layout, whose touch handling starts the
		// edit screen; the list's own item click is not used.
		DeviceScreens.inRow(zones, R.id.list, 0, R.id.list_item_ll)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Activity edit = DeviceScreens.open(EditAlarmAreaNvrActivity.class, shadowOf(zones).getNextStartedActivity());
		edit.findViewById(R.id.alarm_edit_rl).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.camera_name_et)).setText("Yard");
		rename.findViewById(R.id.name_change_ok).performClick();
		// settle lets the rename finish before the edit screen's text is read.
		DeviceScreens.settle();
		assertEquals("Yard", ((TextView) edit.findViewById(R.id.alarm_area_tv)).getText().toString().trim());
	}

	/** A channel whose camera turns shows the PTZ pad and presets in its live view; a preset set there is listed in its settings. */
	@Test
	public void aPtzChannelShowsItsPadAndPresets() throws Exception {
		MainActivity home = nvrHome();
		// Waits until channel 0 reports motor support (flag 1) before opening its live view, where
		// the PTZ pad is checked.
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().get(0).getFgSupportMotor() == 1);
		Activity live = DeviceScreens.open(LiveViewYLianNvrActivity.class, doubleTap(home, 0));
		GridView functions = live.findViewById(R.id.live_function_gv);
		shadowOf(functions).performItemClick(4); // the PTZ pad
		assertTrue(live.findViewById(R.id.live_ptz_view).isShown());
		// Item 5 opens the presets dialog, where a new preset named Porch is added.
		shadowOf(functions).performItemClick(5);
		Dialog presets = ShadowDialog.getLatestDialog();
		presets.findViewById(R.id.bn_add).performClick();
		((EditText) presets.findViewById(R.id.et_preset_name)).setText("Porch");
		presets.findViewById(R.id.add_preset_bt).performClick();
		DeviceScreens.settle();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);

		// The settings are reopened through the home's long press, so the list shows the preset
		// saved from the live view.
		ListView list = DeviceScreens.openRow(channelSettings(home, 0), R.id.preset_rl).findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Porch", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
	}
}
