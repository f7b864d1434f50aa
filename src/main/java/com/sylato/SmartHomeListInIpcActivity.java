/*
 * Shows the wireless sensors of one device in a list and lets the user refresh it, add a sensor
 * through a timed pairing dialog, rename or delete sensors, and bind a sensor to a camera preset.
 * Requests go out through CPPPPIPCChannelManagement.Write433Data. Replies arrive in
 * callBack433Data and the match-code push callbacks, which repackage them as Bundle messages for
 * `handler`. That handler decodes fixed-size records into sensorList and AlarmList and refreshes
 * the adapters and the empty-list tip on the main thread. getDataFromFather must run, 500 ms after
 * onCreate, before the device-bound actions work. sersonBeanthis holds the sensor that every popup
 * acts on.
 */
package com.sylato;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.PushMatchCode_Manager;
import com.sylato.manager.callbackif.Match_codeInterface;
import com.sylato.manager.sSensorMatchCodeInfoType;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmSersonListAdapter;
import kankan.wheel.widget.adapters.Sensoradd2AlarmListAdapter;
import kankan.wheel.widget.adapters.SersonListAdapter;

/**
 * @Description: 智能家居列表
 */
public class SmartHomeListInIpcActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface {

	private static String TAG = "SmartHomeListActivity";

	/**
	 * Holds the "Activity" intent extra and stays null until getDataFromFather runs. Comparing it
	 * with "SmartHomeListActivity" selects full sensor management: list adapter, delete and
	 * rename. Any other value hides the bottom bar and sets no list adapter. showEdit and the
	 * delete confirmation read it, so they need getDataFromFather to have run first.
	 */
	String StringActivity;
	private ImageView back;
	private TextView title;
	private ListView mListView;
	/**
	 * Backs SersonListAdapter and is filled only by GET_ALL replies (command 8451, sub-command
	 * 0x03). Each refresh path clears it before or right after sending the list request so that
	 * the replies rebuild it from scratch. Its size decides whether the empty tip or the list is
	 * shown.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	/**
	 * Defence-area records decoded from 36-byte chunks of command 8455 replies. They are shown by
	 * AlarmAreaadapter inside the add-sensor popup.
	 */
	private List<AVIOCTRLDEFs.sDefenceAreaInfoType> AlarmList;
	private List<AVIOCTRLDEFs.sSensorInfoType> AlarmsensorList;
	SersonListAdapter adapter;
	Sensoradd2AlarmListAdapter AlarmAreaadapter;
	AlarmSersonListAdapter alarmadapter;
	private Button btn_createsss_del;
	private Button btn_cancelsss_del;
	private Button btn_ok, btn_cancel, sensor_add_bt;
	private EditText sensor_add_et, sensor_add_areaname_et;
	private EditText sensor_change_et; // 修改
	private EditText pres_change_et;
	private ListView AlarmareaListview;
	private ImageView switchimage;
	/**
	 * The sensor the current popup or dialog works on. It is set by showDel, showEdit and
	 * sensorAddPreset from the list adapter, or to a new empty record when pairing succeeds.
	 * Delete, rename, add, preset binding and setNewData all read its index or name.
	 */
	private AVIOCTRLDEFs.sSensorInfoType sersonBeanthis;
	private PopupWindow popupWindow_group_del;
	private PopupWindow popupWindow_group_edit;
	private PopupWindow popupWindow_group_add;
	private View popv_group_del;
	private View popv_group_edit;
	private View popv_group_add;
	private View orderViewGroup;
	private RelativeLayout senor_list_rl;
	private MyProgressBar mProgressBar;
	private LinearLayout ll_no_smart_home_tips;// 无智能家居时提示
	private ImageView rightIco, right_image;
	private ProgressBar mListprogressBar;
	final int ResultIndex = 0;
	/**
	 * Written by the main thread and read by MyTimeThread. Clearing it makes a running countdown
	 * thread return at its next check. The add button, a pairing result, any key press and the
	 * start of a new pairing all clear it.
	 */
	private boolean isTime = false;// 配对倒计时是否在进行
	private DeviceInfo mDevice = null;
	/**
	 * Chooses which request the delete confirmation sends. It is true only after the clear button
	 * and reset to false after either path runs.
	 */
	private boolean date_clearall = false;// 清空列表的标识
	/**
	 * The 8451/0x02 handler resets this to 0 once the final reply (EndFlag 1) arrives, so each
	 * success toast is shown once per request.
	 */
	private int isEditSensor = 0;// 修改传感器的类型，1是添加，2 是修改
	PairingDialog md;
	/**
	 * Flipped by the switch image in the add popup. Here it only changes which of the area-name
	 * field and the area list is visible.
	 */
	private boolean addin_newarea = true;//用于区分添加到新防区还是原有防区，默认为添加到新防区
	/**
	 * Replaced by a new instance on every showDialog call. The handler branches call isShowing on
	 * it, so they expect showDialog to have run. getDataFromFather always calls showDialog at its
	 * end.
	 */
	private ProgressDialog progressDialog;

	private String mDevUID;/* 主机UID */

	/**
	 * Runs on the main thread for messages posted by the callbacks below. msg.what carries the
	 * command type, "Eventtype" the sub-command, "Allcounts" the number of records the device
	 * reports, "data" the record bytes, and "EndFlag" 1 marks the final message of a reply. A
	 * missing key reads as 0 through Bundle.getInt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int EditCmd = bundle.getInt("Eventtype");
			int Allcounts = bundle.getInt("Allcounts");
			byte[] callbackdata = bundle.getByteArray("data");
			int EndFlag = bundle.getInt("EndFlag");
			switch (msg.what) {
			/* 无线对码协议提示，有传感器进行对码，请求编辑添加传感器 */
			case 8193:
				// Whichever pairing result arrives, the pairing dialog is closed first.
				if (md != null) {
					md.dismiss();
				}
				// The flag is set only by MyHandLer at countdown tick 14 and cleared on timeout. A
				// result that arrives outside that window is therefore ignored.
				if (UbiaApplication.ISMATCHCODING && EditCmd == 0) {
					try {
						MediaPlayer alarmAudio;
						if (UbiaApplication.isChinaSetting()) {
							alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful_ch1);
						} else {
							alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful);
						}
						alarmAudio.setLooping(false);
						alarmAudio.start();
						isTime = false;
						// A new empty record becomes the current sensor. The add popup's confirm
						// button then sets its name and sends it to the device.
						AVIOCTRLDEFs.sSensorInfoType nsensorGET_ONE = new AVIOCTRLDEFs.sSensorInfoType();
						sersonBeanthis = nsensorGET_ONE;
						popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0, 0);
						mListprogressBar.setVisibility(View.GONE);
						LogHelper.v("PushData", "PushData 没有对过");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 红外码已经对过
				if (UbiaApplication.ISMATCHCODING && EditCmd == 2) {
					ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.ChuanGanQiYiCunZai);
					UbiaApplication.ISMATCHCODING = false;
					LogHelper.v("PushData", "PushData 已经对过");
					// Sends a 4-byte little-endian int 2 as the payload of command 8458, the same
					// command the countdown uses to start and stop pairing, and ends the local
					// countdown.
					CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8458, Packet.intToByteArray_Little(2), 4);
					isTime = false;
				}
				break;
			case 8451:
				switch (EditCmd) {
				case 0x01:// 删除
					// Both EndFlag branches update the empty tip the same way. Only the final
					// reply closes the spinner and shows the success toast.
					mProgressBar.dismiss();
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.ShanChuChengGong);
						if (sensorList.size() <= 0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						} else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
					} else {
						if (sensorList.size() <= 0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						} else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 0x02:// EDIT_ONE
					mProgressBar.dismiss();
					if (EndFlag == 1) {
						// The rename toast needs a non-empty list and mode 2, and the add toast
						// needs mode 1. Resetting to 0 below keeps a later reply from repeating
						// either toast.
						if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
							ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.XiuGaiChengGong);
							adapter.notifyDataSetChanged();
						}
						if (isEditSensor == 1) {
							ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.TianJiaChengGong);
						}
						if (sensorList.size() <= 0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						} else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
						isEditSensor = 0;
					}
					break;
				case 0x03:// GET_ALL
					mProgressBar.dismiss();
					// The final message carries no records. It only closes the spinners and
					// redraws. The sensors arrive in the earlier messages, which have EndFlag
					// other than 1.
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						if (!StringActivity.equals("SmartHomeListActivity")) {
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						break;
					} else {
						LogHelper.v("main", "sssssssssssssssssssssssssssssssssss");
						// 每个传感器数据占40字节
						if (callbackdata.length % 40 == 0) {
							// The record count is the smaller of the reported total and the whole
							// records present. For example, 120 bytes with Allcounts 5 gives
							// min(5, 3) = 3 sensors, while Allcounts 2 gives 2 and the third
							// record is ignored. A message without Allcounts reads 0 and adds
							// nothing.
							int sensorCount = Math.min(Allcounts, callbackdata.length / 40);
							for (int i = 0; i < sensorCount; i++) {
								byte[] SensorDataGET_ALL = new byte[40];
								System.arraycopy(callbackdata, 0 + i * SensorDataGET_ALL.length, SensorDataGET_ALL, 0,
										SensorDataGET_ALL.length);
								AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(SensorDataGET_ALL);
								sensorList.add(nsensorGET_ALL);
							}
							if (sensorList.size() <= 0) {
								ll_no_smart_home_tips.setVisibility(View.VISIBLE);
								senor_list_rl.setVisibility(View.GONE);
							} else {
								ll_no_smart_home_tips.setVisibility(View.GONE);
								senor_list_rl.setVisibility(View.VISIBLE);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

							mListprogressBar.setVisibility(View.GONE);
						} else {
							return;
						}
					}
					break;
				default:
					break;
				}
				break;
			// Command 8455 carries defence-area replies. Sub-command 0x02 streams the area list,
			// while 0x03 and 0x06 each bring one area that is appended to AlarmList.
			case 8455:
				switch (EditCmd) {
				case 0x00:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 0x01:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 0x02:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						AlarmAreaadapter.notifyDataSetChanged();
					} else {
						try {
							LogHelper.v("R", "AlarmAreaData.getName() = " + (callbackdata == null ? "" : new String(callbackdata, "UTF-8")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						//防区列表，每个防区数据占36字节
						int areaCount = callbackdata == null ? 0 : Math.min(Allcounts, callbackdata.length / 36);
						for (int i = 0; i < areaCount; i++) {
							byte[] AlarmAreaDataGET_ALL = new byte[36];
							System.arraycopy(callbackdata, 0 + i * AlarmAreaDataGET_ALL.length, AlarmAreaDataGET_ALL, 0,
									AlarmAreaDataGET_ALL.length);
							AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(AlarmAreaDataGET_ALL);

							try {
								LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							AlarmList.add(AlarmAreaData);
						}
						AlarmAreaadapter.notifyDataSetChanged();
						mListprogressBar.setVisibility(View.GONE);

					}
					break;
				case 0x03:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					} else {
						// The record is built from a zero-filled 36-byte buffer with at most 36
						// payload bytes copied in. A 20-byte payload leaves bytes 20 to 35 as
						// zero, a null payload gives an all-zero record, and bytes beyond 36 are
						// dropped.
						byte[] AlarmAreaDataGET_ONE = new byte[36];
						if (callbackdata != null) {
							System.arraycopy(callbackdata, 0, AlarmAreaDataGET_ONE, 0, Math.min(callbackdata.length, AlarmAreaDataGET_ONE.length));
						}
						AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaDataOne = new AVIOCTRLDEFs.sDefenceAreaInfoType(AlarmAreaDataGET_ONE);
						try {
							LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaDataOne.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						AlarmList.add(AlarmAreaDataOne);
						mListprogressBar.setVisibility(View.GONE);
					}
					break;
				case 0x04:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 0x05:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 0x06:// ADD
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
					} else {

						// This follows the same padding rule as the single-area branch above, so a
						// short or missing payload still produces a full 36-byte record.
						byte[] AlarmAreaDataAddOne = new byte[36];
						if (callbackdata != null) {
							System.arraycopy(callbackdata, 0, AlarmAreaDataAddOne, 0, Math.min(callbackdata.length, AlarmAreaDataAddOne.length));
						}
						AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaDataaddone = new AVIOCTRLDEFs.sDefenceAreaInfoType(AlarmAreaDataAddOne);
						try {
							LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaDataaddone.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						AlarmList.add(AlarmAreaDataaddone);
						mListprogressBar.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			// Runs after every message that was not dropped, including onCreate's what = 1 message
			// and command codes with no case. The tip therefore always reflects the current size
			// of sensorList.
			if (sensorList.size() <= 0) {
				ll_no_smart_home_tips.setVisibility(View.VISIBLE);
				senor_list_rl.setVisibility(View.GONE);
			} else {
				ll_no_smart_home_tips.setVisibility(View.GONE);
				senor_list_rl.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
		/**
		 * 把传感器存进列表
		 * 
		 * @param sensor
		 */
		private void ChangeList(AVIOCTRLDEFs.sSensorInfoType sensor) {
			for (AVIOCTRLDEFs.sSensorInfoType s : sensorList) {
				if (s.getbSensorIndex() == sensor.getbSensorIndex()) {
					return;
				}
			}

			sensorList.add(sensor);
		}

		/**
		 * 删除当前选中的传感器
		 */
		private void ChangeDelList() {
			// The loop breaks right after removing the entry, because continuing to iterate an
			// ArrayList after remove would throw ConcurrentModificationException. Any exception is
			// caught and only printed.
			try {
				for (AVIOCTRLDEFs.sSensorInfoType s : sensorList) {
					if (s.getbSensorIndex() == sersonBeanthis.getbSensorIndex()) {
						sensorList.remove(s);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void showDialog() {
		// Each call creates a new spinner that an outside touch cannot close. The handler's
		// final-reply branches and errortip close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Closes all three progress indicators (dialog, MyProgressBar and the list spinner) and shows
	 * the modify-failed toast. progressDialog must already exist when this runs.
	 */
	Runnable errortip = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			mProgressBar.dismiss();
			mListprogressBar.setVisibility(View.GONE);
			showToast(R.string.XiuGaiShiBai);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The lists and AlarmAreaadapter are created before initView because
		// initAddSensorPopuWindow binds AlarmAreaadapter to the area list view.
		sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		sensorList.clear();
		// 防区处理

		AlarmsensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		AlarmsensorList.clear();
		AlarmList = new ArrayList<AVIOCTRLDEFs.sDefenceAreaInfoType>();
		AlarmList.clear();
		AlarmAreaadapter = new Sensoradd2AlarmListAdapter(SmartHomeListInIpcActivity.this, this, AlarmList);
		
		initView();
		// what = 1 matches no case in handler, so only its trailing check runs. With sensorList
		// still empty, that shows the no-sensor tip until data arrives.
		Message message = handler.obtainMessage();
		message.what = 1;
		handler.sendMessage(message);
		// The callback is registered before the delayed getDataFromFather sends its first
		// requests, so their replies can reach callBack433Data.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getDataFromFather();
				
			}
		}, 500);
		
		 initListenPushMatchcode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pairing flag is application-wide, so it is cleared here to keep later match-code
		// results from being treated as part of an active pairing.
		UbiaApplication.ISMATCHCODING = false;
	}

	/**
	 * Looks up the title-bar views, sets their icons and click listeners, creates the overlay
	 * progress bar, and builds the delete, add and edit popups. The popups' buttons all report to
	 * this activity's onClick.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.ChuanGanQiGuanLi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		orderViewGroup = findViewById(R.id.content_frame);
		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		right_image.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);

		senor_list_rl = (RelativeLayout) findViewById(R.id.senor_list_rl);
		mProgressBar = new MyProgressBar(SmartHomeListInIpcActivity.this, null);
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		initExitPopupWindow_Group_d();
		initAddSensorPopuWindow();
		initEditSensorPopuWindow();
	}

	/**
	 * 删除对话框
	 */
	public void initExitPopupWindow_Group_d() {
		// The delete confirmation serves both single delete and clear-all; date_clearall picks
		// which one. The full-screen focusable popup can take keyboard input. The touch
		// interceptor dismisses it on ACTION_OUTSIDE and returns false, so the touch still gets
		// default handling.
		popv_group_del = LayoutInflater.from(SmartHomeListInIpcActivity.this).inflate(R.layout.popup_create_group_d, null); // 加载布局
		btn_createsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_del = (Button) popv_group_del.findViewById(R.id.popup_create_group_cancel_d);
		TextView delsonsertxt = (TextView) popv_group_del.findViewById(R.id.delsonsertxt);
		delsonsertxt.setText(getText(R.string.ShanChuChuanGanQi));
		btn_createsss_del.setOnClickListener(this);
		btn_cancelsss_del.setOnClickListener(this);
		popupWindow_group_del = new PopupWindow(popv_group_del, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow_group_del.setFocusable(true);
		popupWindow_group_del.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_del.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_del.setOutsideTouchable(true);
		popupWindow_group_del.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group_del.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group_del.dismiss();
			}
		});
		popupWindow_group_del.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_del.dismiss();
					return false;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		String newname;
		CPPPPIPCChannelManagement ipcManage;

		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image2: // 刷新列表
			// Offline devices get a toast and no request. Otherwise the spinner is shown, the list
			// is cleared and emptied on screen, and command 8450 asks for the full list, whose
			// GET_ALL replies refill sensorList.
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				break;
			}
			showDialog();
			sensorList.clear();
			ipcManage = CPPPPIPCChannelManagement.getInstance();
			ipcManage.Write433Data(mDevice.UID, 8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
			adapter.notifyDataSetChanged();
			break;
		case R.id.right_image:// 添加
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				break;
			}
			md = new PairingDialog(this);
			md.show();
			break;
		case R.id.switch_img:// 开关
			// Inverts the flag. When it is on, the area-name field is shown; when it is off, both
			// the field and the area list are hidden.
			addin_newarea = addin_newarea ? false : true;
			if(addin_newarea){
				sensor_add_areaname_et.setVisibility(View.VISIBLE);
				AlarmareaListview.setVisibility(View.GONE);
				switchimage.setImageResource(R.drawable.setting_switch_on);
			}else{
				sensor_add_areaname_et.setVisibility(View.GONE);
				AlarmareaListview.setVisibility(View.GONE);
				switchimage.setImageResource(R.drawable.setting_switch_off);
			}
			break;
		case R.id.sensor_add_bt:// 添加 完成
			newname = sensor_add_et.getText().toString().trim();
			// An empty trimmed name is rejected. A name of 32 or more bytes in the default charset
			// (UTF-8 on Android) is also rejected, leaving at most 31. For example, ten 3-byte
			// characters (30 bytes) pass, while eleven (33 bytes) are refused.
			if (newname.length() <= 0) {
				Toast.makeText(SmartHomeListInIpcActivity.this, getText(R.string.QingShuRuMingCheng).toString(), Toast.LENGTH_SHORT).show();
				break;
			} else if (newname != null && newname.getBytes().length >= 32) {
				ToastUtils.showShort(SmartHomeListInIpcActivity.this, getString(R.string.QingShuRuXiaoYu32GZJ));
				break;
			}
			sersonBeanthis.setName(newname.getBytes());
			mProgressBar.show();
			isEditSensor = 1;
			ipcManage = CPPPPIPCChannelManagement.getInstance();
			if (newname.equals("")) {
				newname = "Device_";
			}
			sersonBeanthis.setName(newname.getBytes());

			// In every 8450 request here, the length argument equals 16 plus parseContent's second
			// argument. That gives 16 for the bare list request, 56 for the 40-byte rename record
			// and 88 for this 72-byte add record. The fourth argument is 1 because one record is
			// sent.
			ipcManage.Write433Data(mDevice.UID, 8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							0,
							72,
							0,
							//只有一个数据  所以等于1
							1,
							AVIOCTRLDEFs.tSENSOR_ALARM_ADD_INFO_STRUCT.parsesAddInfoType(
									newname.getBytes(),
									255,
									//传感器的名称
									newname.toString().trim().getBytes(),
									0)),
					88);
			// After the add request, the countdown is stopped, the popup closed and the list
			// requested again. The clear after the write still comes before any reply, because
			// replies are handled by this same main thread only after onClick returns.
			isTime = false;
			popupWindow_group_add.dismiss();

			CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
					8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
			showDialog();
			sensorList.clear();
			break;
		case R.id.popup_create_group_cancel_d:// 删除弹窗的取消按钮
			popupWindow_group_del.dismiss();
			break;
		case R.id.popup_create_group_create_d:// 删除弹窗的确定按钮
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				break;
			}
			// Delete and clear-all act only in the full sensor-management mode. In the other mode
			// the popup just closes.
			if (StringActivity.equals("SmartHomeListActivity")) {
				ipcManage = CPPPPIPCChannelManagement.getInstance();
				if (date_clearall) {
					// Clear-all sends a 4-byte little-endian int 1 on command 8450. It then
					// requests the list again and empties the local copy.
					ipcManage.Write433Data(mDevice.UID, 8450,
							Packet.intToByteArray_Little(1), 4);

					ipcManage.Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
					sensorList.clear();
					adapter.notifyDataSetChanged();
					date_clearall = false;
				} else {
					mProgressBar.show();
					// Single delete sends the current sensor's index with a 4-byte zero payload.
					// It then clears the local list and re-requests it, so the list on screen is
					// rebuilt from the device's reply rather than edited locally.
					ipcManage.Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0, sersonBeanthis.getbSensorIndex(), 0,
									Packet.intToByteArray_Little(0)),
							16);
					sensorList.clear();
					adapter.notifyDataSetChanged();
					date_clearall = false;
					ipcManage.Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
				}
			}
			popupWindow_group_del.dismiss();
			break;
		case R.id.popup_create_group_cancel: // 修改弹窗的取消按钮
			popupWindow_group_edit.dismiss();
			break;
		case R.id.popup_create_group_create:
			// Uses the same name rules as adding: non-empty after trimming and under 32 bytes.
			String changenewname = sensor_change_et.getText().toString().trim();
			if (changenewname.length() <= 0) {
				Toast.makeText(SmartHomeListInIpcActivity.this, getText(R.string.QingShuRuMingCheng).toString(), Toast.LENGTH_SHORT).show();
				break;
			} else if (changenewname != null && changenewname.getBytes().length >= 32) {
				ToastUtils.showShort(SmartHomeListInIpcActivity.this, getString(R.string.QingShuRuXiaoYu32GZJ));
				break;
			}
			// The name is written into the local record before sending, so the adapter refresh on
			// the 8451/0x02 reply already shows it. The whole 40-byte record is sent under the
			// sensor's own index.
			sersonBeanthis.setName(changenewname.getBytes());
			mProgressBar.show();
			isEditSensor = 2;
			ipcManage = CPPPPIPCChannelManagement.getInstance();
			ipcManage.Write433Data(mDevice.UID, 8450, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
						2,
						40,
						sersonBeanthis.getbSensorIndex(), 
						1,
						sersonBeanthis.getsSensorInfoType()), 56);
			popupWindow_group_edit.dismiss();
			break;
		case R.id.date_clear: // 点击清空 按钮
			// Sets the clear-all flag and reuses the delete popup, so its confirm button takes the
			// clear-all path.
			date_clearall = true;
			popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	private void getDataFromFather() {
		// Reads the "Activity", "dev_uuid" and "dev_uid" extras. It then picks the entry in
		// MainCameraFragment.DeviceList whose UUID and UID both match without regard to case. If
		// none matches, mDevice stays null and the device requests below are skipped.
		Bundle extras = getIntent().getExtras();
		StringActivity = extras.getString("Activity");
		LogHelper.e("R", "var2.getString =" + StringActivity);
		String sdev_uuid = extras.getString("dev_uuid");
		mDevUID = extras.getString("dev_uid");
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this); 
		for (DeviceInfo d : MainCameraFragment.DeviceList) {
			if (sdev_uuid.equalsIgnoreCase(d.UUID) && mDevUID.equalsIgnoreCase(d.UID)) {
				mDevice = d;
				break;
			}
		}
	
		if (StringActivity.equals("SmartHomeListActivity")) {
			
			// Only this mode creates the list adapter. In the other mode adapter stays null, which
			// the GET_ALL branch checks before notifying.
			adapter = new SersonListAdapter(getApplicationContext(), this, sensorList);
			mListView.setAdapter(adapter);
			if (mDevice != null) CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
			setTitle(R.string.ChuanGanQiGuanLi);
		} else {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlbottom);
			rl.setVisibility(View.GONE);
			setTitle(R.string.FangQuChuanGanQiGuanL);
			if (mDevice != null) CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()), 16);
		}
		if (mDevice != null) {
			// Both modes then send command 8454 and request the preset list. The presets arrive
			// through Callback_GetPresetList.
			CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8454,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()), 16);
		}
		CPPPPIPCChannelManagement.getInstance().getPresetList(mDevUID);
		showDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the callbacks that onPause removes, so replies reach this activity only
		// while it is in the foreground.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		initListenPushMatchcode();
	}

	/**
	 * Detaches every listener on both channel managers and the pairing push callback. They are
	 * registered again in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CPPPPChannelManagement.getInstance().setPlayInterface(null);
		CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		CPPPPChannelManagement.getInstance().setgetCountBack(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		CPPPPIPCChannelManagement.getInstance().setgetCountBack(null);
		matchcodeManager.setmCallback(null);
	}

	@Override
	public void showLiandong(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
	}

	@Override
	public void showDel(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
	}
	/**传感器关联预置位*/
	public void sensorAddPreset(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		if (sersonBeanthis != null) {
			if(isGetPresetListSuccess){
				if(mSensorAddPresetDialog == null){
					mSensorAddPresetDialog = new SensorAddPresetDialog(this);
				}
				mSensorAddPresetDialog.show();
			}else{
				ToastUtils.showLong(SmartHomeListInIpcActivity.this, getString(R.string.YuZhiWeiLieBiaoHuoQZ));
			}
		}
	}
	SensorAddPresetDialog mSensorAddPresetDialog;

	private void initEditSensorPopuWindow() {
		// Built the same way as the delete popup. It also finds a preset field and a title view
		// that showEdit relabels.
		popv_group_edit = LayoutInflater.from(SmartHomeListInIpcActivity.this).inflate(R.layout.popup_create_group, null);
		btn_ok = (Button) popv_group_edit.findViewById(R.id.popup_create_group_create);
		btn_cancel = (Button) popv_group_edit.findViewById(R.id.popup_create_group_cancel);
		sensor_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_edittext);
		pres_change_et = (EditText) popv_group_edit.findViewById(R.id.popup_create_group_presedittext);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		popupWindow_group_edit = new PopupWindow(popv_group_edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow_group_edit.setFocusable(true);
		popupWindow_group_edit.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_edit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_edit.setOutsideTouchable(true);
		popupWindow_group_edit.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group_edit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group_edit.dismiss();
			}
		});
		popupWindow_group_edit.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_edit.dismiss();
					return false;
				}
				return false;
			}
		});

	}

	@Override
	public void showEdit(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		if (StringActivity.equals("SmartHomeListActivity")) {
			sensor_change_et.setText(new String(sersonBeanthis.getName()).trim());
			TextView xiugai = (TextView) popv_group_edit.findViewById(R.id.setting_sensor_nameid);
			xiugai.setText(getText(R.string.XiuGaiChuanGanQiMingC));
			popupWindow_group_edit.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
		}
	}

	private void initAddSensorPopuWindow() {
		// The area list inside this popup is bound to AlarmAreaadapter, which must already exist;
		// onCreate creates it before initView.
		popv_group_add = LayoutInflater.from(SmartHomeListInIpcActivity.this).inflate(R.layout.popup_add_sensor_name, null);
		sensor_add_bt = (Button) popv_group_add.findViewById(R.id.sensor_add_bt);
		sensor_add_et = (EditText) popv_group_add.findViewById(R.id.sensor_add_et);
		sensor_add_bt.setOnClickListener(this);
		switchimage = (ImageView) popv_group_add.findViewById(R.id.switch_img);
		switchimage.setOnClickListener(this);
		sensor_add_areaname_et = (EditText) popv_group_add.findViewById(R.id.sensor_add_areaname_et);
		AlarmareaListview = (ListView) popv_group_add.findViewById(R.id.list);
		AlarmareaListview.setAdapter(AlarmAreaadapter);
		popupWindow_group_add = new PopupWindow(popv_group_add, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow_group_add.setFocusable(true);
		popupWindow_group_add.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_add.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_add.setOutsideTouchable(true);
		popupWindow_group_add.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group_add.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group_add.dismiss();
			}
		});
		popupWindow_group_add.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_add.dismiss();
					return false;
				}
				return false;
			}
		});
	}
/**
 * 判断防区是否已经存在,暂时未用到
 * @param saveIndex
 */
	private boolean AlarmListExist(int saveIndex) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key stops the pairing countdown. Back also nulls handler, which makes the callbacks
		// below stop posting because each checks it for null, and then finishes the activity.
		isTime = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handler = null;
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A full-screen pairing flow. A tip tap calls startPairing, and 1200 ms later a MyTimeThread
	 * counts down from 15, posting a tick each second. At tick 14 MyHandLer opens the device's
	 * pairing mode; at 0 it closes it and shows the retry view. A result arriving in between is
	 * handled by the activity, which dismisses this dialog.
	 */
	public class PairingDialog extends Dialog implements View.OnClickListener {

		MediaPlayer alarmAudio;
		private FrameLayout add_tips_fl, add_tips_remote_fl;
		private LinearLayout add_ll;// 添加提示
		private FrameLayout add_pairing_fl;// 配对中
		private RelativeLayout pairing_rl, retry_rl;
		private FrameLayout retry_tips_fl;
		private ImageView add_pairing_iv;
		private TextView add_pairing_tv;
		/**
		 * Seconds left. MyTimeThread decrements it and MyHandLer reads it on the main thread to
		 * update the label and detect tick 14.
		 */
		private int time = 15;
		boolean IsSound = true;
		private boolean isRemoteControl = false;// 是否是遥控器对码，默认false
		public PairingDialog(Context context) {
			super(context, R.style.dialog_fullscreen);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View mView = getLayoutInflater().inflate(R.layout.fragment_add_sensor, null);
			retry_rl = (RelativeLayout) mView.findViewById(R.id.retry_rl);
			pairing_rl = (RelativeLayout) mView.findViewById(R.id.pairing_rl);
			add_tips_fl = (FrameLayout) mView.findViewById(R.id.add_tips_fl);
			add_tips_remote_fl = (FrameLayout) mView.findViewById(R.id.add_tips_remote_fl);
			add_ll = (LinearLayout) mView.findViewById(R.id.add_ll);
			add_pairing_fl = (FrameLayout) mView.findViewById(R.id.add_pairing_fl);
			retry_tips_fl = (FrameLayout) mView.findViewById(R.id.retry_tips_fl);
			add_pairing_iv = (ImageView) mView.findViewById(R.id.add_pairing_iv);
			add_pairing_tv = (TextView) mView.findViewById(R.id.add_pairing_tv);
			add_tips_fl.setOnClickListener(this);
			add_tips_remote_fl.setOnClickListener(this);
			retry_tips_fl.setOnClickListener(this);
			setContentView(mView);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_tips_fl:// 开始配对
				isTime = false;
				isRemoteControl = false;
				startPairing();
				// Clearing isTime first makes any earlier thread return after its one-second
				// sleep. The 1200 ms delay is longer than that sleep, so the old thread normally
				// exits before isTime is set true again.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						time = 15;
						isTime = true;
						new MyTimeThread().start();
					}
				}, 1200);
				break;
			case R.id.add_tips_remote_fl:// 开始遥控器配对
				isTime = false;
				isRemoteControl = true;
				startPairing();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						time = 15;
						isTime = true;
						new MyTimeThread().start();
					}
				}, 1200);
				break;
			case R.id.retry_tips_fl:// 点击重新配对，重新计时15秒
				// Retry switches back from the retry view to the pairing view and restarts the
				// same 15-second cycle.
				pairing_rl.setVisibility(View.VISIBLE);
				retry_rl.setVisibility(View.GONE);
				time = 15;
				isTime = false;
				startPairing();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						time = 15;
						isTime = true;
						new MyTimeThread().start();
					}
				}, 1200);
				break;
			default:
				break;
			}
		}

		private void startPairing() {
			// Hides the tips, shows the spinning pairing image, and resets both the counter and
			// its label to 15.
			add_ll.setVisibility(View.GONE);
			add_pairing_fl.setVisibility(View.VISIBLE);
			Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_rotation);
			add_pairing_iv.setAnimation(mAnimation);
			time = 15;
			add_pairing_tv.setText(15 + "");
		}

		/**
		 * what = 1 is the timeout: it clears the flag, sends the 8458 request with first argument
		 * 2 and shows retry. what = 2 is a tick. The first tick (15 to 14) arrives about one
		 * second after the countdown starts, and only then is pairing requested, so results are
		 * accepted for roughly the remaining 14 seconds.
		 */
		private Handler MyHandLer = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					UbiaApplication.ISMATCHCODING = false;
					CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
					setRetry();
				} else if (msg.what == 2) {
					add_pairing_tv.setText(time + "");
					// IsSound is never changed in this class, so the request and sound happen on
					// every countdown at 14.
					if (time == 14 && IsSound) {// 写死，超时时间
						UbiaApplication.ISMATCHCODING = true;
						if (UbiaApplication.isChinaSetting()) {
							alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connecting_ch1);
						} else {
							alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connecting_en);
						}
						alarmAudio.setLooping(false);
						alarmAudio.start();
						// 是否是遥控器对码
						if (isRemoteControl) {
							CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8458, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1,
									0, 0, 0, Packet.intToByteArray_Little(0)), 16);// 请求遥控器对码模式
						} else {
							CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8458,
									AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);// 请求传感器对码模式
						}
						// The player is released 2 s later and the field nulled. A new pairing run
						// then creates a fresh MediaPlayer.
						MyHandLer.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (alarmAudio != null) {
									alarmAudio.release();
									alarmAudio = null;
								}
							}
						}, 2000);
					}
				}
			}
		};

		class MyTimeThread extends Thread {
			@Override
			public void run() {
				// Each pass sleeps one second, decrements, and posts a tick.
				while (isTime) {
					LogHelper.d(" MyTimeThread====>>> time:" + time);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// A second check after the sleep means that clearing isTime during the sleep
					// stops the thread without another tick.
					if (!isTime) {
						return;
					}
					time--;
					LogHelper.d(" MyTimeThread====>>> time:" + time);
					MyHandLer.sendEmptyMessage(2);
					// At zero the thread waits one more second, so "0" stays on screen, then posts
					// the timeout. Clearing isTime ends the loop.
					if (time == 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						MyHandLer.sendEmptyMessage(1);
						isTime = false;

					}
					if (!isTime) {
						return;
					}
				}
				super.run();
			}

		}

		private void setRetry() {
			pairing_rl.setVisibility(View.GONE);
			retry_rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int Allcounts, int SaveIndex, int EndFlag, int len, int result) {
		// Called off the main thread by the channel manager. A reply is forwarded only when
		// MainCameraFragment.getRunningActivityName accepts this class's simple name, handler is
		// not null and result is not negative. msg.what becomes the command type the handler
		// switches on.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && this.handler != null && result >= 0) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", callback433data);
			bundle.putInt("Eventtype", EditCmd);
			bundle.putInt("SaveIndex", SaveIndex);
			bundle.putInt("Allcounts", Allcounts);
			bundle.putInt("EndFlag", EndFlag);
			Message message = new Message();
			message.what = cmdtype;
			message.setData(bundle);
			this.handler.sendMessage(message);
		}
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int EndFlag, int len, int result, int chn) {
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && this.handler != null) {
			LogHelper.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype=" + cmdtype);
			if (result >= 0) {
				Bundle sbundle = new Bundle();
				// Byte 16 of the payload is read unconditionally, so the payload needs at least 17
				// bytes. Allcounts and EndFlag are not put in this bundle, so the handler reads
				// both as 0.
				sbundle.putInt("alarm_mode", callbackdata[16]);
				sbundle.putByteArray("data", callbackdata);
				sbundle.putString("requestDevice", did);
				sbundle.putInt("cmdtype", cmdtype);
				sbundle.putInt("Eventtype", Eventtype);
				sbundle.putInt("t_of_day_sec", t_of_day_sec);
				Message m = new Message();
				m.what = cmdtype;
				m.setData(sbundle);
				this.handler.sendMessage(m);
			}
		}
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int chn) {
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && this.handler != null) {
			LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdtype);
			if (result >= 0) {
				Bundle sbundle = new Bundle();
				// Same forwarding as the sensor-report callback, plus the alarm channel. The
				// handler reads only "Eventtype" and "data" from these keys.
				sbundle.putInt("alarm_mode", callbackdata[16]);
				sbundle.putString("requestDevice", did);
				sbundle.putByteArray("data", callbackdata);
				sbundle.putInt("cmdtype", cmdtype);
				sbundle.putInt("Eventtype", Eventtype);
				sbundle.putInt("t_of_day_sec", t_of_day_sec);
				sbundle.putInt("alarmChannel", chn);
				Message m = new Message();
				m.what = cmdtype;
				m.setData(sbundle);
				if (handler != null) {
					handler.sendMessage(m);
				}
			}
		}
	}

	@Override
	public void showLiandong(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		// The three defence-area callbacks only log the area name, decoded with the default
		// charset.
		LogHelper.d("ddd", "xiao showLiandong " + new String(AlarmBean.getName()));
	}

	@Override
	public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		LogHelper.d("ddd", "xiao showEdit   " + new String(AlarmBean.getName()));
	}

	@Override
	public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		LogHelper.d("ddd", "xiao showDel  " + new String(AlarmBean.getName()));
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality,
			int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode,
			int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int ParamResult, int paramType) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int ParamResult, int paramType) {

	}
	/**
	 * Runs on the main thread, so presetList, which the dialog adapter reads, is changed only
	 * there. what = 2 appends one preset. Codes 998, 999 and 1000 are the bind, unbind and failure
	 * toasts, posted 500 ms after the device's answer.
	 */
	private Handler presetHandle = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");
			switch (msg.what) {
			case 2:
				PresetInfo mPi = new PresetInfo();
				mPi.setPresetName(presetName);
				mPi.setPresetIndex(presetIndex);
				presetList.add(mPi);
				Log.i("presetInfo", "name = "+presetName+", index = "+presetIndex);
				break;
			case 998:
				showToast(R.string.BangDingChengGong);
				break;
			case 999:
				showToast(R.string.QuXiaoBangDingChengGong);
				break;
			case 1000:
				showToast(R.string.CaoZuoShiBai);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Becomes true when the end marker of the preset list arrives and is never reset.
	 * sensorAddPreset refuses to open the dialog until then.
	 */
	private boolean isGetPresetListSuccess = false;
	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {
		// Each entry is posted to presetHandle for appending. The end marker only sets the flag,
		// directly on the calling thread.
		if(isEnd){
			isGetPresetListSuccess = true;
		}else{
			Message msg = new Message();
			msg.what = 2;
			Bundle bundle = new Bundle();
			bundle.putString("presetName", name);
			bundle.putInt("presetIndex", bIndex);
			msg.setData(bundle);
			presetHandle.sendMessage(msg);
		}
	}
	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
	}
	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
	}
	/**传感器关联预置位对话框
	 * */
	class SensorAddPresetDialog extends Dialog implements View.OnClickListener{
		SensorAddPresetAdapter adapter = new SensorAddPresetAdapter(getContext());
		public SensorAddPresetDialog(Context context) {
			super(context, R.style.preset_dialog);
		}
		@Override
		public void show() {
			// The dialog is reused across sensors, so each show redraws the rows to mark the
			// current sensor's preset.
			super.show();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_sensor_preset_panel);
			findViewById(R.id.bn_cancel).setOnClickListener(this);
			findViewById(R.id.bn_canel_bind).setOnClickListener(this);
			presetListLv = (ListView) findViewById(R.id.preset_list);
			presetListLv.setAdapter(adapter);
		}
		private ListView presetListLv;

		class SensorAddPresetAdapter extends BaseAdapter{
			private Context mContext;
			public SensorAddPresetAdapter(Context context){
				this.mContext = context;
			}

			@Override
			public int getCount() {
				return presetList == null?0:presetList.size();
			}

			@Override
			public Object getItem(int position) {
				return presetList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are reused through the ViewHolder tag. The "bound" label shows only where
				// the preset index equals the current sensor's bPresetIndex.
				if(convertView == null){
					convertView = View.inflate(mContext, R.layout.item_sensor_add_preset, null);
					holder = new ViewHolder();
					holder.presetNameTv = (TextView) convertView.findViewById(R.id.preset_name_tv);
					holder.binding_tv = (TextView) convertView.findViewById(R.id.binding_tv);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				final PresetInfo mPresetInfo = presetList.get(position);
				holder.presetNameTv.setText(mPresetInfo.getPresetName());

				if(sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()){
					holder.binding_tv.setVisibility(View.VISIBLE);
				}else{
					holder.binding_tv.setVisibility(View.GONE);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the already bound preset only shows a toast. Otherwise the
						// chosen index is stored before the request so setNewData can apply it
						// when success comes back.
						if(sersonBeanthis.getbPresetIndex() == mPresetInfo.getPresetIndex()){
							ToastUtils.showLong(getContext(), R.string.GaiChuanGanQiYiYuGYZWBDCG);
						}else{
							mNewPresetIndex = mPresetInfo.getPresetIndex();
							//指定关联
							CPPPPIPCChannelManagement.getInstance().sensorAddPreset(mDevUID, mPresetInfo.getPresetIndex(), sersonBeanthis.getbSensorIndex(), 0);
						}
					}
				});
				return convertView;
			}
			class ViewHolder{
				TextView presetNameTv;
				TextView binding_tv;//绑定文字
			}
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bn_cancel:
				dismiss();
				break;
			case R.id.bn_canel_bind:
				// The value 15 is what CallBack_DelSensorToPreset stores after an unbind, so a
				// sensor with preset index 15 is treated as having nothing to unbind.
				if(sersonBeanthis.getbPresetIndex() == (byte)15){
					ToastUtils.showLong(getContext(), R.string.ZanWuBangDingYuZhiW);
				}else{
					//取消关联
					CPPPPIPCChannelManagement.getInstance().sensorDelPreset(mDevUID, sersonBeanthis.getbPresetIndex(), sersonBeanthis.getbSensorIndex(), 0);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The preset index that setNewData copies into the local sensor record. It is set when a
	 * preset is tapped and to 15 after a successful unbind.
	 */
	private int mNewPresetIndex;
	private List<PresetInfo> presetList = new ArrayList<>();
	@Override
	public void CallBack_CameraCapabilityInfo(String did,
			String jcDevType, String jcProvider, int fgSupportPir,
			int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex,
			int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf,
			int fgSupportAfsk, int bVer, int newAttributes,
			int fgSupportAudioIn) {

	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		// On success the dialog closes and the local record is updated before the toast is queued.
		// On failure only the failure toast is queued. Both toasts go through presetHandle with a
		// 500 ms delay.
		if(isAddSuccess){
			if(mSensorAddPresetDialog != null){
				mSensorAddPresetDialog.dismiss();
			}
			setNewData();
			presetHandle.sendEmptyMessageDelayed(998, 500);
		}else{
			presetHandle.sendEmptyMessageDelayed(1000, 500);
		}
	}
	private void setNewData() {
		// Writes mNewPresetIndex, narrowed to a byte, into each sensor whose index matches the
		// current one. Only the model changes; the list redraws on its next notify.
		for (int i = 0; i < sensorList.size(); i++) {
			if(sensorList.get(i).getbSensorIndex() == sersonBeanthis.getbSensorIndex()){
				sensorList.get(i).setbPresetIndex((byte)mNewPresetIndex);
			}
		}
	}
	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		if(isDelSuccess){
			if(mSensorAddPresetDialog != null){
				mSensorAddPresetDialog.dismiss();
			}
			mNewPresetIndex = 15;
			setNewData();
			presetHandle.sendEmptyMessageDelayed(999, 500);
		}else{
			presetHandle.sendEmptyMessageDelayed(1000, 500);
		}
	}

	/**
	 * Its callback is set in onCreate and onResume and cleared in onPause, so only the foreground
	 * instance gets match-code pushes.
	 */
	private PushMatchCode_Manager matchcodeManager = PushMatchCode_Manager.getInstance();
	
	private void initListenPushMatchcode() {
		// Push versions of the 8193 pairing results. Timeout and invalid only clear the pairing
		// flag. Success and exist switch to the main thread and repeat the handler's EditCmd 0 and
		// EditCmd 2 steps. Success does not check ISMATCHCODING; it clears the flag after opening
		// the add popup.
		matchcodeManager.setmCallback(new Match_codeInterface() {

			@Override
			public void push_MatchcodeTimeout() {
				UbiaApplication.ISMATCHCODING = false;

			}

			@Override
			public void push_MatchcodeSuccess(sSensorMatchCodeInfoType msSensorInfoType) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (md != null) {
							md.dismiss();
						}
						try {
							MediaPlayer alarmAudio;
							if (UbiaApplication.isChinaSetting()) {
								alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful_ch1);
							} else {
								alarmAudio = MediaPlayer.create(SmartHomeListInIpcActivity.this, R.raw.connection_successful_ch1);
							}
							alarmAudio.setLooping(false);
							alarmAudio.start();
							isTime = false;
							AVIOCTRLDEFs.sSensorInfoType nsensorGET_ONE = new AVIOCTRLDEFs.sSensorInfoType();
							// As in the handler path, a new empty record becomes the current
							// sensor and the add popup opens so the user can name it.
							sersonBeanthis = nsensorGET_ONE;
							popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0, 0);
							mListprogressBar.setVisibility(View.GONE);
							LogHelper.v("PushData", "PushData 没有对过");
							UbiaApplication.ISMATCHCODING = false;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			@Override
			public void push_MatchcodeInvalid() {
				UbiaApplication.ISMATCHCODING = false;

			}

			@Override
			public void push_MatchcodeExist(sSensorMatchCodeInfoType msSensorInfoType) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (md != null) {
							md.dismiss();
						}
						ToastUtils.showShort(SmartHomeListInIpcActivity.this, R.string.ChuanGanQiYiCunZai);
						UbiaApplication.ISMATCHCODING = false;
						LogHelper.v("PushData", "PushData 已经对过");
						// Sends the same 4-byte value 2 on command 8458 as the handler's
						// already-paired branch, then stops the countdown.
						CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8458, Packet.intToByteArray_Little(2), 4);
						isTime = false;
					}
				});

			}
		});
	}
	/**
	 * The PlayInterface callbacks from here to the end of the class have empty bodies here.
	 */
	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}
	@Override
	public void playStartError(int error) {
		
	}
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int length,
			int end) {
		
	}
	@Override
	public void callBackCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int hue, int saturation, int flip,
			int fram) {
		
	}
	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total,
			int free, int valid, int videoquality, int videoflips,
			int envmode, int motionsensitivity, int alarmmode,
			int recordmode, int audioCodec) {
		
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int paramType,
			int result) {
		
	}
	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int time) {
		
	}
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		
	}
	@Override
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {
		
	}
	@Override
	public void callBackH264Data(String did, byte[] h264, int type,
			int size, int onlinenum, int timesec, int chn, AVFrame avFrame) {
		
	}
	@Override
	public void callBackSetSystemParamsResult(String did,
			int paramType, int result) {
		
	}
	@Override
	public void callBackGetSystemParamsResult(String did,
			int paramType, int result) {
		
	}
	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality,
			int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode,
			int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String strManufacturer,
			String strProductModel, String ip,byte[] mResume) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isupd) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}
	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}
}
