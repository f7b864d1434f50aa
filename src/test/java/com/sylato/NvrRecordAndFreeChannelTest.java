/*
 * Drives the NVR's device home, settings, camera search and login, and replace screens, and reads
 * the NVR's camera list through StandInDevice.find(...).list(16388) so that each test can check
 * that list and then restore it. A screen reached by a click is built with HomeScreens.over from
 * the intent the screen before it started, and is left with HomeScreens.backTo. Each step
 * therefore needs the step before it to have started its next screen. Both tests that change the
 * NVR's list undo the change in a finally block, because other tests expect its first two entries
 * as they were.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in NVR's record types, free and replaced channels from the device home (a class of its own: each home
 * opened in a class stays registered on the shared link, and the NVR closes its session after a few of them).
 */
@RunWith(RobolectricTestRunner.class)
public class NvrRecordAndFreeChannelTest {
	/**
	 * A channel's record type picked in the NVR's settings is shown on the next opening of the record screen;
	 * The add tile after the NVR's cameras puts a camera the NVR sees on the first free channel, which the home
	 * shows once back.
	 */
	@Test
	public void aRecordTypeIsReadBackAndACameraGoesOntoAFreeChannel() throws Exception {
		// The home is opened first and kept open, because the new channel is checked on this same
		// home once the search and login screens are closed.
		ActivityController<MainActivity> home = NvrChannelsTest.nvrHomeScreen();
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, HomeScreens.NVR));
		// The record-type screen is opened from the settings row. The same call is made again
		// below to get a fresh screen.
		Activity records = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		// Row 0 is channel 0 ("Gate"). The dialog this click opens gets its third option and is
		// then confirmed, and settle lets the NVR's answer be handled before the screen is opened
		// again.
		shadowOf((ListView) records.findViewById(R.id.lv_deivce_list)).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.options03_tv).performClick();
		dialog.findViewById(R.id.comfirm).performClick();
		DeviceScreens.settle();
		// A new record screen reads the types again. Channel 0 must show the picked type and
		// channel 1 must still show "Off", which proves that only the clicked row changed.
		Activity again = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		assertEquals(Arrays.asList(Arrays.asList("Gate(Channel 0)", "Alarm recording"), Arrays.asList("Garage(Channel 1)", "Off")),
				HomeScreens.rows(again, R.id.lv_deivce_list));

		// Cell 2 comes right after the NVR's two camera cells, 0 and 1, so it holds the add tile.
		NvrChannelsTest.cell(home.get(), 2).findViewById(R.id.add_display_rl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_using_ipc)
				.performClick();
		// The search screen is built over the home, from the intent the home started after the
		// popup's click.
		ActivityController<AddIPCDeivceLanSearchActivity> search = HomeScreens.over(home, AddIPCDeivceLanSearchActivity.class,
				NvrChannelsTest.started(home.get()));
		// until returns without failing when no row ever appears, so in that case the item click
		// below is what fails.
		HomeScreens.until(() -> !HomeScreens.rows(search.get(), R.id.lv_deivce_list).isEmpty());
		shadowOf((ListView) search.get().findViewById(R.id.lv_deivce_list)).performItemClick(0);
		search.get().findViewById(R.id.select_finish).performClick();
		ActivityController<AddDeivceLoginCameraActivity3> login = HomeScreens.over(search, AddDeivceLoginCameraActivity3.class,
				NvrChannelsTest.started(search.get()));
		((EditText) login.get().findViewById(R.id.login_account_et)).setText("admin");
		((EditText) login.get().findViewById(R.id.login_pwd_et2)).setText("cam123");
		// The list is taken before the login is confirmed and outside the try, so the finally
		// block can trim whatever the add put on it even when an assertion fails.
		List<byte[]> onNvr = StandInDevice.find(HomeScreens.NVR).list(16388);
		try {
			login.get().findViewById(R.id.finish_bt).performClick();
			DeviceScreens.settle();
			assertEquals(login.get().getString(R.string.TianJiaChengGong), ShadowToast.getTextOfLatestToast());
			// 1112 is the result code the login screen must set for the add to count as done here.
			assertEquals(1112, shadowOf(login.get()).getResultCode());
			HomeScreens.backTo(login, search);
			HomeScreens.backTo(search, home);
			List<DeviceInfo> channels = MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList();
			// This is the home's own list, filled as the NVR answers, so it is polled until the
			// added camera makes three entries: two cameras plus the new one.
			HomeScreens.until(() -> channels.size() == 3);
			assertEquals(3, channels.size());
		} finally { // the stand-in NVR keeps its two cameras for the other tests
			// Drops every entry past the first two. With exactly two entries, subList(2, 2) is
			// empty and nothing is removed.
			onNvr.subList(2, onNvr.size()).clear();
		}
	}

	/** With the phone's Wi-Fi turned off, the search screen still lists the cameras the NVR sees. */
	@Test
	public void theNvrsCamerasAreListedWithThePhonesWifiOff() throws Exception {
		HomeScreens.onTop(AddIPCDeivceLanSearchActivity.class);
		// The NVR is connected while Wi-Fi is still on. Its DeviceInfo is then handed to the
		// search screen as the "deviceInfo" extra.
		DeviceInfo nvr = DeviceScreens.connect(DeviceScreens.NVR, "Recorder", "nvr456", true);
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Activity search = DeviceScreens.open(AddIPCDeivceLanSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddIPCDeivceLanSearchActivity.class).putExtra("deviceInfo", nvr));
		HomeScreens.until(() -> !HomeScreens.rows(search, R.id.lv_deivce_list).isEmpty());
		// The assertion repeats the wait's condition, because until does not fail by itself.
		assertFalse(HomeScreens.rows(search, R.id.lv_deivce_list).isEmpty());
	}

	/** Back on the home after the camera of a channel was replaced from it, the home shows the NVR's channels. */
	@Test
	public void theHomeShowsTheChannelsAfterAReplace() throws Exception {
		ActivityController<MainActivity> home = NvrChannelsTest.nvrHomeScreen();
		// A long click on channel 1's picture opens the popup whose replace item leads to
		// ReplaceIPCActivity for that channel.
		NvrChannelsTest.cell(home.get(), 1).findViewById(R.id.nvr_child_photo_iv).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nvr_replace)
				.performClick();
		ActivityController<ReplaceIPCActivity> replace = HomeScreens.over(home, ReplaceIPCActivity.class,
				NvrChannelsTest.started(home.get()));
		ListView offered = replace.get().findViewById(R.id.lv_deivce_list);
		HomeScreens.until(() -> offered.getAdapter().getCount() >= 2); // the NVR's other channel, then the free cameras
		List<byte[]> onNvr = StandInDevice.find(HomeScreens.NVR).list(16388);
		// Channel 1's entry is saved so the finally block can put it back at index 1, whatever the
		// replace leaves there.
		byte[] garage = onNvr.get(1);
		try {
			// The last row is clicked. By the order noted on the wait above, it is one of the free
			// cameras and not the NVR's other channel.
			shadowOf(offered).performItemClick(offered.getAdapter().getCount() - 1);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.replace_ok)
					.performClick();
			HomeScreens.until(() -> shadowOf(replace.get()).getResultCode() == 1112);
			HomeScreens.backTo(replace, home);
			List<DeviceInfo> channels = MainCameraFragment.getexistDevice(HomeScreens.NVR).getNvrList();
			// After a replace the count stays at two, because a camera is swapped in place and not
			// added.
			HomeScreens.until(() -> channels.size() == 2);
			assertEquals(2, channels.size());
		} finally {
			onNvr.set(1, garage);
		}
	}
}
