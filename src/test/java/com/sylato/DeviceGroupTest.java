/*
 * Creates a group of devices through AddDeivceGroupActivity and checks that it is stored under its
 * name. The group helper opens that screen with a groupName extra: an empty name starts a new
 * group, and a saved name loads that group. Both devices are first written to the database, and
 * the test waits until the home has loaded them into MainCameraFragment.DeviceList before it opens
 * the device picker.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group of the home's devices is saved under its name and shown again when opened by it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest {
	private Activity group(String name) {
		return Robolectric.buildActivity(AddDeivceGroupActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddDeivceGroupActivity.class).putExtra("groupName", name))
				.setup().get();
	}

	@Test
	public void aGroupIsSavedAndShownAgain() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		HomeScreens.home();
		// Home loading is asynchronous, so the test polls until both devices are in the shared
		// list.
		HomeScreens.until(() -> MainCameraFragment.DeviceList.size() == 2);

		Activity newGroup = group("");
		newGroup.findViewById(R.id.addgroup_iv_ll).performClick();
		// The picker is a popup window, so its content is read from the shadow application's
		// latest popup.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView devices = picker.findViewById(R.id.rsp_device_lv);
		assertEquals(Arrays.asList(Arrays.asList("Front yard"), Arrays.asList("Door")), HomeScreens.rows(picker, R.id.rsp_device_lv));
		// getView builds the row at index 1, the Door row, and clicks it, so only the doorbell is
		// chosen.
		devices.getAdapter().getView(1, null, devices).performClick();
		picker.findViewById(R.id.ok_txt).performClick();
		((EditText) newGroup.findViewById(R.id.groupname_et)).setText("Entrance");
		newGroup.findViewById(R.id.finish_bt).performClick();
		// A named group with a device finishes the screen once it is saved.
		assertTrue(newGroup.isFinishing());

		Activity saved = group("Entrance");
		assertEquals(Collections.singletonList(Arrays.asList("Door")), HomeScreens.rows(saved, R.id.list));

		// a group edited to a blank name is not saved and keeps its devices
		((EditText) saved.findViewById(R.id.groupname_et)).setText("");
		saved.findViewById(R.id.finish_bt).performClick();
		// A blank name keeps the screen open, and opening the group again shows the stored devices
		// unchanged.
		assertFalse(saved.isFinishing());
		assertEquals(Collections.singletonList(Arrays.asList("Door")), HomeScreens.rows(group("Entrance"), R.id.list));
	}
}
