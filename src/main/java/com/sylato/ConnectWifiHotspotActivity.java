/*
 * Guides the user onto a camera's own Wi-Fi hotspot and then hands the connection details to
 * WIfiAddDeviceActivity. onCreate reads the current SSID, registers a connectivity receiver and
 * builds the views. Each connectivity change posts code 407, 404 or 405 to mHandler, which updates
 * the status row and records an SSID containing "IPC_" in ContentCommon.IPC_WIFI. The next-step
 * button derives an address ending in .1 from the phone's IP and opens the add-device screen with
 * request code 1113, and a 1114 result from it is passed back to this screen's caller. A LAN
 * search started by startSearchIPC can also open that screen, once per search, through
 * SEARCHLAN_SUCCESS.
 */
package com.sylato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

import object.p2pipcam.content.ContentCommon;

public class ConnectWifiHotspotActivity extends BaseActivity implements View.OnClickListener
{
	
	/**
	 * Passed in both connect calls in refresh; only the cipher type differs between the WPA and
	 * the open-network call.
	 */
	private static final String AP_PASSWORD = "88886666";		//手机请求设备wifi的连接密码,传预置密码即可
	
	private EditText hot_spots_ssid;
	
	private LinearLayout wifi_ssid_ll;
	
	private TextView current_wifi_name_tv , next_step_tv;
	
	private ImageView tv_notwant_wifi_img;
	
	private RelativeLayout connect_status_rel;
	
	private ProgressBar connecting_img;
	
	private ImageView connect_status_img;
	
	
	private TextView connect_status_tv, title;
	
	private ImageView  rightIco, back;
	
	private WifiAdmin wifiAdmin;
	/**
	 * 上一个页面传过来的需要添加设备的IP地址 
	 * */
	private int ipAddress;
	
	/**
	 * SSID shown in the status text; set from WifiAdmin in onCreate and on next step, from
	 * mWifiSSID on code 404, and from a picked scan result.
	 */
	private String mUserSelectedWifiSsid;
	private int addType;
	private int enterType;
	/**
	 * Latest SSID read by the connectivity receiver, consumed by the 404 case of mHandler.
	 */
	private String mWifiSSID;
	private boolean isRuning;
	private String ipString;
	private boolean canReciveMessage = false;
	private boolean hasConnectHotDot;
	
	
	/**
	 * Message code on which mHandler expects a LanSearchResult in msg.obj.
	 */
	private static final int SEARCHLAN_SUCCESS = 17;
	public static final int HANDLER_MESSAGE_BIND_ERROR2 = 19;
	public static final int WIFI_SELECT = 2;
	
	public static final String SELECT_WIFI_RESULT = "select wifi result";
	/**
	 * Hotspot picked through the WIFI_SELECT result; while it is null the refresh button does
	 * nothing.
	 */
	private ScanResult mScanResult = null;
	
	/**
	 * Latch so only the first search result of one startSearchIPC run opens the next screen;
	 * startSearchIPC sets it back to true.
	 */
	private boolean canGo = true;
	private DeviceSerachHelper mDeviceSerachHelper;
	
	private IntentFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.Eyedot);
		setContentView(R.layout.connect_device_hot_spots);
		
		wifiAdmin = new WifiAdmin(this);
		mPreferenceUtil = PreferenceUtil.getInstance();
		if (wifiAdmin.isWifiEnabled()) {
			
		} else {
			ToastUtils.showShort(this, "" + getString(R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI));
		}
		
		mUserSelectedWifiSsid = wifiAdmin.getSSID();
		
		wifiAdmin.startScan(this);
		wifiAdmin.getConfiguration();
		if(mUserSelectedWifiSsid != null && mUserSelectedWifiSsid.startsWith("\"") && mUserSelectedWifiSsid.length() > 2){
        	
        }
		filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		
		// -1 marks a missing extra; these three values are forwarded unchanged to
		// WIfiAddDeviceActivity.
		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);			
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired in
		// these callbacks.
		registerReceiver(mReceiver, filter);

		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDeviceSerachHelper != null)
		{
			// Stops the listener started in startSearchIPC before the screen goes away.
			mDeviceSerachHelper.StopListen();
		}
		
		unregisterReceiver(mReceiver);
	}
	
	//监听手机wifi连接状态的广播
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			
			// CONNECTIVITY_ACTION is the same string added to filter in onCreate, so this is the
			// only action handled.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{ //wifi的当前状态
				
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				
				WifiAdmin info = new WifiAdmin(ConnectWifiHotspotActivity.this);
				//当前已连接网络的状态信息
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				
				mWifiSSID = info.getSSID();
				// A length over 2 skips empty values and a bare pair of quotes. In this branch 407
				// is posted first, then 404 or 405 depending on the active network; with no active
				// network only the connecting state is shown.
				if (info != null && mWifiSSID != null && mWifiSSID.length() > 2)
				{
					mHandler.sendEmptyMessage(407);//正在连接
									
					if(activeNetInfo != null)
					{
						if (activeNetInfo.isConnected())
						{
							isNetConnect = true;
							mHandler.sendEmptyMessage(404);
						}
						else
						{
							mHandler.sendEmptyMessage(405);
						}
					}
				}
				
			}
		}
	};
	
	PreferenceUtil mPreferenceUtil ;
	private boolean isNetConnect;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title); 
		title.setText(getResources().getString(R.string.LianJieSheBeiWiFiRD));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		
		rightIco = (ImageView) findViewById(R.id.right_image);  //刷新按钮
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);
		
		//wifi热点名称输入框
		hot_spots_ssid = (EditText) findViewById(R.id.hot_spots_ssid);
		
		//当前wifi名称
		current_wifi_name_tv = (TextView) findViewById(R.id.current_wifi_name_tv);
		// Shows the SSID read in onCreate; the 404 case of mHandler replaces it.
		current_wifi_name_tv.setText("WiFi: " + mUserSelectedWifiSsid);
		
		wifi_ssid_ll = (LinearLayout) findViewById(R.id.wifi_ssid_ll);
		wifi_ssid_ll.setOnClickListener(this);
		
		//点击(这wifi不是我想要的)按钮，进入手机wifi设置界面
		tv_notwant_wifi_img = (ImageView) findViewById(R.id.tv_notwant_wifi_img);
		
		connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
		connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		next_step_tv = (TextView) findViewById(R.id.next_step_tv);
		
		tv_notwant_wifi_img.setOnClickListener(this);
		findViewById(R.id.wifi_list_ll).setOnClickListener(this);
		next_step_tv.setOnClickListener(this);
	}
    
  
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.next_step_tv:     //进入下一步连接
			{
				
				wifiAdmin = new WifiAdmin(this);
				
				// Read again so the check below uses the network joined at the moment of the tap.
				mUserSelectedWifiSsid = wifiAdmin.getSSID();
				
				current_wifi_name_tv.setText("WiFi: " + mUserSelectedWifiSsid);
				
				// Only a network whose SSID contains "IPC_", with Wi-Fi enabled, counts as the
				// camera hotspot; otherwise a toast asks the user to join it.
				if(mUserSelectedWifiSsid.contains("IPC_") && wifiAdmin.isWifiEnabled())   //如果连的是IPC，进行锁定
				{
					ContentCommon.IPC_WIFI =mUserSelectedWifiSsid;
					mPreferenceUtil = PreferenceUtil.getInstance();
					if (wifiAdmin.isWifiEnabled()) {
						
					} else {
						ToastUtils.showShort(this, "" + getString(R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI));
					}
					
					mUserSelectedWifiSsid = wifiAdmin.getSSID();
					
					wifiAdmin.startScan();
					wifiAdmin.getConfiguration();
					
					int ip = wifiAdmin.getIPAddress();
					//网关
		            int octet4 = ip >> 24 & 0xFF;
		            int octet3 = ip >> 16 & 0xFF;
		            int octet2 = ip >> 8 & 0xFF;
		            int octet1 = ip & 0xFF;
					// A zero in either of the two lowest bytes is taken as no address assigned
					// yet; the break leaves the switch without opening the next screen.
					if(octet2 == 0 || octet1 == 0)
					{
						ToastUtils.showShort(this, "" + getString(R.string.LianJieZhong));
						break;
					}
					
					String ipaddress = (octet1 & 0xFF) + "." + (octet2 & 0xFF) + "." + (octet3 & 0xFF) + "." + 1;
					LogHelper.d(">>>>>>>>ipaddress: " + ipaddress);
					
					Intent intent = new Intent();
					intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
					intent.putExtra("INT_IP_STR", ipAddress);
					// Same key as two lines above, so the value received by this screen replaces
					// 242 in the intent.
					intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
					intent.putExtra("ADDTYPE_CONFIG_STR", addType);
					intent.putExtra("STR_IP_STR", ipaddress);
					intent.setClass(this, WIfiAddDeviceActivity.class);
					startActivityForResult(intent, 1113);
					
					
	        	}
	        	else
	        	{
	        		ToastUtils.showShort(this, "" + getString(R.string.QingLianJieIPC_KTDSBWiFiRDRGBSQXZXDYDWI_FIMRMM88886666));
	        	}
				
				break;
			}
			case R.id.wifi_list_ll:
			case R.id.tv_notwant_wifi_img:  //点击这个wifi不是想要的wifi，进入手机wifi列表
				// Set before leaving for the system Wi-Fi settings; on return the connectivity
				// receiver reports the network the user chose.
				canReciveMessage = true;
	        	hasConnectHotDot = true;
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
			case R.id.left_ll:
				finish();
				break;
	        case R.id.right_image://重新连接选中的热点
	        	// Without a picked hotspot there is nothing to reconnect, so the tap is ignored.
	        	if(mScanResult != null)
	        	{
	        		refresh();
	        		canReciveMessage = true;
	        	}
	        	break;
			default:
				break;
		}
	}
	
	Handler mHandler = new Handler()
	{
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        switch(msg.what)
	        {
	        	case SEARCHLAN_SUCCESS:
	        		LanSearchResult mLanSearchResult = (LanSearchResult)msg.obj;
	        		
	        		if(mLanSearchResult != null)
	        		{
		        		// One search can deliver several results; canGo and removeMessages let
		        		// only one add-device screen open, and the helper is stopped and its
		        		// mHandler cleared.
		        		if(canGo)
		        		{
		        			canGo = false;
		        			removeMessages(SEARCHLAN_SUCCESS);
		        			mDeviceSerachHelper.StopListen();
		        			mDeviceSerachHelper.mHandler = null;
		        			Intent intent = new Intent();
							intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
							intent.putExtra("INT_IP_STR", ipAddress);
							intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
							intent.putExtra("ADDTYPE_CONFIG_STR", addType);
							// Here the address comes from the search helper instead of being
							// derived from the phone's IP as in onClick.
							intent.putExtra("STR_IP_STR", mDeviceSerachHelper.ipString);
							intent.setClass(ConnectWifiHotspotActivity.this, WIfiAddDeviceActivity.class);
							startActivityForResult(intent, 1113);
		        		}
	        		}
	        		break;
	        	
	        	case 404:  //网络已连接，更新当前wifi信息
	        		
	        		mUserSelectedWifiSsid = mWifiSSID;
					current_wifi_name_tv.setText("WiFi: " + mWifiSSID);
					
					hot_spots_ssid.setText(mWifiSSID);
	            	
	            	if(wifiAdmin.isWifiEnabled())
	            	{
	            		// An SSID containing "unknown" triggers a permission request with request
	            		// code 3.
	            		if(mUserSelectedWifiSsid.contains("unknown"))
	            		{
	            			PermissionUtils.requestPermission(ConnectWifiHotspotActivity.this, 3);
	            		}
	            		
	            	}
	            	
	        		// Success is shown and the SSID saved only for a camera hotspot; any other
	        		// network keeps the connecting state set by 407.
	        		if(mUserSelectedWifiSsid.contains("IPC_") && wifiAdmin.isWifiEnabled())
	            	{
	            		connect_status_rel.setVisibility(View.VISIBLE);
	            		
	            		connect_status_img.setVisibility(View.VISIBLE);
						connecting_img.setVisibility(View.GONE);
						connect_status_tv.setText(getString(R.string.ReDianVelbeVoJie));
						connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
						
						ContentCommon.IPC_WIFI =mWifiSSID;
						
						canReciveMessage = false;
	            	}
					
					break;
	            // 405 comes from the receiver when the active network is not connected; 406 shares
	            // the same failure view.
	            case 405:   //连接失败
	            case 406:
	            	connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					
					connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
					connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
					
					canReciveMessage = false;
	            	break;
	            case 407:        //显示正在连接
	            	connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.GONE);
					connecting_img.setVisibility(View.VISIBLE);
					connect_status_tv.setText(getString(R.string.LianJieZhong));
					
	            	break;
	        
	        	default:
	        		break;
	        }
	        
	    }
	};
	
	public void refresh(){
		// Shows the connecting state first; the receiver then posts the outcome as connectivity
		// changes.
		mHandler.sendEmptyMessage(407);
		
		
		// A non-zero result from ENC_TYPE.getSecurity selects WPA and zero an open network; both
		// calls pass the same preset password.
		if (ENC_TYPE.getSecurity(mScanResult) != 0) 
		{
			wifiAdmin.connect(mScanResult.SSID, AP_PASSWORD, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		}
		else
		{
			wifiAdmin.connect(mScanResult.SSID, AP_PASSWORD, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);	
		}
	}
	
	/**
	 * Stops any earlier listener first so only the newest helper is left, then re-arms canGo
	 * before listening again; 24220 is passed to DeviceSerachHelper as is.
	 */
	public void startSearchIPC()
	{
		if(mDeviceSerachHelper != null)
		{
			mDeviceSerachHelper.StopListen();
		}
		canGo = true;
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandler);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1114 result from WIfiAddDeviceActivity is relayed with its data to this screen's
		// caller, and this screen then closes too.
		if(requestCode == 1113 && resultCode == 1114)
		{
			setResult(1114, data);
			finish();
		}
		
		// A picked hotspot is stored for refresh and shown as the SSID, and the status switches to
		// connecting.
		if(requestCode == WIFI_SELECT  && resultCode == WIFI_SELECT)
		{
			if(data.getExtras() != null)
			{
				ScanResult result = (ScanResult) data.getExtras().getParcelable(SELECT_WIFI_RESULT);
				
				if(result != null)
				{
					mScanResult = result;
					hot_spots_ssid.setText(result.SSID);
					
					mUserSelectedWifiSsid = result.SSID;
					
					mHandler.sendEmptyMessage(407);
					
					canReciveMessage = true;
				}
			}
		}
		
	}
	
	
	
}
