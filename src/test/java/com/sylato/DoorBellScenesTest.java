package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.KeeperplusScenesFragment;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.NetTarget;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J30: the doorbell's privacy scene and linked camera, set in the scenes page, are what the doorbell reads back. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // privacy first: after the linking test its read-back does not arrive
public class DoorBellScenesTest {
	@After
	public void searchTheNetworkAgain() {
		System.clearProperty(NetTarget.SETTING);
	}

	/** The scenes page as the menu's scenes entry shows it in the home. */
	private static ListView scenes(MainActivity home) {
		KeeperplusScenesFragment page = new KeeperplusScenesFragment();
		Bundle args = new Bundle();
		args.putInt("key", -1);
		page.setArguments(args);
		home.switchContent(page, "scenes");
		HomeScreens.settle();
		return (ListView) page.getView().findViewById(R.id.device_lv);
	}

	/** The cameras the page shows linked to its doorbell. */
	private static List<List<String>> linked(View page) {
		return HomeScreens.rows(page, R.id.cemara_lv);
	}

	private static DeviceInfo bell() {
		return MainCameraFragment.getexistDevice(HomeScreens.DOORBELL);
	}

	@Test
	public void privacyTurnedOnInScenesReadsBack() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create(); // the app starts it beside the home
		MainActivity home = HomeScreens.home().get();
		HomeScreens.until(() -> bell() != null && bell().online);
		ListView devices = scenes(home);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		HomeScreens.until(() -> bell().isPrivacy);

		home = HomeScreens.home().get(); // a new start: the home's devices begin without privacy
		assertFalse(bell().isPrivacy);
		HomeScreens.until(() -> bell().online);
		scenes(home);
		HomeScreens.until(() -> bell().isPrivacy);
		assertTrue(bell().isPrivacy);
	}

	@Test
	public void scenesLinkedCameraReadsBack() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		Activity ways = HomeScreens.addWays(HomeScreens.home().get());
		ways.findViewById(R.id.lan_search_rel).performClick();
		Activity search = HomeScreens.next(ways); // the LAN search tells the doorbell from the cameras
		HomeScreens.until(() -> HomeScreens.rows(search, R.id.lv_deivce_list).size() >= 4);

		MainActivity home = HomeScreens.home().get(); // a doorbell sleeps until its screen wakes it
		List<String> sleeping = Arrays.asList("Sleeping", "Door");
		HomeScreens.until(() -> HomeScreens.rows(home).contains(sleeping));
		int row = HomeScreens.rows(home).indexOf(sleeping);
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, row, row);
		HomeScreens.settle();
		Intent open = shadowOf(home).getNextStartedActivity();
		while (open.getComponent() == null) { // permission requests
			open = shadowOf(home).getNextStartedActivity();
		}
		ActivityController<? extends Activity> bellScreen = Robolectric.buildActivity(
				Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
		HomeScreens.until(() -> bell().online && bell().getFgIpcDevCfgDingDong() == 1); // awake, its capabilities read
		bellScreen.pause().stop().destroy(); // back to the home
		View page = (View) scenes(home).getParent().getParent();
		page.findViewById(R.id.do_rel).performClick();
		ListView cameras = page.findViewById(R.id.add_cemara_lv);
		cameras.getAdapter().getView(0, null, cameras).performClick();
		HomeScreens.until(() -> linked(page).size() == 1);

		page.findViewById(R.id.my_device).performClick(); // the page lets go of what it read
		View again = (View) scenes(home).getParent().getParent();
		HomeScreens.until(() -> linked(again).size() == 1);
		assertEquals(Arrays.asList(Arrays.asList("Yard")), linked(again));
	}
}
