/*
 * Compatible-mode step that asks the user to join a Wi-Fi network whose name starts with
 * "smartdevice" and then hands off to AddDeviceDistributeNetworkActivity. The target ssid,
 * password and pin code arrive as intent extras. A connectivity receiver keeps mCurrentSSID and
 * the button label current. The button either forwards all values with iscompatiblemode set or
 * opens the system Wi-Fi settings.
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
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.melsaro.cywifi.R;

public class CompatibleModeActivity extends BaseActivity {

	private String mWantSSID;
	/**
	 * Null when the starting intent has no "currentssid" extra, as when AddDeviceInputPwdActivity
	 * opens this screen, until the receiver fills it.
	 */
	private String mCurrentSSID;
	private String mWantSSIDPwd;
	private String mPinCode;

	private Button vConnect;

	private BroadcastReceiver connectionReceiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compatiblemode);
		initintent();
		initView();
	}

	private void initintent() {
		mWantSSID = getIntent().getStringExtra("ssid");
		mCurrentSSID = getIntent().getStringExtra("currentssid");
		mWantSSIDPwd = getIntent().getStringExtra("pwd");
		mPinCode = getIntent().getStringExtra("pincode");
	}

	private void initView() {
		vConnect = (Button) findView(R.id.compatible_mode_connect);
		vConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prefix test ignores case, so "SmartDevice_01" passes; an empty or null name
				// falls through to the settings branch.
				if (!TextUtils.isEmpty(mCurrentSSID) && mCurrentSSID.toLowerCase().startsWith("smartdevice")) {
					Intent i = new Intent(CompatibleModeActivity.this, AddDeviceDistributeNetworkActivity.class);
					i.putExtra("iscompatiblemode", true);
					i.putExtra("ssid", mWantSSID);
					i.putExtra("pwd", mWantSSIDPwd);
					i.putExtra("currentssid", mCurrentSSID);
					i.putExtra("pincode", mPinCode);
					startActivityForResult(i, 1);
				} else {
					try {
						// Any failure to open the settings screen, such as no activity handling
						// the action, is swallowed and the tap does nothing.
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					} catch (Exception e) {

					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
						// When no network is available, neither mCurrentSSID nor the button label
						// changes, so the last known values stay.
						if (netInfo != null && netInfo.isAvailable()) {
							// 获取当前wifi名称
							WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
							String nowWifi = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
							mCurrentSSID = nowWifi;
							if (!TextUtils.isEmpty(mCurrentSSID) && mCurrentSSID.toLowerCase().startsWith("smartdevice")) {
								vConnect.setText(R.string.compatible_mode_add);
							} else {
								vConnect.setText(R.string.compatible_mode_connect);
							}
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
	protected void onDestroy() {
		super.onDestroy();
		if (connectionReceiver!=null){
			unregisterReceiver(connectionReceiver);
		}
	}
}
