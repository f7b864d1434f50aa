/*
 * Runs a screen that listens for cameras answering a LAN search, lists them for selection and adds
 * the chosen ones. DeviceSerachHelper posts each result to MyHandle, which flags it as already
 * owned or camera-capable, adds it to mList once per UID, refreshes the adapter and records the
 * UID in search history unless already there. The adapter reports the selected count back through
 * mHandler so the select-all icon tracks the list. Finishing with one camera opens a configuration
 * screen; with several, each is registered with the account service on a background thread or
 * stored in the local database. Leaving the screen records any remaining UIDs and stops listening.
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

import com.tutk.IOTC.LanSearchResult;
import com.sylato.adapter.SerachLanDeivceIpcAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//查询局域网设备  
public class AddDeivceIpcLanSearchActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.AddCameraInterface {

	/**
	 * MyHandle answers this code by writing every listed UID that is not yet in search history.
	 */
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	public static final int MATCH_GATEWAY_RESULT = 18;
	private static final int SEARCHLAN_ERROR = 18;
	/**
	 * MyHandle expects a LanSearchResult in obj for this code; startSearch posts it with no obj,
	 * which only updates the found/not-found hint.
	 */
	private static final int SEARCHLAN_SUCCESS = 17;
	private static String TAG = "AddDeivceIpcLanSearchActivity";
	private ImageView back;
	private TextView title;
	private ImageView rightIco;
	DeviceSerachHelper mDeviceSerachHelper;
	private WifiAdmin wifiInfo;// wifiInfo
	private TextView wifi_name, data_suggest_tv;
	private WeakReference<WifiManager> wifiManager;
	private ListView lv_deivce_list;
	private View addTipView;
	private TextView add_device_indicate;
	private Button camera_select_finish;
	private SerachLanDeivceIpcAdapter mSerachLanDeivceAdapter;
	private ImageView select_imgs;
	private LinearLayout list_tips, list_tips2, list_ll;
	/**
	 * isSelectAll mirrors the select-all icon: the select-all row flips it and SELECT_IPC_CHANGE
	 * recomputes it. isVRmode is only read here, so the local insert writes 0 for it.
	 */
	private boolean isSearching = false, isSelectAll, isVRmode;
	/**
	 * The finish button branches on this list's size: 0 shows a prompt, 1 opens configuration and
	 * more registers every entry.
	 */
	public List<LanSearchResult> mSelectedCamera = new ArrayList<LanSearchResult>();
	/**
	 * Holds every result shown; MyHandle adds a result only when its UID is not already present,
	 * and the adapter is refilled from this list.
	 */
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	/**
	 * Credentials written for every camera added in bulk, both to the account service and to the
	 * local database.
	 */
	private String cameraName = "admin";
	private String cameraPwd = "admin";
	/**
	 * Only read, so bulk local inserts store 0 for it.
	 */
	private int faceDirection;

	/**
	 * Code the adapter posts on mHandler with the selected count as an Integer in obj.
	 */
	private final int SELECT_IPC_CHANGE = 1111;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int size;
			switch (msg.what) {
			case SELECT_IPC_CHANGE:
				size = (Integer) msg.obj;
				// Equal counts, e.g. 3 selected of 3 listed, show the checked icon and set
				// isSelectAll so the next tap clears everything.
				if (mList.size() == size) {
					isSelectAll = true;
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose);
				} else {
					isSelectAll = false;
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose_un);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_lan_search);
		wifiManager = new WeakReference<WifiManager>(
				(WifiManager) getSystemService(Context.WIFI_SERVICE));
		wifiInfo = new WifiAdmin(this);
		initView();
		// mHandle must exist before initData, which hands it to the search helper as the result
		// callback.
		mHandle = new MyHandle();
		initData();
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on when disabled; the SSID label itself is filled in by onResume.
		if (wifiManager.isWifiEnabled() == false) {
			wifiManager.setWifiEnabled(true);
		}

	}
	
	
	/**
	 * Refreshes the Wi-Fi label each time the screen returns: hidden when Wi-Fi is disabled, shown
	 * only in the enabled state.
	 */
	protected void onResume() {
		super.onResume();

		 wifiManager = new WeakReference<WifiManager>((WifiManager) getSystemService(Context.WIFI_SERVICE));
		if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifi_name.setVisibility(View.GONE);
		} else {
			wifiInfo = new WifiAdmin(this);
			
			if (wifiInfo != null) {
				if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wifi_name.setVisibility(View.VISIBLE);
					// An empty SSID leaves a blank label instead of a bare "Wi-Fi: " prefix.
					if (wifiInfo.getSSID().length() < 1) {
						wifi_name.setText(" ");
					} else {
						String name = "Wi-Fi: " + wifiInfo.getSSID();
						wifi_name.setText(name);
					}
				}
			}

		}
	}

	private void initView() {					
		back = (ImageView) findViewById(R.id.back);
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
		rightIco.setOnClickListener(this);

		list_tips = (LinearLayout) findViewById(R.id.list_tips);
		// The adapter receives mHandler so it can post SELECT_IPC_CHANGE when selection changes.
		mSerachLanDeivceAdapter = new SerachLanDeivceIpcAdapter(this, mHandler);
		add_device_indicate = (TextView) findViewById(R.id.add_device_indicate);
		add_device_indicate.setText(R.string.QingXuanZeXuYaoTianJDSXJSB);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		findViewById(R.id.select_all_rel).setOnClickListener(this);
		findViewById(R.id.select_finish).setOnClickListener(this);
		if(UIFuntionUtil.isKannSkyAddView()){
			findViewById(R.id.select_finish).setBackgroundResource(R.drawable.selector_velbevo_btn);	
			((Button)findViewById(R.id.select_finish)).setTextColor(getResources().getColor(R.color.white));
		}

		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.select_finish:
			// The same value 65280 is sent as both the entry-way and add-type extras.
			final int enterType = 65280;
			if (mSelectedCamera.size() == 1) {
				String uid = mSelectedCamera.get(0).UID;
				// The history insert is skipped when the UID is already recorded, avoiding
				// duplicate rows.
				if (!MainCameraFragment.hasAddInHistroyDb(uid)) {// 先加判断，去掉重复
					DatabaseManager mDatabaseManager = new DatabaseManager(
							AddDeivceIpcLanSearchActivity.this);
					mDatabaseManager.addSearchHistory(uid, 3, 0,0);
				}
				try {
					// Pauses half a second after the history write before opening the
					// configuration screen.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				intent = null;
				if (UIFuntionUtil.showKaanskySetUpDev()) {
					intent = new Intent(AddDeivceIpcLanSearchActivity.this,
							ConfigAddVelbevoDeviceInfoActivity.class);	
				}else{
					intent = new Intent(AddDeivceIpcLanSearchActivity.this,
							ConfigAddDeviceInfoActivity.class);
				}
				intent.putExtra(
						"SCANRESULT_STR",
						mSelectedCamera.get(0).UID);
				intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				intent.putExtra("ADDTYPE_CONFIG_STR",
						65280);
				intent.putExtra("hasAdd", true);
				// Request 1113; onActivityResult closes this screen and forwards the result when
				// that screen returns 1114.
				startActivityForResult(intent, 1113);
			} else if ((mSelectedCamera.size() > 1)) {
				for (int i = 0; i < mSelectedCamera.size(); i++) {
					final LanSearchResult mLanSearchResult2 = mSelectedCamera
							.get(i);
					String nickName = this.getString(R.string.SheXiangJi);
					if (UIFuntionUtil.isSineojiName()) {

						nickName = "Sineoji";
					} else {
						nickName = this.getString(R.string.SheXiangJi);
					}
					DatabaseManager mDatabaseManager = new DatabaseManager(
							AddDeivceIpcLanSearchActivity.this);
					mDatabaseManager.addSearchHistory(
							mLanSearchResult2.UID 
							,
							3, 0, 0);
					DeviceInfo Dv = null;
					// A camera already known locally is not added again; the user only sees a
					// message.
					Dv = MainCameraFragment.getLoaclDevice(mLanSearchResult2.UID);
					boolean isCurrentUserDevice = false;
					if (Dv != null)
						isCurrentUserDevice = true;
					if (isCurrentUserDevice) {
						getHelper().showMessage(
								R.string.GaiSheYingJiYiCunZQSRLYGBH);
					} else {
						// UIDs shorter than 8 characters are rejected with a toast; otherwise the
						// nickname is the camera label plus the first three UID characters, e.g.
						// UID "ABCD1234EFGH" gives "<label> ABC".
						if (mLanSearchResult2.UID 
								.length() < 8) {
							Toast.makeText(
									AddDeivceIpcLanSearchActivity.this,
									getText(
											R.string.SheXiangJiGuanLianShiB)
											.toString(), Toast.LENGTH_SHORT)
									.show();
							UbiaApplication.add_mycamera = true;
						} else if (mLanSearchResult2 != null
								&& mLanSearchResult2.UID 
										.length() > 3) {
							final String finalNickName = nickName;
							final AddDeivceIpcLanSearchActivity activity = this;
							// One thread per camera; loginUserUI decides between registering with
							// the account service and inserting into the local database.
							new Thread(new Runnable() {

								@Override
								public void run() {
									if (MainCameraFragment.loginUserUI()) {
										MyHttpThread myHttpThread = new MyHttpThread() {

											@Override
											public void doWork() {
												// Runs on MyHttpThread; the outcome is shown on the
												// UI thread, adding a notification tag on success.
												final boolean isSuccess = EyedotRegisteredUtil
														.addDevice(
																mLanSearchResult2.UID ,
																cameraPwd,
																finalNickName
																		+ " "
																		+ mLanSearchResult2.UID 
																				.substring(
																						0,
																						3));
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														if (isSuccess) {
															NotificationTagManager
																	.getInstance()
																	.addTag(
																			mLanSearchResult2.UID 
																					);
															UbiaApplication.add_mycamera = true;
															Toast.makeText(
																	AddDeivceIpcLanSearchActivity.this,
																	getText(
																			R.string.ChengGongTianJiaSheBei)
																			.toString(),
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															// Failure reports the code left in
															// EyedotRegisteredUtil.errorCode.
															UbiaApplication
																	.getInstance()
																	.errorMsg(
																			EyedotRegisteredUtil.errorCode);
														}
													}
												});

											}
										};
										myHttpThread.start();
									} else {
										// Offline path stores the camera locally with the nickname
										// as both name fields and the fixed credentials.
										DatabaseManager mDatabaseManager = new DatabaseManager(
												activity);
										mDatabaseManager
												.addDevice(
														finalNickName
																+ " "
																+ mLanSearchResult2.UID 
																		.substring(
																				0,
																				3),
														mLanSearchResult2.UID 
																,
														finalNickName
																+ " "
																+ mLanSearchResult2.UID 
																		.substring(
																				0,
																				3),
														cameraPwd,
														cameraName,
														cameraPwd,
														3,
														0,
														0,
														0,
														0,
														0,
														1,
														faceDirection,
														isVRmode ? 1 : 0);
										NotificationTagManager.getInstance()
												.addTag(mLanSearchResult2.UID 
														);
										UbiaApplication.add_mycamera = true;
									}
								}
							}).start();

						}
					}
				}
				// Offline mode shows one success toast here, while logged-in mode toasts per
				// device; either way the screen jumps to MainActivity without waiting for the
				// threads.
				if (!MainCameraFragment.loginUserUI())
					Toast.makeText(AddDeivceIpcLanSearchActivity.this,
							getText(R.string.ChengGongTianJiaSheBei).toString(),
							Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent(AddDeivceIpcLanSearchActivity.this,
						MainActivity.class);
				startActivity(mIntent);
				finish();

			} else {
				Toast.makeText(AddDeivceIpcLanSearchActivity.this,
						getText(R.string.QingXuanZeXuYaoTianJDSXJSB).toString(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_ll:// 返回
			close();
			break;
		case R.id.right_image: // search		
			// Restarts the search, then refreshes the label, showing it only when the SSID is
			// longer than one character.
			mDeviceSerachHelper.Research();
			if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi_name.setVisibility(View.GONE);
			} else {
				wifiInfo = new WifiAdmin(this);
				
				if (wifiInfo != null) {
					if (wifiManager.get().getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
						
						if(wifiInfo.getSSID().length() > 1){
							wifi_name.setVisibility(View.VISIBLE);
							String name = "Wi-Fi: " + wifiInfo.getSSID();
							wifi_name.setText(name);
						}
					}
				}

			}
			break;
		case R.id.select_all_rel:// 全选
			// Select-all rebuilds the selection from scratch; cameras flagged isCheck get isSelect
			// but are left out of mSelectedCamera, so 3 listed with 1 existing yields 2 selected.
			mSelectedCamera.clear();
			isSelectAll = !isSelectAll;
			if (isSelectAll) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (LanSearchResult event : mList) {
					event.isSelect = true;
					if (!event.isCheck) {
						mSelectedCamera.add(event);
					}
				}

			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (LanSearchResult event : mList) {
					event.isSelect = false;
				}
				mSelectedCamera.removeAll(mList);
			}
			// Feeding the whole list back makes the adapter redraw the new selection state.
			mSerachLanDeivceAdapter.addAll(mList);
			break;
		default:
			break;
		}
	}

	/**
	 * Back (key code 4, KEYCODE_BACK) goes through close and consumes the event; any other key
	 * sets add_mycamera before default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键
		if (keyCode == 4) {
			close();
		} else {
			UbiaApplication.add_mycamera = true;
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void close() {
		// add_mycamera is set on every exit path from this screen.
		UbiaApplication.add_mycamera = true;
		finish();
	}

	private void initData() {
		mList.clear();
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(0);
		// The helper listens on port 24220 and delivers each found device to mHandle as
		// SEARCHLAN_SUCCESS.
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);

	}

	private MyHandle mHandle;

	/**
	 * Clears the list, starts SearchThread, which only logs, and posts an empty SEARCHLAN_SUCCESS
	 * after 3 seconds so the hint reflects whatever was found.
	 */
	private void startSearch() {
		mList.clear();
		data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(0);

		new Thread(new SearchThread()).start();

		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
	}

	class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_SUCCESS:
				LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;				
				if (mLanSearchResult != null) {
					// isCheck marks cameras that already exist for this user; iscamera is true
					// only when getFgSupportCamera returns 1.
					mLanSearchResult.isCheck = MainCameraFragment
							.CheckgetexistDevice(mLanSearchResult.UID);
					mLanSearchResult.iscamera = mLanSearchResult.getFgSupportCamera()==1?true:false;
					if (!hasContain(mLanSearchResult.UID )) {
						mList.add(mLanSearchResult);
						mSerachLanDeivceAdapter.addAll(mList);
					}
					// hasAddInDb checks the in-memory history list, so a UID is written at most
					// once while that list reflects it.
					if (!hasAddInDb(mLanSearchResult.UID )) {						
						new DatabaseManager(
								AddDeivceIpcLanSearchActivity.this)
								.addSearchHistory(
										mLanSearchResult.UID 
																	, 3,0,0);
					}
				}
				isSearching = false;
				if (mList.size() > 0) {
					// 8 is View.GONE and 0 is View.VISIBLE, swapping the hint for the list once
					// anything is found.
					data_suggest_tv.setVisibility(8);
					lv_deivce_list.setVisibility(0);
				} else {					
					data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
					data_suggest_tv.setVisibility(0);
				}
				break;
			case SEARCHLAN_ERROR:
				isSearching = false;
				data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
				data_suggest_tv.setVisibility(0);
				break;
				case GET_ALL_LANSEARCH_ITEM:
					for (int i = 0; i < mList.size(); i++) {
						LanSearchResult mLanSearchResult2 = mList.get(i);
						if (!hasAddInDb(mLanSearchResult2.UID )) {
							DatabaseManager mDatabaseManager = new DatabaseManager(
									AddDeivceIpcLanSearchActivity.this);
							mDatabaseManager.addSearchHistory(mLanSearchResult2.UID , 3,0,0);

						}
	
					}
				break;
			}

			super.handleMessage(msg);
		}
	}

	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddress, int prot) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + strIpAddress
				+ ", DeviceID = " + strDeviceID + ", strMac = " + strMac
				+ ", prot = " + prot);
		// Appends directly with dashes removed, e.g. "ABCD-1234" becomes "ABCD1234", without the
		// UID check or adapter refresh that MyHandle does.
		mList.add(new LanSearchResult(strIpAddress,
				StringUtils.replaceStr(strDeviceID, "-", ""), strMac,prot));
	}

	private class SearchThread implements Runnable {

		@Override
		public void run() {
			LogHelper.d("deviceinfo", "Search device in lan -- Start");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when request 1113 comes back with result 1114, forwarding the
		// result data to the caller.
		if (1113 == requestCode && 1114 == resultCode) {
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * Linear scan of mList comparing UIDs exactly.
	 */
	boolean hasContain(String Uid) {
		for (LanSearchResult mLanSearchResult : mList) {
			if (mLanSearchResult.UID .equals(Uid)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {		
		// Every listed UID missing from history is written before the helper stops listening.
		for (LanSearchResult mLanSearchResult : mList) {						
			if (!hasAddInDb(mLanSearchResult.UID )) {				
				DatabaseManager mDatabaseManager = new DatabaseManager(
						AddDeivceIpcLanSearchActivity.this);
				mDatabaseManager.addSearchHistory(mLanSearchResult.UID , 3,0,0);
			}
		}
		if (mDeviceSerachHelper != null) {
			mDeviceSerachHelper.StopListen();
		}

		 super.onDestroy();
	}

	/**
	 * Searches MainCameraFragment's static search-history list rather than querying the database.
	 */
	private boolean hasAddInDb(String UID ) {
		for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
			DeviceInfo mDeviceInfo = MainCameraFragment.DeviceList_SearchHistory
					.get(i);
			if (mDeviceInfo.UID .equals(UID )) {
				return true;
			}
		}
		return false;
	}
}
