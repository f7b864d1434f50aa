package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.push.AlarmMessageActivity;
import com.sylato.EventDeviceFragment.EventInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stand-in NVR's recordings from an alarm message, its own hotspot and its time zone, each from the device home. */
@RunWith(RobolectricTestRunner.class)
public class NvrAlarmHotspotTimeZoneTest {
	/**
	 * In build 23, whose home shows an NVR's alarms, an alarm of the NVR's second channel opens its message, whose
	 * recordings button (shown for a channel with a card) opens the events page; searched up to the next minute (past the
	 * alarm), it lists the recording of the alarm, all of that channel, whose snapshot button, opened, keeps the page before
	 * a picture has come; searched for all-day recordings, none.
	 */
	@Test
	public void theEventsPageOfAnAlarmMessageListsTheChannelsRecordings() throws Exception {
		String build = UbiaApplication.versionNameSub;
		try {
			MainActivity home = NvrChannelsTest.nvrHome();
			UbiaApplication.versionNameSub = "23";
			HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList().get(1).sdSize > 0);
			StandInDevice.find(HomeScreens.NVR).raiseAlarm(1, 1, 0);
			Activity alarm = DeviceScreens.open(AlarmMessageActivity.class, NvrChannelsTest.started(home));
			assertEquals(View.VISIBLE, alarm.findViewById(R.id.seeJB).getVisibility());
			alarm.findViewById(R.id.seeJB).performClick();
			Activity page = DeviceScreens.open(EventShowUpActivity.class, NvrChannelsTest.started(alarm));
			View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((TextView) search.findViewById(R.id.et_screening_endtime))
					.setText(DateUtils.getStringTime(System.currentTimeMillis() + 60000, "yyyy-MM-dd HH:mm"));
			search.findViewById(R.id.tv_confirm).performClick();
			ListView events = page.findViewById(R.id.lstEventList);
			HomeScreens.until(() -> events.getAdapter().getCount() > 0);
			List<EventInfo> listed = new ArrayList<>();
			for (int i = 0; i < events.getAdapter().getCount(); i++) {
				listed.add((EventInfo) events.getAdapter().getItem(i));
			}
			assertFalse(listed.isEmpty());
			assertTrue(listed.stream().allMatch(e -> e.eventSubordinateChannel == 1));
			// the stand-in NVR plays none of the channel's recordings: no picture comes
			shadowOf(events).performItemClick(0);
			assertEquals(View.VISIBLE, page.findViewById(R.id.right_image).getVisibility());
			page.findViewById(R.id.right_image).performClick();
			assertFalse(page.isFinishing());
			page.findViewById(R.id.close_palyback).performClick();
			// searched again for all-day recordings only, it lists none: the alarm's are alarm recordings
			page.findViewById(R.id.right_image2).performClick();
			View allDay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((TextView) allDay.findViewById(R.id.et_screening_endtime))
					.setText(DateUtils.getStringTime(System.currentTimeMillis() + 60000, "yyyy-MM-dd HH:mm"));
			((CheckBox) allDay.findViewById(R.id.ck_day_event)).setChecked(true);
			allDay.findViewById(R.id.tv_confirm).performClick();
			HomeScreens.until(() -> ShadowToast.showedToast(page.getString(R.string.WeiZhaoDaoRenHeJiL)));
			assertEquals(0, events.getAdapter().getCount());
		} finally {
			UbiaApplication.versionNameSub = build;
		}
	}

	/** Adding a camera through the NVR's own hotspot lists the hotspot's name and password. */
	@Test
	public void theNvrsHotspotIsListedWithItsPassword() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		NvrChannelsTest.cell(home, 2).findViewById(R.id.add_display_rl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_new_ipc)
				.performClick();
		Activity ways = DeviceScreens.open(AddIPCDeviceChooseActivity.class, NvrChannelsTest.started(home));
		Activity reset = DeviceScreens.openRow(ways, R.id.automatic_configuration_tv);
		Activity hotspots = DeviceScreens.openRow(reset, R.id.camera_reset_next);
		assertEquals(APModeAddActivity.class, hotspots.getClass());
		HomeScreens.until(() -> !HomeScreens.rows(hotspots, R.id.lv_wifi_list).isEmpty());
		assertEquals(Arrays.asList(Arrays.asList("NVR_Recorder", "rec24680")), HomeScreens.rows(hotspots, R.id.lv_wifi_list));
	}

	/** A new NVR's time zone screen shows its zone, GMT, without a failure toast. */
	@Test
	public void aNewNvrsTimeZoneScreenShowsItsZone() throws Exception {
		NvrChannelsTest.nvrHome();
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, HomeScreens.NVR));
		Activity zones = DeviceScreens.openRow(settings, R.id.nvr_timezone_rl);
		int shown = zones.getColor(R.color.blue_light);
		HomeScreens.until(() -> DeviceScreens.<TextView>inRow(zones, R.id.timezonelistview, 31, R.id.timezoneName)
				.getCurrentTextColor() == shown);
		assertEquals("Greenwich Mean Time", DeviceScreens.<TextView>inRow(zones, R.id.timezonelistview, 31,
				R.id.timezoneName).getText().toString());
		assertEquals(shown, DeviceScreens.<TextView>inRow(zones, R.id.timezonelistview, 31, R.id.timezoneName).getCurrentTextColor());
		assertFalse(ShadowToast.showedToast(zones.getString(R.string.HuoQuShuJuShiBai)));
	}
}
