package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: a preset set in a camera's live view (a blank name refused) is listed in the camera's
 * settings, and calling it turns the camera to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetTest {

	private static Dialog addPreset(Dialog presets, String name) {
		presets.findViewById(R.id.bn_add).performClick();
		((EditText) presets.findViewById(R.id.et_preset_name)).setText(name);
		presets.findViewById(R.id.add_preset_bt).performClick();
		DeviceScreens.settle();
		return presets;
	}

	@Test
	public void aPresetSetInTheLiveViewIsListedAndCalled() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false).setPTZ(true);
		Activity live = DeviceScreens.open(LiveViewYLianIPCActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianIPCActivity.class)
						.putExtra("dev_uid", DeviceScreens.CAMERA).putExtra("dev_nickName", "Front yard"));
		shadowOf((GridView) live.findViewById(R.id.live_function_gv)).performItemClick(5);
		Dialog presets = ShadowDialog.getLatestDialog();
		ListView panel = (ListView) presets.findViewById(R.id.preset_list);
		DeviceScreens.settle();
		int before = panel.getAdapter().getCount();
		addPreset(presets, " ");
		assertEquals(live.getString(R.string.QingShuRuYuZhiWeiMC), ShadowToast.getTextOfLatestToast());
		addPreset(presets, "Gate");
		assertEquals(before + 1, panel.getAdapter().getCount());

		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		ListView list = (ListView) DeviceScreens.openRow(settings, R.id.preset_rl).findViewById(R.id.list);
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("Gate", ((TextView) list.getAdapter().getView(before, null, list).findViewById(R.id.tv_name))
				.getText().toString());

		panel.getAdapter().getView(before, null, panel).performClick();
		byte[] call = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12, (byte) 0, (byte) before, (byte) 0,
				(byte) 0, (byte) 0);
		DeviceScreens.settle();
		assertNotNull(StandInDevice.find(DeviceScreens.CAMERA).setting(0, 4097,
				ByteBuffer.wrap(call).order(ByteOrder.LITTLE_ENDIAN).getInt()));
	}
}
