/*
 * Guides the user onto the camera's own Wi-Fi hotspot, then hands off to the next setup screen.
 * The activity reads the target network and setup values from its launching Intent. On a button
 * press it opens system Wi-Fi settings, and it checks for the hotspot in onResume, in the
 * connectivity broadcast receiver and in the button handler. All three use getHotDotWifi, which
 * also builds the device address into ipstring; once it succeeds, configNext picks the next
 * activity and forwards the values. A 1114 result from that activity is passed back to this
 * activity's caller and closes this screen.
 */
package com.sylato.yilianap;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.ContentCommon;

@SuppressLint("NewApi")
public class VelbeVoApConnectActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.AddCameraInterface {
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	private TextView tv22,tv23;
	private TextView cancel_tv,cancel_tv2,camera_reset_next;
	private LinearLayout tv_ll;
	private RelativeLayout kannsky_add_hot_rel;
	private View title_line;
	private RelativeLayout img,title_rel;
	private TextView direct_tv, title ;
	private ImageView back ,mIvFrame ;
	private ImageView tip_bg_iv2,tip_bg_iv3;
	private RelativeLayout direct_ll;
	/**
	 * ipAddress, SECURITY_MODE, ssid, key, addType and enterType come from the launching Intent in
	 * onCreate (missing ints default to -1) and are forwarded to the next screen.
	 */
	private int ipAddress;
	private AnimationDrawable mIvFrameAnim ;
	/**
	 * Built by getHotDotWifi only on its success path; otherwise it keeps its earlier value, which
	 * may be null when forwarded.
	 */
	private String ipstring;
	private boolean isNetConnect;
	/**
	 * True while the phone is on an IPC_ hotspot with a usable address; refreshed in onResume and
	 * by the receiver, and read by onClick to choose between opening settings and proceeding.
	 */
	private boolean hasConnectHotDot;
	private String mWifiSSID;
	private WifiInfo wifiInfo;
	private int SECURITY_MODE;
	private String ssid;
	private String key;
	private String mUserSelectedWifiSsid;
	private WeakReference<WifiManager> wifiManager;
	/**
	 * Set when the user presses connect, so onResume proceeds on its own only after a trip to
	 * Wi-Fi settings that the user started.
	 */
	private boolean hasClick;
	private boolean isFirstEnter=true;
	private IntentFilter filter;
	private int addType;
	/**
	 * Set by configNext so that later connectivity broadcasts stop starting another hand-off.
	 */
	private boolean isGoNextConfig=false;
	private View view_line;
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	private DeviceSerachHelper mDeviceSerachHelper;
	private String scanResult="";
	private int enterType;
	private PreferenceUtil mPreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runtime permissions exist only from API 23; request code 3 is passed through to
		// PermissionUtils.
		if(Build.VERSION.SDK_INT>=23)
	        {
			PermissionUtils.requestPermission(this, 3);
	        }
		setContentView(R.layout.velbevo_coonect_dot_hot_activity);
		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		SECURITY_MODE = getIntent().getIntExtra("SECURITY_MODE", -1);
		ssid = getIntent().getStringExtra("SSID_STR");
		key = getIntent().getStringExtra("SSID_KEY_STR2");
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired in
		// these lifecycle callbacks.
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
		
		initView();
	}

	public void initView() {
		img = (RelativeLayout) findViewById(R.id.img);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		img.setOnClickListener(this);
		img.setBackgroundResource(R.drawable.add_hot);
		// In this UI variant the plain button and cancel link are hidden and a separate panel is
		// shown; its next and cancel views reach the same onClick cases as img and cancel_tv.
		if (UIFuntionUtil.isKannSkyAddView() && !UIFuntionUtil.isWise()) {
			cancel_tv.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			kannsky_add_hot_rel=(RelativeLayout)findViewById(R.id.kannsky_add_hot_rel);
			kannsky_add_hot_rel.setVisibility(View.VISIBLE);
			cancel_tv2 = (TextView) findViewById(R.id.cancel_tv2);
			cancel_tv2.setOnClickListener(this);
			camera_reset_next=(TextView)findViewById(R.id.camera_reset_next);
			camera_reset_next.setOnClickListener(this);
		}
	}


	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr,
			int port) {
		// Dashes are stripped from the device ID before it is stored, so AB-12 is kept as AB12.
		mList.add(new LanSearchResult(strIpAddr,
				StringUtils.replaceStr(strDeviceID, "-", ""), strMac, port));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img:
		case R.id.camera_reset_next:
			hasClick=true;
			// Not yet on the hotspot: opens Wi-Fi settings for a result under 0xFF1001, so
			// configNext can later close that screen by the same request code.
			if (!hasConnectHotDot) {
				Intent mIntent = new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivityForResult(mIntent, 0xFF1001);
			}else {
				configNext();
			}
			break;
		case R.id.cancel_tv:
		case R.id.cancel_tv2:
			this.finish();
			break;
		default:
			break;
		}
	}
	private void configNext() {
		isGoNextConfig=true;
		// Closes the Wi-Fi settings screen if it is still open after the hotspot was detected.
		finishActivity(0xFF1001);
		if (UIFuntionUtil.apModePasswordFirst()) {
			goWaittingConfigNext();
		} else {
			goAPWifiSelConfigNext();
		}
	}
	private void goWaittingConfigNext() {
		Intent i=new Intent(this, FastConfigureKeeperCameraActivity.class);
		Bundle bundle = new Bundle();
		i.putExtras(bundle);
		i.putExtra("SSID_STR",ssid);
		i.putExtra("SSID_KEY_STR2", key);
		i.putExtra("INT_IP_STR", ipAddress);
		i.putExtra("STR_IP_STR", ipstring);
		// This path fixes the security mode to 2 and the entry way to 242 instead of forwarding
		// the received values.
		i.putExtra("SECURITY_MODE", 2);
		i.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
		i.putExtra("ADDTYPE_CONFIG_STR", addType);
		i.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
		startActivityForResult(i, 1113);
	}
	/**
	 * Unlike goWaittingConfigNext, this forwards the received SECURITY_MODE and enterType; both
	 * targets use request code 1113, whose 1114 result onActivityResult handles.
	 */
	private void goAPWifiSelConfigNext() {
		Intent mIntent = new Intent(this, VelbeVoSelectWifiActivity.class);
		mIntent.putExtra("INT_IP_STR", ipAddress);
		mIntent.putExtra("STR_IP_STR", ipstring);
		mIntent.putExtra("SSID_STR",ssid);
		mIntent.putExtra("SSID_KEY_STR2", key);
		mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
		mIntent.putExtra("SECURITY_MODE", SECURITY_MODE);
		mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		mIntent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
		startActivityForResult(mIntent, 1113);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on return from Wi-Fi settings; hasClick is cleared before configNext so that a
		// later resume does not repeat the hand-off.
		hasConnectHotDot = getHotDotWifi();
		if (hasConnectHotDot && hasClick) {
			hasClick=false;
			configNext();
		}
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiAdmin info = new WifiAdmin(VelbeVoApConnectActivity.this);
				final NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				mWifiSSID = info.getSSID();
				// Broadcasts are ignored once configNext has run; a lost connection clears
				// hasConnectHotDot so the button sends the user back to settings.
				if (activeNetInfo != null && !isGoNextConfig) {
					if (activeNetInfo.isConnected()) {
						isNetConnect = true;
						// This check is case-sensitive while getHotDotWifi upper-cases the SSID,
						// so here only names with uppercase IPC_ start the hand-off; clearing
						// hasClick stops onResume from calling configNext again.
						if (mWifiSSID.contains("IPC_")) {
							hasConnectHotDot = getHotDotWifi();
							if (hasConnectHotDot) {
							    hasClick=false;
								configNext();
							}
						}
					} else {
						hasConnectHotDot = false;
						isNetConnect = false;
					}
				}
			}
		}
	};

	public boolean getHotDotWifi() {
		boolean result = false;
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		mUserSelectedWifiSsid = wifiAdmin.getSSID();
		// Returns false unless the SSID contains IPC_ in any letter case and Wi-Fi is enabled.
		if (!(mUserSelectedWifiSsid.toUpperCase().contains("IPC_") && wifiAdmin
				.isWifiEnabled()))
			return result;
		else {
			// Stores the SSID, stripped of its surrounding quotes, in a shared static field.
			ContentCommon.IPC_WIFI = mUserSelectedWifiSsid.replace("\"", "");
			mPreferenceUtil = PreferenceUtil.getInstance();
			if (!wifiAdmin.isWifiEnabled()) {
				ToastUtils.showShort(VelbeVoApConnectActivity.this,
						""+getString(R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI) );
				return result;
			} else {
				mUserSelectedWifiSsid = wifiAdmin.getSSID();
				wifiAdmin.startScan();
				wifiAdmin.getConfiguration();
				// ipstring takes the lowest byte as its first octet: bytes 192, 168, 1 from low
				// upward give 192.168.1.1.
				int ip = wifiAdmin.getIPAddress();
				 int i = (ip >> 24) & 0xFF;
				 int locatNum1 = (ip >> 16) & 0xFF;
				 int locatNum2 = (ip >> 8) & 0xFF;
				 int locatNum3 = ip & 0xFF;
				 // A zero in either of these octets is treated as not yet addressed, so a
				 // connecting toast is shown and false is returned.
				 if (locatNum3 == 0 || locatNum2 == 0) {
					 ToastUtils.showShort(VelbeVoApConnectActivity.this,
					         ""+getString(R.string.LianJieZhong));
					 return result;
				 }
				 // the device's hotspot gateway is x.y.z.1 on the phone's subnet
				 ipstring =  (locatNum3 & 0xFF) + "." + 
						(locatNum2 & 0xFF) + "." +
						(locatNum1 & 0xFF) + "." + 1;
				 result = true;
			}
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1114 result from the next screen (request 1113) is passed up with its data when
		// present, so the caller can close as well.
		if (resultCode == 1114
				&& requestCode == 1113) {
			if (data!=null) {
				setResult(1114, data);
			}else {
				setResult(1114);
			}
			this.finish();
		}
	}
}
