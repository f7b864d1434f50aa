/*
 * Collects an SSID and password, and saves or clears the password under that SSID in the
 * preferences. It then starts the fast-configure screen for an NVR channel camera or for a camera,
 * carrying every caller extra forward. deviceInfoNVR and company code 13 decide which configure
 * screen opens. onActivityResult either relays finished or failed configurations up and closes, or
 * takes the network picked in WifiListActivity back into the form, with its security mode and
 * saved password.
 */
package com.sylato;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.velbevo.FastConfigureKeeperNVRChildActivity;
import com.zhishi.NVRIPC.R;

/**
 * Asks for the Wi-Fi network and password a camera, or an NVR channel camera ("deviceInfoNVR"),
 * is to join, then hands them to the configure screen that sends them to the device. The network
 * starts as the phone's own and can be changed through WifiListActivity. Extras read, all
 * optional: "selectUID", "deviceInfo", "deviceInfoNVR", "isFailAgain", "INT_IP_STR",
 * "STR_IP_STR", "ENTERCONFIGWAY_CONFIG_STR", "ADDTYPE_CONFIG_STR". Results: 1112 (NVR camera
 * added) and 1114 (camera added) are passed up; a failed NVR configuration comes back as 111 with
 * "isFailAgain".
 */
public class WIfiAddDeviceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used both as the request code and as the result code that WifiListActivity returns for a
	 * pick.
	 */
	private static final int WIFI_SELECT = 2;
	private static final String SELECT_WIFI_RESULT = "select wifi result";
	/**
	 * What the NVR configure screen returns when it ends without adding; it is relayed as 111.
	 */
	private static final int NO_ACTION_RESULT = 1117;
	/** Sound-wave configuration, used when the caller names no way. */
	private static final int ENTER_VOICE_WAVE = 240;

	private EditText edtSSID;
	private EditTextDrawable edtKEY;
	private ImageView save_wifi_pwd_img;
	private boolean isSavePwd;
	private DeviceInfo deviceInfo, deviceInfoNVR;
	private boolean isFailAgain;
	private String ipString;
	private int ipAddress;
	private int enterType;
	private int addType;
	/**
	 * Stays -1 until a network is picked from the list; the phone's own network and a typed SSID
	 * keep -1.
	 */
	private int SECURITY_MODE = -1;
	private WifiAdmin wifiAdmin;
	private PreferenceUtil mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wifi_add_device);
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(this);

		Intent intent = getIntent();
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
		deviceInfoNVR = (DeviceInfo) intent.getSerializableExtra("deviceInfoNVR");
		isFailAgain = intent.getBooleanExtra("isFailAgain", false);
		ipString = intent.getStringExtra("STR_IP_STR");
		ipAddress = intent.getIntExtra("INT_IP_STR", -1);
		// Sound-wave configuration (240) is the default way; the other extras default to -1, false
		// or null.
		enterType = intent.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", ENTER_VOICE_WAVE);
		addType = intent.getIntExtra("ADDTYPE_CONFIG_STR", -1);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.SheBeiWI_FIPD);
		findViewById(R.id.left_ll).setOnClickListener(this);

		String selectUidStr = intent.getStringExtra("selectUID");
		((TextView) findViewById(R.id.selectUID)).setText(selectUidStr == null ? "" : selectUidStr);

		edtSSID = (EditText) findViewById(R.id.edtSSID);
		edtKEY = (EditTextDrawable) findViewById(R.id.edtKEY);
		save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
		findViewById(R.id.save_wifi_pwd_ll).setOnClickListener(this);
		findViewById(R.id.wifi_select_tv).setOnClickListener(this);
		findViewById(R.id.nextButton).setOnClickListener(this);
		new PasswordUnSeeUtil(this, edtKEY).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);

		wifiAdmin = new WifiAdmin(this);
		if (!wifiAdmin.isWifiEnabled()) {
			// Only a hint: the screen stays usable, so an SSID can still be typed or picked.
			ToastUtils.showShort(this, "" + getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
		}
		// The network the phone is on is offered first, without its quotes; none when it is on
		// no network.
		String ssid = wifiAdmin.getSSID().replace("\"", "");
		edtSSID.setText(WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid);
		// Runs after the SSID is set, so the password field and the toggle match the network shown
		// from the start.
		showSavedPwd(edtSSID.getText().toString());
	}

	/** Fills the password saved for ssid and sets the save toggle to match. */
	private void showSavedPwd(String ssid) {
		// The SSID itself is the preference key, the same one nextStep writes. An SSID saved with
		// the toggle off holds an empty string, so isSavePwd comes back false.
		String pwd = mPreferenceUtil.getString(ssid);
		isSavePwd = !StringUtils.isEmpty(pwd);
		edtKEY.setText(isSavePwd ? pwd : "");
		save_wifi_pwd_img.setImageResource(isSavePwd ? R.drawable.add_icon_save_password_normal
				: R.drawable.add_icon_save_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.wifi_select_tv:
			Intent intent = new Intent(this, WifiListActivity.class);
			// 1 keeps the phone on its network; only a phone without Wi-Fi joins the chosen one.
			intent.putExtra("isConnectWifi", edtSSID.getText().toString().length() > 0 ? 1 : 0);
			startActivityForResult(intent, WIFI_SELECT);
			break;
		case R.id.save_wifi_pwd_ll:
			// Only flips the flag; the preference is written when Next is pressed.
			isSavePwd = !isSavePwd;
			save_wifi_pwd_img.setImageResource(isSavePwd ? R.drawable.add_icon_save_password_normal
					: R.drawable.add_icon_save_password);
			break;
		case R.id.nextButton:
			nextStep(edtKEY.getText().toString());
			break;
		}
	}

	public void nextStep(String key) {
		String ssid = edtSSID.getText().toString();
		// A blank or all-space SSID stops here. The password is not checked and may be empty.
		if (ssid.trim().length() == 0) {
			ToastUtils.showShort(this, R.string.ShangWeiXuanZewifi);
			return;
		}
		// An empty string stored under the SSID means "not saved".
		mPreferenceUtil.putString(ssid, isSavePwd ? key : "");

		// Company code 13 selects the Keeper variants of both configure screens.
		boolean keeper = "13".equals(UbiaApplication.versionNameSub);
		Intent next;
		Bundle bundle = new Bundle();
		// deviceInfoNVR takes precedence: when both extras are present, the NVR path runs and
		// deviceInfo is not passed.
		if (deviceInfoNVR != null) {
			next = new Intent(this, keeper ? FastConfigureKeeperNVRChildActivity.class : FastConfigureNVRChildActivity.class);
			bundle.putSerializable("deviceInfoNVR", deviceInfoNVR);
		} else {
			next = new Intent(this, keeper ? FastConfigureKeeperCameraActivity.class : FastConfigureCameraActivity.class);
			// deviceInfo is passed as it is, null when the caller sent none.
			bundle.putSerializable("deviceInfo", deviceInfo);
		}
		next.putExtras(bundle);
		next.putExtra("SSID_STR", ssid);
		next.putExtra("SSID_KEY_STR2", key);
		next.putExtra("SECURITY_MODE", SECURITY_MODE);
		next.putExtra("INT_IP_STR", ipAddress);
		next.putExtra("STR_IP_STR", ipString);
		next.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		next.putExtra("ADDTYPE_CONFIG_STR", addType);
		next.putExtra("isFailAgain", isFailAgain);
		// The same isFailAgain value goes out under two keys.
		next.putExtra("isShowFailMore", isFailAgain);
		// NVR channel cameras report on request 1111, cameras on 1113.
		startActivityForResult(next, deviceInfoNVR != null ? 1111 : 1113);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is matched with its own request code, so 1114 on the NVR request or 1112 on
		// the camera request is ignored and the screen stays open.
		if (requestCode == 1111 && resultCode == 1112) {
			setResult(1112, data);
			finish();
		} else if (requestCode == 1111 && resultCode == NO_ACTION_RESULT) {
			setResult(111, data);
			finish();
		} else if (requestCode == 1113 && resultCode == 1114) {
			setResult(1114, data);
			finish();
		} else if (requestCode == WIFI_SELECT && resultCode == WIFI_SELECT && data != null) {
			ScanResult result = (ScanResult) data.getParcelableExtra(SELECT_WIFI_RESULT);
			if (result != null) {
				edtSSID.setText(result.SSID);
				// The security mode follows the chosen network, so it stays in step with the SSID.
				SECURITY_MODE = ENC_TYPE.getSecurity(result);
				// The password shown and the save toggle switch to what was saved for the new
				// network.
				showSavedPwd(result.SSID);
			}
		}
	}
}
