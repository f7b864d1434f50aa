/*
 * Tests the doorbell's event log and alarm settings, each starting from a stored doorbell in a
 * fresh home. home waits until the device is known: by its lock capability for GATE, by its
 * low-power flag otherwise. tapDoorbell taps row 0 and checks which screen opened. The log test
 * unlocks twice, reopens the doorbell and checks that one day row holds both unlocks. The other
 * tests drag the end-hours wheel of the quiet-time dialog and check the saved range and alert type
 * after reopening.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.sylato.shadows.WaitingSystemClock;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.VelbevoDoorBellActivity;
import com.velbevo.VelbevoDoorBellLogInfoActivity;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A day's row of the doorbell's event log lists each unlock of that day; the doorbell's do-not-disturb
 * dialog shows its four wheels, and an end time picked there is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaitingSystemClock.class)
public class DoorBellLogAndQuietTimeTest {
	/**
	 * UID of the fingerprint-lock doorbell, which decides which condition home waits for.
	 */
	private static final String GATE = "SYLD000007LOCKBELL07";

	/** The device home with the one doorbell, once the doorbell is known. */
	private static MainActivity home(String name, String uid, String password) throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice(name, uid, "", "", "admin", password, 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = HomeScreens.home().get();
		HomeScreens.until(() -> {
			DeviceInfo device = MainCameraFragment.getexistDevice(uid);
			// A lock doorbell is ready once its capability is read; a battery doorbell once it is
			// marked low-power.
			return device != null && (GATE.equals(uid) ? device.getFgSupportDbFpLock() == 1 : device.isLowPowerDevice);
		});
		return home;
	}

	/** The screen the home's row of its doorbell opens. */
	private static Activity tapDoorbell(MainActivity home, Class<?> screen) throws Exception {
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		Activity opened = HomeScreens.next(home);
		assertEquals(screen, opened.getClass());
		return opened;
	}

	@Test
	public void aDayWithTwoUnlocksListsBothInTheEventLog() throws Exception {
		MainActivity home = home("Gate", GATE, "bell777");
		Activity gate = tapDoorbell(home, VelbevoDoorBellActivity.class);
		gate.findViewById(R.id.doorbell_openclock_ll).performClick(); // two unlocks today
		gate.findViewById(R.id.doorbell_openclock_ll).performClick();
		HomeScreens.settle();
		gate.finish();
		Activity again = tapDoorbell(home, VelbevoDoorBellActivity.class); // opened again, it reads its log
		ListView logs = again.findViewById(R.id.doorbell_log_lv);
		HomeScreens.until(() -> logs.getAdapter().getCount() >= 2);
		// Opens the log info screen from the first log entry.
		logs.performItemClick(null, 0, 0);
		ActivityController<VelbevoDoorBellLogInfoActivity> log = Robolectric.buildActivity(VelbevoDoorBellLogInfoActivity.class,
				shadowOf(again).getNextStartedActivity()).setup();
		log.windowFocusChanged(true); // the screen reads the log once its window has the focus
		ListView days = log.get().findViewById(R.id.date_lv);
		// Counts laid-out children rather than adapter items, so this checks that both rows are
		// actually shown.
		HomeScreens.until(() -> days.getChildCount() > 0
				&& ((ListView) days.getChildAt(0).findViewById(R.id.msg_lv)).getChildCount() >= 2);
		// One day row, because both unlocks happened today.
		assertEquals(1, days.getChildCount());
		assertEquals(2, ((ListView) days.getChildAt(0).findViewById(R.id.msg_lv)).getChildCount()); // laid out, both shown
	}

	/**
	 * Sends a down, a move by the given distance and an up at the wheel's centre in window
	 * coordinates. They go to the root so that normal dispatch routes them to the wheel. A
	 * positive distance drags downward.
	 */
	private static void drag(View root, View wheel, float by) {
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float x = at[0] + wheel.getWidth() / 2f;
		float y = at[1] + wheel.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y + by, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + by, 0));
	}

	@Test
	public void theQuietTimeDialogShowsFourWheelsAndKeepsTheEndTimePicked() throws Exception {
		PreferenceUtil.getInstance().putBoolean(HomeScreens.DOORBELL + "isLowPowerDevice", true); // as its LAN search records it
		Activity bell = tapDoorbell(home("Door", HomeScreens.DOORBELL, "bell789"), DoorBellLiveActivity.class);
		bell.findViewById(R.id.alerm_setting_ll).performClick();
		Activity alarms = HomeScreens.next(bell);
		assertEquals(KannSkyDoorBellAlermSettingActivity.class, alarms.getClass()); // this build's alarm settings
		// Do-not-disturb is turned on first, then the time row opens the dialog with the wheels.
		alarms.findViewById(R.id.dont_disturb_rl).performClick();
		alarms.findViewById(R.id.time_rel).performClick();
		HomeScreens.settle();
		Dialog times = ShadowDialog.getLatestDialog();
		// Each wheel must have been laid out with a nonzero size.
		for (int id : new int[] { R.id.start_hours_pv, R.id.start_min_pv, R.id.end_hours_pv, R.id.end_min_pv }) {
			View wheel = times.findViewById(id);
			assertTrue(wheel.getWidth() > 0 && wheel.getHeight() > 0);
		}
		View endHours = times.findViewById(R.id.end_hours_pv);
		// 40 × 2.8 = 112 px per step; the drag below is 2 × 112 + 10 = 234 px, just over two
		// steps.
		float item = 40 * 2.8f; // a wheel's step: its smallest text size times the spacing
		drag(times.getWindow().getDecorView(), endHours, 2 * item + 10); // two hours back, from 23 to 21
		HomeScreens.settle();
		// The dialog is dismissed before saving, so the save uses the value the wheel kept.
		times.dismiss();
		alarms.findViewById(R.id.save_tv).performClick();

		// The alarm screen is finished, so the reopened one reads the saved setting anew.
		alarms.finish();
		bell.findViewById(R.id.alerm_setting_ll).performClick();
		Activity reopened = HomeScreens.next(bell);
		// The start stays at 00:00, and the end hour moved to 21.
		assertEquals("00:00-21:59", ((TextView) reopened.findViewById(R.id.nodisturb_time_tv)).getText().toString());
	}

	@Test
	public void savingTheAlarmSettingsKeepsTheTelephoneModeShown() throws Exception {
		PreferenceUtil.getInstance().putBoolean(HomeScreens.DOORBELL + "isLowPowerDevice", true); // as its LAN search records it
		Activity bell = tapDoorbell(home("Door", HomeScreens.DOORBELL, "bell789"), DoorBellLiveActivity.class);
		bell.findViewById(R.id.alerm_setting_ll).performClick();
		Activity alarms = HomeScreens.next(bell);
		alarms.findViewById(R.id.save_tv).performClick(); // no alert type picked before: telephone mode shown
		// The saved type is stored under MESSAGETYPE_CHECK followed by the doorbell's UID.
		assertEquals(2, PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK" + HomeScreens.DOORBELL));
	}
}
