/*
 * Drives the add-device screens through their LAN search against a loopback address given in a
 * system property, then picks a listed device, logs in to it and checks that the home lists it.
 * Each test sets NetTarget.SETTING before any screen is built, and the @After method clears it so
 * the setting does not carry into later tests in the same JVM. Answers arrive asynchronously, so
 * the tests poll with HomeScreens.until before asserting. addFound holds the steps the camera and
 * NVR cases share: pick the row, log in, then back out through the screens.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.NetTarget;
import com.sylato.yilianap.VelbevoSearchDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The LAN search of the add screens finds the stand-in devices on this machine (the search
 * setting points at it); the camera picked from it is kept and connected, and so is the NVR the NVR tab's
 * search finds.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSearchTest {
	@After
	public void searchTheNetworkAgain() {
		// Clearing in an @After method rather than at the end of each test leaves the property
		// unset even when an assertion fails partway through.
		System.clearProperty(NetTarget.SETTING);
	}

	@Test
	public void lanSearchFindsTheDevicesAndAddsThePickedCamera() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Set before the home or any add screen is built, so the search started below already sees
		// the loopback target.
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		ActivityController<MainActivity> home = HomeScreens.home();
		Activity ways = HomeScreens.addWays(home.get());
		ways.findViewById(R.id.lan_search_rel).performClick();
		Activity search = HomeScreens.next(ways);
		// each search round gets the devices' answers in their order, but a round sent before the screen listens
		// loses its first answers, which come with the next round; those set up on Wi-Fi by other jobs answer too
		List<List<String>> devices = Arrays.asList(Arrays.asList(HomeScreens.CAMERA, "IP:127.0.0.1"),
				Arrays.asList(HomeScreens.NVR, "IP:127.0.0.1", "Invalid device"),
				Arrays.asList(HomeScreens.DOORBELL, "IP:127.0.0.1"),
				Arrays.asList("SYLL000004LOCK000004", "IP:127.0.0.1", "Invalid device"));
		// Polls with containsAll rather than equals, so extra rows around the four expected ones,
		// from late answers or other devices, do not stop the wait.
		HomeScreens.until(() -> HomeScreens.rows(search, R.id.lv_deivce_list).containsAll(devices));
		// Reads the rows once more after the wait, so the assertion and the row index used below
		// come from the same list.
		List<List<String>> found = HomeScreens.rows(search, R.id.lv_deivce_list);
		assertTrue(found.containsAll(devices));

		// indexOf finds the camera's row wherever the answers placed it; it cannot be -1 here
		// because containsAll has just held for found.
		addFound(ways, search, found.indexOf(devices.get(0)), "Front yard", "cam123");
		// Cycles the home through pause and resume, as when returning to it from the add screens,
		// before its rows are polled.
		home.pause().resume();
		// equals, not containsAll: the home must hold exactly one row, the new camera, as its
		// status followed by its name.
		HomeScreens.until(() -> HomeScreens.rows(home.get()).equals(Arrays.asList(Arrays.asList("Online", "Front yard"))));
		assertEquals(Arrays.asList(Arrays.asList("Online", "Front yard")), HomeScreens.rows(home.get()));
	}

	/** The search screen of a scanned camera, left before its check starts and come back to, still passes the camera on. */
	@Test
	public void theScannedCamerasSearchGoesOnWhenTheScreenComesBack() throws Exception {
		// Only the search target is set here; no camera permission is granted, because the camera
		// id arrives in the intent rather than from a scan.
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		HomeScreens.home();
		// Starts the search screen directly with the scanned camera id under SCANRESULT_STR,
		// skipping the home's add screens; the other extras are passed as the screen reads them.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), VelbevoSearchDeviceInfoActivity.class)
				.putExtra("SCANRESULT_STR", HomeScreens.CAMERA).putExtra("ADDTYPE_CONFIG_STR", 0xff00).putExtra("hasAdd", true);
		ActivityController<VelbevoSearchDeviceInfoActivity> search = Robolectric.buildActivity(VelbevoSearchDeviceInfoActivity.class, start).setup();
		search.pause().stop(); // another app in front
		// Runs the stop-to-resume half of the lifecycle, so the check below covers a screen that
		// came back before its search finished.
		search.restart().start().resume();
		// A one-element array lets the lambda hand the class name out, because a lambda can
		// capture only effectively final locals.
		String[] next = new String[1];
		HomeScreens.until(() -> {
			// getNextStartedActivity removes one started intent per call; intents without a
			// component are skipped, and the poll keeps going until a named screen is started.
			Intent started = shadowOf(search.get()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				next[0] = started.getComponent().getClassName();
			}
			return next[0] != null;
		});
		search.pause().stop().destroy();
		assertEquals(ConfigAddVelbevoDeviceInfoActivity.class.getName(), next[0]);
	}

	/** The NVR tab's LAN search: the stand-in NVR answers the NVR search and is added as an NVR. */
	@Test
	public void theNvrTabsLanSearchFindsAndAddsTheNvr() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		ActivityController<MainActivity> home = HomeScreens.home();
		// Switches the home to its NVR tab, so the add ways and the search that follow are the NVR
		// ones.
		home.get().findViewById(R.id.online_device).performClick();
		Activity ways = HomeScreens.addWays(home.get());
		ways.findViewById(R.id.lan_search_rel).performClick();
		Activity search = HomeScreens.next(ways);
		// Waits for any row at all, then asserts that the list is exactly the NVR's row; the
		// camera test instead allows extra rows.
		HomeScreens.until(() -> !HomeScreens.rows(search, R.id.lv_deivce_list).isEmpty());
		assertEquals(Arrays.asList(Arrays.asList(HomeScreens.NVR, "IP:127.0.0.1")), HomeScreens.rows(search, R.id.lv_deivce_list));

		// Row 0 is the NVR, since the assertion above proved it is the only row.
		addFound(ways, search, 0, "Recorder", "nvr456");
		home.pause().resume();
		// On the NVR tab a row reads name then status, the reverse of the camera row in the first
		// test.
		List<List<String>> recorders = Arrays.asList(Arrays.asList("Recorder", "Online"));
		HomeScreens.until(() -> HomeScreens.rows(home.get()).equals(recorders));
		assertEquals(recorders, HomeScreens.rows(home.get()));
		// its channels with a camera, without starting the app again
		DeviceInfo nvr = MainCameraFragment.getexistDevice(HomeScreens.NVR);
		// The channel list fills only after the NVR connects, so it is polled; 2 is the number of
		// channels expected to carry a camera.
		HomeScreens.until(() -> nvr.getNvrList().size() == 2);
		assertEquals(2, nvr.getNvrList().size());
	}

	/** Picks the device the search listed at the row, logs in to it with its name and password, and returns to the ways. */
	private static void addFound(Activity ways, Activity search, int row, String name, String password) throws Exception {
		ListView found = search.findViewById(R.id.lv_deivce_list);
		// Builds the row's view through the adapter and clicks it, which selects that device
		// without the list being laid out on screen.
		found.getAdapter().getView(row, null, found).performClick();
		// Confirms the pick; HomeScreens.next then takes the login screen that the search screen
		// starts.
		search.findViewById(R.id.select_finish).performClick();
		Activity login = HomeScreens.next(search);
		((EditText) login.findViewById(R.id.device_name_edit)).setText(name);
		((EditText) login.findViewById(R.id.device_pwd_edit)).setText(password);
		// Submits the login, then backs out in the reverse of the order the screens opened: login
		// to search, then search to ways.
		login.findViewById(R.id.camera_reset_next).performClick();
		HomeScreens.back(login, search);
		HomeScreens.back(search, ways);
	}
}
