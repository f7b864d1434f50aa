/*
 * Checks two NVR settings that must survive a reopening: a time zone picked on the zones screen,
 * and a password change. The picked zone is read back only by the text colour of its row on a new
 * zones screen, opened from the same settings screen. The password change is checked both on the
 * DeviceInfo that connect returned and on the device that StandInDevice.find gives for the UID.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An NVR's time zone picked in its settings is read back on the next opening; its new password is kept. */
@RunWith(RobolectricTestRunner.class)
public class NvrSettingTest {
	/**
	 * The current zone is marked only by its name's text colour. The test compares that colour
	 * with blue_light.
	 */
	private static int zoneColor(Activity zones, int row) {
		return DeviceScreens.<TextView>inRow(zones, R.id.timezonelistview, row, R.id.timezoneName).getCurrentTextColor();
	}

	private static Activity zones(Activity settings) throws Exception {
		return DeviceScreens.openRow(settings, R.id.nvr_timezone_rl);
	}

	@Test
	public void theNvrsTimeZoneAndNewPasswordAreReadBack() throws Exception {
		DeviceInfo nvr = DeviceScreens.connect(DeviceScreens.NVR, "Recorder", "nvr456", true);
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, nvr.UID));
		Activity zones = zones(settings);
		// Row 5 is picked by clicking its change area, and settle lets the NVR's answer arrive
		// before the toast is read.
		DeviceScreens.inRow(zones, R.id.timezonelistview, 5, R.id.time_zone_change_rl).performClick();
		DeviceScreens.settle();
		assertEquals(zones.getString(R.string.XiuGaiChengGong), ShadowToast.getTextOfLatestToast());
		// Picking a zone closes the zones screen, so the read-back needs a new one.
		assertTrue(zones.isFinishing());
		int picked = zones.getColor(R.color.blue_light);
		Activity again = zones(settings);
		assertEquals(picked, zoneColor(again, 5));
		// Row 0 must not have the picked colour, which shows that the colour marks one row and not
		// the whole list.
		assertTrue(zoneColor(again, 0) != picked);

		settings.findViewById(R.id.camera_pwd_change_rl).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.camera_old_pwd_et)).setText("nvr456");
		((EditText) dialog.findViewById(R.id.camera_new_pwd_et)).setText("nvr789");
		// The old password typed above must match the one given to connect, "nvr456", for the
		// change to go through.
		dialog.findViewById(R.id.name_change_ok).performClick();
		DeviceScreens.settle();
		assertEquals(settings.getString(R.string.ChengGongXiuGaiMiMaQZXDL), ShadowToast.getTextOfLatestToast());
		// The DeviceInfo object returned by connect is itself updated, and the device must also
		// accept the new password for "admin".
		assertEquals("nvr789", nvr.viewPassword);
		assertTrue(StandInDevice.find(nvr.UID).checkLogin("admin", "nvr789"));
	}
}
