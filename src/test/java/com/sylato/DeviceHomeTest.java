/*
 * Opens the home screen over devices written to DatabaseManager and checks what it lists and
 * opens. HomeScreens.home starts MainActivity, and rows reads each list row as a list of its
 * texts, so the expected results are lists of text lists. Device states arrive asynchronously, so
 * HomeScreens.until polls before each assert. StandInDevice.find marks the doorbell offline for
 * one test, and the finally block restores it so that a failure does not leave it offline for
 * other tests.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.sylato.bean.ImageInfo;
import com.sylato.db.DatabaseManager;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** From the splash screen, the device home lists the stand-in devices of the database with their states. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeTest {
	/** The home's album tab lists the cameras; a camera's pictures are cells, and the one tapped opens in the viewer. */
	@Test
	public void albumTabOpensTheTappedPicture() throws Exception {
		// External storage is reported as mounted so the album can read from PHOTO_SAVE_URL.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Writes four pictures into the camera's folder under PHOTO_SAVE_URL, their file names
		// differing only in the final index 0 to 3, so the grid must show four cells.
		for (int i = 0; i < 4; i++) {
			File f = new File(UbiaApplication.PHOTO_SAVE_URL + HomeScreens.CAMERA + "/20261214_10100" + i + ".jpg");
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				// A 16 by 9 bitmap compressed as JPEG at quality 90 gives a real image file that
				// the album can decode.
				Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		MainActivity home = HomeScreens.home().get();
		home.findViewById(R.id.my_album).performClick();
		HomeScreens.settle();
		ListView cameras = (ListView) home.findViewById(R.id.lv_device_snapt_nvr);
		// The only camera is the first row of the album tab.
		cameras.getChildAt(0).performClick();
		Activity album = HomeScreens.next(home);
		ListView days = (ListView) album.findViewById(R.id.lv_device_snapt);
		// The day rows fill asynchronously, so the test polls until the list has a child.
		HomeScreens.until(() -> days.getChildCount() > 0);
		GridView cells = (GridView) days.getChildAt(0).findViewById(R.id.grid_deviceimg_list);
		assertEquals(4, cells.getChildCount());
		cells.getChildAt(2).performClick();
		// The viewer receives the tapped cell's uri in the "uri" extra.
		assertEquals(((ImageInfo) cells.getAdapter().getItem(2)).uri,
				shadowOf(album).getNextStartedActivity().getStringExtra("uri"));
	}

	@Test
	public void theHomeTurnedToLandscapeStaysOpenWithItsDevices() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		ActivityController<MainActivity> home = HomeScreens.home();
		// "+land" adds landscape to the current qualifiers, and configurationChange applies it to
		// the running home.
		RuntimeEnvironment.setQualifiers("+land");
		home.configurationChange();
		HomeScreens.settle();
		assertFalse(home.get().isFinishing());
		// After the change, the camera list still shows the device, status first and name second.
		assertEquals(Arrays.asList(Arrays.asList("Online", "Front yard")), HomeScreens.rows(home.get()));
	}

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
			// The camera tab lists the camera and the doorbell, each row reading status and then
			// name.
			HomeScreens.until(() -> HomeScreens.rows(home).equals(cameras));
			assertEquals(cameras, HomeScreens.rows(home));
			// online_device switches to the recorder list, whose rows read name and then status.
			home.findViewById(R.id.online_device).performClick();
			List<List<String>> recorders = Arrays.asList(Arrays.asList("Recorder", "Online"));
			HomeScreens.until(() -> HomeScreens.rows(home).equals(recorders));
			assertEquals(recorders, HomeScreens.rows(home));
		} finally {
			StandInDevice.find(HomeScreens.DOORBELL).setOnline(true);
		}
	}
}
