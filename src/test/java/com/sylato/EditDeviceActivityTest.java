/*
 * Tests the device edit screen against a real database. Setup stores one camera row and puts a
 * matching DeviceInfo in the home's static device list. Each test then opens the edit screen with
 * the extras it reads, types a name and presses OK. Afterwards it reads the name back from the
 * device table. Setup must run first, because the intent carries the row id that the database
 * returned.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home's edit screen changes a camera's name; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceActivityTest {
	private static final String UID = "SYLC000001CAMERA0001";
	private DatabaseManager db;
	private DeviceInfo camera;

	@Before
	public void addCamera() {
		db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// The returned row id is what storedName queries by. The DeviceInfo below is built with
		// the same id, so the edit and the check point at one row.
		long id = db.addDevice("Front yard", UID, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		camera = new DeviceInfo(id, UID, "Front yard", UID, "admin", "cam123", "", 3, 0, null);
		// DeviceList is static and outlives a test, so it is cleared first; otherwise devices
		// added by earlier tests would still be listed.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(camera);
	}

	private EditDeviceActivity edit(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class)
				.putExtra("db_id", camera.DBID).putExtra("dev_uuid", UID).putExtra("dev_uid", UID)
				.putExtra("view_acc", "admin").putExtra("view_pwd", "cam123").putExtra("dev_nickName", "Front yard")
				.putExtra("camera_channel", 0).putExtra("camera_public", 0);
		// setup() takes the screen through create, start and resume, so its views exist before the
		// name is typed and OK is clicked.
		EditDeviceActivity screen = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.edtNickName)).setText(name);
		screen.findViewById(R.id.btnOK).performClick();
		return screen;
	}

	private String storedName() {
		Cursor c = db.getReadableDatabase().query("device", new String[] { "dev_nickName" }, "_id = ?",
				new String[] { String.valueOf(camera.DBID) }, null, null, null);
		// Fails the test if the row is missing, rather than reading from an empty cursor.
		assertTrue(c.moveToFirst());
		String name = c.getString(0);
		c.close();
		return name;
	}

	@Test
	public void anEmptyNameIsRefused() {
		EditDeviceActivity screen = edit("  ");
		// A name of only spaces counts as empty. The screen stays open, shows the prompt and
		// leaves the stored name unchanged.
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.QingShuRuMingCheng), ShadowToast.getTextOfLatestToast());
		assertEquals("Front yard", storedName());
	}

	@Test
	public void aNewNameIsStoredAndReturned() {
		EditDeviceActivity screen = edit("Porch");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Porch", storedName());
		// The last check confirms the screen renames the listed DeviceInfo object in place, not
		// only the database row.
		assertEquals("Porch", camera.nickName);
	}
}
