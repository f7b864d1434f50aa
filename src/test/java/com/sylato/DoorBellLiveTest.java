/*
 * Opens the battery doorbell's screen as the home would. doorbellScreen stores the doorbell, marks
 * it low-power, waits for its sleeping row and builds the screen from the intent the tap started.
 * One test checks the battery text and turns the low-power switch off through its confirm dialog.
 * The other walks settings to the information screen and reads model, vendor and version. Each
 * test destroys its screen at the end.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.shadows.WaitingSystemClock;
import com.sylato.util.PreferenceUtil;
import com.velbevo.DoorBellLiveActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The battery doorbell's screen, opened from the device home: its battery, low-power switch and information.
 * The screen asks the doorbell for its settings every five seconds of its thread's sleep, which waits here as on a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaitingSystemClock.class)
public class DoorBellLiveTest {
	/**
	 * Looked up on each call, because the home fills its device list asynchronously.
	 */
	private static DeviceInfo bell() {
		return MainCameraFragment.getexistDevice(HomeScreens.DOORBELL);
	}

	/** The home's tap on the doorbell, a battery doorbell as its LAN search records it: the doorbell screen. */
	private static ActivityController<DoorBellLiveActivity> doorbellScreen() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		// Without this flag the home would not list the row as sleeping, and the wait below would
		// not end.
		PreferenceUtil.getInstance().putBoolean(HomeScreens.DOORBELL + "isLowPowerDevice", true);
		Robolectric.buildService(BridgeService.class).create(); // the app starts it beside the home
		MainActivity home = HomeScreens.home().get();
		HomeScreens.until(() -> HomeScreens.rows(home).contains(Arrays.asList("Sleeping", "Door")));
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Keeps taking started intents until one names a class.
		while (intent.getComponent() == null) { // permission requests
			intent = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(DoorBellLiveActivity.class.getName(), intent.getComponent().getClassName());
		HomeScreens.onTop(DoorBellLiveActivity.class);
		return Robolectric.buildActivity(DoorBellLiveActivity.class, intent).setup();
	}

	@Test
	public void theScreenShowsTheBatteryAndTheLowPowerSwitchReadsBackOff() throws Exception {
		ActivityController<DoorBellLiveActivity> live = doorbellScreen();
		Activity screen = live.get();
		TextView battery = screen.findViewById(R.id.battery_info_tv);
		ImageView lowPower = screen.findViewById(R.id.lpc_img);
		// Both values are awaited together, since each comes from the doorbell's settings and not
		// from the screen itself.
		HomeScreens.until(() -> "80%".equals(battery.getText().toString()) && DeviceScreens.on(lowPower));
		assertEquals("80%", battery.getText().toString()); // device.3.battery
		assertEquals(View.VISIBLE, screen.findViewById(R.id.battery_rel).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lpc_rel).getVisibility());
		assertTrue(DeviceScreens.on(lowPower));

		lowPower.performClick();
		// The switch only asks; the change is sent when the confirm button of the dialog it shows
		// is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_del_device_comfirm).performClick();
		HomeScreens.until(() -> bell().fgDisableLowPwrConsumptionControl == 1); // the doorbell's next settings read back
		// Lets the screen redraw the switch from the value read back.
		HomeScreens.settle();
		assertEquals(1, bell().fgDisableLowPwrConsumptionControl);
		assertFalse(DeviceScreens.on(lowPower));
		live.pause().stop().destroy();
	}

	@Test
	public void theInformationScreenShowsTheModelVendorAndVersionOfTheDoorbell() throws Exception {
		ActivityController<DoorBellLiveActivity> live = doorbellScreen();
		Activity settings = DeviceScreens.openRow(live.get(), R.id.right_image);
		Activity info = DeviceScreens.openRow(settings, R.id.device_info_rl);
		TextView model = info.findViewById(R.id.device_model_tv);
		TextView vendor = info.findViewById(R.id.vender_name_tv);
		TextView version = info.findViewById(R.id.firmware_version_tv);
		// Waits for the version, which is filled in once the doorbell answers.
		HomeScreens.until(() -> version.getText().length() > 0);
		// Joining the three texts checks them all in one assertion.
		assertEquals("DB-300 Doorworks 2.1.0.7", model.getText() + " " + vendor.getText() + " " + version.getText());
		live.pause().stop().destroy();
	}
}
