/*
 * Screen where the user confirms the current Wi-Fi name and types its password before a device is
 * added. A connectivity receiver keeps the SSID field in step with the active Wi-Fi network. The
 * connect button validates the fields, stores or clears the saved password, and asks HekrManager
 * for a pin code. On success it opens either CompatibleModeActivity or
 * AddDeviceDistributeNetworkActivity, passing ssid, pwd and pincode extras. The choice depends on
 * mIsCompatibleMode, which is set only by a result code of 2 from the distribute screen; that
 * result also retitles the page.
 */
package com.melsaro.cywifi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.GetPinCodeListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.NetUtil;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.TitleBar;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class AddDeviceInputPwdActivity extends BaseActivity {

	private TitleBar vTitlebar;
	private TextView vSSID;
	private EditText vPwd;
	private ImageView vEye;
	private SwitchCompat vToggle;

	private Button vConnect;

	/**
	 * Whether the password is shown in clear text; it starts false, so the field begins masked and
	 * the first eye tap reveals it.
	 */
	private boolean mShowPwd;
	/**
	 * Mirrors the switch; when true a passing check stores the typed password, when false the
	 * stored value is removed.
	 */
	private boolean mSaveSSID;
	/**
	 * Once onActivityResult sets it, it stays true for the life of this screen, so every later
	 * connect goes to CompatibleModeActivity.
	 */
	private boolean mIsCompatibleMode;

	/**
	 * Wraps the preferences file "LHONG_PREF"; its "SSID" key holds the typed password, not the
	 * network name, and initData reads it back.
	 */
	private SharedPrefUtil util;

	private BroadcastReceiver connectionReceiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_input_pwd);
		initView();
		initListener();
		initData();
	}

	private void initView() {
        util = new SharedPrefUtil(this, "LHONG_PREF");
		vTitlebar = (TitleBar) findView(R.id.title);
		vSSID = (TextView) findView(R.id.ssid);
		vPwd = (EditText) findView(R.id.pwd);
		vEye = (ImageView) findView(R.id.eye);
		vToggle = (SwitchCompat) findView(R.id.toggle);
		vConnect = (Button) findView(R.id.connect);
	}

	private void initListener() {
		vToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSaveSSID = true;
				} else {
					mSaveSSID = false;
				}
			}
		});
		vEye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching the input type between the password and visible-password variations
				// toggles masking without clearing the text.
				if (mShowPwd) {
					mShowPwd = false;
					vEye.setImageResource(R.drawable.icon_eye_close);
					vPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					mShowPwd = true;
					vEye.setImageResource(R.drawable.icon_eye_open);
					vPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		vConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkData()) {
					// The password is saved or removed before the pin-code request, so the
					// preference changes even if that request later fails.
					if (mSaveSSID) {
                        util.putString("SSID", vPwd.getText().toString());
					} else {
                        util.removeKey("SSID");
					}
					if (mIsCompatibleMode) {
						showLoadDialog();
						// getSuccess moves to the UI thread with runOnUiThread before it dismisses
						// the dialog, reads the fields and starts the next screen.
						HekrManager.getInstance().getPinCode(vSSID.getText().toString(), new GetPinCodeListener() {
							@Override
                            public void getSuccess(final String pinCode) {
								AddDeviceInputPwdActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadDialog();
										Intent i = new Intent(AddDeviceInputPwdActivity.this, CompatibleModeActivity.class);
										i.putExtra("ssid", vSSID.getText().toString());
                                        i.putExtra("pwd", vPwd.getText().toString());
										i.putExtra("pincode", pinCode);
										startActivity(i);
									}
								});
							}

							@Override
							public void getFail(int errorCode) {
								dismissLoadDialog();
								UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
							}

							@Override
							public void getFailInSuccess() {

							}
						});
					} else {
						showLoadDialog();
						HekrManager.getInstance().getPinCode(vSSID.getText().toString(), new GetPinCodeListener() {
							@Override
                            public void getSuccess(final String pinCode) {
								AddDeviceInputPwdActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissLoadDialog();
										Intent i = new Intent(AddDeviceInputPwdActivity.this, AddDeviceDistributeNetworkActivity.class);
										i.putExtra("ssid", vSSID.getText().toString());
                                        i.putExtra("pwd", vPwd.getText().toString());
										i.putExtra("pincode", pinCode);
										// Uses request code 1; a result code of 2 from this screen
										// switches the page into compatible mode in
										// onActivityResult.
										startActivityForResult(i, 1);
									}
								});
							}

                            @Override
                            public void getFail(final int errorCode) {
								dismissLoadDialog();
                                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                            }

							@Override
							public void getFailInSuccess() {

							}
						});
					}

				}
			}
		});
	}

	/**
	 * Checks run in order and only the first failure is reported, so an empty SSID with an empty
	 * password shows just the SSID message. Returns true only when both fields are filled and
	 * NetUtil reports a network.
	 */
	private boolean checkData() {
		if (TextUtils.isEmpty(vSSID.getText())) {
			UIUtil.showShortMessage(R.string.config_device_input_pwd_ssid_error);
		} else if (TextUtils.isEmpty(vPwd.getText())) {
			UIUtil.showShortMessage(R.string.config_device_input_pwd_pwd_error);
		} else if (!NetUtil.netWorkCheck(this)) {
			UIUtil.showShortMessage(R.string.net_error);
		} else {
			return true;
		}
		return false;
	}

	private void initData() {
		// Prefills the password with the value stored under "SSID", or an empty string when none
		// was saved.
		vPwd.setText(util.getString("SSID", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, but createReceiver registers only once, so the receiver stays
		// active through pauses until onDestroy.
		createReceiver();
	}

	public void createReceiver() {
		if (connectionReceiver == null) {
			connectionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(
								Context.CONNECTIVITY_SERVICE);
						NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
						if (netInfo != null && netInfo.isAvailable()) {
							// A non-Wi-Fi active network clears the SSID field, so checkData
							// blocks connecting until Wi-Fi is back.
							if (netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
								vSSID.setText("");
								return;
							}
							// 获取当前wifi名称
							WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
							// WifiManager wraps a UTF-8 SSID in double quotes, so they are
							// stripped. Names starting with "smartdevice" in any letter case are
							// ignored and leave the field as it was.
							String nowWifi = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
							if (!TextUtils.isEmpty(nowWifi) && !nowWifi.toLowerCase().startsWith("smartdevice")) {
								vSSID.setText(nowWifi);
							}
						} else {
							// With no usable network both fields are emptied, including a
							// prefilled saved password.
							vSSID.setText("");
                            vPwd.setText("");
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectionReceiver, intentFilter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 changes state; any other result, including a cancel, leaves the mode
		// as it was.
		if (resultCode == 2) {
			mIsCompatibleMode = true;
			vTitlebar.setTitleName(getString(R.string.compatible_mode));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is still null if onResume never ran, and the check avoids unregistering
		// something that was never registered.
		if (connectionReceiver!=null){
			unregisterReceiver(connectionReceiver);
		}
	}
}
