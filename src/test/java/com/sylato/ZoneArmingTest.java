/*
 * Tests arming and disarming one camera zone. It pairs a sensor through SensorPairingTest, adds a
 * zone through DefenceAreaTest, and then moves between the zones screen and a zone's edit screen.
 * The zones screen is reopened after every change, so the state it shows comes from a fresh load,
 * and reopened waits until the single zone is listed. sensorInZone opens the edit screen's sensor
 * list and reads the zone membership from the tick's visibility.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camera's zone, given a sensor paired there, is armed and disarmed and shows its state and its sensor. */
@RunWith(RobolectricTestRunner.class)
public class ZoneArmingTest {

	/** The zones screen opened again, once it lists its zone. */
	private static Activity reopened(Activity zones) {
		// The state is read only once the list holds exactly one zone, so a half-loaded list is
		// never checked.
		Activity again = DefenceAreaTest.reopen(zones);
		HomeScreens.until(() -> ((ListView) again.findViewById(R.id.list)).getAdapter().getCount() == 1);
		return again;
	}

	/** The zone's state (armed or disarmed) as the zones screen lists it. */
	private static String state(Activity zones) {
		// Row 0 is used because the test creates only one zone.
		return DeviceScreens.<TextView>inRow(zones, R.id.list, 0, R.id.alam_enable_tv).getText().toString();
	}

	/** The edit screen's sensor list ("add or remove sensors"), once it lists the sensor: whether it is in the zone. */
	private static boolean sensorInZone(Activity edit) {
		edit.findViewById(R.id.add_del_sensorlist_rl).performClick();
		HomeScreens.until(() -> ((ListView) edit.findViewById(R.id.alllist)).getAdapter().getCount() == 1);
		assertEquals("Back door", DeviceScreens.<TextView>inRow(edit, R.id.alllist, 0, R.id.tv_sensor_name).getText().toString());
		// A visible check_state tick on the sensor's row means that the sensor belongs to the
		// zone.
		return DeviceScreens.inRow(edit, R.id.alllist, 0, R.id.check_state).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aZoneIsArmedAndDisarmedAndListsItsSensor() throws Exception {
		Activity settings = SensorPairingTest.cameraSettings();
		SensorPairingTest.addSensor(DeviceScreens.openRow(settings, R.id.sensor_rl), "Back door");
		Activity zones = DeviceScreens.openRow(settings, R.id.alarm_area_rl);
		DefenceAreaTest.add(zones, "Garden");
		zones = reopened(zones);
		// A new zone starts disarmed, shown as CheFang.
		assertEquals(zones.getString(R.string.CheFang), state(zones));

		Activity edit = DefenceAreaTest.edit(zones, 0);
		assertFalse(sensorInZone(edit));
		// The list has just been opened by sensorInZone, so row 0 is the sensor.
		DeviceScreens.inRow(edit, R.id.alllist, 0, R.id.item_rl).performClick(); // put in the zone
		edit.findViewById(R.id.alarm_enable_iv).performClick(); // armed
		zones = reopened(zones);
		// Once armed, the zones screen shows BuFang.
		assertEquals(zones.getString(R.string.BuFang), state(zones));

		edit = DefenceAreaTest.edit(zones, 0);
		// The toggle still shows on when the screen is opened again, and the sensor is still in
		// the zone.
		assertTrue(DeviceScreens.on((ImageView) edit.findViewById(R.id.alarm_enable_iv)));
		assertTrue(sensorInZone(edit));
		edit.findViewById(R.id.alarm_enable_iv).performClick(); // disarmed
		assertEquals(zones.getString(R.string.CheFang), state(reopened(zones)));
	}
}
