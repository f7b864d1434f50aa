/*
 * Runs a PTZ camera from the database through the device home into its live view. It presses the
 * PTZ pad's up action and adds presets in the live view's preset dialog. It then checks the same
 * preset on the camera's settings and calls it from the dialog. Commands reaching the device are
 * checked with StandInDevice.find(...).setting(0, 4097, key), where the key is the first four
 * bytes of the expected command read as a little-endian int.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.widget.PTZCtlView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A PTZ camera (as its capabilities say) opened from the device home turns in its live view; a preset set
 * there (a blank name refused) is listed in the camera's settings, and calling it turns the camera to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetTest {

	/**
	 * Clicks add, types the name, confirms and settles. It does not check the outcome, which is
	 * left to the caller, and it returns the same dialog.
	 */
	private static Dialog addPreset(Dialog presets, String name) {
		presets.findViewById(R.id.bn_add).performClick();
		((EditText) presets.findViewById(R.id.et_preset_name)).setText(name);
		presets.findViewById(R.id.add_preset_bt).performClick();
		DeviceScreens.settle();
		return presets;
	}

	@Test
	public void aPresetSetInTheLiveViewIsListedAndCalled() throws Exception {
		// The camera is written to the app's database before BridgeService and the home start, so
		// the home has it to connect to.
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", DeviceScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create();
		MainActivity home = HomeScreens.home().get();
		// The live view is opened only after connectionStatus is 2 and getFgSupportMotor() is 1,
		// so the screen starts with motor support already known.
		HomeScreens.until(() -> { // online, its capabilities read
			DeviceInfo camera = MainCameraFragment.getexistDevice(DeviceScreens.CAMERA);
			return camera != null && camera.connectionStatus == 2 && camera.getFgSupportMotor() == 1;
		});
		((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
		HomeScreens.settle();
		// The live view is the activity the home started on the row click.
		Activity live = HomeScreens.next(home);
		GridView functions = (GridView) live.findViewById(R.id.live_function_gv);
		shadowOf(functions).performItemClick(4); // the PTZ pad
		assertTrue(live.findViewById(R.id.live_ptz_view).isShown());
		((LiveViewYLianIPCActivity) live).backActivon(PTZCtlView.UP_ACTION);
		// Builds the command the up press is expected to send. Only its first four bytes are used,
		// as the lookup key below.
		byte[] up = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		DeviceScreens.settle();
		// Passes only when setting returns an entry for that key, so the up press must have
		// reached the device.
		assertNotNull(StandInDevice.find(DeviceScreens.CAMERA).setting(0, 4097,
				ByteBuffer.wrap(up).order(ByteOrder.LITTLE_ENDIAN).getInt()));

		// Function 5 opens the presets dialog, whose list is read after settle.
		shadowOf(functions).performItemClick(5);
		Dialog presets = ShadowDialog.getLatestDialog();
		ListView panel = (ListView) presets.findViewById(R.id.preset_list);
		DeviceScreens.settle();
		// The count is taken after settle, so presets the camera already had are included in
		// before.
		int before = panel.getAdapter().getCount();
		// A one-space name must be refused with the QingShuRuYuZhiWeiMC toast. The before + 1
		// check after "Gate" also shows that the blank name added no row.
		addPreset(presets, " ");
		assertEquals(live.getString(R.string.QingShuRuYuZhiWeiMC), ShadowToast.getTextOfLatestToast());
		addPreset(presets, "Gate");
		// For example, with two presets before, the dialog now lists three and "Gate" is row 2.
		assertEquals(before + 1, panel.getAdapter().getCount());

		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		ListView list = (ListView) DeviceScreens.openRow(settings, R.id.preset_rl).findViewById(R.id.list);
		// The camera's settings list must show the same count, with "Gate" at the row whose index
		// equals before.
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("Gate", ((TextView) list.getAdapter().getView(before, null, list).findViewById(R.id.tv_name))
				.getText().toString());

		// A fresh view for the new row is built and clicked. Its index, before, is also the third
		// byte of the expected call command, so before = 2 gives (byte) 2.
		panel.getAdapter().getView(before, null, panel).performClick();
		byte[] call = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12, (byte) 0, (byte) before, (byte) 0,
				(byte) 0, (byte) 0);
		DeviceScreens.settle();
		assertNotNull(StandInDevice.find(DeviceScreens.CAMERA).setting(0, 4097,
				ByteBuffer.wrap(call).order(ByteOrder.LITTLE_ENDIAN).getInt()));
	}
}
