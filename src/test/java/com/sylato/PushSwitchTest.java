/*
 * Turns one push switch on a camera's push list and checks on a reopened list that only that
 * switch changed. It also reads an NVR's push list through the NVR's own settings row. pushOf
 * finds a row's switch image and DeviceScreens.on reads its state, so the tests work with whatever
 * state the device starts in.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A camera's push switch for one sensor is turned, kept by the camera and shown turned again. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

	/**
	 * The switch image in one row of the push list.
	 */
	private static ImageView pushOf(Activity push, int row) {
		return DeviceScreens.inRow(push, R.id.push_management_msg_lv, row, R.id.switch_img);
	}

	@Test
	public void aTurnedPushSwitchIsReadBack() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity push = DeviceScreens.openRow(settings, R.id.push_rl);
		// The camera's push list has exactly two rows, with "Motion" in row 0.
		assertEquals(2, ((ListView) push.findViewById(R.id.push_management_msg_lv)).getAdapter().getCount());
		assertEquals("Motion", DeviceScreens.<TextView>inRow(push, R.id.push_management_msg_lv, 0, R.id.note_name)
				.getText().toString());
		// Both states are read before the click, so the reopened list is compared against them
		// without assuming a starting state.
		boolean first = DeviceScreens.on(pushOf(push, 0));
		boolean second = DeviceScreens.on(pushOf(push, 1));

		pushOf(push, 0).performClick();
		DeviceScreens.settle();
		// The XiuGaiChengGong toast after settle shows the device accepted the change.
		assertEquals(push.getString(R.string.XiuGaiChengGong), ShadowToast.getTextOfLatestToast());
		// Finishing the screen makes the next openRow build a new push screen that reads the
		// switches again.
		push.finish();

		Activity again = DeviceScreens.openRow(settings, R.id.push_rl);
		// Row 0 must be flipped, and row 1 must be as it was.
		assertEquals(!first, DeviceScreens.on(pushOf(again, 0)));
		assertEquals(second, DeviceScreens.on(pushOf(again, 1)));
	}

	/** The NVR's own push list, from its settings. */
	@Test
	public void anNvrsPushListShows() throws Exception {
		DeviceScreens.connect(DeviceScreens.NVR, "Recorder", "nvr456", true);
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, DeviceScreens.NVR));
		// The NVR's settings reach its push list through push_management_rl, not push_rl as the
		// camera's settings do.
		Activity push = DeviceScreens.openRow(settings, R.id.push_management_rl);
		assertEquals(2, ((ListView) push.findViewById(R.id.push_management_msg_lv)).getAdapter().getCount());
		assertEquals("Sound", DeviceScreens.<TextView>inRow(push, R.id.push_management_msg_lv, 1, R.id.note_name)
				.getText().toString());
	}
}
