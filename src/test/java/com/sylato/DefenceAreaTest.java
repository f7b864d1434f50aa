/*
 * Runs a connected camera's defence-area screens through the DeviceScreens helpers: the area list
 * is opened from the camera's settings, areas are added on the add screen, and are renamed or
 * deleted on the edit screen reached by touching a row. Each change is checked on a list screen
 * reopened from the same intent instead of on the screen already open. The static add, reopen,
 * name and edit helpers are package-visible so other tests can reuse them.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A camera's defence area is added (an empty name refused), listed, renamed and removed again. */
@RunWith(RobolectricTestRunner.class)
public class DefenceAreaTest {

	static Activity add(Activity areas, String name) throws Exception {
		return add(areas, name, false);
	}

	/** Adds an area of the name, its alarm switch turned on first when asked. */
	static Activity add(Activity areas, String name, boolean switchedOn) throws Exception {
		// The add screen is the one started by the list's right_image view.
		Activity add = DeviceScreens.openRow(areas, R.id.right_image);
		((EditText) add.findViewById(R.id.camera_areaname_et)).setText(name);
		if (switchedOn) {
			add.findViewById(R.id.alarm_enable_iv).performClick();
		}
		// Saves; settle then lets the save run before the caller checks the result.
		add.findViewById(R.id.right2_tv).performClick();
		DeviceScreens.settle();
		// Returned so the caller can see whether it finished, which is how an accepted name shows.
		return add;
	}

	static Activity reopen(Activity areas) {
		// A new list screen from the same class and intent, so it reads the current areas.
		return DeviceScreens.open(areas.getClass(), areas.getIntent());
	}

	static String name(Activity areas, int row) {
		// The row's name, trimmed of surrounding spaces.
		return DeviceScreens.<TextView>inRow(areas, R.id.list, row, R.id.tv_name).getText().toString().trim();
	}

	/** Touches an area's row and opens the edit screen it starts. */
	static Activity edit(Activity areas, int row) {
		// A bare ACTION_UP is dispatched instead of a click, because the row reacts to the touch
		// event.
		DeviceScreens.inRow(areas, R.id.list, row, R.id.list_item_ll)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return DeviceScreens.open(EditAlarmAreaIpcActivity.class, shadowOf(areas).getNextStartedActivity());
	}

	/** The settings screen of the connected camera. */
	private static Activity cameraSettings() throws Exception {
		// The camera is connected before its settings are opened, so the settings read a live
		// device.
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		return DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
	}

	private static Dialog click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		DeviceScreens.settle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anAreaIsAddedRenamedAndRemoved() throws Exception {
		Activity settings = cameraSettings();
		Activity areas = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		// The camera may already have areas, so counts and row indexes are taken relative to this
		// number.
		int before = ((ListView) areas.findViewById(R.id.list)).getAdapter().getCount();

		// A blank name keeps the add screen open and shows the name-required toast.
		assertFalse(add(areas, " ").isFinishing());
		assertEquals(areas.getString(R.string.QingShuRuFangQuMingC), ShadowToast.getTextOfLatestToast());
		assertTrue(add(areas, "Garden").isFinishing());
		areas = reopen(areas);
		assertEquals(before + 1, ((ListView) areas.findViewById(R.id.list)).getAdapter().getCount());
		// The new area is appended, so it sits at index before.
		assertEquals("Garden", name(areas, before));

		// The rename row opens an AlertDialog holding the name field.
		AlertDialog rename = (AlertDialog) click(edit(areas, before), R.id.alarm_edit_rl);
		((EditText) rename.findViewById(R.id.camera_name_et)).setText("Orchard");
		rename.findViewById(R.id.name_change_ok).performClick();
		DeviceScreens.settle();
		assertEquals("Orchard", name(areas = reopen(areas), before));

		Activity edit = edit(areas, before);
		// Deleting finishes the edit screen, and the list goes back to its earlier count.
		click(edit, R.id.del_camera_tv);
		assertTrue(edit.isFinishing());
		assertEquals(before, ((ListView) reopen(areas).findViewById(R.id.list)).getAdapter().getCount());
	}

	/** An area added with its switch turned on is shown armed when it is opened again. */
	@Test
	public void anAreaAddedSwitchedOnIsShownArmed() throws Exception {
		Activity settings = cameraSettings();
		Activity areas = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		int before = ((ListView) areas.findViewById(R.id.list)).getAdapter().getCount();
		add(areas, "Porch", true);
		areas = reopen(areas);
		assertEquals("Porch", name(areas, before));
		// The edit screen shows the alarm switch on for the area saved switched on.
		assertTrue(DeviceScreens.on(edit(areas, before).findViewById(R.id.alarm_enable_iv)));
	}

	/** The areas screen left with Back lists the areas when it is opened again. */
	@Test
	public void areasScreenOpenedAgainListsTheAreas() throws Exception {
		Activity settings = cameraSettings();
		Activity areas = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		add(areas, "Garden");
		// Back only asks the screen to finish, so its destroy is called explicitly to run its
		// teardown before it is opened again.
		areas.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(areas);

		areas = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		// Exactly one row, so the reopened list neither lost the area nor repeated it.
		assertEquals(1, ((ListView) areas.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Garden", name(areas, 0));
	}
}
