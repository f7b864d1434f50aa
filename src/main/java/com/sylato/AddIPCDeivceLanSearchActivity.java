/*
 * Lists the cameras reachable by an NVR, lets the user pick some and attaches them to free NVR
 * channels. onCreate reads the NVR's DeviceInfo from the intent, marks its used channels and
 * starts the search. onResume registers callbacks that collect results into ipc_list until the end
 * signal, which makes MyHandle fill the list. A single pick hands off to a login screen, while
 * several picks are each assigned a channel and sent to the NVR. Once every add is counted,
 * mHandler returns result 1112 with the uid and closes.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.SerachIPCLanDeivceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two handlers: MyHandle drives the search list and select-all icon, and mHandler drives the
 * outcome of adding cameras.
 */
public class AddIPCDeivceLanSearchActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.AddCameraInterface, AdapterView.OnItemClickListener {
	private static String TAG = "AddDeivceLanSearchActivity";

	public static final int SEARCHLAN_FINISH = 1111;
	public static final int MATCH_GATEWAY_RESULT = 18;
	private final static int GET_ALL_LANSEARCH_ITEM = 2222;
	/**
	 * Derived from MATCH_GATEWAY_RESULT, so SEARCHLAN_SUCCESS is 17 and SEARCHLAN_ERROR is 18.
	 */
	private static final int SEARCHLAN_SUCCESS = MATCH_GATEWAY_RESULT - 1;
	private static final int SEARCHLAN_ERROR = MATCH_GATEWAY_RESULT;
	private static final int SELECT_NVR_CHANGE = 2009;
	private SerachIPCLanDeivceAdapter mSerachLanDeivceAdapter;
	private ImageView back, rightIco, select_imgs;
	private TextView title, wifi_name, data_suggest_tv;
	private WifiManager wifiManager;
	private WifiAdmin wifiInfo;
	/**
	 * Starts true because onCreate launches a search at once, and only the SEARCHLAN_FINISH
	 * message clears it.
	 */
	private boolean isSearching = true;
	private ListView lv_deivce_list;
	/**
	 * Holds only selected devices that are not already saved on the NVR; its size is the target
	 * that addNum must reach.
	 */
	public List<DeviceInfo> mSelectedCamera = new ArrayList<DeviceInfo>();
	private MyHandle mHandle;
	private String viewAccount = "admin";
	private String viewPassword = "admin";
	private boolean select_all_hasSelected;
	private Bundle bundle;
	private DeviceInfo deviceInfo;
	private String uid;
	private CPPPPChannelManagement channelManagement;
	private DeviceInfo device;
	private int[] channal = new int[32];
	private boolean[] occupied = new boolean[32];
	private int maxNum;
	private int hasUse;
	private LinearLayout list_tips;
	/**
	 * Set by the push error callback and read when an add fails, to choose the toast and whether
	 * that device still counts as done.
	 */
	public int errorCode = 0;
	/**
	 * Number of found devices already saved on the NVR, rebuilt on each item click and used to
	 * decide whether select-all looks checked.
	 */
	private int hasSelectCount = 0;
	private List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
	/**
	 * Counts the devices finished in a multi-add, both successes and failures with the three
	 * tolerated error codes.
	 */
	private int addNum = 0;
	private View addTipView;
	private Button camera_select_finish;
	DeviceSerachHelper mDeviceSerachHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_lan_search2);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = new WifiAdmin(this);
		mHandle = new MyHandle();
		channelManagement = CPPPPChannelManagement.getInstance();
		bundle = getIntent().getExtras();
		deviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
		// maxNum is the NVR's channel capacity and hasUse is how many devices it already has; both
		// are checked before adding.
		maxNum = deviceInfo.getNvrMaxChannelNs();
		hasUse = deviceInfo.getNvrList().size();
		uid = deviceInfo.UID;
		initView();
		initData();
		// Must run after deviceInfo is read, since it marks the channels already used by the NVR's
		// existing devices.
		initChannal();
		// 读取所有连接的ipc设备
		channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifi_name.setVisibility(View.GONE);
		} else {
			wifiInfo = new WifiAdmin(this);
			if (wifiInfo != null
					&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				// The SSID line is only shown when the name is longer than one character.
				if (wifiInfo.getSSID().length() > 1) {
					wifi_name.setVisibility(View.VISIBLE);
					String wifi_s = getString(R.string.DangQianNVRLianJWiFi);
					wifi_s += wifiInfo.getSSID();
					wifi_name.setText(wifi_s);
				}
			}
		}
		// Results of the search started in onCreate arrive through these callbacks.
		setCallBack();
	}

	
	/**
	 * Registers both callbacks again each time it runs, so the newest listeners belong to this
	 * screen.
	 */
	private void setCallBack(){
		// 成功添加ipc设备
        Nvr_Manager.getInstance().setmCallback(
                new NvrManagerInterface() {
                    @Override
                    public void addNvrDevice(String uid, boolean isAddSuccess) {
                        if (isAddSuccess) {
                            addNum++;
                            // Only the success that brings addNum up to the selection size posts
                            // ADD_IPC_SUCCESS, so with three cameras only the third success
                            // finishes the screen.
                            if (addNum == mSelectedCamera.size()) {
                                Message msg = mHandler
                                        .obtainMessage(ADD_IPC_SUCCESS);
                                msg.obj = uid;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // Every failure is posted, and the handler then decides from errorCode
                            // whether it still counts toward addNum.
                            Message msg = mHandler.obtainMessage(ADD_IPC_FAIL);
                            msg.obj = uid;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void searchNvrDeviceInfo(boolean isEnd,
                            DeviceInfo deviceInfo) {
                        // Devices gather in ipc_list during the search, and only the end signal
                        // hands them to the list view.
                        if (isEnd) {
                            mHandle.sendEmptyMessage(SEARCHLAN_FINISH);
                        } else {
                            ipc_list.add(deviceInfo);
                        }
                    }

                    @Override
                    public void startApConnectionListener(boolean isStartSuccess) {
                    }

                    @Override
                    public void startPlayLive(boolean isStartSuccess) {
                    }

                    @Override
                    public void replaceNvrChildChannel(boolean isReplaceSuccess) {
                    }

                    @Override
                    public void nvrChildConectInfo(DeviceInfo deviceInfo,
                            int state) {
                    }

                    @Override
                    public void getNvrApAccout(String account, String pwd,
                            boolean isOpen) {
                    }

                    @Override
                    public void getNvrInfo(String uid, boolean isGetSuccesss,
                            int nvrMaxChannelNs, int nvrApMode) {
                    }

                    @Override
                    public void getNvrDeviceList(String uid, boolean end,
                            DeviceInfo info) {
                    }

                    @Override
                    public void editNvrDevice(String uid, boolean isEditSuccess) {
                    }

                    @Override
                    public void delNvrDevice(String uid, boolean isDelSuccess) {
                    }

					@Override
					public void editNvrDevicePwd(String uid, boolean isEditPwdSuccess) {

					}

					@Override
					public void getNvrChildDeviceConnectionState(String UID,
																 int conSuccess, int result, int channelIndex, boolean hasEnd) {

					}

					@Override
					public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bmp) {

					}

					@Override
					public void channelHasNewChange(String uid) {

					}
                });

        Push_ErrorMessageCallback_Manager.getInstance().setmCallback(
                new Push_ErrorMessageInterface() {
                    @Override
                    public void push_ErrorMessage(String uid, int ErrorCode) {
                        // Only the last code received is kept and reused for the next failure the
                        // handler sees.
                        errorCode = ErrorCode;
                    }
                });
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
		// The adapter gets MyHandle so it can post messages back to the same handler used for
		// search results.
		mSerachLanDeivceAdapter = new SerachIPCLanDeivceAdapter(
				AddIPCDeivceLanSearchActivity.this, mHandle);

		findViewById(R.id.select_finish).setOnClickListener(this);
		list_tips = (LinearLayout) findViewById(R.id.list_tips);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		findViewById(R.id.select_all_rel).setOnClickListener(this);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setOnItemClickListener(this);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Toggles select-all and rebuilds mSelectedCamera from scratch on each press.
		case R.id.select_all_rel:
			mSelectedCamera.clear();
			select_all_hasSelected = !select_all_hasSelected;
			if (select_all_hasSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (DeviceInfo event : ipc_list) {
					event.isIPCSelect = true;
					// Saved devices are still marked as selected for display but are not added, so
					// they are never sent to the NVR again.
					if (!event.isSave()) {
						mSelectedCamera.add(event);
					}
				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (DeviceInfo event : ipc_list) {
					event.isIPCSelect = false;
				}
				mSelectedCamera.clear();
			}
			mSerachLanDeivceAdapter.addAll(ipc_list);
			break;
		case R.id.select_finish:
			// One camera goes through a separate login screen, and its result comes back with
			// request code SEARCHLAN_FINISH.
			if (mSelectedCamera.size() == 1) {
				if (hasUse == maxNum) {
					ToastUtils.show(this, R.string.DangQianNVRKeTJZSBYDSX,
							Toast.LENGTH_SHORT);
					break;
				}
				device = mSelectedCamera.get(0);
				// Gives the device the lowest free channel before handing it on.
				setChannal(0);
				device.UID = deviceInfo.UID;
				Intent intent = new Intent(this,
						AddDeivceLoginCameraActivity3.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("deviceInfo", device);
				intent.putExtras(bundle);
				startActivityForResult(intent, SEARCHLAN_FINISH);
			} else if (mSelectedCamera.size() > 1) {
				if (hasUse == maxNum) {
					ToastUtils.show(this, R.string.DangQianNVRKeTJZSBYDSX,
							Toast.LENGTH_SHORT);
					break;
				} else if ((hasUse + mSelectedCamera.size()) > maxNum) {
					int num = maxNum - hasUse;
					ToastUtils.show(this,
							getString(R.string.XuanZeSheBeiGuoDuoCNVRZDHKTJ)
									+ num
									+ getString(R.string.GeZiSheBeiQingZhongXXZ),
							Toast.LENGTH_SHORT);
					break;
				} else {
					addNum = 0;
					// Channel marks are rebuilt from the NVR's saved devices, so earlier picks do
					// not hold channels.
					occupied = new boolean[32];
					initChannal();
					for (int i = 0; i < mSelectedCamera.size(); i++) {
						device = mSelectedCamera.get(i);
						setChannal(0);
						device.UID = deviceInfo.UID;
						device.viewAccount = viewAccount;
						device.viewPassword = viewPassword;
						// The nickname ends with the last three characters of the device's IP
						// string, so it needs at least three.
						if (UIFuntionUtil.isSineojiName()) {
							device.nickName = "Sineoji"
									+ StringUtils.substring(
											device.getNvrIpStr(),
											device.getNvrIpStr().length() - 3,
											device.getNvrIpStr().length());

						} else {
							device.nickName = getString(R.string.SheXiangJi)
									+ StringUtils.substring(
											device.getNvrIpStr(),
											device.getNvrIpStr().length() - 3,
											device.getNvrIpStr().length());
						}
						// Each add is answered through addNvrDevice, so results arrive after this
						// loop and are counted there.
						channelManagement
								.addDeviceToNvr(device.UID, device);
					}
				}
			} else {
				Toast.makeText(
						AddIPCDeivceLanSearchActivity.this,
						getText(R.string.QingXuanZeXuYaoTianJDSXJSB)
								.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			// A new search starts only once the last one has finished, and it clears the old
			// results first.
			if (!isSearching) {
				// 读取所有连接的ipc设备
				ipc_list.clear();
				isSearching = true;
				channelManagement.searchNvrConnectedDevices(uid);
			}
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				wifi_name.setVisibility(View.GONE);
			} else {
				wifiInfo = new WifiAdmin(this);
				if (wifiInfo != null
						&& wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wifi_name.setVisibility(View.VISIBLE);
					String wifi_s = getString(R.string.DangQianNVRLianJWiFi);
					wifi_s += wifiInfo.getSSID();
					wifi_name.setText(wifi_s);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back behaves like the title bar's back button and closes without setting a result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		finish();
	}

	/**
	 * Prepares the list and the searching text shown until the first search ends.
	 */
	private void initData() {
		ipc_list.clear();
		isSearching = true;
		data_suggest_tv
				.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
	}

	private class SearchThread implements Runnable {

		@Override
		public void run() {
			LogHelper.d("deviceinfo", "Search device in lan -- Start");
		}
	}

	private void startSearch() {
		ipc_list.clear();
		data_suggest_tv
				.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
		Thread t = new Thread(new SearchThread());
		t.start();
		mHandle.sendEmptyMessageDelayed(SEARCHLAN_SUCCESS, 3000);
	}

	private static final int ADD_IPC_SUCCESS = 11111;
	private static final int ADD_IPC_FAIL = 11112;
	/**
	 * Handles the outcome of a multi-add, and returns to the caller once every selected device is
	 * counted.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_IPC_SUCCESS:
				returnToMainFragment(msg);
				break;
			case ADD_IPC_FAIL:
				// These three codes still count the device as done, with their own toast; any
				// other failure shows a plain failure toast and is not counted.
				if (errorCode == -30002) {
					ToastUtils.show(
							AddIPCDeivceLanSearchActivity.this,
							getString(R.string.TianJiaChengGongDanSheBLX),
							Toast.LENGTH_SHORT);
					addNum++;
				} else if (errorCode == -30003) {
					ToastUtils.show(
							AddIPCDeivceLanSearchActivity.this,
							getString(R.string.TianJiaChengGongDanMiMCW),
							Toast.LENGTH_SHORT);
					addNum++;
				} else if (errorCode == -30006) {
					ToastUtils.show(
							AddIPCDeivceLanSearchActivity.this,
							getString(R.string.TianJiaChengGongDanMiMCW),
							Toast.LENGTH_SHORT);
					addNum++;
				} else {
					ToastUtils.show(AddIPCDeivceLanSearchActivity.this,
							getString(R.string.TianJiaShiBai),
							Toast.LENGTH_SHORT);
				}

				// For example, with three devices, two successes and one failure on a tolerated
				// code reach addNum 3 and close the screen.
				if (addNum == mSelectedCamera.size()) {
					returnToMainFragment(msg);
				}
				break;
			default:
				break;
			}
		}

		// Resets the counter and returns the uid carried by the message to the caller.
		private void returnToMainFragment(Message msg) {
			addNum = 0;
			ToastUtils.show(AddIPCDeivceLanSearchActivity.this,
					getString(R.string.TianJiaChengGong), Toast.LENGTH_SHORT);
			String uid = (String) msg.obj;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid", uid);
			intent.putExtras(bundle);
			// Result code 1112 is the one that onActivityResult here and the chooser screen pass
			// back up.
			AddIPCDeivceLanSearchActivity.this.setResult(1112, intent);
			AddIPCDeivceLanSearchActivity.this.finish();
		}
	};

	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr, int port) {
		Log.i("IOTCamera", "have resouce.  IPAddress = " + strIpAddr
				+ ", DeviceID = " + strDeviceID + ", strMac = " + strMac
				+ ", prot = " + port);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes a finished result from a child screen back to this screen's caller and closes, so
		// the whole add flow unwinds.
		if (MATCH_GATEWAY_RESULT == requestCode
				&& MATCH_GATEWAY_RESULT == resultCode) {
			setResult(resultCode, intent);
			finish();
		}
		if (SEARCHLAN_FINISH == requestCode && 1112 == resultCode) {
			setResult(resultCode, intent);
			finish();
		}
	}

	/**
	 * Runs search results and select-all updates for the device list.
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_FINISH:
				// Clearing the flag lets the search icon start a new search.
				isSearching = false;
				if (ipc_list.size() > 0) {
					mSerachLanDeivceAdapter.addAll(ipc_list);
					data_suggest_tv.setVisibility(View.GONE);
					list_tips.setVisibility(View.VISIBLE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				} else {
					data_suggest_tv.setText(getResources().getString(
							R.string.WeiJianCeDaoSheXiangJ));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}
				break;
			case SELECT_NVR_CHANGE:
				// With 5 found, 2 saved and 3 selected, 3 + 2 equals 5, so select-all shows as
				// checked.
				if (ipc_list.size() == (mSelectedCamera.size() + hasSelectCount)) {
					select_all_hasSelected = true;
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose);
				} else {
					select_all_hasSelected = false;
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose_un);
				}
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Each saved device's channel indexes a 32-slot array, so channels must lie in 0 to 31.
	 */
	public void initChannal() {
		for (int j = 0; j < deviceInfo.getNvrList().size(); j++) {
			DeviceInfo device = (DeviceInfo) deviceInfo.getNvrList().get(j);
			occupied[device.getiChannel()] = true;
		}
	}

	/**
	 * Finds the first free channel from i upward, marks it and stores it on device. With channels
	 * 0 and 1 taken, setChannal(0) gives channel 2. If all 32 are taken, device keeps its old
	 * channel.
	 */
	public void setChannal(int i) {
		if (i >= 32) {
			return;
		}
		if (!occupied[i]) {
			occupied[i] = true;
			device.setiChannel(i);
			return;
		} else {
			i++;
			setChannal(i);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeviceInfo mdeviceinfo = (DeviceInfo) parent
				.getItemAtPosition(position);
		{
			mdeviceinfo.isIPCSelect = !mdeviceinfo.isIPCSelect;
			if (null != mdeviceinfo) {
				// A saved device only shows a toast, and the selection list is left as it was.
				if (mdeviceinfo.isSave()) {
					ToastUtils.showShort(
							AddIPCDeivceLanSearchActivity.this,
							R.string.GaiSheYingJiYiCunZQSRLYGBH);
				} else {
					// The selection is rebuilt from the flags on every item instead of adding or
					// removing the one clicked.
					mSelectedCamera.clear();
					hasSelectCount = 0;
					for (DeviceInfo event : ipc_list) {
						if (event.isIPCSelect && !event.isSave()) {
							mSelectedCamera.add(event);
						}
						if (event.isSave()) {

							hasSelectCount++;

						}
					}
					mSerachLanDeivceAdapter.notifyDataSetChanged();
					// Posting to MyHandle updates the select-all icon from the counts just built.
					mHandle.sendEmptyMessage(SELECT_NVR_CHANGE);
				}
			}
		}
	}

}
