/*
 * Adds two devices to the home through the typed-UID path and checks the home's rows afterwards.
 * addByTypedUid goes from the ways screen to UID entry to the device login, each screen opened
 * from the one before through HomeScreens.next. It then goes back through HomeScreens.back in
 * reverse order and expects result code 1114 on the ways screen. After the home pauses and
 * resumes, the camera with the right password reads Online, the recorder with the wrong one reads
 * Wrong password, and the camera is found among the local devices.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Cameras added by a typed UID are kept in the database and connected by the home; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
	/** The home's add button opens the scanner; "hand add", then "input UID", then the name and password. */
	private void addByTypedUid(Activity home, String uid, String name, String password) throws Exception {
		Activity ways = HomeScreens.addWays(home);
		ways.findViewById(R.id.hand_input_uid_rel).performClick();
		Activity typeUid = HomeScreens.next(ways);
		((EditText) typeUid.findViewById(R.id.camera_uid_barcode_et)).setText(uid);
		typeUid.findViewById(R.id.next_step_tv).performClick();
		Activity login = HomeScreens.next(typeUid);
		((EditText) login.findViewById(R.id.device_name_edit)).setText(name);
		((EditText) login.findViewById(R.id.device_pwd_edit)).setText(password);
		login.findViewById(R.id.camera_reset_next).performClick();
		// Steps back in reverse order of opening: from the login screen to UID entry, then to the
		// ways screen.
		HomeScreens.back(login, typeUid);
		HomeScreens.back(typeUid, ways);
		assertEquals(1114, shadowOf(ways).getResultCode());
	}

	@Test
	public void typedUidsAreKeptAndConnectedAndAWrongPasswordIsRefused() throws Exception {
		// Granted before the home opens, because the add path goes through the scanner.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MainActivity> home = HomeScreens.home();
		addByTypedUid(home.get(), HomeScreens.CAMERA, "Front yard", "cam123");
		addByTypedUid(home.get(), HomeScreens.NVR, "Recorder", "wrong");
		// The rows are read only after the home has gone through pause and resume again.
		home.pause().resume();
		List<List<String>> shown = Arrays.asList(Arrays.asList("Online", "Front yard"), Arrays.asList("Wrong password", "Recorder"));
		// Polls until the rows match exactly: camera then recorder, each row as status followed by
		// name.
		HomeScreens.until(() -> HomeScreens.rows(home.get()).equals(shown));
		assertEquals(shown, HomeScreens.rows(home.get()));
		assertNotNull(MainCameraFragment.getLoaclDevice(HomeScreens.CAMERA));
	}
}
