/*
 * Settings screen for one device, built from the shared device list and kept current by the
 * device's replies. onCreate resolves the device (or NVR child) from the extras and closes when
 * none matches. onResume registers this screen for replies, shows the stored values and, when
 * online, asks for fresh advance info and the Wi-Fi list. Replies update the shared DeviceInfo,
 * then redraw on the UI thread. Password, Wi-Fi and format requests each set a waiting flag, show
 * the progress bar, and clear both when their own reply arrives. Subclasses change the manager,
 * channel, row screens and rename handling.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one camera, or of one NVR channel when nvrChannel names a child of the NVR given by
 * dev_uuid and dev_uid. It shows the device's name, state, Wi-Fi, SD card and time zone as the
 * device reports them, changes name, password and Wi-Fi and formats the card itself, and opens the
 * other setting screens with the extras they read. Device replies arrive through the settings
 * callback registered in onResume. For an NVR channel the screen answers 1112 with dev_uid, so the
 * home screen reads the channel list again.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.CallBack_GSetSystemParmCallbackResult {
	/** Sub-screens started for a result; 123 from the device info screen is passed on. */
	private static final int REQUEST_SUB_SETTING = 1;

	/**
	 * The object shared with the device list, not a copy. Changes written here are seen by every
	 * screen that holds it.
	 */
	protected DeviceInfo mDeviceInfo;
	protected String dev_uuid, dev_uid;
	/**
	 * -1 means no channel was given. findDevice then returns the host entry itself.
	 */
	protected int mNvrChannel = -1;
	/**
	 * When set and different from mNvrChannel, this is the channel used to pick the NVR child.
	 */
	protected int nvrConversionChannel = -1;
	private TextView device_name_tv, device_status_tv, wifi_tv, sdcard_tv, timezone_tv;
	private String[] timeZoneList;
	/**
	 * Replaced as a whole on the UI thread whenever the device reports its networks. Empty means
	 * no report yet.
	 */
	private final List<SWifiAp> mWifiList = new ArrayList<SWifiAp>();
	/**
	 * Held between sending the password change and its reply, because only a success reply stores
	 * it.
	 */
	private String newPassword;
	/**
	 * Set while this screen waits for the answer to its own request. Every settings screen the
	 * camera has given its replies to keeps getting them, so answers to other screens are ignored.
	 */
	private boolean waitingPassword, waitingWifi, waitingFormat;
	private MyProgressBar mProgressBar;

	/** The manager that owns this kind of device; cameras and NVR channels go through this one. */
	protected CPPPPChannelManagement manager() {
		return CPPPPChannelManagement.getInstance();
	}

	/** The channel the commands of this screen address, the one the sub-screens are given too. */
	protected int channel() {
		return mNvrChannel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		Bundle mBundle = getIntent().getExtras();
		// Both IDs are needed. findDevice returns null when either is missing, and the screen then
		// closes.
		dev_uuid = mBundle.getString("dev_uuid");
		dev_uid = mBundle.getString("dev_uid");
		mNvrChannel = mBundle.getInt("nvrChannel", -1);
		nvrConversionChannel = mBundle.getInt("nvrConversionChannel", -1);
		mDeviceInfo = findDevice();
		if (mDeviceInfo == null) {
			showToast(R.string.SheBeiXinXiHuoQuZ);
			finish();
			return;
		}
		timeZoneList = getResources().getStringArray(R.array.TimeZoneList);
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		initView();
		// Set once at creation so that every way out, including the back button, gives 1112 unless
		// onActivityResult replaces it with 123.
		if (mDeviceInfo.isNvr) {
			Intent result = new Intent();
			result.putExtra("dev_uid", dev_uid);
			setResult(1112, result);
		}
	}

	/**
	 * The list entry whose UUID and UID match; with a channel given and a child list present, the
	 * child on that channel (or on nvrConversionChannel when that is set and differs).
	 */
	private DeviceInfo findDevice() {
		if (dev_uuid == null || dev_uid == null) {
			return null;
		}
		// Matching is case-insensitive on both UUID and UID, and the first matching entry wins.
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(deviceInfo.UUID) && dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> children = deviceInfo.getNvrList();
				// A host with no children, or a request without a channel, gives the host itself.
				if (children == null || children.size() == 0 || mNvrChannel < 0) {
					return deviceInfo;
				}
				// For example, nvrChannel 2 with nvrConversionChannel 5 looks for child channel 5.
				// With nvrConversionChannel -1 or 2, it looks for child 2.
				int wanted = (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel)
						? nvrConversionChannel : mNvrChannel;
				for (DeviceInfo child : children) {
					if (child.getiChannel() == wanted) {
						return child;
					}
				}
				// The host matched but has no child on that channel. Null rather than the host
				// makes onCreate close instead of showing the NVR's own settings.
				return null;
			}
		}
		return null;
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(mDeviceInfo.isNvr ? R.string.TongDaoSheBeiSheZhi : R.string.SheZhi);
		((TextView) findViewById(R.id.uid_tv)).setText(dev_uid);
		device_name_tv = (TextView) findViewById(R.id.device_name_tv);
		device_status_tv = (TextView) findViewById(R.id.device_status_tv);
		wifi_tv = (TextView) findViewById(R.id.wifi_tv);
		sdcard_tv = (TextView) findViewById(R.id.sdcard_tv);
		timezone_tv = (TextView) findViewById(R.id.timezone_tv);
		findViewById(R.id.device_name_rl).setOnClickListener(this);
		findViewById(R.id.wifi_rl).setOnClickListener(this);
		findViewById(R.id.sdcard_rl).setOnClickListener(this);
		findViewById(R.id.device_pwd_rl).setOnClickListener(this);
		// Every row gets a listener. The ones a subclass hides simply cannot be tapped.
		int[] screenRows = { R.id.device_info_rl, R.id.timezone_rl, R.id.record_time_rl, R.id.alarm_setting_rl,
				R.id.alarm_area_rl, R.id.sensor_rl, R.id.preset_rl, R.id.push_rl, R.id.users_rl, R.id.login_key_rl,
				R.id.login_log_rl, R.id.advance_rl };
		// A row shows only when this kind of device has a screen for it.
		for (int id : screenRows) {
			View row = findViewById(id);
			row.setOnClickListener(this);
			// device_info_rl always has a screen in both classes, so that row is never hidden.
			row.setVisibility(screenFor(id) != null ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDeviceInfo == null) {
			return;
		}
		// Sub-screens register themselves for the replies, so this screen takes them back here.
		manager().setCallBack_GSetSystemParmCallbackResult(this);
		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
			@Override
			public void getSWifiApCallback(final List<SWifiAp> mSWifiApList) {
				// A snapshot is taken on the calling thread, so the UI thread works from the list
				// as it was when the reply arrived.
				final List<SWifiAp> list = new ArrayList<SWifiAp>(mSWifiApList);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWifiList.clear();
						mWifiList.addAll(list);
						showWifi();
					}
				});
			}
		});
		// The stored values are shown first. When offline they are all the screen shows, because
		// no request is sent.
		showDeviceInfo();
		if (isOnline()) {
			// The advance info reply refreshes SD card, record mode and time zone, and the Wi-Fi
			// reply refreshes the network row.
			manager().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, channel());
			manager().GetListWifiAp(mDeviceInfo.UID, channel());
		}
	}

	/** Fills the rows from the shared device object, which the device's replies keep current. */
	private void showDeviceInfo() {
		device_name_tv.setText(mDeviceInfo.nickName);
		device_status_tv.setText(isOnline() ? R.string.ZaiXian : R.string.LiXian);
		// A positive total shows free and total space, zero shows the no-card text, and a negative
		// total (not reported) leaves the row blank.
		if (mDeviceInfo.sdTotal > 0) {
			// A negative free value is shown as 0.
			sdcard_tv.setText(getString(R.string.KongXianZongRongLiang, Math.max(mDeviceInfo.sdFree, 0),
					mDeviceInfo.sdTotal));
		} else if (mDeviceInfo.sdTotal == 0) {
			sdcard_tv.setText(R.string.SDKaWeiJiaZai);
		} else {
			sdcard_tv.setText("");
		}
		int index = timezoneIndex(mDeviceInfo.nGMTDiff);
		// An unknown or unreported zone leaves the row blank instead of showing a wrong entry.
		timezone_tv.setText(index >= 0 ? timeZoneList[index] : "");
		showWifi();
	}

	/** The network the device reports itself joined to (status 1), or "not connected". */
	private void showWifi() {
		for (SWifiAp ap : mWifiList) {
			if (ap.status == 1) {
				wifi_tv.setText(ssid(ap));
				return;
			}
		}
		// A blank row means no list has arrived yet. A list without a joined network gives the
		// not-connected text.
		wifi_tv.setText(mWifiList.isEmpty() ? "" : getString(R.string.WeiLianJie));
	}

	private static String ssid(SWifiAp ap) {
		// The SSID is a fixed byte buffer decoded with the default charset. trim() drops the NUL
		// and space padding, since String.trim removes every char up to U+0020.
		return new String(ap.ssid).trim();
	}

	/**
	 * The time zone screens send a zone as its position together with an hour field (the offset
	 * plus 12) and hundredths of an hour, and the device reports the two back as hour * 60 +
	 * hundredths. The first zone of TimeZoneList with that offset is returned, -1 when none has it
	 * or the device has not reported one.
	 */
	protected int timezoneIndex(int gmtDiff) {
		// A negative offset means the device has not reported one, so no entry is searched.
		if (gmtDiff < 0) {
			return -1;
		}
		for (int i = 0; i < timeZoneList.length; i++) {
			// Every entry must hold two digits at positions 6–7 and 9–10. Otherwise parseInt or
			// substring throws.
			int hour = Integer.parseInt(timeZoneList[i].substring(6, 8));
			int min = Integer.parseInt(timeZoneList[i].substring(9, 11));
			// For example, an entry before position 34 with "08" and "30" gives hour |8 − 12| = 4.
			// Entries from position 34 on add 12 instead of subtracting it.
			hour = i < 34 ? Math.abs(hour - 12) : Math.abs(hour + 12);
			// Minutes become hundredths of an hour and are truncated. 30 gives 50, so the entry
			// above matches 4 * 60 + 50 = 290, and 45 gives 75.
			min = (int) (min * 100f / 60f);
			if (hour * 60 + min == gmtDiff) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back and rename work offline. The rename only touches the app's data, or sends to the
		// NVR, without needing the channel online.
		if (id == R.id.left_ll) {
			finish();
			return;
		}
		if (id == R.id.device_name_rl) {
			showNameDialog();
			return;
		}
		// The device info screen is opened even offline. Every other sub-screen goes through the
		// online check below.
		if (id == R.id.device_info_rl) {
			openScreen(id);
			return;
		}
		// Everything else talks to the device, so it needs the device online.
		if (!isOnline()) {
			showToast(R.string.DangQianSheBeiBuZaiX);
			return;
		}
		if (id == R.id.device_pwd_rl) {
			showPasswordDialog();
		} else if (id == R.id.wifi_rl) {
			showWifiListDialog();
		} else if (id == R.id.sdcard_rl) {
			showFormatDialog();
		} else {
			// Any remaining row, including a hidden one, goes to openScreen, which does nothing
			// when screenFor gives null.
			openScreen(id);
		}
	}

	/** The screen a row opens; null for a row this kind of device does not have. */
	protected Class<?> screenFor(int rowId) {
		if (rowId == R.id.device_info_rl) {
			return DeviceInfoSettingActivity.class;
		} else if (rowId == R.id.timezone_rl) {
			return Select_Timezone_Activity.class;
		} else if (rowId == R.id.record_time_rl) {
			return RecodeTimeListActivity.class;
		} else if (rowId == R.id.alarm_area_rl) {
			return AlarmListInNvrActivity.class;
		} else if (rowId == R.id.sensor_rl) {
			return SmartHomeListActivity.class;
		} else if (rowId == R.id.preset_rl) {
			return PresetListActivity.class;
		} else if (rowId == R.id.push_rl) {
			return PushManagementActivity.class;
		} else if (rowId == R.id.login_log_rl) {
			return LoginLogManagementActivity.class;
		} else if (rowId == R.id.alarm_setting_rl) {
			return CameraAlarmSettingActivity.class;
		} else if (rowId == R.id.advance_rl) {
			return CameraAdvanceSettingActivity.class;
		}
		// users_rl and login_key_rl have no screen here, so this class hides them.
		return null;
	}

	/**
	 * Starts the screen of a row. The device goes as dev_uuid and dev_uid (uid for the screens of
	 * single cameras) with the channel this screen was given; the time zone, record schedule,
	 * sensor and camera screens also get the value they start from.
	 */
	private void openScreen(int rowId) {
		Class<?> screen = screenFor(rowId);
		if (screen == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", dev_uuid);
		bundle.putString("dev_uid", dev_uid);
		// The same UID goes under both keys because the single-camera screens read uid and the
		// others read dev_uid.
		bundle.putString("uid", dev_uid);
		bundle.putInt("nvrChannel", mNvrChannel);
		bundle.putInt("nvrConversionChannel", nvrConversionChannel);
		if (rowId == R.id.timezone_rl) {
			// An unknown zone (-1) is sent as 0, so the picker starts on the first entry.
			bundle.putInt("TimezoneIndex", Math.max(timezoneIndex(mDeviceInfo.nGMTDiff), 0));
		} else if (rowId == R.id.record_time_rl) {
			bundle.putInt("mRecordType", mDeviceInfo.recordmode);
		} else if (rowId == R.id.sensor_rl) {
			bundle.putString("Activity", "SmartHomeListActivity");
		} else if (rowId == R.id.alarm_setting_rl || rowId == R.id.advance_rl) {
			// Only these two screens get the whole device object. The rest look the device up
			// themselves from the IDs.
			bundle.putSerializable("device", mDeviceInfo);
		}
		Intent intent = new Intent(this, screen);
		intent.putExtras(bundle);
		// Every sub-screen shares one request code, and onActivityResult only reacts to 123.
		startActivityForResult(intent, REQUEST_SUB_SETTING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 means the device took new firmware and reconnects; the home screen handles that.
		if (requestCode == REQUEST_SUB_SETTING && resultCode == 123) {
			// The sub-screen's data goes up unchanged, so the home screen receives whatever it
			// carried.
			setResult(123, data);
			finish();
		}
	}

	private void showNameDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_name_et = (EditText) mView.findViewById(R.id.camera_name_et);
		camera_name_et.setText(mDeviceInfo.nickName);
		mView.findViewById(R.id.name_change_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = camera_name_et.getText().toString().trim();
				// An empty name is refused and the dialog stays open.
				if (name.length() == 0) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
					return;
				}
				// An unchanged name skips the write and, for single devices, the push to the
				// device.
				if (!name.equals(mDeviceInfo.nickName)) {
					saveName(name);
					// The row is read back from the device object, which saveName has just
					// updated.
					device_name_tv.setText(mDeviceInfo.nickName);
				}
				mAlertDialog.dismiss();
			}
		});
		mView.findViewById(R.id.name_change_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	/**
	 * An NVR channel keeps its name on the NVR, which is told; the home screen reads it back with
	 * the channel list. Any other device keeps its name in the device table.
	 */
	protected void saveName(String name) {
		if (mDeviceInfo.isNvr) {
			// The child's own channel is used, which is nvrConversionChannel when that picked it,
			// not necessarily mNvrChannel.
			manager().editDeviceFromNvr(mDeviceInfo.UID, mDeviceInfo.getiChannel(), name);
		} else {
			new DatabaseManager(this).updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, name, "", "",
					mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,
					mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
		}
		// Set for both branches, so the row changes at once even before the NVR's list is read
		// again.
		mDeviceInfo.nickName = name;
	}

	private void showPasswordDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(mView);
		final EditText oldPwdEt = (EditText) mView.findViewById(R.id.camera_old_pwd_et);
		final EditText newPwdEt = (EditText) mView.findViewById(R.id.camera_new_pwd_et);
		mView.findViewById(R.id.name_change_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = oldPwdEt.getText().toString();
				String newPwd = newPwdEt.getText().toString();
				// Passwords are not trimmed, unlike the name, so spaces count.
				if (oldPwd.length() == 0 || newPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
				} else if (oldPwd.equals(newPwd)) {
					showToast(R.string.XinJiuMiMaYiZhi);
				} else {
					// The device checks the old password; the new one is kept only once it agrees.
					newPassword = newPwd;
					// The flag is raised before the request goes out, so a reply arriving at once
					// is not ignored.
					waitingPassword = true;
					manager().SetNewPasswordParam(mDeviceInfo.UID, oldPwd, newPwd, channel());
					mAlertDialog.dismiss();
					mProgressBar.show();
				}
			}
		});
		mView.findViewById(R.id.name_change_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	/** The networks the device sees; picking one asks for its key. */
	private void showWifiListDialog() {
		// With no list yet, the screen asks again and returns. The user must tap the row again
		// once the reply has filled it.
		if (mWifiList.isEmpty()) {
			manager().GetListWifiAp(mDeviceInfo.UID, channel());
			showToast(R.string.ZhengZaiHuoQuXinXi);
			return;
		}
		// A snapshot, so that which still indexes the list the dialog shows even if a new reply
		// replaces mWifiList meanwhile.
		final List<SWifiAp> aps = new ArrayList<SWifiAp>(mWifiList);
		String[] names = new String[aps.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ssid(aps.get(i));
		}
		new AlertDialog.Builder(this).setTitle(R.string.SheXiangJiWiFiSZ)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showWifiPasswordDialog(aps.get(which));
					}
				}).show();
	}

	private void showWifiPasswordDialog(final SWifiAp ap) {
		View view = getLayoutInflater().inflate(R.layout.setwifidialog, null);
		((TextView) view.findViewById(R.id.apname)).setText(ssid(ap));
		((TextView) view.findViewById(R.id.text5)).setText(ap.signal + "%");
		final EditText passText = (EditText) view.findViewById(R.id.text4);
		new AlertDialog.Builder(this).setView(view).setTitle(R.string.SheXiangJiWiFiSZ)
				.setPositiveButton(R.string.QueDing, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						waitingWifi = true;
						// The mode and encryption type reported in the scan are sent back
						// unchanged. An empty key is sent as is.
						manager().SetWifiConnection(mDeviceInfo.UID, ssid(ap), passText.getText().toString(), ap.mode,
								ap.enctype, channel());
						mProgressBar.show();
					}
				}).setNegativeButton(R.string.QuXiao, null).show();
	}

	private void showFormatDialog() {
		// Covers both no card (0) and not reported (negative).
		if (mDeviceInfo.sdTotal <= 0) {
			showToast(R.string.SDKaWeiJiaZai);
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.CunChuKa)
				.setMessage(R.string.GeShiHuaMingLingJiangYQCSDCardNSYSJJX)
				.setPositiveButton(R.string.QueDing, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						waitingFormat = true;
						manager().FormatSD(mDeviceInfo.UID, channel());
						// This text stays until the format reply triggers a fresh advance info
						// request.
						sdcard_tv.setText(R.string.GeShiHuaZhong);
						mProgressBar.show();
					}
				}).setNegativeButton(R.string.QuXiao, null).show();
	}

	/** An NVR channel is reachable while the NVR reports its camera connected (state 1). */
	private boolean isOnline() {
		// Single devices use the online flag their session sets. NVR children use the state the
		// NVR reports.
		return mDeviceInfo.isNvr ? mDeviceInfo.getiState() == 1 : mDeviceInfo.online;
	}

	private boolean isMine(String did) {
		// The registration with the manager outlives this screen. The isDestroyed check drops
		// replies that arrive after it has gone.
		return did != null && mDeviceInfo != null && !isDestroyed() && did.equalsIgnoreCase(mDeviceInfo.UID);
	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
			int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
			int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
			int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		if (!isMine(jdid)) {
			return;
		}
		// Written into the shared object before redrawing, so other screens holding it see the
		// same values.
		mDeviceInfo.sdTotal = total;
		mDeviceInfo.sdFree = free;
		mDeviceInfo.recordmode = recordmode;
		mDeviceInfo.nGMTDiff = nGMTDiff;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDeviceInfo();
			}
		});
	}

	/** 0 is success: the new password is stored and the connection made again with it. */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, final int result, int type) {
		// A reply that this screen did not ask for, or a second reply after the first, is dropped.
		if (!isMine(did) || !waitingPassword) {
			return;
		}
		waitingPassword = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				if (result != 0) {
					showToast(R.string.XiuGaiMiMaShiBaiQZS);
					return;
				}
				showToast(R.string.ChengGongXiuGaiMiMaQZXDL);
				// An NVR channel's password lives on the NVR; the app's link is the NVR's own.
				if (mDeviceInfo.isNvr) {
					return;
				}
				// Stored in the object, then the device row, then the session, so the new
				// connection uses the saved password.
				mDeviceInfo.viewPassword = newPassword;
				new DatabaseManager(DeviceSettingActivity.this).updateDeviceInfoByDBID(mDeviceInfo.DBID,
						mDeviceInfo.UID, mDeviceInfo.nickName, "", "", mDeviceInfo.viewAccount, newPassword,
						mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
				// The open session was authenticated with the old password, so it is stopped and
				// started again with the new one.
				manager().StopPPPP(mDeviceInfo.UID);
				manager().StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, newPassword, "");
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, final int result, int type) {
		if (!isMine(did) || !waitingWifi) {
			return;
		}
		waitingWifi = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				if (result == 0) {
					showToast(R.string.SheZhiWiFiCG);
					// The list is asked for again so the row shows the network the device has now
					// joined.
					manager().GetListWifiAp(mDeviceInfo.UID, channel());
				} else {
					showToast(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ);
				}
			}
		});
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, final int result, int type) {
		if (!isMine(did) || !waitingFormat) {
			return;
		}
		waitingFormat = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				showToast(result == 0 ? R.string.GeShiHuaChengGong : R.string.GeShiHuaShiBai);
				// Asked for whatever the result, so the SD card row replaces its formatting text
				// with the sizes the device now reports.
				manager().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, channel());
			}
		});
	}

	// Replies that belong to other screens; this one does not ask for them.

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer, String appVer,
			String manufacturer, String deviceModel, String deviceName, byte[] resverd) {
	}

	@Override
	public void getWifiState(String did, int state, int strenth) {
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts,
			int saveIndex, int EndFlag, int len, int result) {
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] body, int length) {
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] body, int length) {
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
			int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
			int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
			int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer,
			int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype,
			int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype,
			int t_of_day_sec, int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
	}
}
