/*
 * Shared setup for the device settings tests. The order matters: connect first creates
 * BridgeService, writes the database row, makes the device the only entry in
 * MainCameraFragment.DeviceList and starts its connection, and only then are screens opened. open
 * registers each screen as the activity manager's top task before building it, and every step ends
 * with settle so that the device's answers are handled. inRow and on read list rows and switch
 * images without depending on layout.
 */
package com.sylato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.zhishi.NVRIPC.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-in camera or NVR on the device list, connected, and the screens its settings open. */
final class DeviceScreens {
	static final String CAMERA = "SYLC000001CAMERA0001";
	static final String NVR = "SYLN000002NVR0000002";

	/**
	 * Only static helpers, so the class is never instantiated.
	 */
	private DeviceScreens() {
	}

	/** Adds the device as the home does and connects it through the manager its screens use. */
	static DeviceInfo connect(String uid, String name, String password, boolean nvr) {
		// The bridge service is created before the connection that relies on it.
		Robolectric.buildService(BridgeService.class).create();
		long id = new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice(name, uid, "", "", "admin",
				password, 3, 0, 0, 0, 0, 4, 1, 0, 0);
		DeviceInfo device = new DeviceInfo(id, uid, name, uid, "admin", password, "", 3, 0, null);
		// nvr chooses the manager: CPPPPChannelManagement for an NVR and CPPPPIPCChannelManagement
		// for a camera.
		device.isNvr = nvr;
		device.online = true;
		// Clearing first leaves this device as the only entry in the shared list.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(device);
		(nvr ? CPPPPChannelManagement.getInstance() : CPPPPIPCChannelManagement.getInstance()).StartPPPP(name, uid,
				"admin", password, "");
		settle();
		return device;
	}

	/** Lets the stand-in device's worker answer and the screens handle the answers, a second of the screens' time. */
	static void settle() {
		// Twenty rounds of 50 ms make one second of both real and looper time; idleFor also moves
		// the looper's clock, so delayed messages due within it run as well.
		for (int i = 0; i < 20; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Opens a screen; it is the top activity the screens ask the activity manager for. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top activity is set to the screen about to open, since the screens compare it with
		// themselves.
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// setup runs create, start and resume, and the settle that follows handles what the screen
		// requested while opening.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Clicks a row of a screen and opens the screen it starts, with the extras it was given. */
	static Activity openRow(Activity from, int rowId) throws ClassNotFoundException {
		from.findViewById(rowId).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Loads the class named in the started intent; asSubclass fails if that class is not an
		// Activity.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** The view of the given id in a row of a screen's list. */
	static <V extends View> V inRow(Activity screen, int listId, int row, int viewId) {
		ListView list = (ListView) screen.findViewById(listId);
		// getView with no recycled view builds the row fresh, so a row that is not on screen can
		// still be read.
		return list.getAdapter().getView(row, null, list).findViewById(viewId);
	}

	/** Whether a switch shows the on image. */
	static boolean on(ImageView toggle) {
		// Compares the resource id the drawable was created from with the on image.
		return shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.setting_switch_on;
	}

	static Intent settings(Class<? extends Activity> screen, String uid) {
		// The same UID goes under both extras.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("dev_uuid", uid).putExtra("dev_uid", uid);
	}
}
