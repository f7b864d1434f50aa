/*
 * Lists the Wi-Fi networks that a camera found while the phone is joined to the camera's own
 * access point, whose SSID contains "IPC_", and returns the picked name to the caller. onCreate
 * takes the camera's gateway address from the phone's IP and starts a KeerperAPWiFiHelper with
 * mHandler. The helper's GET_WIFI_SUCCESS reply reaches getWifiData, which parses the bytes into
 * mWifiNameList, stops the helper and fills the adapter. onItemClick reads the same list by
 * position. The Refresh button restarts the helper.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.KeerperApWifiAdapter;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置wifi列表界面
 */
public class DeviceWifiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout pwd22;
	private ListView mWifiList;
	private KeerperApWifiAdapter mKeerperApWifiAdapter;
	/**
	 * Filled only by getWifiData; onItemClick indexes into it by list position, so it must match
	 * what the adapter shows.
	 */
	private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<KeeperApWifiInfo>();
	private PopupWindow popWindow;

	private ImageView device_key_img;
	private LinearLayout wifi_list_root;
	private KeerperAPWiFiHelper mKeerperAPWiFiHelper;

	private EditText edtSSID_wifi;
	private EditTextDrawable edtKEY_wifi;

	private int enterType;
	private WifiAdmin wifiAdmin;
	private int isConnectWifi;
	String ssid;
	String ipAddress;
	private static final int GET_WIFI_SUCCESS = 0x457;
	private static final String AP_PASSWORD = "88886666";
	PreferenceUtil mPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist);
		initTitle();
		mWifiList = (ListView) findViewById(R.id.lv_wifi_list);
		wifi_list_root = (LinearLayout) findViewById(R.id.wifi_list_root);
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(DeviceWifiListActivity.this);

		mWifiList.setOnItemClickListener(this);

		wifiAdmin = new WifiAdmin(this);
		wifiAdmin.startScan();
		// Read from the launching intent; -1 and 0 are the defaults when the extras are absent.
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		isConnectWifi = getIntent().getIntExtra("isConnectWifi", 0);

		WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		if(!wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(true);
		}

		WifiAdmin wifiInfo = new WifiAdmin(this);
		ssid = wifiInfo.getSSID();
		// 获取 搜索的 AP信号源
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		ssid = wifiAdmin.getSSID();
		// An SSID containing "unknown" while Wi-Fi is on leads to a permission request with
		// request code 3.
		if (wifiAdmin.isWifiEnabled() && ssid.contains("unknown")) {
			PermissionUtils.requestPermission(DeviceWifiListActivity.this, 3);
		}

		// Only on a camera AP are the helper and adapter created, so the Refresh button and
		// getWifiData depend on this branch having run.
		if (ssid.contains("IPC_") && wifiAdmin.isWifiEnabled()) {
			ssid = wifiAdmin.getSSID();
			wifiAdmin.getConfiguration();
			int ipAddr = wifiAdmin.getIPAddress();
			int i = (ipAddr >> 24) & 0xFF;
			int j = (ipAddr >> 16) & 0xFF;
			int k = (ipAddr >> 8) & 0xFF;
			int l = ipAddr & 0xFF;
			// A zero in either of the first two octets of the built address shows a "connecting"
			// toast, but setup still goes on.
			if (l == 0 || k == 0) {
				ToastUtils.showShort(DeviceWifiListActivity.this, "" + getString(R.string.LianJieZhong));
			}
			// 设备 AP 的网关地址：本机地址的前三段加 ".1"
			ipAddress = (l & 0xFF) + "." + (k & 0xFF) + "." + (j & 0xFF) + ".1";

	
			if (null != ipAddress) {
				mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
				mKeerperAPWiFiHelper.ipString = ipAddress;
				mKeerperAPWiFiHelper.setmHandler(mHandler);
				mKeerperAPWiFiHelper.startWork();
			} else {
				ToastUtils.show(DeviceWifiListActivity.this, getString(R.string.QingZhongXinLianJieSheB), Toast.LENGTH_SHORT);
			}
			mKeerperApWifiAdapter = new KeerperApWifiAdapter(this);
			mWifiList.setAdapter(mKeerperApWifiAdapter);
			mKeerperApWifiAdapter.setShowInWifiList(true);
		}
	}
	
	/**
	 * 判断定位是否开启
     */
	private boolean isLocationEnabled() {
	    return Settings.Secure.getInt(getContentResolver(), "location_mode", 0) != 0;
	}

	// 初始化 title
	private void initTitle() {
		((ImageView) this.findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		View backView = this.findViewById(R.id.back);
		backView.setVisibility(View.VISIBLE);
		View llLeft = this.findViewById(R.id.left_ll);
		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.XuanZeWiFi);
		TextView tv = (TextView) findViewById(R.id.right2_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText("" + getText(R.string.ShuaXin));
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null when the phone was not on a camera AP, and then the button does nothing.
				if (mKeerperAPWiFiHelper != null) {
					mKeerperAPWiFiHelper.startWork();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes only the SSID back, under the key "select wifi result" with result code 2.
		KeeperApWifiInfo mScanResult = mWifiNameList.get(position);
		Intent intent = new Intent();
		intent.putExtra("select wifi result", mScanResult.mWifiName);
		setResult(2, intent);
		finish();
	}

	/**
	 * Built on the thread that creates the activity, so getWifiData runs there. Only
	 * GET_WIFI_SUCCESS is handled, and its obj must be a byte[].
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_WIFI_SUCCESS:
				byte[] data = (byte[]) msg.obj;
				getWifiData(data);
				break;
			}
		}
	};

	/**
	 * Reply layout is a little-endian short at offset 2 that must be positive, a short count at
	 * offset 16, and 36-byte entries from offset 20. Each entry holds encryption type at 0, signal
	 * level at 2 and a 32-byte name at 4. The list is cleared first, so a reply of 17 bytes or
	 * fewer with a positive size leaves it empty and the adapter untouched.
	 */
	public void getWifiData(byte[] data) {
		mWifiNameList.clear();
		int dataSize = Packet.byteArrayToShort_Little(data, 2);
		if (dataSize <= 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(DeviceWifiListActivity.this,R.string.SheXiangJiWuFaSouSDWiFiQZS,0);
				}
			});
		} else if (data.length > 17) {
			int TotalCount = Packet.byteArrayToShort_Little(data, 16);
			int ItemSize = 36;
			// Caps the stated count at what the array really holds. A 92-byte reply gives (92 -
			// 20) / 36 = 2 entries even if the header claims more.
			int availableCount = data.length > 20 ? (data.length - 20) / ItemSize : 0;
			if (TotalCount > availableCount) {
				TotalCount = availableCount;
			}
			byte[] wifiData = new byte[ItemSize];
			byte[] wifiName = new byte[32];
			for (int i = 0; i < TotalCount; i++) {
				System.arraycopy(data, 20 + ItemSize * i, wifiData, 0, ItemSize);
				// wifiName is reused for every entry and overwritten in full each time, so no
				// bytes carry over from the previous name.
				System.arraycopy(wifiData, 4, wifiName, 0, 32);
				KeeperApWifiInfo mKeeperApWifiInfo = new KeeperApWifiInfo();
				mKeeperApWifiInfo.mWifiName = StringUtils.getStringFromByte(wifiName);
				mKeeperApWifiInfo.dwEncType = Packet.byteArrayToShort_Little(wifiData, 0);
				mKeeperApWifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(wifiData, 2);
				mWifiNameList.add(mKeeperApWifiInfo);
				LogHelper.d("  mKeeperApWifiInfo.mWifiName :" + mKeeperApWifiInfo.mWifiName);
			}
			// Listening stops once a list has arrived; Refresh calls startWork again to ask anew.
			if (mKeerperAPWiFiHelper != null) {
				mKeerperAPWiFiHelper.stopListen();
			}
			mKeerperApWifiAdapter.setData(mWifiNameList);
		}
	}
}
