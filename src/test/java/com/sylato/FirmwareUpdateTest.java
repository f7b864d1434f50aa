/*
 * Tests firmware updates from a camera's information screen and an NVR's settings screen. update
 * drives one update: it opens the offer dialog and confirms the expected version, then waits until
 * the device is offline, advances the screen's clock 30 s and expects the success title. upToDate
 * expects the up-to-date toast instead. The versions asserted before and after must match the
 * offers in devices.properties. The last test destroys the home below the settings screen and
 * checks that the information screen still reaches the camera.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A camera and an NVR offered a newer firmware (devices.properties) are updated from their information
 * screens and then report that version; one offered none says it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
	/** The latest dialog's text view of the given id, or "" while there is none. */
	private static String dialogText(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog can still be the latest, so it counts only while it is showing. A
		// missing view also gives "", which lets callers poll with endsWith or length.
		TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
		return text == null ? "" : text.getText().toString();
	}

	/** Checks for an update, confirms the version offered and waits for the result of the update. */
	private static void update(Activity info, String version) {
		info.findViewById(R.id.camera_checkupdate_change_rl).performClick();
		// Polling on the offer text also waits for the device's answer to the check.
		HomeScreens.until(() -> dialogText(R.id.sys_show_tv).endsWith(version));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.name_change_ok).performClick();
		// The screen first asks for the result 30 s of its time after the update: that time runs once the device is seen
		// offline (an NVR by its restart; a camera's screen marks it offline at the confirm)
		DeviceInfo device = MainCameraFragment.getexistDevice(info.getIntent().getStringExtra("dev_uid"));
		HomeScreens.until(() -> !device.online);
		// The 30 s are advanced only after the device is offline; advanced earlier, they would
		// pass before the screen's wait had begun.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		HomeScreens.until(() -> dialogText(R.id.sys_title_tv).length() > 0);
		assertEquals(info.getString(R.string.ShengJiChengGong), dialogText(R.id.sys_title_tv));
	}

	private static void upToDate(Activity info) {
		// Cleared so that a toast from an earlier step cannot end the wait below.
		ShadowToast.reset();
		info.findViewById(R.id.camera_checkupdate_change_rl).performClick();
		HomeScreens.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(info.getString(R.string.DangQianYiShiZuiXinBB), ShadowToast.getTextOfLatestToast());
	}

	private static TextView firmware(Activity info) {
		return info.findViewById(R.id.firmware_version_tv);
	}

	@Test
	public void aCameraIsUpdatedToTheOfferedFirmwareAndThenUpToDate() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = HomeScreens.home().get();
		// The settings button is clicked only after the home has connected the camera.
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.CAMERA).connectionStatus == 2);
		DeviceScreens.inRow(home, R.id.sort_pull_refresh_list, 0, R.id.ipc_setting_fl).performClick();
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class, NvrChannelsTest.started(home));
		Activity info = DeviceScreens.openRow(settings, R.id.device_info_rl);
		HomeScreens.until(() -> firmware(info).length() > 0);
		assertEquals("1.0.0.0", firmware(info).getText().toString());

		update(info, "1.1.0.0");
		HomeScreens.until(() -> firmware(info).getText().toString().equals("1.1.0.0"));
		assertEquals("1.1.0.0", firmware(info).getText().toString());
		upToDate(info);
	}

	@Test
	public void anNvrIsUpdatedToTheOfferedFirmwareAndItsChannelsCameraIsUpToDate() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		DeviceScreens.inRow(home, R.id.sort_pull_refresh_list, 0, R.id.nvr_setting_fl).performClick();
		Activity settings = DeviceScreens.open(NvrSettingActivity.class, NvrChannelsTest.started(home));
		// Read without waiting, so the NVR settings screen must fill in the version during setup.
		assertEquals("1.0", firmware(settings).getText().toString());
		update(settings, "2.0");
		settings.finish();
		// Reopened with the same intent, so the new version must be read again by a fresh screen.
		Activity again = DeviceScreens.open(NvrSettingActivity.class, settings.getIntent());
		HomeScreens.until(() -> firmware(again).getText().toString().equals("2.0"));
		assertEquals("2.0", firmware(again).getText().toString());
		again.finish();

		// The channel's camera opens DeviceInfoSettingActivity, and no newer firmware is offered
		// for it.
		Activity info = DeviceScreens.openRow(NvrChannelsTest.channelSettings(home, 0), R.id.device_info_rl);
		assertTrue(info instanceof DeviceInfoSettingActivity);
		upToDate(info);
	}

	@Test
	public void theInformationScreenShowsTheCameraAfterTheSystemDestroyedTheHomeBelowIt() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		ActivityController<MainActivity> home = HomeScreens.home();
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.CAMERA).connectionStatus == 2);
		DeviceScreens.inRow(home.get(), R.id.sort_pull_refresh_list, 0, R.id.ipc_setting_fl).performClick();
		// The home is paused before the settings screen starts, as it is when covered.
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class, NvrChannelsTest.started(home.pause().get()));
		home.stop().destroy(); // as Android may, e.g. with "Don't keep activities": its fragment stays on the camera
		Activity info = DeviceScreens.openRow(settings, R.id.device_info_rl);
		HomeScreens.until(() -> firmware(info).length() > 0);
		// Model and vendor are read from the device, showing the screen still reached the camera
		// without the home.
		assertEquals("camera", ((TextView) info.findViewById(R.id.device_model_tv)).getText().toString());
		assertEquals("stand-in", ((TextView) info.findViewById(R.id.vender_name_tv)).getText().toString());
	}
}
