/*
 * Renames a camera, sets its Wi-Fi, reads its device information and tries a password change
 * through DeviceIpcSettingActivity. addCamera writes the camera to the database and makes it the
 * only entry in MainCameraFragment.DeviceList, and open passes the same UID as both dev_uuid and
 * dev_uid. The Wi-Fi test also creates BridgeService and starts a connection through
 * CPPPPIPCChannelManagement, and settle lets the camera's answers reach the screen. Each check
 * reopens the screen so that it reads what was kept rather than what was typed.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings of a camera. A new name and the Wi-Fi the stand-in camera joins show when the
 * settings open again, and its information its model, vendor and firmware; an empty name and a
 * wrong old password are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIpcSettingActivityTest {
	private static final String UID = "SYLC000001CAMERA0001";

	private DeviceInfo addCamera() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// The returned id ties the DeviceInfo to its database row.
		long id = db.addDevice("Front yard", UID, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		DeviceInfo camera = new DeviceInfo(id, UID, "Front yard", UID, "admin", "cam123", "", 3, 0, null);
		// Clearing first leaves this camera as the only entry, whatever an earlier test put in the
		// shared list.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(camera);
		return camera;
	}

	/** Lets the stand-in camera's worker answer and the screen handle the answers. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of a 50 ms sleep and a looper idle, about a second: the sleep gives the
		// worker thread time to answer, and idle runs the messages it posted.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private DeviceIpcSettingActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceIpcSettingActivity.class)
				.putExtra("dev_uuid", UID).putExtra("dev_uid", UID);
		return Robolectric.buildActivity(DeviceIpcSettingActivity.class, intent).setup().get();
	}

	private AlertDialog rename(DeviceIpcSettingActivity screen, String name) {
		screen.findViewById(R.id.device_name_rl).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.camera_name_et)).setText(name);
		dialog.findViewById(R.id.name_change_ok).performClick();
		return dialog;
	}

	@Test
	public void aNewNameIsKeptAndAnEmptyOneRefused() {
		addCamera();
		DeviceIpcSettingActivity screen = open();

		// A one-space name is refused: the dialog stays showing, and a toast asks for a name.
		assertTrue(rename(screen, " ").isShowing());
		assertEquals(screen.getString(R.string.QingShuRuMingCheng), ShadowToast.getTextOfLatestToast());
		assertFalse(rename(screen, "Porch").isShowing());
		// Finishing and opening a new screen shows the name that was stored, not the old screen's
		// label.
		screen.finish();

		assertEquals("Porch", ((TextView) open().findViewById(R.id.device_name_tv)).getText().toString());
	}

	@Test
	public void theJoinedWifiIsShownAgainAndAWrongOldPasswordRefused() throws Exception {
		// The bridge service is created before the connection starts.
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo camera = addCamera();
		// The camera is marked online so that the settings rows act on it.
		camera.online = true;
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", UID, "admin", "cam123", "");
		DeviceIpcSettingActivity screen = open();
		settle();

		screen.findViewById(R.id.wifi_rl).performClick();
		// clickOnItem(0) picks the first network the camera lists; the test expects that network
		// to be named HomeNet.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		AlertDialog key = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) key.findViewById(R.id.text4)).setText("homekey");
		key.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The success toast shows only after settle, once the camera has answered.
		assertEquals(screen.getString(R.string.SheZhiWiFiCG), ShadowToast.getTextOfLatestToast());
		screen.finish();
		DeviceIpcSettingActivity again = open();
		settle();
		assertEquals("HomeNet", ((TextView) again.findViewById(R.id.wifi_tv)).getText().toString());
		Activity info = DeviceScreens.openRow(again, R.id.device_info_rl); // the model, vendor and firmware it reports
		// Joins the model, vendor and firmware texts with single spaces, so the expected string
		// holds all three.
		assertEquals("camera stand-in 1.0.0.0", ((TextView) info.findViewById(R.id.device_model_tv)).getText() + " "
				+ ((TextView) info.findViewById(R.id.vender_name_tv)).getText() + " "
				+ ((TextView) info.findViewById(R.id.firmware_version_tv)).getText());

		again.findViewById(R.id.device_pwd_rl).performClick();
		AlertDialog pwd = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.camera_old_pwd_et)).setText("wrong");
		((EditText) pwd.findViewById(R.id.camera_new_pwd_et)).setText("newpass");
		pwd.findViewById(R.id.name_change_ok).performClick();
		settle();
		assertEquals(again.getString(R.string.XiuGaiMiMaShiBaiQZS), ShadowToast.getTextOfLatestToast());
		// The refused change leaves the camera's stored password as it was.
		assertEquals("cam123", camera.viewPassword);
	}
}
