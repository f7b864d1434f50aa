/*
 * Walks from the NVR home into a channel's alarm-area list and into the NVR's log. The first test
 * adds areas on channel 1 and rebuilds AlarmListInNvrActivity from the list screen's own intent to
 * see the saved rows. It then removes the entries it added from the device's kept list, so other
 * tests find the same state. The second test sets versionNameSub to 23 so the home has its events
 * tab, adds a user and changes the time zone so the log has entries, and checks that a picked past
 * day survives a pause and resume.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in NVR's defence areas per channel and its log, from the device home. */
@RunWith(RobolectricTestRunner.class)
public class NvrAreasAndLogTest {
	/** An area added on the NVR's second channel is listed there, armed when its switch was on, and not on the first channel's screen. */
	@Test
	public void eachChannelKeepsItsOwnAreas() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		// Index 1 opens the second channel's settings, then its alarm-area row.
		Activity areas = DeviceScreens.openRow(NvrChannelsTest.channelSettings(home, 1), R.id.alarm_area_rl);
		Activity add = DeviceScreens.openRow(areas, R.id.right_image);
		((EditText) add.findViewById(R.id.camera_areaname_et)).setText("Shed");
		// Saves the area; settle lets the save finish before the list is rebuilt.
		add.findViewById(R.id.right2_tv).performClick();
		DeviceScreens.settle();
		// Rebuilt from the list screen's own intent, so the new instance loads the channel's areas
		// afresh.
		Activity again = DeviceScreens.open(AlarmListInNvrActivity.class, areas.getIntent());
		// Exactly one row, because Shed is the only area on this channel at this point.
		HomeScreens.until(() -> ((ListView) again.findViewById(R.id.list)).getAdapter().getCount() == 1);
		assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Shed", DeviceScreens.<TextView>inRow(again, R.id.list, 0, R.id.tv_name).getText().toString().trim());

		// an area added with its switch turned on is kept armed
		List<byte[]> kept = StandInDevice.find(HomeScreens.NVR).list(8454 + 100000);
		// before counts the entries after Shed was added, so Porch is expected at row index before
		// and the list at before + 1 rows. With Shed alone, before is 1, Porch sits at row 1 and
		// the count is 2.
		int before = kept.size();
		try {
			Activity porch = DeviceScreens.openRow(areas, R.id.right_image);
			((EditText) porch.findViewById(R.id.camera_areaname_et)).setText("Porch");
			// Turns the area's switch on before saving, so the saved area is the armed case.
			porch.findViewById(R.id.alarm_enable_iv).performClick();
			porch.findViewById(R.id.right2_tv).performClick();
			DeviceScreens.settle();
			Activity armed = DeviceScreens.open(AlarmListInNvrActivity.class, areas.getIntent());
			HomeScreens.until(() -> ((ListView) armed.findViewById(R.id.list)).getAdapter().getCount() == before + 1);
			assertEquals("Porch", DeviceScreens.<TextView>inRow(armed, R.id.list, before, R.id.tv_name).getText().toString().trim());
			// The row's enable text must be the armed string, not the disarmed one.
			assertEquals(armed.getString(R.string.BuFang),
					DeviceScreens.<TextView>inRow(armed, R.id.list, before, R.id.alam_enable_tv).getText().toString());
		} finally { // the stand-in NVR's channel keeps only the areas the other tests add
			// subList(...).clear() removes the entries from index before onward out of the
			// device's own list, so Porch goes and Shed stays.
			kept.subList(before, kept.size()).clear();
		}
		// Channel 0's list must be empty, which shows the areas are stored per channel.
		Activity first = DeviceScreens.openRow(NvrChannelsTest.channelSettings(home, 0), R.id.alarm_area_rl);
		assertEquals(0, ((ListView) first.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** In build 23, whose home has the Events tab of the devices' logs, the NVR's log lists a user added and a setting changed; a past day picked there stays shown when the log resumes. */
	@Test
	public void theNvrsLogListsAUserAddedAndASettingChanged() throws Exception {
		// Saved before the change, for the finally block.
		String build = UbiaApplication.versionNameSub;
		try {
			// Set before the home is built, since the events tab has to exist on that home.
			UbiaApplication.versionNameSub = "23";
			MainActivity home = NvrChannelsTest.nvrHome();
			Activity settings = DeviceScreens.open(NvrSettingActivity.class,
					DeviceScreens.settings(NvrSettingActivity.class, HomeScreens.NVR));
			Activity users = DeviceScreens.openRow(settings, R.id.telravio_user_manager_rel);
			// Adding a user and clicking a zone row give the log its two expected entries, one for
			// each change.
			UsersAndLogsTest.newUser(users, "Ines", "ines2026");
			Activity zones = DeviceScreens.openRow(settings, R.id.nvr_timezone_rl);
			DeviceScreens.inRow(zones, R.id.timezonelistview, 5, R.id.time_zone_change_rl).performClick();
			DeviceScreens.settle();

			// Opens the home's events tab, then picks the NVR in its device list.
			home.findViewById(R.id.my_haichlogo_point).performClick();
			HomeScreens.settle();
			ListView devices = home.findViewById(R.id.list);
			// The NVR's position in DeviceList is used as the item index, so the click follows the
			// NVR wherever it sits.
			shadowOf(devices).performItemClick(MainCameraFragment.DeviceList.indexOf(MainCameraFragment.getexistDevice(HomeScreens.NVR)));
			Activity log = DeviceScreens.open(TELRAVIOLogManagementInIpcActivity.class, NvrChannelsTest.started(home));
			// Waits for more than one row, because two entries are expected.
			HomeScreens.until(() -> HomeScreens.rows(log, R.id.push_management_msg_lv).size() > 1);
			List<List<String>> rows = HomeScreens.rows(log, R.id.push_management_msg_lv);
			// rows.toString() is the failure message, so a failed match shows every listed row.
			assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Access report by user")));
			assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Panel program changed")));

			// a day a year ago picked there is still the day shown when the log comes back to the front
			log.findViewById(R.id.right_image).performClick();
			ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			// The year wheel is the first child of the picker's first child; one item back is the
			// year before.
			WheelView year = (WheelView) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
			year.setCurrentItem(year.getCurrentItem() - 1);
			picker.findViewById(R.id.textview_dialog_album).performClick();
			HomeScreens.settle();
			// onPause and onResume are called directly on the same instance, to trigger the log's
			// resume path without rebuilding the screen.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(log);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(log);
			HomeScreens.settle();
			// An empty list shows the past day stayed selected, since that day has no entries;
			// today's day would list the user and setting entries again.
			assertEquals(Collections.emptyList(), HomeScreens.rows(log, R.id.push_management_msg_lv));
		} finally {
			UbiaApplication.versionNameSub = build;
		}
	}
}
