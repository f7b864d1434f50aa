package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.VelbevoDoorBellActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device home opens a doorbell with a finger lock (as its capabilities say) on the doorbell screen, whose
 * live view talks to it in its codec, G.726, and after a new start too, where it lists the unlocks done (a class
 * of its own: the home's devices live in static fields, and each test class starts a new JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellFingerLockTest {
	private static final String GATE = "SYLD000007LOCKBELL07";

	@Test
	public void theHomeOpensTheDoorbellScreenWhoseLiveViewTalksToTheDoorbell() throws Exception {
		// Row 0 is tapped later without searching, which relies on this being the only stored
		// device.
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Gate", GATE, "", "", "admin", "bell777", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = HomeScreens.home().get();
		// The loop polls until the device exists and reports the lock, because both arrive
		// asynchronously after the home starts.
		HomeScreens.until(() -> { // its capabilities read
			DeviceInfo device = MainCameraFragment.getexistDevice(GATE);
			return device != null && device.getFgSupportDbFpLock() == 1;
		});
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		Activity bell = HomeScreens.next(home);
		assertEquals(VelbevoDoorBellActivity.class, bell.getClass());
		// Each click sends one unlock; the final count of exactly 2 depends on both being
		// recorded.
		bell.findViewById(R.id.doorbell_openclock_ll).performClick(); // two unlocks
		bell.findViewById(R.id.doorbell_openclock_ll).performClick();

		bell.findViewById(R.id.watch_live_tv).performClick();
		Activity live = HomeScreens.next(bell);
		shadowOf((GridView) live.findViewById(R.id.live_function_gv)).performItemClick(3); // talk
		HomeScreens.until(() -> StandInDevice.find(GATE).heardAudio(0x8F).length > 0);
		assertTrue(StandInDevice.find(GATE).heardAudio(0x8F).length > 0);

		// a new start, the doorbell asleep (as its LAN search records it): the home knows its lock from the stored settings
		PreferenceUtil.getInstance().putBoolean(GATE + "isLowPowerDevice", true);
		// The second home reads the low-power flag just stored, so the row shows the doorbell as
		// sleeping; the test waits for that row before tapping.
		MainActivity again = HomeScreens.home().get();
		HomeScreens.until(() -> HomeScreens.rows(again).contains(Arrays.asList("Sleeping", "Gate")));
		((ListView) again.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		bell = HomeScreens.next(again);
		assertEquals(VelbevoDoorBellActivity.class, bell.getClass());
		ListView logs = bell.findViewById(R.id.doorbell_log_lv);
		HomeScreens.until(() -> logs.getAdapter().getCount() >= 2);
		// Requiring exactly two makes a duplicate entry fail here, as well as a missing one.
		assertEquals(2, logs.getAdapter().getCount()); // the unlocks
	}

	@Test
	public void theDoorbellScreenShowsTheBatteryOfTheDoorbell() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Gate", GATE, "", "", "admin", "bell777", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = HomeScreens.home().get();
		HomeScreens.until(() -> {
			DeviceInfo device = MainCameraFragment.getexistDevice(GATE);
			return device != null && device.getFgSupportDbFpLock() == 1;
		});
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		// Marks the doorbell screen as the top task before it is built, because the screen checks
		// the running tasks.
		HomeScreens.onTop(VelbevoDoorBellActivity.class);
		ImageView battery = HomeScreens.next(home).findViewById(R.id.door_bell_battery_img);
		// The image is polled because the battery level arrives from the device after the screen
		// opens.
		HomeScreens.until(() -> shadowOf(battery.getDrawable()).getCreatedFromResId() == R.drawable.doorbell_button_electricity01);
		// device.7.battery, 30 %: the second of the five levels
		assertEquals(R.drawable.doorbell_button_electricity01, shadowOf(battery.getDrawable()).getCreatedFromResId());
	}
}
