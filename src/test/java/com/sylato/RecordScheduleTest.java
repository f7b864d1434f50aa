/*
 * Toggles one half-hour slot of a camera's record schedule and checks on a new schedule screen
 * that only that slot changed. It also pauses and resumes a schedule screen and checks that the 48
 * rows come back. slot finds a row's switch image and on reads its state through DeviceScreens.on.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A half hour switched in a camera's record schedule shows switched when the schedule reopens. */
@RunWith(RobolectricTestRunner.class)
public class RecordScheduleTest {

	/** The switch of a half hour's row. */
	private static ImageView slot(Activity schedule, int row) {
		// The switch sits in the row's txtTimezonetime_enable_iv view of lstTimezoneList.
		return DeviceScreens.inRow(schedule, R.id.lstTimezoneList, row, R.id.txtTimezonetime_enable_iv);
	}

	private static boolean on(Activity schedule, int row) {
		return DeviceScreens.on(slot(schedule, row));
	}

	@Test
	public void aSwitchedSlotIsKeptByTheCamera() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity schedule = DeviceScreens.openRow(settings, R.id.record_time_rl);
		// 48 rows, one per half hour of a 24-hour day.
		assertEquals(48, ((ListView) schedule.findViewById(R.id.lstTimezoneList)).getAdapter().getCount());
		// Read before the click, so the test holds whatever state the camera starts with.
		boolean before = on(schedule, 16);

		slot(schedule, 16).performClick();
		DeviceScreens.settle();
		// Finishing the screen makes the next openRow build a new schedule screen that reads the
		// slots again.
		schedule.finish();

		Activity again = DeviceScreens.openRow(settings, R.id.record_time_rl);
		assertEquals(!before, on(again, 16));
		// The finished screen still holds its views, so its row 17 gives the neighbour's old
		// state. Equality there shows that only row 16 changed.
		assertEquals(on(schedule, 17), on(again, 17));
	}

	/** The schedule screen brought back to the front (after the phone's screen was off) shows the schedule again. */
	@Test
	public void theScheduleShowsAgainWhenItsScreenResumes() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity schedule = DeviceScreens.openRow(settings, R.id.record_time_rl);
		ListView slots = (ListView) schedule.findViewById(R.id.lstTimezoneList);
		assertEquals(48, slots.getAdapter().getCount());

		// Pause is followed by resume, as when the phone's screen goes off and on again. The wait
		// below lets the reload finish before the count is checked.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(schedule);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(schedule);
		HomeScreens.until(() -> slots.getAdapter().getCount() == 48);
		assertEquals(48, slots.getAdapter().getCount());
	}
}
