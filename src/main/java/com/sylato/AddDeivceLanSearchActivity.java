/*
 * Shows a screen that finds cameras and recorders on the local network and adds the ones the user
 * picks. A DeviceSerachNVRHelper listening on port 34228 posts each found device to MyHandle,
 * which filters the UIDs, flags ones already added and fills the list adapter. The user builds
 * mSelectedCamera either with the select-all row or through the adapter, which holds the same
 * handler. Pressing finish with one pick opens a configuration screen; with several picks each is
 * registered on the server or saved to the local database before the screen returns. On destroy,
 * UIDs not yet in search history are stored there and the listener is stopped.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.adapter.SerachLanDeivceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachNVRHelper;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeivceLanSearchActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.AddCameraInterface {

    /**
     * What each code means to MyHandle: SEARCHLAN_SUCCESS carries at most one found device in
     * msg.obj, and SEARCHLAN_ERROR only clears isSearching and shows the "nothing found" text.
     */
    private final static int SEARCHLAN_ERROR = 18;	
	private final static int SEARCHLAN_SUCCESS = 17;	
	private View addTipView;
	private TextView title, wifi_name, data_suggest_tv;
	private ImageView back, rightIco, select_imgs;
	private Button camera_select_finish;
	private WifiManager wifiManager;
	private String cameraName = "admin";
	/**
	 * Sent as the device password by both multi-add paths in onClick.
	 */
	private String cameraPwd = "admin";
	private WifiAdmin wifiInfo;
	/**
	 * Guards the refresh button so Research() is not called again while a search is running;
	 * MyHandle clears it when a result or error arrives.
	 */
	private boolean isSearching = false;
	private LinearLayout list_tips,list_tips2;
	/**
	 * Devices to add. Select-all fills it only with entries whose isCheck is false, so devices
	 * that already exist are left out.
	 */
	public List<LanSerchNVRResult> mSelectedCamera = new ArrayList<LanSerchNVRResult>();
	private boolean select_all_hasSelected = false;
	private static String TAG = "AddDeivceLanSearchActivity";
	private ListView lv_deivce_list;
	private SerachLanDeivceAdapter mSerachLanDeivceAdapter;
	/**
	 * Search results with no repeated UID when filled through MyHandle; onDestroy also reads it to
	 * write search history.
	 */
	private List<LanSerchNVRResult> mList = new ArrayList<LanSerchNVRResult>();
	private int enterType;
	private MyHandle mHandle;
	private long db_id;
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	private final int SELECT_NVR_CHANGE = 2009;
	 DeviceSerachNVRHelper mDeviceSerachHelper;
	 
	/**
	 * Request and result code that, when a child screen returns with it, is passed up unchanged
	 * and this screen closes.
	 */
	public static final int MATCH_GATEWAY_RESULT = 18;
	private int addType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_lan_search);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = new WifiAdmin(this);	
		mHandle = new MyHandle();
		// Both extras default to -1 when absent; an addType of -1 is later sent on as 1.
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);	
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR",-1);
		initView();		
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With Wi-Fi off the SSID label is hidden and no delayed message is scheduled.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
			wifi_name.setVisibility(View.GONE);
		else {			
			wifiInfo = new WifiAdmin(this);			
			if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				// The SSID is shown only when it is longer than one character.
				if (wifiInfo.getSSID().length()>1) {
					wifi_name.setVisibility(View.VISIBLE);
					String name = getString(R.string.Wi_Fi) + wifiInfo.getSSID();
					wifi_name.setText(name);
				}
			}
			// Posts GET_ALL_LANSEARCH_ITEM three seconds after each resume while Wi-Fi is not
			// disabled.
			mHandle.sendEmptyMessageDelayed(GET_ALL_LANSEARCH_ITEM, 3000);
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		// The title view id comes from the com.danale.sdk resource class, not from this app's R.
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		wifi_name = (TextView) findViewById(R.id.add_camera_wifi_name);
		data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
		lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
		title.setText(getResources().getString(R.string.JuYuWangSouSuoTianJ));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.select_finish).setOnClickListener(this);
		if (UIFuntionUtil.isKannSkyAddView()) {
			findViewById(R.id.select_finish).setBackgroundResource(R.drawable.selector_velbevo_btn);
			((Button)findViewById(R.id.select_finish)).setTextColor(this.getResources().getColor(R.color.white));
		}
		list_tips =(LinearLayout)findViewById(R.id.list_tips);
		select_imgs =(ImageView)findViewById(R.id.select_imgs);
		findViewById(R.id.select_all_rel).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		// The adapter receives mHandle so it can post messages such as selection changes back to
		// this screen.
		mSerachLanDeivceAdapter = new SerachLanDeivceAdapter(this,mHandle);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case  R.id.select_all_rel:
			mSelectedCamera.clear();
			// Each tap flips the select-all state; the selected list is cleared first and rebuilt
			// from mList.
			select_all_hasSelected = !select_all_hasSelected;
			if (select_all_hasSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (LanSerchNVRResult lanResult : mList) {
					lanResult.isSelect = true;
					// For example, with three results where one has isCheck true, all three show
					// as selected but only two go into mSelectedCamera.
					if (!lanResult.isCheck) {
						mSelectedCamera.add(lanResult);
					}
				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (LanSerchNVRResult lanResult : mList) {
					lanResult.isSelect =false;
				}
				mSelectedCamera.removeAll(mList);
			}
			// Pushes the changed isSelect flags back into the adapter so the checkboxes redraw.
			mSerachLanDeivceAdapter.addAll(mList);
			break;
		case R.id.select_finish:
			if (mSelectedCamera.size() == 1) {
				Intent intent = null;
				if (UIFuntionUtil.showKaanskySetUpDev()) {
					intent = new Intent(this, ConfigAddVelbevoDeviceInfoActivity.class);					
				} else {
					intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
				}
				Bundle bundle = new Bundle();
				LanSerchNVRResult mLanSearchResult = mSelectedCamera.get(0);
				// Tells the configuration screen it was opened from the LAN search with entry mode
				// 241, and passes the whole search result as "deviceInfo2".
				bundle.putInt("ENTERCONFIGWAY_CONFIG_STR", 241);
				bundle.putBoolean("hasAdd", true);
				intent.putExtra("SCANRESULT_STR", mLanSearchResult.UID);
				bundle.putSerializable("deviceInfo2", mLanSearchResult);
				if(addType == -1){
					intent.putExtra("ADDTYPE_CONFIG_STR", 1);
				}else{
					intent.putExtra("ADDTYPE_CONFIG_STR", addType);
				}
			
				intent.putExtras(bundle);
				// Request 1113; onActivityResult closes this screen and passes the result on when
				// the child answers 1114.
				startActivityForResult(intent, 1113);
			} else if (mSelectedCamera.size() > 1) {
				for (int i = 0; i < mSelectedCamera.size(); i++) {
					boolean ishas = false;
					final LanSerchNVRResult mLanSearchResult = mSelectedCamera.get(i);
					// A pick whose UID matches an existing device, compared ignoring case, gets a
					// message and is skipped.
					for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
						if (mLanSearchResult.UID
								.equalsIgnoreCase(deviceInfo.UID)) {
							ishas = true;
							break;
						}
					}
					if (ishas) {
						getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);	
						continue;
					}
					// Name is a label plus the first three UID characters, e.g. a UID starting
					// "ABC" gives "<label> ABC".
					final String deviceName = this.getString(R.string.LuXiangJi)+" "
						+ mLanSearchResult.UID.substring(0, 3);			
					UbiaApplication.add_mycamera = true;				

					// Logged-in users get a server add on a background thread; its success toast
					// or error is posted back to the UI thread.
					if (MainCameraFragment.loginUserUI()) {
						new MyHttpThread() {
							@Override
							public void doWork() {
								final boolean isSuccess = EyedotRegisteredUtil
										.addDevice(mLanSearchResult.UID, cameraPwd,
												deviceName);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isSuccess) {
											MiPushClient.setUserAccount(AddDeivceLanSearchActivity.this, 
		                                              StringUtils.dealUIDData(mLanSearchResult.UID), null);
											Toast.makeText(
													AddDeivceLanSearchActivity.this,
													getText(
															R.string.ChengGongTianJiaSheBei)
															.toString(),
													Toast.LENGTH_SHORT).show();															
										} else 
										UbiaApplication.getInstance().errorMsg(
												EyedotRegisteredUtil.errorCode);
									}
								});																
							}
						}.start();
					} else {
						// Otherwise the device is stored locally; db_id keeps the id from the last
						// insert made in this loop.
						DatabaseManager dbManager = new DatabaseManager(this);						
						db_id = dbManager
								.addDevice(deviceName, mLanSearchResult.UID, "",
										"", "admin", cameraPwd,
										3, 0, 0,mLanSearchResult.getDwSupportMaxChannelNs(), mLanSearchResult.getFgSupportApMode(),4,0,0,0);
						MiPushClient.setUserAccount(AddDeivceLanSearchActivity.this, 
                                          StringUtils.dealUIDData(mLanSearchResult.UID), null);                           
					}
				}
				// Shown once the loop ends, before any background server add has reported.
				Toast.makeText(AddDeivceLanSearchActivity.this,
						getText(R.string.ChengGongTianJiaSheBei).toString(),
						Toast.LENGTH_SHORT).show();
			
				Intent mIntent = new Intent();
				mIntent.putExtra("db_id", db_id);
				// Result 1114 carries db_id back to the caller.
				setResult(1114, mIntent);
				finish();
			} else {
				Toast.makeText(
						AddDeivceLanSearchActivity.this,
						getText(R.string.QingXuanZeXuYaoTianJDLXJSB).toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			// Starts a fresh search unless one is running, then refreshes the SSID label.
			if (!isSearching) {
				isSearching = true;
				mDeviceSerachHelper.Research();						
			}
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
				wifi_name.setVisibility(View.GONE);
			else {			
				wifiInfo = new WifiAdmin(this);			
				if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wifi_name.setVisibility(View.VISIBLE);
					String name = getString(R.string.Wi_Fi) + wifiInfo.getSSID();
					wifi_name.setText(name);
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through close(); every other key goes to the default handling.
		boolean isClose = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		} else {
			UbiaApplication.add_mycamera = true;
			isClose = super.onKeyDown(keyCode, event);
		}
		return isClose;
	}

	private void close() {
		UbiaApplication.add_mycamera = true;
		finish();	
	}
	private void initData() {
		// The first search starts here: the list is cleared, "searching" text is shown and the
		// helper is given mHandle for its results.
		mList.clear();
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
		mDeviceSerachHelper = new DeviceSerachNVRHelper(34228);
		mDeviceSerachHelper.setCallBackAndStartListenSearch( mHandle);
	}
	
	private class SearchThread implements Runnable {
		@Override
		public void run() {
			LogHelper.d("deviceinfo", "Search device in lan -- Start");					
		}
	}
	/**
	 * Clears the list and posts SEARCHLAN_SUCCESS after three seconds with no obj, so the handler
	 * only updates the empty or filled view.
	 */
	private void startSearch() {
		mList.clear();
		data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
		new Thread((new SearchThread())).start();
		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);			
	}
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_SUCCESS:
				LogHelper.d("deviceinfo", "Search device in lan -- End. listSize = "+mList.size());
				// msg.obj may be null, as with startSearch's delayed message.
				LanSerchNVRResult mLanSearchResult = (LanSerchNVRResult)msg.obj; 
				if(mLanSearchResult!=null){
					LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= "
							+ mLanSearchResult.UID+"==============");	
					// isCheck marks a device that MainCameraFragment already knows about.
					mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);	
					// Only a non-empty UID of exactly 20 characters not already in mList is kept.
					if (!hasContain(mLanSearchResult.UID)&&!StringUtils.isEmpty(mLanSearchResult.UID)&&mLanSearchResult.UID.length() == 20) {
						mList.add(mLanSearchResult);
					}
				}
				
				isSearching = false;
				// An empty list keeps the suggestion text visible, showing "no camera detected".
				if(mList.size()>0){
					mSerachLanDeivceAdapter.addAll(mList);	
					data_suggest_tv.setVisibility(View.GONE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				}else{
					data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}
				break;
			case SEARCHLAN_ERROR:
				isSearching = false;
				data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
				data_suggest_tv.setVisibility(View.VISIBLE);
				break;
			case SELECT_NVR_CHANGE:{
				// msg.obj is the number of selected rows; when it equals mList.size() the
				// select-all icon turns on, e.g. 3 of 3 sets it and 2 of 3 clears it.
				int selectNum = (Integer)msg.obj;
				if(mList.size() == selectNum){
					select_all_hasSelected = true;
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
				}else{
					select_all_hasSelected =false;
					select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				}
			}
				break;
				default:
				break;
			}
			// Passes the message to the base Handler after the switch, including unmatched codes.
			super.handleMessage(msg);
		}
	}
	
	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr,int port) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + strIpAddr
				+ ", DeviceID = " + strDeviceID + ", strMac = " + strMac + ", prot = "+port);

		// Dashes are removed from the device id, e.g. "AB-CD" becomes "ABCD"; no duplicate check
		// is done here.
		mList.add(new LanSerchNVRResult(strIpAddr,
				StringUtils.replaceStr(strDeviceID, "-", ""), strMac,port));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A matched-gateway result is forwarded to this screen's caller and the screen closes.
		if(MATCH_GATEWAY_RESULT == requestCode && MATCH_GATEWAY_RESULT == resultCode){
			setResult(resultCode, data);
			finish();
		}
		if(requestCode == 1113 && resultCode == 1114){
			setResult(resultCode, data);
			finish();
		}
	}
		
	/**
	 * Exact, case-sensitive UID match against the current results.
	 */
	boolean hasContain (String Uid){
		for (LanSerchNVRResult mLanSearchResult : mList) {
			if(mLanSearchResult.UID.equals(Uid)){
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Each result UID not already in MainCameraFragment.DeviceList_SearchHistory is stored as
		// search history with type 3.
		for (LanSerchNVRResult mLanSearchResult : mList) {
			if(!hasAddInDb(mLanSearchResult.UID)){
				DatabaseManager	dbManager = new DatabaseManager(this);
				dbManager.addSearchHistory(mLanSearchResult.UID, 3, 0L, 0L);
			}
		}
		// Stops the helper's listener when one was created.
		if(mDeviceSerachHelper != null){
			mDeviceSerachHelper.StopListen();
		}	
		super.onDestroy();
	}
	
	/**
	 * Checks the in-memory search history list, not the database itself.
	 */
	private boolean hasAddInDb(String UID) {
		for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList_SearchHistory) {
			if(mDeviceInfo.UID.equals(UID)){
				return true;
			}
		}
		return false;
	}
}
