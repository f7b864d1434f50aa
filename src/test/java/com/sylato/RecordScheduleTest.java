package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: a half hour switched on in a camera's record schedule is on again when the schedule reopens. */
@RunWith(RobolectricTestRunner.class)
public class RecordScheduleTest {

	/** The switch of a half hour's row. */
	private static ImageView slot(Activity schedule, int row) {
		ListView rows = (ListView) schedule.findViewById(R.id.lstTimezoneList);
		return (ImageView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.txtTimezonetime_enable_iv);
	}

	private static boolean on(Activity schedule, int row) {
		return shadowOf(slot(schedule, row).getDrawable()).getCreatedFromResId() == R.drawable.setting_switch_on;
	}

	@Test
	public void aSlotSwitchedOnIsKeptByTheCamera() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity schedule = DeviceScreens.openRow(settings, R.id.record_time_rl);
		assertEquals(48, ((ListView) schedule.findViewById(R.id.lstTimezoneList)).getAdapter().getCount());
		assertFalse(on(schedule, 16));

		slot(schedule, 16).performClick();
		DeviceScreens.settle();
		schedule.finish();

		Activity again = DeviceScreens.openRow(settings, R.id.record_time_rl);
		assertTrue(on(again, 16));
		assertFalse(on(again, 17));
	}
}
