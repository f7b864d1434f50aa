/*
 * The same form as WIfiAddDeviceActivity, but it leads only to FastConfigureIpcActivity. It
 * carries no device or caller extras, sends just the SSID, the password and isFailAgain, and keeps
 * no security mode. The password is saved under the SSID when Next is pressed. A failed attempt
 * does not close the screen: onActivityResult copies the configure screen's isFailAgain into the
 * field, and the next press of Next sends it.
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
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

/**
 * Wi-Fi step of adding an IP camera through FastConfigureIpcActivity: asks for the network (the
 * phone's own, or one picked in WifiListActivity) and its password. "isShowFailMore" marks a
 * repeated attempt. When the configure screen gives up (1117) this screen stays for another try,
 * and that try shows the second-failure hints; 1112 and 1114 (camera added) are passed up.
 */
public class WIfiAddDeviceIpcActivity extends BaseActivity implements View.OnClickListener {

	private static final int WIFI_SELECT = 2;
	private static final int NO_ACTION_RESULT = 1117;

	private EditText edtSSID;
	private EditTextDrawable edtKEY;
	private ImageView save_wifi_pwd_img;
	private boolean isSavePwd;
	/**
	 * Starts from isShowFailMore and is overwritten by each failed attempt; it is sent as
	 * isFailAgain on the next try.
	 */
	private boolean isFailAgain;
	private PreferenceUtil mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wifi_add_device);
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(this);
		isFailAgain = getIntent().getBooleanExtra("isShowFailMore", false);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.SheXiangJiWiFiSZ);
		findViewById(R.id.left_ll).setOnClickListener(this);
		// No UID is shown on this path.
		findViewById(R.id.selectUID).setVisibility(View.GONE);

		edtSSID = (EditText) findViewById(R.id.edtSSID);
		edtKEY = (EditTextDrawable) findViewById(R.id.edtKEY);
		save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
		findViewById(R.id.save_wifi_pwd_ll).setOnClickListener(this);
		findViewById(R.id.wifi_select_tv).setOnClickListener(this);
		findViewById(R.id.nextButton).setOnClickListener(this);
		new PasswordUnSeeUtil(this, edtKEY).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);

		WifiAdmin wifiAdmin = new WifiAdmin(this);
		if (!wifiAdmin.isWifiEnabled()) {
			ToastUtils.showShort(this, "" + getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
		}
		// The network the phone is on is offered first, without its quotes; none when it is on
		// no network.
		String ssid = wifiAdmin.getSSID().replace("\"", "");
		edtSSID.setText(WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid);
		// Runs after the SSID is filled, so the password and toggle match the network shown.
		showSavedPwd(edtSSID.getText().toString());
	}

	/** Fills the password saved for ssid and sets the save toggle to match. */
	private void showSavedPwd(String ssid) {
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
			// 1 when the form already holds an SSID, 0 when it is empty.
			intent.putExtra("isConnectWifi", edtSSID.getText().toString().length() > 0 ? 1 : 0);
			startActivityForResult(intent, WIFI_SELECT);
			break;
		case R.id.save_wifi_pwd_ll:
			isSavePwd = !isSavePwd;
			save_wifi_pwd_img.setImageResource(isSavePwd ? R.drawable.add_icon_save_password_normal
					: R.drawable.add_icon_save_password);
			break;
		case R.id.nextButton:
			String ssid = edtSSID.getText().toString();
			String key = edtKEY.getText().toString();
			// A blank SSID shows a hint and starts nothing; nothing is saved either, since saving
			// comes after this check.
			if (ssid.trim().length() == 0) {
				ToastUtils.showShort(this, R.string.ShangWeiXuanZewifi);
				break;
			}
			// Saved before the configure screen starts, so even an attempt that later fails keeps
			// the password. With the toggle off, the SSID's entry is emptied.
			mPreferenceUtil.putString(ssid, isSavePwd ? key : "");
			Intent next = new Intent(this, FastConfigureIpcActivity.class);
			next.putExtra("SSID_STR", ssid);
			next.putExtra("SSID_KEY_STR2", key);
			next.putExtra("isFailAgain", isFailAgain);
			// Always request 1113; onActivityResult tells the outcomes apart by result code alone.
			startActivityForResult(next, 1113);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either success code closes this screen and passes the data up unchanged.
		if (requestCode == 1113 && (resultCode == 1112 || resultCode == 1114)) {
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 1113 && resultCode == NO_ACTION_RESULT && data != null) {
			// If the extra is missing it reads as false, which resets the flag for the next
			// attempt.
			isFailAgain = data.getBooleanExtra("isFailAgain", false);
		} else if (requestCode == WIFI_SELECT && resultCode == WIFI_SELECT && data != null) {
			ScanResult result = (ScanResult) data.getParcelableExtra("select wifi result");
			if (result != null) {
				// The new SSID's saved password and toggle replace the old ones; no security mode
				// is taken from the pick here.
				edtSSID.setText(result.SSID);
				showSavedPwd(result.SSID);
			}
		}
	}
}
