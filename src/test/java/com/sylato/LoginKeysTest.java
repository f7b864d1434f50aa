/*
 * Connects the camera with its name and password, opens its IPC settings and then the login-keys
 * row, and checks the text of the last listed key. Reading row rows - 1 ties the check to the last
 * key, whatever the number of keys before it.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camera's login keys are listed, the admin's key (index 0) kept off the list. */
@RunWith(RobolectricTestRunner.class)
public class LoginKeysTest {

	@Test
	public void theCameraKeysAreListed() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity keys = DeviceScreens.openRow(settings, R.id.login_key_rl);
		// The count fixes the last row's index; an empty list would give -1, so the test needs at
		// least one listed key.
		int rows = ((ListView) keys.findViewById(R.id.push_management_msg_lv)).getAdapter().getCount();
		assertEquals("Tablet", DeviceScreens.<TextView>inRow(keys, R.id.push_management_msg_lv, rows - 1,
				R.id.note_name).getText().toString());
		assertEquals("UUID:  02:00:00:00:00:02", DeviceScreens.<TextView>inRow(keys, R.id.push_management_msg_lv,
				rows - 1, R.id.note_name2).getText().toString());
	}
}
