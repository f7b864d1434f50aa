/*
 * Settings screen for a single camera, doorbell or lock. It reuses the whole flow of
 * DeviceSettingActivity and changes four things. Commands go to the IPC manager on a fixed
 * channel. Rows open the single-camera screens. A rename is also sent to the device. With
 * showViewType 1 the setting rows are hidden.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.db.DatabaseManager;
import com.velbevo.SelectTimezoneYLianIpcActivity;
import com.zhishi.NVRIPC.R;

/**
 * Settings of a single camera, doorbell or lock (an IPC), reached through
 * CPPPPIPCChannelManagement on channel 0. The rows are those of DeviceSettingActivity, opening the
 * screens made for single cameras, with users and login keys added. showViewType 1 (the doorbell's
 * device status) shows the device's state only, without the setting rows.
 */
public class DeviceIpcSettingActivity extends DeviceSettingActivity {

	@Override
	protected CPPPPChannelManagement manager() {
		// Every command the base screen sends (advance info, Wi-Fi list, password, Wi-Fi, format,
		// reconnect) goes through this singleton instead of the NVR manager.
		return CPPPPIPCChannelManagement.getInstance();
	}

	@Override
	protected int channel() {
		// Fixed at 0 because a single device has no channels, so commands ignore any nvrChannel
		// extra.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already called finish() and left mDeviceInfo null when the device was
		// not found, so this check keeps the closing screen untouched.
		if (mDeviceInfo != null && getIntent().getIntExtra("showViewType", 0) == 1) {
			((TextView) findViewById(R.id.title)).setText(R.string.SheBeiZhuangTai);
			// Only the container is hidden. The row listeners stay set but cannot be reached, so
			// this view shows state only.
			findViewById(R.id.settings_ll).setVisibility(View.GONE);
		}
	}

	@Override
	protected Class<?> screenFor(int rowId) {
		// Each listed row gets its single-camera screen. users_rl and login_key_rl exist only
		// here, since the base returns null for them and hides them.
		if (rowId == R.id.device_info_rl) {
			return DeviceInfoIpcSettingActivity.class;
		} else if (rowId == R.id.timezone_rl) {
			return SelectTimezoneYLianIpcActivity.class;
		} else if (rowId == R.id.record_time_rl) {
			return RecodeTimeListInIpcActivity.class;
		} else if (rowId == R.id.alarm_area_rl) {
			return AlarmListInIpcActivity.class;
		} else if (rowId == R.id.sensor_rl) {
			return SmartHomeListInIpcActivity.class;
		} else if (rowId == R.id.preset_rl) {
			return PresetListInIpcActivity.class;
		} else if (rowId == R.id.push_rl) {
			return PushManagementInIpcActivity.class;
		} else if (rowId == R.id.users_rl) {
			return UserManagementActivity.class;
		} else if (rowId == R.id.login_key_rl) {
			return UserKeyManagementInIpcActivity.class;
		} else if (rowId == R.id.login_log_rl) {
			return LoginLogManagementInIpcActivity.class;
		}
		// alarm_setting_rl and advance_rl fall through to the base camera screens. Any unknown row
		// gets null and stays hidden.
		return super.screenFor(rowId);
	}

	/** The name is kept in the device table and given to the camera as the name its pushes carry. */
	@Override
	protected void saveName(String name) {
		// Replaces the base method without calling it, so the NVR branch there never runs for
		// these devices and the name always goes to the device table.
		new DatabaseManager(this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, name, "", "",
				mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,
				mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
		mDeviceInfo.nickName = name;
		// Sent after the local object is updated, so the screen already shows the new name
		// whatever the device answers.
		CPPPPIPCChannelManagement.getInstance().LogindeviceSetPushName(mDeviceInfo.UID, name);
	}
}
