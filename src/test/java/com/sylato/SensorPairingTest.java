package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.adapters.SettingSersonListAdapter;

/**
 * The camera's sensor waiting to pair (its devices file) is added from its sensors screen and
 * named; paired again, it is refused as already paired.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorPairingTest {

	/** The device home with the stand-in camera on it, online, and the camera's settings. */
	static Activity cameraSettings() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", DeviceScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create();
		HomeScreens.home();
		HomeScreens.until(() -> {
			DeviceInfo camera = MainCameraFragment.getexistDevice(DeviceScreens.CAMERA);
			return camera != null && camera.connectionStatus == 2;
		});
		return DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
	}

	/** The naming popup the sensors screen shows once the device learnt a sensor, or null. */
	static PopupWindow namePopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.sensor_add_et) != null
				? popup : null;
	}

	/** The sensors screen's "+" and its sensor pairing, until the screen shows what the device answered. */
	static void pair(Activity sensors, BooleanSupplier answered) {
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the screen's prompts
		sensors.findViewById(R.id.right_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_tips_fl).performClick();
		HomeScreens.until(answered);
	}

	/** The names the sensors screen lists. */
	static List<String> names(Activity sensors) {
		List<String> names = new ArrayList<>();
		for (int row = 0; row < ((ListView) sensors.findViewById(R.id.list)).getAdapter().getCount(); row++) {
			names.add(DeviceScreens.<TextView>inRow(sensors, R.id.list, row, R.id.tv_name).getText().toString().trim());
		}
		return names;
	}

	/** A sensor paired from the camera's sensors screen and given a name there. */
	static void addSensor(Activity sensors, String name) {
		pair(sensors, () -> namePopup() != null);
		PopupWindow popup = namePopup();
		((EditText) popup.getContentView().findViewById(R.id.sensor_add_et)).setText(name);
		popup.getContentView().findViewById(R.id.sensor_add_bt).performClick();
		HomeScreens.until(() -> names(sensors).contains(name));
	}

	@Test
	public void aSensorWaitingToPairIsAddedAndOneAlreadyPairedRefused() throws Exception {
		Activity sensors = DeviceScreens.openRow(cameraSettings(), R.id.sensor_rl);
		addSensor(sensors, "Back door");
		assertEquals(Arrays.asList("Back door"), names(sensors));

		String refused = sensors.getString(R.string.ChuanGanQiYiCunZai);
		pair(sensors, () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Back door"), names(sensors));
	}

	/** The sensors screen, back from the background, lists the camera's sensors again on a refresh. */
	@Test
	public void theSensorsListIsRefreshedAfterTheScreenResumes() throws Exception {
		Activity sensors = DeviceScreens.openRow(cameraSettings(), R.id.sensor_rl);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(sensors);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(sensors);
		sensors.findViewById(R.id.right_image2).performClick();
		Dialog refreshing = ShadowDialog.getLatestDialog();
		HomeScreens.until(() -> !refreshing.isShowing());
		assertFalse(refreshing.isShowing());
	}

	/** The sensor management list of the sensor settings shows a sensor's row with its name. */
	@Test
	public void theSensorSettingsListShowsASensorRow() throws Exception {
		SensorListActivity screen = DeviceScreens.open(SensorListActivity.class,
				DeviceScreens.settings(SensorListActivity.class, DeviceScreens.CAMERA).putExtra("Activity", "SensorListActivity"));
		SMsgAVIoctrlSensorDataInfoStruct sensor = new SMsgAVIoctrlSensorDataInfoStruct(new byte[40]);
		sensor.setName("Back door".getBytes());
		ListView list = (ListView) screen.findViewById(R.id.list);
		View row = new SettingSersonListAdapter(screen, screen, Collections.singletonList(sensor)).getView(0, null, list);
		assertEquals("Back door", ((TextView) row.findViewById(R.id.tv_name)).getText().toString().trim());
	}
}
