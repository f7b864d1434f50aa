/*
 * Drives the doorbell helper's finger lock grid and the add screen it launches. The helper enter
 * fills the add screen's name and key fields and clicks its next button, so each test only
 * prepares the intent and then checks what that click left behind. The first test follows control
 * from the grid's last cell, through a confirm dialog, to the activity started for a result, and
 * then feeds that result back to the helper. The second test first stores a lock under the same
 * DeviceInfo, so the add screen finds the name already taken and refuses it.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.SerializableDataUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The doorbell helper adds a finger lock through its add cell. */
@RunWith(RobolectricTestRunner.class)
public class AddFingerLockActivityTest {
	/**
	 * Both tests write and read locks against this one DeviceInfo, so the helper's intent and the
	 * seeded list must carry the same object.
	 */
	private final DeviceInfo bell = new DeviceInfo("SYLD000003BELL000003", "door", "admin", "admin", 1);

	private AddFingerLockActivity enter(Intent intent, String name, String key) {
		// setup runs create, start and resume, so the fields exist before they are filled.
		AddFingerLockActivity adder = Robolectric.buildActivity(AddFingerLockActivity.class, intent).setup().get();
		((EditText) adder.findViewById(R.id.lock_name_et)).setText(name);
		((EditText) adder.findViewById(R.id.lock_secret_et)).setText(key);
		// The click comes last so that the screen's checks see both texts.
		adder.findViewById(R.id.camera_reset_next).performClick();
		return adder;
	}

	@Test
	public void theAddCellAddsALockToTheGrid() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellHelperActivity.class).putExtra("deviceInfo", bell);
		DoorBellHelperActivity helper = Robolectric.buildActivity(DoorBellHelperActivity.class, intent).setup().get();
		GridView grid = (GridView) helper.findViewById(R.id.fingerlock_gv);
		// The add cell is the adapter's last item; with no stored locks it is the only one, which
		// is why one add brings the count to 2.
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.camera_reset_next).performClick();
		ShadowActivity.IntentForResult add = shadowOf(helper).getNextStartedActivityForResult();
		assertEquals(AddFingerLockActivity.class.getName(), add.intent.getComponent().getClassName());

		AddFingerLockActivity adder = enter(add.intent, "Front door", "0123456789abcdef");
		// The test expects the add screen to set result code 9, and it hands that same code back
		// to the helper so the helper reloads its grid.
		assertEquals(9, shadowOf(adder).getResultCode());
		shadowOf(helper).receiveResult(add.intent, 9, null);
		assertEquals(2, grid.getAdapter().getCount());
		// The new lock sits at position 0, ahead of the add cell, and keeps the key exactly as it
		// was typed.
		assertEquals("0123456789abcdef", ((FingerLockBean) grid.getAdapter().getItem(0)).getmSecret());
	}

	@Test
	public void aSecondLockWithTheSameNameIsRefused() {
		List<FingerLockBean> locks = new ArrayList<FingerLockBean>();
		locks.add(new FingerLockBean("0123456789abcdef", "Front door"));
		SerializableDataUtil.writeFingerLockObject(locks, bell);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFingerLockActivity.class).putExtra("deviceInfo", bell);

		AddFingerLockActivity adder = enter(intent, "Front door", "fedcba9876543210");
		// A refused add leaves the screen open rather than finishing it.
		assertFalse(adder.isFinishing());
		assertEquals(adder.getString(R.string.TianJiaNeiRongYiJingCZ), ShadowToast.getTextOfLatestToast());
		// The store still holds only the seeded lock, so nothing was written for the repeated
		// name.
		assertEquals(1, ((List<?>) SerializableDataUtil.readFingerLockObject(bell)).size());
	}
}
