package com.sylato;

import static org.junit.Assert.assertEquals;

import com.sylato.db.DatabaseManager;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: from the splash screen, the device home lists the stand-in devices of the database with their states. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
	@Test
	public void homeListsTheDevicesWithTheirOnlineStates() throws Exception {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		db.addDevice("Recorder", HomeScreens.NVR, "", "", "admin", "nvr456", 3, 0, 0, 0, 0, 4, 0, 0, 0);
		StandInDevice.find(HomeScreens.DOORBELL).setOnline(false);
		try {
			MainActivity home = HomeScreens.home().get();
			List<List<String>> cameras = Arrays.asList(Arrays.asList("Online", "Front yard"), Arrays.asList("Offline", "Door"));
			HomeScreens.until(() -> HomeScreens.rows(home).equals(cameras));
			assertEquals(cameras, HomeScreens.rows(home));
			home.findViewById(R.id.online_device).performClick();
			List<List<String>> recorders = Arrays.asList(Arrays.asList("Recorder", "Online"));
			HomeScreens.until(() -> HomeScreens.rows(home).equals(recorders));
			assertEquals(recorders, HomeScreens.rows(home));
		} finally {
			StandInDevice.find(HomeScreens.DOORBELL).setOnline(true);
		}
	}
}
