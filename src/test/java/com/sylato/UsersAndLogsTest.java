/*
 * Tests user management and the login log on a camera, and user management on an NVR, by driving
 * the settings screens through the shared DeviceScreens and HomeScreens helpers. Each test first
 * connects or loads a device, opens its settings screen, and then opens a row of it. newUser fills
 * and confirms the add-user dialog. The assertions then read the toast, the started intent or a
 * list row. The NVR test changes the static UbiaApplication.versionNameSub and puts it back
 * afterwards.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user created on a camera (a blank name refused) gets its invitation and waits in the
 * camera's user list, and the camera's login log lists the app's logins, a refused one too; a user
 * added to an NVR is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersAndLogsTest {

	/**
	 * A camera's user has no password, so null is passed and the password field is left untouched.
	 */
	static void newUser(Activity users, String name) {
		newUser(users, name, null);
	}

	/** Adds a user in the users screen's dialog; an NVR's user has a password too. */
	static void newUser(Activity users, String name, String password) {
		// The click must come first, because getLatestDialog picks up the dialog that this click
		// has just shown.
		users.findViewById(R.id.new_user_ll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.gateway_name_et)).setText(name);
		// Only an NVR's user is given a password; with null the field keeps whatever the dialog
		// put there.
		if (password != null) {
			((EditText) dialog.findViewById(R.id.finger_pwd_et)).setText(password);
		}
		// Settling after the confirm lets the screen's work run, so the caller can read the toast
		// or the started activity right away.
		dialog.findViewById(R.id.name_change_ok).performClick();
		DeviceScreens.settle();
	}

	@Test
	public void aNewUserWaitsAndTheLoginIsLogged() throws Exception {
		// The password "cam123" set here is the one the second login below uses to succeed.
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity users = DeviceScreens.openRow(settings, R.id.users_rl);
		// A name made of a single space counts as blank and is refused with the QingShuRuMingCheng
		// toast.
		newUser(users, " ");
		assertEquals(users.getString(R.string.QingShuRuMingCheng), ShadowToast.getTextOfLatestToast());
		newUser(users, "Guest");
		// The invitation is the next started activity, and it carries the new name in "nikeName".
		assertEquals("Guest", shadowOf(users).getNextStartedActivity().getStringExtra("nikeName"));
		users.findViewById(R.id.right_image).performClick();
		DeviceScreens.settle();
		// The count is read after settling and the new user is expected in the last row; with a
		// count of 3, row 2 is read.
		int waiting = ((ListView) users.findViewById(R.id.un_enable_user_lv)).getAdapter().getCount();
		assertEquals("Guest", DeviceScreens.<TextView>inRow(users, R.id.un_enable_user_lv, waiting - 1,
				R.id.user_name_tv).getText().toString());

		// A wrong password is tried first and then the right one, so both attempts reach the log.
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", DeviceScreens.CAMERA, "admin", "wrong", "");
		DeviceScreens.settle();
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", DeviceScreens.CAMERA, "admin", "cam123", "");
		DeviceScreens.settle();
		Activity log = DeviceScreens.openRow(settings, R.id.login_log_rl);
		// The log lists the newest entry first: row 0 is the successful login and row 1 the
		// refused one.
		assertTrue(DeviceScreens.<TextView>inRow(log, R.id.push_management_msg_lv, 0, R.id.timezoneName).getText()
				.toString().endsWith(log.getString(R.string.DengLuChengGong)));
		assertTrue(DeviceScreens.<TextView>inRow(log, R.id.push_management_msg_lv, 1, R.id.timezoneName).getText()
				.toString().endsWith(log.getString(R.string.DengLuMiMaCuoWu)));
	}

	/** In build 23, which shows an NVR's users, a user added to the NVR is confirmed and listed, and listed again on reopening. */
	@Test
	public void aUserAddedToAnNvrIsListed() throws Exception {
		// The build value is saved so that the finally block can restore it for the tests that run
		// after this one.
		String build = UbiaApplication.versionNameSub;
		try {
			NvrChannelsTest.nvrHome();
			// The value is set after nvrHome, so it is in place when the settings screen is
			// opened.
			UbiaApplication.versionNameSub = "23";
			DeviceInfo nvr = MainCameraFragment.getexistDevice(DeviceScreens.NVR);
			Activity settings = DeviceScreens.open(NvrSettingActivity.class,
					DeviceScreens.settings(NvrSettingActivity.class, nvr.UID).putExtra("dev_uuid", nvr.UUID));
			Activity users = DeviceScreens.openRow(settings, R.id.telravio_user_manager_rel);
			newUser(users, "Ines", "ines2026");
			// The TianJiaChengGong toast confirms the add before the list is read.
			assertEquals(users.getString(R.string.TianJiaChengGong), ShadowToast.getTextOfLatestToast());
			assertEquals("Ines", DeviceScreens.<TextView>inRow(users, R.id.online_user_lv, 0, R.id.user_name_tv).getText().toString());
			Activity again = DeviceScreens.openRow(settings, R.id.telravio_user_manager_rel);
			// until polls because the reopened screen fills its list after it opens.
			HomeScreens.until(() -> HomeScreens.rows(again, R.id.online_user_lv).contains(Arrays.asList("Ines"))); // read back from the NVR
			assertEquals("Ines", DeviceScreens.<TextView>inRow(again, R.id.online_user_lv, 0, R.id.user_name_tv).getText().toString());
		} finally {
			// The value is restored even when an assertion fails.
			UbiaApplication.versionNameSub = build;
		}
	}
}
