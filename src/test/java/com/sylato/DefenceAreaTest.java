package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J25: a camera's defence area is added (an empty name refused), listed, and removed again. */
@RunWith(RobolectricTestRunner.class)
public class DefenceAreaTest {

	private static Activity add(Activity areas, String name) throws Exception {
		Activity add = DeviceScreens.openRow(areas, R.id.right_image);
		((EditText) add.findViewById(R.id.camera_areaname_et)).setText(name);
		add.findViewById(R.id.right2_tv).performClick();
		DeviceScreens.settle();
		return add;
	}

	@Test
	public void anAreaIsAddedListedAndRemoved() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity areas = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		ListView list = (ListView) areas.findViewById(R.id.list);
		int before = list.getAdapter().getCount();

		assertFalse(add(areas, " ").isFinishing());
		assertEquals(areas.getString(R.string.QingShuRuFangQuMingC), ShadowToast.getTextOfLatestToast());
		assertTrue(add(areas, "Garden").isFinishing());

		areas = DeviceScreens.open(areas.getClass(), areas.getIntent());
		list = (ListView) areas.findViewById(R.id.list);
		assertEquals(before + 1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(before, null, list);
		assertEquals("Garden", ((TextView) row.findViewById(R.id.tv_name)).getText().toString().trim());

		row.findViewById(R.id.list_item_ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Activity edit = DeviceScreens.open(EditAlarmAreaIpcActivity.class,
				org.robolectric.Shadows.shadowOf(areas).getNextStartedActivity());
		edit.findViewById(R.id.del_camera_tv).performClick();
		DeviceScreens.settle();
		assertTrue(edit.isFinishing());
		areas = DeviceScreens.open(areas.getClass(), areas.getIntent());
		assertEquals(before, ((ListView) areas.findViewById(R.id.list)).getAdapter().getCount());
	}
}
