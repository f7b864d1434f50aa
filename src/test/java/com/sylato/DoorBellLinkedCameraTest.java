/*
 * Stores a doorbell and a camera, then runs the LAN search so that the app learns which device is
 * the doorbell. It opens the sleeping doorbell's screen to wake it and read its capabilities. It
 * then links the camera in the scenes page and checks that the link is read back after the page is
 * rebuilt. It borrows DoorBellScenesTest's scenes and bell helpers and polls through
 * HomeScreens.until.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylato.db.DatabaseManager;
import com.sylato.shadows.WaitingSystemClock;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The doorbell's linked camera, set in the scenes page, is what the doorbell reads back (a class of its own: the
 * app keeps its devices in static fields, and each test class starts a new JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaitingSystemClock.class) // the doorbell screen asks for its settings every five seconds
public class DoorBellLinkedCameraTest {
	/** The cameras the page shows linked to its doorbell. */
	private static List<List<String>> linked(View page) {
		// Each row comes back as the list of its texts.
		return HomeScreens.rows(page, R.id.cemara_lv);
	}

	@Test
	public void scenesLinkedCameraReadsBack() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity ways = HomeScreens.addWays(HomeScreens.home().get());
		ways.findViewById(R.id.lan_search_rel).performClick();
		Activity search = HomeScreens.next(ways); // the LAN search tells the doorbell from the cameras
		HomeScreens.until(() -> HomeScreens.rows(search, R.id.lv_deivce_list).size() >= 4);

		MainActivity home = HomeScreens.home().get(); // a doorbell sleeps until its screen wakes it
		List<String> sleeping = Arrays.asList("Sleeping", "Door");
		HomeScreens.until(() -> HomeScreens.rows(home).contains(sleeping));
		// The row is found by its content rather than assumed to be 0, since two devices are
		// listed.
		int row = HomeScreens.rows(home).indexOf(sleeping);
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, row, row);
		HomeScreens.settle();
		Intent open = shadowOf(home).getNextStartedActivity();
		// Keeps taking started intents until one names a class.
		while (open.getComponent() == null) { // permission requests
			open = shadowOf(home).getNextStartedActivity();
		}
		// The screen class is taken from the intent, so the test builds whichever doorbell screen
		// the home chose.
		ActivityController<? extends Activity> bellScreen = Robolectric.buildActivity(
				Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
		HomeScreens.until(() -> DoorBellScenesTest.bell().online && DoorBellScenesTest.bell().getFgIpcDevCfgDingDong() == 1); // awake, its capabilities read
		bellScreen.pause().stop().destroy(); // back to the home
		View page = (View) DoorBellScenesTest.scenes(home).getParent().getParent();
		page.findViewById(R.id.do_rel).performClick();
		ListView cameras = page.findViewById(R.id.add_cemara_lv);
		// Builds and clicks the first candidate row, the only other stored device.
		cameras.getAdapter().getView(0, null, cameras).performClick();
		List<List<String>> yard = Arrays.asList(Arrays.asList("Yard"));
		HomeScreens.until(() -> yard.equals(linked(page)));

		page.findViewById(R.id.my_device).performClick(); // the page lets go of what it read
		// Calling scenes again swaps in a new page, which must read the link from the doorbell.
		View again = (View) DoorBellScenesTest.scenes(home).getParent().getParent();
		HomeScreens.until(() -> yard.equals(linked(again)));
		assertEquals(yard, linked(again));
	}
}
