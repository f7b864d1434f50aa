/*
 * Shows the sensors attached to one device channel and lets the user pair, name, rename, delete or
 * clear them, and bind a sensor to a camera preset. After the intent extras are read, it finds the
 * target DeviceInfo in MainCameraFragment.DeviceList. It then sends requests through
 * CPPPPChannelManagement.Write433Data: command 8450 for sensor operations, 8454 for the
 * defence-area list and 8458 for pairing. Device replies arrive in callBack433Data and two sibling
 * callbacks, which pack their arguments into a Bundle and post it to handler. There message.what
 * is the command code and Eventtype picks the sub-operation. Preset entries and bind results go
 * through presetHandle. Fields such as sersonBeanthis, isEditSensor, date_clearall and isTime
 * carry the current operation from the click handlers to the reply handlers.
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
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmSersonListAdapter;
import kankan.wheel.widget.adapters.Sensoradd2AlarmListAdapter;
import kankan.wheel.widget.adapters.SersonListAdapter;

public class SmartHomeListActivity extends BaseActivity implements View.OnClickListener ,
		BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface{
	/**
	 * Set by getDataFromFather, which runs 500 ms after onCreate. It stays null if no DeviceList
	 * entry matches the uid, or if an NVR entry has no child on the wanted channel.
	 */
	private DeviceInfo mDevice = null;
	/**
	 * Read from the "nvrChannel" extra, defaulting to -1. It is passed as the last argument of
	 * every Write433Data call and to the preset calls.
	 */
	int mNvrChannel;// 设备IPC通道--》设备通道
	/**
	 * Read from the "nvrConversionChannel" extra, defaulting to -1. When it is not -1 and differs
	 * from mNvrChannel, it replaces mNvrChannel only while matching an NVR child device.
	 */
	private int nvrConversionChannel;// 当操作报警列表时需要
	SersonListAdapter adapter;
	Sensoradd2AlarmListAdapter AlarmAreaadapter;
	AlarmSersonListAdapter alarmadapter;
	private static String TAG = "SmartHomeListActivity";
	private String mDevUID;
	private PopupWindow popupWindow_group_del, popupWindow_group_add,
			popupWindow_group_edit;

	private View popv_group_add, popv_group_del, popv_group_edit;
	private Button btn_ok, btn_cancel, btn_createsss_del, btn_cancelsss_del;
	private EditText sensor_add_et, sensor_change_et;
	private Button sensor_add_bt;
	private EditText sensor_add_areaname_et;
	private ImageView switchimage;

	private ListView mListView,AlarmareaListview;
	/**
	 * Filled from 40-byte records in 8451 replies with Eventtype 3. Every refresh path clears it
	 * before the reply is handled, so the list is rebuilt rather than appended to.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	private List<AVIOCTRLDEFs.sSensorInfoType> AlarmsensorList;
	/**
	 * Defence areas parsed from 36-byte records in 8455 replies. They are shown through
	 * AlarmAreaadapter in the add-sensor popup.
	 */
	private List<AVIOCTRLDEFs.sDefenceAreaInfoType> AlarmList;
	private ImageView back, rightIco, right_image;
	private MyProgressBar mProgressBar;// 等待
	private ProgressDialog progressDialog;// 等待动画
	private View orderViewGroup;
	private TextView title;
	private LinearLayout ll_no_smart_home_tips;
	private RelativeLayout senor_list_rl;
	private ProgressBar mListprogressBar;
	/**
	 * The sensor that the pending delete, rename or preset operation targets. showDel, showEdit
	 * and sensorAddPreset set it. A pairing success replaces it with a fresh empty record before
	 * the naming popup opens.
	 */
	private AVIOCTRLDEFs.sSensorInfoType sersonBeanthis;
	/**
	 * Value of the "Activity" extra. Only the value "SmartHomeListActivity" creates the sensor
	 * adapter and enables the delete, clear and rename branches.
	 */
	String StringActivity;
	final int ResultIndex = 0;
	/**
	 * Running flag for the pairing countdown, read by MyTimeThread on each loop. The back key, the
	 * add button, a sensor-exists reply and the countdown's own timeout all set it to false.
	 */
	private boolean isTime = false;
	/**
	 * The most recently started countdown thread. Older threads stop when they are no longer this one.
	 */
	private volatile Thread timeThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor_list);
		sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		sensorList.clear();

		AlarmsensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		AlarmsensorList.clear();

		AlarmList = new ArrayList<AVIOCTRLDEFs.sDefenceAreaInfoType>();
		AlarmList.clear();

		// Must exist before initView, because initAddSensorPopuWindow passes it to the popup's
		// list view.
		AlarmAreaadapter = new Sensoradd2AlarmListAdapter(SmartHomeListActivity.this, this, AlarmList);
		initView();
		// The handler has no case for what 1, so this message only runs its trailing empty-list
		// check. That shows ll_no_smart_home_tips, since sensorList is still empty at this point.
		Message message=handler.obtainMessage();
		message.what=1;
		handler.sendMessage(message);
		
		CPPPPChannelManagement.getInstance()
				.setCallBack_GSetSystemParmCallbackResult(this);

		// Until this runs, mDevice, adapter and StringActivity are still null.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getDataFromFather();
			}
		}, 500);
		// Pairing results can also arrive through PushMatchCode_Manager, and these callbacks
		// handle that path.
		initListenPushMatchcode();
	}

	/**
	 * Each call builds a new spinner and overwrites progressDialog. The reply handlers cancel only
	 * the dialog held in that field.
	 */
	public void showDialog() {
		// 创建ProgressDialog对象
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog
				.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
 
   @Override
protected void onDestroy() {
	super.onDestroy();
	// Clears the application-wide pairing flag. The 8193 handler checks this flag before it treats
	// a reply as a pairing result.
	UbiaApplication.ISMATCHCODING = false;
}

	/**
	 * Wires the title bar: left_ll finishes the screen, right_image2 refreshes the list and
	 * right_image opens pairing. It then builds the delete, add and rename popups once, and later
	 * code reuses them.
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
		right_image
				.setImageResource(R.drawable.title_bar_guide_connect_add_press);

		right_image.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		senor_list_rl = (RelativeLayout)findViewById(R.id.senor_list_rl);

		// Built in code rather than found in the layout. Add, delete and rename show it, and 8451
		// replies dismiss it.
		mProgressBar = new MyProgressBar(this, null);
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

		initExitPopupWindow_Group_d();
		initAddSensorPopuWindow();
		initEditSensorPopuWindow();

	}

	@SuppressWarnings("deprecation")
	public void initExitPopupWindow_Group_d() {
		popv_group_del = (View) LayoutInflater.from(this).inflate(
				R.layout.popup_create_group_d, null);

		btn_createsss_del = (Button) popv_group_del
				.findViewById(R.id.popup_create_group_create_d);

		btn_cancelsss_del = (Button) popv_group_del
				.findViewById(R.id.popup_create_group_cancel_d);

		TextView delsonsertxt = (TextView) popv_group_del
				.findViewById(R.id.delsonsertxt);
		delsonsertxt.setText(getText(R.string.ShanChuChuanGanQi));
		btn_createsss_del.setOnClickListener(this);
		btn_cancelsss_del.setOnClickListener(this);
		popupWindow_group_del = new PopupWindow(popv_group_del,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow_group_del.setFocusable(true);
		popupWindow_group_del.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_del.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_del.setOutsideTouchable(true);
		popupWindow_group_del.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 实例化一个透明的ColorDrawable
		popupWindow_group_del
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow_group_del.dismiss();
					}
				});
		// A touch outside the full-screen popup dismisses it. Returning false in both branches
		// leaves normal touch handling to the popup.
		popupWindow_group_del.setTouchInterceptor(new View.OnTouchListener() {
			@Override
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		// The first parseContent argument selects the operation; 3 asks for the full list. Replies
		// come back as command 8451 with Eventtype 3. The 16 passed as length matches an empty
		// payload: add sends 72 payload bytes with length 88, and rename sends 40 with length 56.
		case R.id.right_image2:// 刷新
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				return;
			}
			showDialog();
			// Cleared after the request is sent. Replies are posted to handler on this same main
			// thread, so they are handled only after this click returns.
			sensorList.clear();

			CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
					8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0,
							0, 0, "".getBytes()), 16,
					mNvrChannel);
			adapter.notifyDataSetChanged();
			break;
		case R.id.right_image://添加传感器 
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				return;
			}
			// A new dialog is built on every press, and md keeps only the latest one for the reply
			// handlers to dismiss.
			md = new PairingDialog(this);
			md.show();
			
			break;
		case R.id.switch_img:
			// Both branches hide AlarmareaListview; only the area-name field's visibility and the
			// switch image follow the flag.
			addin_newarea = !addin_newarea;
			if (addin_newarea) {
				sensor_add_areaname_et.setVisibility(View.VISIBLE);
				AlarmareaListview.setVisibility(View.GONE);
				switchimage.setImageResource(R.drawable.setting_switch_on);
			} else {
				sensor_add_areaname_et.setVisibility(View.GONE);
				AlarmareaListview.setVisibility(View.GONE);
				switchimage.setImageResource(R.drawable.setting_switch_off);
			}
			break;
		case R.id.sensor_add_bt:
			// Names are trimmed and must be 1 to 31 bytes in the platform charset. For example,
			// ten Chinese characters give 30 UTF-8 bytes and pass, while eleven give 33 and are
			// rejected.
			String newname = sensor_add_et.getText().toString().trim();
			if (newname.length() <= 0) {
				Toast.makeText(this, getText(R.string.QingShuRuMingCheng).toString(), 0)
						.show();
				return;
			}
			if (newname != null && newname.getBytes().length >= 32) {
			  ToastUtils.showShort(this, getString(R.string.QingShuRuXiaoYu32GZJ));
			  return;
			}
			sersonBeanthis.setName(newname.getBytes());
			mProgressBar.show();
			// Marks the pending operation as an add, so the 8451 Eventtype 2 reply shows the
			// add-success toast.
			isEditSensor = 1;
			if (newname.equals("")) {
				newname = "Device_";
			}
	
			sersonBeanthis.setName(newname.getBytes());
			
			// Add request: operation 0 with a 72-byte payload built by parsesAddInfoType from the
			// name. 16 plus 72 gives the length of 88.
			CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
					8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							0,
							72,
							0,
							1,
							AVIOCTRLDEFs.tSENSOR_ALARM_ADD_INFO_STRUCT.parsesAddInfoType(
									newname.getBytes(),
									255,
									newname.toString().trim().getBytes(), 0)),
					88,
					mNvrChannel);
			// Stops the pairing countdown thread at its next check, so the timeout will not show
			// the retry page after a successful add.
			isTime=false;
			popupWindow_group_add.dismiss();	
			//			刷新传感器列表数据
			CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0,
									0, 0,"".getBytes()), 16, mNvrChannel);
			showDialog();
			sensorList.clear();

			break;

		case R.id.popup_create_group_cancel_d:// 删除

			popupWindow_group_del.dismiss();
			break;
		case R.id.popup_create_group_create_d:
			if (!mDevice.online) {
				showToast(R.string.LiXian);
				return;
			}
			//点击清空
			if (StringActivity.equals("SmartHomeListActivity")) {
			
				if (date_clearall) { 								
					// Clear-all sends a bare 4-byte little-endian integer 1 instead of a
					// parseContent structure, then asks for the list again.
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
							Packet.intToByteArray_Little(1), 4,mNvrChannel);
					
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0,
									"".getBytes()), 16, mNvrChannel);
					
					sensorList.clear();		
					adapter.notifyDataSetChanged();
					date_clearall = false;
	
				}else {
					// 删除一个
					mProgressBar.show();
					// Deletes one sensor: operation 1 with the sensor's bSensorIndex and a 4-byte
					// zero payload. The reply arrives as 8451 with Eventtype 1.
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0,
									sersonBeanthis.getbSensorIndex(), 0,
									Packet.intToByteArray_Little(0)), 16, mNvrChannel);
					// The local list is emptied at once and rebuilt by the list request sent just
					// below.
					sensorList.clear();
					adapter.notifyDataSetChanged();
					date_clearall = false;
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
							8450,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, 
									"".getBytes()), 16, mNvrChannel);
				}
			}		
			popupWindow_group_del.dismiss();
			break;
		case R.id.popup_create_group_cancel:// 修改

			popupWindow_group_edit.dismiss();
			break;
		case R.id.popup_create_group_create:

			// Uses the same 1-to-31-byte name rule as the add button.
			String changenewname = sensor_change_et.getText().toString().trim();
			if (changenewname.length() <= 0) {
				Toast.makeText(this, getText(R.string.QingShuRuMingCheng).toString(), 0)
						.show();
				return;
			}
			if (changenewname != null && changenewname.getBytes().length >= 32) {
			  ToastUtils.showShort(this, getString(R.string.QingShuRuXiaoYu32GZJ));
			  return;
			}
			// The new name is written into the stored record first, because the request below
			// sends that whole record.
			sersonBeanthis.setName(changenewname.getBytes());
			mProgressBar.show();
			isEditSensor =2;
			// Rename: operation 2 with the sensor's 40-byte record from getsSensorInfoType, so the
			// length is 16 plus 40, which is 56. isEditSensor 2 selects the rename toast in the
			// reply.
			CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
					8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							2, 
							40,
							sersonBeanthis.getbSensorIndex(),
							1,
							sersonBeanthis.getsSensorInfoType()),
					56,
					mNvrChannel);
			popupWindow_group_edit.dismiss();
			break;
		case R.id.date_clear:// 清空 
			// Makes the shared confirmation popup take the clear-all branch on confirm instead of
			// deleting one sensor.
			date_clearall = true;
			popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0,
					0);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the intent extras, resolves mDevice, sets up the list for the page type and sends the
	 * first requests. For example, nvrChannel 2 with nvrConversionChannel 5 selects the NVR child
	 * whose iChannel is 5. If the matched entry has no NVR children, or nvrChannel is negative,
	 * the top-level entry is used.
	 */
	private void getDataFromFather() {
		Bundle var2 = this.getIntent().getExtras();
		StringActivity = var2.getString("Activity");
		LogHelper.e("R", "var2.getString =" + StringActivity);
		var2.getString("dev_uuid");
		mDevUID = var2.getString("dev_uid");
		// From here the channel manager delivers BridgeService.PlayInterface callbacks, including
		// the preset ones, to this activity.
		CPPPPChannelManagement.getInstance().setPlayInterface(this);
		mNvrChannel = var2.getInt("nvrChannel", -1);// 设备IPC通道--》设备通道
		nvrConversionChannel = var2.getInt("nvrConversionChannel", -1);// 当操作报警列表时需要

		// The uid match ignores case. The first matching entry ends the search, whether or not a
		// child channel was found.
		for (DeviceInfo bean : MainCameraFragment.DeviceList) {
			if (mDevUID.equalsIgnoreCase(bean.UID)) {
				List<DeviceInfo> tempDev = bean.getNvrList();
				if (tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0) {
					for (int i = 0; i < tempDev.size(); i++) {
						int tempChannel;
						tempChannel = mNvrChannel;
						if (nvrConversionChannel != -1
								&& nvrConversionChannel != mNvrChannel)// 操作报警列表时，nvrConversionChannel代表NVR通道，mNvrChannel代表IPC通道
							tempChannel = nvrConversionChannel;
						if (tempDev.get(i).getiChannel() == tempChannel) {
							mDevice = tempDev.get(i);
							break;
						}
					}
					break;
				}
				// 既不是nvr子设备也不是nvr
				else {
					mDevice = bean;
				}
				break;
			}
		}
		
			// On the defence-area page no sensor adapter is created and the bottom bar is hidden.
			// Both pages still request the sensor list.
			if (StringActivity.equals("SmartHomeListActivity")) {
				adapter = new SersonListAdapter(getApplicationContext(), this,
						sensorList);
				mListView.setAdapter(adapter);
				// 获取传感器列表
				if (mDevice != null) CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
						8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0,
								0, 0, "".getBytes()), 16, mNvrChannel);
				setTitle(R.string.ChuanGanQiGuanLi);
			}else {
				RelativeLayout rlbottom = (RelativeLayout)findViewById(R.id.rlbottom);
				rlbottom.setVisibility(View.GONE);
				setTitle(R.string.FangQuChuanGanQiGuanL);
				if (mDevice != null) CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
						8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0,
								0, 0, "".getBytes()), 16, mNvrChannel);

			}
		if (mDevice != null) {
			// 获取防区列表
			CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
					8454,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0,
							0, 0, "".getBytes()), 16, mNvrChannel);

		}
		// 获取预置点
		CPPPPChannelManagement.getInstance().getPresetList(mDevUID, mNvrChannel);
		// Cancelled by the final 8451 Eventtype 3 reply or the final 8455 Eventtype 2 reply.
		showDialog();
	}
	@Override
	public void showLiandong(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
	}
	@Override
	public void showDel(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		popupWindow_group_del.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Set only when Callback_GetPresetList reports the end of the list. sensorAddPreset refuses to
	 * open the preset dialog until then.
	 */
	private boolean isGetPresetListSuccess = false;
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	/**
	 * Preset index being bound or unbound. setNewData copies it into the local sensor record once
	 * the device confirms.
	 */
	private int mNewPresetIndex;

	/**
	 * Runs preset work on the main thread. what 2 appends one preset entry, and 998, 999 and 1000
	 * are toasts posted 500 ms after a bind, unbind or failure.
	 */
	private Handler presetHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");
			switch (msg.what) {
			case 2:
				PresetInfo mPi = new PresetInfo();
				mPi.setPresetName(presetName);
				mPi.setPresetIndex(presetIndex);
				presetList.add(mPi);
				Log.i("presetInfo", "name = " + presetName + ", index = " + presetIndex);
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
	 * Creates the preset dialog once and reuses it. Each show refreshes the rows so the bound mark
	 * follows the newly chosen sensor.
	 */
	public void sensorAddPreset(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		if (sersonBeanthis!=null) {
			if (isGetPresetListSuccess) {
				if (mSensorAddPresetDialog==null) {
					mSensorAddPresetDialog = new SensorAddPresetDialog(SmartHomeListActivity.this);
				}
				mSensorAddPresetDialog.show();
		
			}else {
				//获取预置位列表还没回来或失败，请退出此界面重试
				ToastUtils.showLong(this,getString(R.string.YuZhiWeiLieBiaoHuoQZ));
			}
		}
	}
 
	SensorAddPresetDialog mSensorAddPresetDialog;
	/**
	 * Lists presetList. Tapping a row binds the current sensor to that preset, and the unbind
	 * button removes its binding. The results come back through CallBack_SetSensorAddPreset and
	 * CallBack_DelSensorToPreset.
	 */
	class SensorAddPresetDialog extends Dialog implements View.OnClickListener{
		
		private ListView presetListLv;

		SensorAddPresetAdapter adapter;
		
		public SensorAddPresetDialog(Context context) {
			super(context, R.style.preset_dialog);
			// Built here because Dialog.onCreate runs only inside the first super.show(). The
			// adapter therefore exists when onCreate attaches it and when show() refreshes it.
			adapter = new SensorAddPresetAdapter(getContext());
		}
		
		@Override
		public void show() {
			super.show();
			if (adapter!=null) {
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

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bn_cancel:
				dismiss();
				break;	
			case R.id.bn_canel_bind:
				// 15 表示未绑定预置位
				if (sersonBeanthis.getbPresetIndex()==15) {
					ToastUtils.showLong(getContext(), R.string.ZanWuBangDingYuZhiW);
					return;
				}
				//传感器解除绑定.
				CPPPPChannelManagement.getInstance().sensorDelPreset(mDevUID,sersonBeanthis.getbPresetIndex(),sersonBeanthis.getbSensorIndex(),0);
				
				break;
			default:
				break;
			}
		}
		
		class SensorAddPresetAdapter extends BaseAdapter {

			private Context mContext;

			public SensorAddPresetAdapter(Context mContext) {
				this.mContext = mContext;
			}

			@Override
			public int getCount() {
				return presetList == null ? 0 : presetList.size();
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
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.item_sensor_add_preset, null);
					holder = new ViewHolder();
					holder.presetNameTv = (TextView) convertView.findViewById(R.id.preset_name_tv);
					holder.binding_tv = (TextView) convertView.findViewById(R.id.binding_tv);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final PresetInfo mPresetInfo = presetList.get(position);
				holder.presetNameTv.setText(mPresetInfo.getPresetName());
				// Marks only the row whose preset index equals the sensor's stored bPresetIndex.
				if (sersonBeanthis.getbPresetIndex()==mPresetInfo.getPresetIndex()) {
					holder.binding_tv.setVisibility(View.VISIBLE);
				}else {
					holder.binding_tv.setVisibility(View.GONE);
				}
				
				// A new listener is attached on every bind, so a recycled row always acts on the
				// preset at its current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (sersonBeanthis.getbPresetIndex()==mPresetInfo.getPresetIndex()) {
							//该传感器已与该预置位绑定成功
							ToastUtils.showLong(getContext(), R.string.GaiChuanGanQiYiYuGYZWBDCG);
							return;
						}
						// Stored before the request so the success callback can write this index
						// into the local sensor record.
						mNewPresetIndex = mPresetInfo.getPresetIndex();
						CPPPPChannelManagement.getInstance().sensorAddPreset(mDevUID, mPresetInfo.getPresetIndex(),sersonBeanthis.getbSensorIndex(),0,mNvrChannel);
					}
				});

				return convertView;
			}

			class ViewHolder {
				TextView presetNameTv;
				TextView binding_tv;
			}
		}
		
	}
	// 修改名字
	@SuppressWarnings("deprecation")
	private void initEditSensorPopuWindow() {
		popv_group_edit = (View) LayoutInflater.from(this).inflate(
				R.layout.popup_create_group, null);
		btn_ok = (Button) popv_group_edit
				.findViewById(R.id.popup_create_group_create);
		btn_cancel = (Button) popv_group_edit
				.findViewById(R.id.popup_create_group_cancel);
		sensor_change_et = (EditText) popv_group_edit
				.findViewById(R.id.popup_create_group_edittext);
		pres_change_et = (EditText) popv_group_edit
				.findViewById(R.id.popup_create_group_presedittext);
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		popupWindow_group_edit = new PopupWindow(popv_group_edit,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow_group_edit.setFocusable(true);
		popupWindow_group_edit.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_edit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_edit.setOutsideTouchable(true);
		popupWindow_group_edit.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 实例化一个透明的ColorDrawable
		popupWindow_group_edit
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow_group_edit.dismiss();
					}
				});
		popupWindow_group_edit.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_edit.dismiss();
					return false;
				}
				return false;
			}
		});
	}
private EditText pres_change_et;
	@Override
	public void showEdit(AVIOCTRLDEFs.sSensorInfoType sersonBean) {
		sersonBeanthis = sersonBean;
		if (StringActivity.equals("SmartHomeListActivity")) {
			// 从传感器过来的
			sensor_change_et.setText(new String(sersonBeanthis.getName()).trim()
					);
			((TextView)popv_group_edit.findViewById(R.id.setting_sensor_nameid)).setText(getText(R.string.XiuGaiChuanGanQiMingC));
			popupWindow_group_edit.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
		}
		 
	    
	}

	// 添加名字
	@SuppressWarnings("deprecation")
	private void initAddSensorPopuWindow() {
		popv_group_add = (View) LayoutInflater.from(this).inflate(
				R.layout.popup_add_sensor_name, null);
		sensor_add_bt = (Button) popv_group_add.findViewById(R.id.sensor_add_bt);
		sensor_add_et = (EditText) popv_group_add
				.findViewById(R.id.sensor_add_et);
		sensor_add_bt.setOnClickListener(this);
		switchimage = (ImageView) popv_group_add.findViewById(R.id.switch_img);
		switchimage.setOnClickListener(this);
		sensor_add_areaname_et = (EditText) popv_group_add
				.findViewById(R.id.sensor_add_areaname_et);
		AlarmareaListview = (ListView) popv_group_add.findViewById(R.id.list);
		AlarmareaListview.setAdapter(AlarmAreaadapter);	
		popupWindow_group_add = new PopupWindow(popv_group_add,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow_group_add.setFocusable(true);
		popupWindow_group_add.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_add.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_add.setOutsideTouchable(true);
		popupWindow_group_add.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 实例化一个透明的ColorDrawable
		popupWindow_group_add
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow_group_add.dismiss();
					}
				});
		popupWindow_group_add.setTouchInterceptor(new View.OnTouchListener() {
			@Override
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
	 * Starts true and is flipped by switch_img. In this file it only changes the visibility of the
	 * area-name field.
	 */
	private boolean addin_newarea = true;
	private boolean AlarmListExist(int saveIndex) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		isTime=false;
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
	 * Runs on the main thread, where the activity builds it. It updates lists and views from
	 * device replies. Bundle keys a sender did not put read as 0 or null; for example, the message
	 * from onCreate has Eventtype 0 and EndFlag 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			bundle.getString("requestDevice");
			int Eventtype = bundle.getInt("Eventtype");
			bundle.getInt("SaveIndex");
			int Allcounts = bundle.getInt("Allcounts");
			byte[] callbackdata = bundle.getByteArray("data");
			int EndFlag = bundle.getInt("EndFlag");
			
			switch (msg.what) {
			// 传感器配对结果
			case 8193:
				if (md!=null) {
					md.dismiss();
				}
				if (UbiaApplication.ISMATCHCODING && Eventtype == 0) {
					try {
						AVIOCTRLDEFs.sSensorInfoType nsensorGET_ONE = new AVIOCTRLDEFs.sSensorInfoType();
						sersonBeanthis = nsensorGET_ONE;
						popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0,
								0);
						mListprogressBar.setVisibility(View.GONE);
						LogHelper.v("PushData", "PushData 没有对过" );
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (UbiaApplication.ISMATCHCODING && Eventtype == 2) {
					ToastUtils.showShort(SmartHomeListActivity.this, R.string.ChuanGanQiYiCunZai);
					UbiaApplication.ISMATCHCODING = false;
					LogHelper.v("PushData", "PushData 已经对过" );
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,8458,
							Packet.intToByteArray_Little(2), 4,mNvrChannel);
					//修改完以后，提示不再倒计时了
					isTime = false;
				}
				break;
			// 传感器编辑结果
			case 8451:	
				switch (Eventtype) {
				case 1:
					mProgressBar.dismiss();
					// EndFlag 1 marks the final reply of a sequence, so only then are the success
					// toast shown and the spinner cancelled.
					if (EndFlag==1) {
						if (progressDialog.isShowing()) { 
							progressDialog.cancel();
						}
						ToastUtils.showShort(SmartHomeListActivity.this, R.string.ShanChuChengGong);
						if (sensorList.size()<=0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						}else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
					} else {
						if (sensorList.size()<=0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						}else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 2:
					mProgressBar.dismiss();
					if (EndFlag==1) {
						if (sensorList!=null) {
							if (sensorList.size()>0) {
								// The rename toast needs a non-empty list. The add toast does not,
								// because the add path clears the list when it requests a refresh.
								if (isEditSensor==2) {
									ToastUtils.showShort(SmartHomeListActivity.this, R.string.XiuGaiChengGong);		
									adapter.notifyDataSetChanged();
								}	
							}
						}
						if (isEditSensor==1) {
							ToastUtils.showShort(SmartHomeListActivity.this, R.string.TianJiaChengGong);
						}
						if (sensorList.size()<=0) {
							ll_no_smart_home_tips.setVisibility(View.VISIBLE);
							senor_list_rl.setVisibility(View.GONE);
						}else {
							ll_no_smart_home_tips.setVisibility(View.GONE);
							senor_list_rl.setVisibility(View.VISIBLE);
						}
						// Reset after the final reply so a later 8451 Eventtype 2 reply does not
						// repeat a toast.
						isEditSensor=0;
					}
					break;
				case 3:
					mProgressBar.dismiss();
					if (EndFlag==1) {
						if (progressDialog.isShowing()) { 
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						if (StringActivity.equals("SmartHomeListActivity")) {
							
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						LogHelper.v("main", "sssssssssssssssssssssssssssssssssss");
						// 每个传感器信息占40字节
						if (callbackdata != null && callbackdata.length % 40 == 0) {
							// Allcounts caps the count but can never read past the buffer. For
							// example, 120 bytes with Allcounts 5 gives min(5, 3) = 3 records at
							// offsets 0, 40 and 80. A 100-byte buffer fails the multiple-of-40
							// check and returns, which also skips the trailing empty-list check.
							int sensorCount = Math.min(Allcounts, callbackdata.length / 40);
							for (int i = 0; i < sensorCount; i++) {
								byte[] SensorDataGET_ALL = new byte[40];
								System.arraycopy(
										callbackdata,
										i * 40
												+ 0, SensorDataGET_ALL, 0,
										SensorDataGET_ALL.length);

								AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(
										SensorDataGET_ALL);
								sensorList.add(nsensorGET_ALL);
							}
							if (sensorList.size()<=0) {
								ll_no_smart_home_tips.setVisibility(View.VISIBLE);
								senor_list_rl.setVisibility(View.GONE);
							}else {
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
			// 防区列表
			case 8455:
				switch (Eventtype) {
				case 0:
					if (EndFlag==1) {
						adapter.notifyDataSetChanged();
					}							
					break;
				case 1:
					if (EndFlag==1) {
						adapter.notifyDataSetChanged();
					}		
					break;
				case 2:
					if (EndFlag==1) {
						if (progressDialog.isShowing()) { 
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						AlarmAreaadapter.notifyDataSetChanged();
					} else {
						if (callbackdata == null) {
							break;
						}
						// 打印报警区码
						try {
							// Logs the raw reply bytes decoded as UTF-8 text.
							LogHelper.v("R", "AlarmAreaData.getName() = "+new String(callbackdata, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} 
						
						// 每个防区信息占36字节
						int areaCount = Math.min(Allcounts, callbackdata.length / 36);
						for (int i = 0; i < areaCount; i++) {
							byte[] AlarmAreaDataGET_ALL = new byte[36];
							System.arraycopy(
									callbackdata,
									i * 36
											+ 0, AlarmAreaDataGET_ALL, 0,
									AlarmAreaDataGET_ALL.length);

							AVIOCTRLDEFs.sDefenceAreaInfoType  AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(
									AlarmAreaDataGET_ALL);							
							try {
								LogHelper.v("R", "AlarmAreaData.getName() = "+new String(AlarmAreaData.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							} 
							AlarmList.add(AlarmAreaData);
						}
				
						AlarmAreaadapter.notifyDataSetChanged();
						mListprogressBar.setVisibility(View.GONE);
					}
					break;
				case 3:
					
					if (EndFlag==1) {
						adapter.notifyDataSetChanged();
					} else {
						// At least one full 36-byte area record is needed before anything is
						// copied.
						if (callbackdata == null || callbackdata.length < 36) {
							break;
						}
						byte[] AlarmAreaDataGET_ONE = new byte[36];
						System.arraycopy(callbackdata, 0,
								AlarmAreaDataGET_ONE, 0,
								AlarmAreaDataGET_ONE.length);

						AVIOCTRLDEFs.sDefenceAreaInfoType   AlarmAreaDataOne = new AVIOCTRLDEFs.sDefenceAreaInfoType(
								AlarmAreaDataGET_ONE);
						
						try {
							LogHelper.v("R", "AlarmAreaData.getName() = "+new String(AlarmAreaDataOne.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} 
						
						AlarmList.add(AlarmAreaDataOne);
						mListprogressBar.setVisibility(View.GONE);
					}
					break;				
				case 4:
					if (EndFlag==1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 5:	
					if (EndFlag==1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 6:
					
					if (EndFlag==1) {
						if (progressDialog.isShowing()) { 
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();		 
					} else {
							
						if (callbackdata == null || callbackdata.length < 36) {
							break;
						}
						byte[] AlarmAreaDataAddOne = new byte[36];
						System.arraycopy(callbackdata, 0,AlarmAreaDataAddOne, 0,AlarmAreaDataAddOne.length);

						AVIOCTRLDEFs.sDefenceAreaInfoType   AlarmAreaDataaddone = new AVIOCTRLDEFs.sDefenceAreaInfoType(
								AlarmAreaDataAddOne);		
						
						try {
						LogHelper.v("R", "AlarmAreaData.getName() = "+new String(AlarmAreaDataaddone.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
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
			
			// Runs after every message except the early return for a badly sized sensor reply. It
			// shows the empty tip when sensorList has no entries and the list otherwise.
			if (sensorList.size()<=0) {
				ll_no_smart_home_tips.setVisibility(View.VISIBLE);
				senor_list_rl.setVisibility(View.GONE);
			}else {
				ll_no_smart_home_tips.setVisibility(View.GONE);
				senor_list_rl.setVisibility(View.VISIBLE);
			}
		
			super.handleMessage(msg);
		}

		// Appends the sensor only when no entry already has the same bSensorIndex, so duplicates
		// by index are dropped.
		private void ChangeList(AVIOCTRLDEFs.sSensorInfoType sensor) {
			for (AVIOCTRLDEFs.sSensorInfoType s : sensorList) {
				if (s.getbSensorIndex() == sensor.getbSensorIndex()) {
					return;
				}
			}
			sensorList.add(sensor);
		}

		// Removes the first entry with the same bSensorIndex as sersonBeanthis. The loop breaks
		// right after sensorList.remove, so the iterator is never advanced again and no
		// ConcurrentModificationException is raised.
		private void ChangeDelList() {
			try {
				Iterator<AVIOCTRLDEFs.sSensorInfoType> i = sensorList.iterator();
				while (i.hasNext()) {
					AVIOCTRLDEFs.sSensorInfoType s = i.next();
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

	/**
	 * Closes both progress indicators and the list spinner, then shows the failure toast.
	 */
	Runnable errortip = new Runnable() {

		@Override
		public void run() {
			progressDialog.dismiss();
			mProgressBar.dismiss();
			mListprogressBar.setVisibility(View.GONE);
			showToast(R.string.XiuGaiShiBai);
		}
	};

	@Override
	public void callBack433Data(String did,
			byte[] callback433data,
			int cmdtype,
			int EditCmd, int Allcounts, int SaveIndex ,int EndFlag,int len, int result) {
		if ( MainCameraFragment.getRunningActivityName(
				this.getClass().getSimpleName())) {
			if (did.equals(mDevUID)) {
				// 定义消息
				if (this.handler != null) {
					if (result >= 0) {
						android.os.Bundle bundle = new Bundle();
						bundle.putByteArray("data", callback433data);
						bundle.putInt("Eventtype", EditCmd);
						bundle.putInt("SaveIndex", SaveIndex);
						bundle.putInt("Allcounts", Allcounts);
						bundle.putInt("EndFlag", EndFlag);
						Message message = new Message();
						message.what = cmdtype;
						message.setData(bundle);
						// 发送消息 修改UI线程中的组件
						this.handler.sendMessage(message);
					}
				}
			}
		}
	}
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
		if (MainCameraFragment.getRunningActivityName(
				this.getClass().getSimpleName())) {
			if (did.equals(mDevUID)) {
				// 定义消息
				if (this.handler != null) {
					LogHelper.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype="
							+ cmdtype);
					if (result >= 0) {
						android.os.Bundle bundle = new Bundle();
						bundle.putInt("alarm_mode", (int) callbackdata[20]);
						bundle.putByteArray("data", callbackdata);
						bundle.putString("requestDevice", did);
						bundle.putInt("cmdtype", cmdtype);
						bundle.putInt("Eventtype", Eventtype);
						bundle.putInt("t_of_day_sec", t_of_day_sec);
						Message message = new Message();
						message.what = cmdtype;
						message.setData(bundle);
						// 发送消息 修改UI线程中的组件
						this.handler.sendMessage(message);
					}
				}
			}
		}

	}
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {
				if (MainCameraFragment.getRunningActivityName(
						this.getClass().getSimpleName())) {
					if (did.equals(mDevUID)) {
						// 定义消息
						if (this.handler != null) {
							LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype="
									+ cmdtype);
							if (result >= 0) {
								android.os.Bundle bundle = new Bundle();
								bundle.putInt("alarm_mode", (int) callbackdata[16]);
								bundle.putString("requestDevice", did);
								bundle.putByteArray("data", callbackdata);
								bundle.putInt("cmdtype", cmdtype);
								bundle.putInt("Eventtype", Eventtype);
								bundle.putInt("t_of_day_sec", t_of_day_sec);
								bundle.putInt("alarmChannel", chn);

								Message message = new Message();
								message.what = cmdtype;
								message.setData(bundle);
								// 发送消息 修改UI线程中的组件
								if (this.handler != null) {
									this.handler.sendMessage(message);
								}

							}
						}
					}
				}
		
	}
	@Override
	public void showLiandong(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		LogHelper.d("ddd", "xiao showLiandong "+
				(new String(AlarmBean.getName()))
				);
	}
	@Override
	public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		LogHelper.d("ddd", "xiao showEdit   "+
				(new String(AlarmBean.getName()) )
				);
	}
	@Override
	public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		LogHelper.d("ddd", "xiao showDel  "+
				(new String(AlarmBean.getName()))
				);
	}
	/**
	 * The empty callbacks from here on are interface methods this screen ignores.
	 */
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int result, int type) {
		
	}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int type) {
		
	}
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int type) {
		
	}
	
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int type) {
		
	}
	
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		if (isAddSuccess) {
			if (mSensorAddPresetDialog!=null) {
				mSensorAddPresetDialog.dismiss();
			}
			setNewData();

			presetHandle.sendEmptyMessageDelayed(998, 500);
		}else {
			//操作失败
			presetHandle.sendEmptyMessageDelayed(1000, 500);
		}
	}
	
	/**
	 * Writes mNewPresetIndex, cast to byte, into every list entry whose bSensorIndex matches
	 * sersonBeanthis. For example, after an unbind, 15 is stored.
	 */
	private void setNewData() {
		for (int i = 0; i < sensorList.size(); i++) {
			if (sensorList.get(i).getbSensorIndex() ==sersonBeanthis.getbSensorIndex() ) {
				sensorList.get(i).setbPresetIndex((byte)mNewPresetIndex);
			}
		}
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
	public void getWifiState(String ssid, int state, int result) {
		
	}
	@Override
	public void playStartError(int error) {
		
	}
	
	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		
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
	public void callBackH264Data(String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int chn, AVFrame frame) {
		
	}
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}
	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {
		
	}
	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {
		if (isEnd) {
			isGetPresetListSuccess = true;
		} else {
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

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		if (isDelSuccess) {
			if (mSensorAddPresetDialog!=null) {
				mSensorAddPresetDialog.dismiss();
			}
			// 15 表示未绑定预置位
			mNewPresetIndex = 15;
			setNewData();

			presetHandle.sendEmptyMessageDelayed(999, 500);
		}else {
			//操作失败
			presetHandle.sendEmptyMessageDelayed(1000, 500);
		}
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
			int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {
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
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] bt) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}
    /**
     * 0 means no pending edit, 1 a pending add and 2 a pending rename. It is read and reset by the
     * 8451 Eventtype 2 reply.
     */
    private int isEditSensor = 0;
	/**
	 * Set by date_clear and reset by both confirm branches. It chooses between clearing all
	 * sensors and deleting one.
	 */
	private boolean date_clearall = false;

	/**
	 * The most recent pairing dialog. Pairing replies and push results dismiss it.
	 */
	PairingDialog md;
	// 绑定对话框
	public class PairingDialog extends Dialog implements View.OnClickListener {

		private RelativeLayout retry_rl, pairing_rl;
		private FrameLayout add_tips_fl, add_tips_remote_fl;
		private LinearLayout add_ll;
		private FrameLayout add_pairing_fl, retry_tips_fl;
		private ImageView add_pairing_iv;
		private TextView add_pairing_tv;
		/**
		 * Seconds left in the countdown. MyTimeThread decrements it and MyHandLer displays it.
		 * Every start path resets it to 15.
		 */
		private int time = 15;

		public PairingDialog(Context context) {
			super(context, R.style.dialog_fullscreen);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			View mView = getLayoutInflater().inflate(
					R.layout.fragment_add_sensor, null);
			retry_rl = (RelativeLayout)  mView.findViewById(R.id.retry_rl);
			pairing_rl = (RelativeLayout)  mView.findViewById(R.id.pairing_rl);
			add_tips_fl = (FrameLayout)  mView.findViewById(R.id.add_tips_fl);
			add_tips_remote_fl = (FrameLayout)  mView.findViewById(R.id.add_tips_remote_fl);
			add_ll = (LinearLayout)  mView.findViewById(R.id.add_ll);
			add_pairing_fl = (FrameLayout)  mView
					.findViewById(R.id.add_pairing_fl);
			retry_tips_fl = (FrameLayout)  mView.findViewById(R.id.retry_tips_fl);
			add_pairing_iv = (ImageView)  mView.findViewById(R.id.add_pairing_iv);
			add_pairing_tv = (TextView)  mView.findViewById(R.id.add_pairing_tv);

			add_tips_fl.setOnClickListener(this);
			add_tips_remote_fl.setOnClickListener(this);
			retry_tips_fl.setOnClickListener(this);
			setContentView(mView);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_tips_fl:	
				isRemoteControl = false;
				// startPairing sets isTime back to true right away. An older countdown thread is
				// therefore stopped by the timeThread identity check, not by this flag.
				SmartHomeListActivity.this.isTime = false;
				time = 15;
				startPairing();
				break;		
			case R.id.add_tips_remote_fl:	
				isRemoteControl = true;
				SmartHomeListActivity.this.isTime = false;
				time = 15;
				startPairing();
				break;
				
			case R.id.retry_tips_fl:
				// Leaves isRemoteControl unchanged, so a retry repeats the mode chosen last.
				pairing_rl.setVisibility(View.VISIBLE);
				retry_rl.setVisibility(View.GONE);
				time = 15;
				startPairing();
				break;
			default:
				break;
			}

		}

		/**
		 * 配对
		 */
		private void startPairing() {
			add_ll.setVisibility(View.GONE);
			add_pairing_fl.setVisibility(View.VISIBLE);
			// 旋转动画
			Animation mAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.image_rotation);
			add_pairing_iv.setAnimation(mAnimation);
			SmartHomeListActivity.this.isTime = true;
			// Shown directly because the thread's first tick comes one second later and displays
			// 14.
			add_pairing_tv.setText("15");
			// Each start creates a new countdown thread. A thread ends when it sees isTime
			// false, or that a newer thread has started.
			timeThread = new MyTimeThread();
			timeThread.start();
		}
		
		// 配对失败页面
		private void setRetry() {
			pairing_rl.setVisibility(View.GONE);
			retry_rl.setVisibility(View.VISIBLE);
		}
		
		boolean IsSound = true;
		MediaPlayer alarmAudio;
		private boolean isRemoteControl = false;
		// 倒计时线程
		class MyTimeThread extends Thread
		{
			@Override
			public void run() {
				while (SmartHomeListActivity.this.isTime && timeThread == this) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					// Checked again after the sleep because time is shared. A thread replaced
					// during its sleep would otherwise decrement the counter the new thread just
					// reset to 15.
					if (timeThread != this) {
						break;
					}
					time--;
					MyHandLer.sendEmptyMessage(2);
					if (time == 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Only the current thread reports the timeout, so a replaced thread cannot
						// show the retry page or clear isTime for its successor.
						if (timeThread == this) {
							MyHandLer.sendEmptyMessage(1);
							SmartHomeListActivity.this.isTime = false;
						}
					}
				}
				super.run();
			}
		}
		/**
		 * 倒计时消息处理
		 */
		private Handler MyHandLer = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {					
					UbiaApplication.ISMATCHCODING = false;
					// On timeout, sends 8458 with operation 2 and clears the pairing flag, so
					// later 8193 replies are ignored.
					CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,	8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0,0, Packet.intToByteArray_Little(0)), 16, mNvrChannel);
					
					setRetry();//设置配对失败对话框
				} else if (msg.what == 2) {
					add_pairing_tv.setText("" + time);
			
					// The first tick starts the pairing. It sets the flag that the 8193 handler
					// requires, plays the localized prompt and sends 8458 with operation 1 for a
					// remote control or 0 for a sensor.
					if (time == 14) {
						if (IsSound) {
							UbiaApplication.ISMATCHCODING = true;
							if (UbiaApplication.isChinaSetting()) {
								alarmAudio = MediaPlayer.create(
										SmartHomeListActivity.this, R.raw.connecting_ch1);// 通知音乐
							} else {
								alarmAudio = MediaPlayer.create(
										SmartHomeListActivity.this, R.raw.connecting_en);// 通知音乐
							}
							alarmAudio.setLooping(false);
							alarmAudio.start();
							if (isRemoteControl) {
								CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(1, 0, 0, 0,Packet.intToByteArray_Little(0)), 16,	mNvrChannel);	
							}else {
								CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID, 8458,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, 0, 0,Packet.intToByteArray_Little(0)), 16,	mNvrChannel);	
							}												
							// 2秒后释放提示音
							MyHandLer.postDelayed(new Runnable() {		
								@Override
								public void run() {
									if (alarmAudio!=null) {
										alarmAudio.release();
										alarmAudio = null;
									}		
								}
							}, 2000);
							
						}
					}					
				}
			}
		};

	}
	PushMatchCode_Manager matchcodeManager = PushMatchCode_Manager.getInstance();
	/**
	 * Registers for pairing results pushed through PushMatchCode_Manager. Success and exists touch
	 * views, so they run through runOnUiThread. Timeout and invalid only clear the pairing flag.
	 */
	private void initListenPushMatchcode() {

		matchcodeManager.setmCallback(new Match_codeInterface() {

					@Override
					public void push_MatchcodeTimeout() {
						UbiaApplication.ISMATCHCODING = false;
					}

					@Override
					public void push_MatchcodeSuccess(
							final sSensorMatchCodeInfoType msSensorInfoType) {
						// Same steps as the 8193 Eventtype 0 path, and it also clears
						// ISMATCHCODING, so a later 8193 reply is ignored.
						SmartHomeListActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// 绑定成功
										if (md!=null) {
											md.dismiss();
										}
										try {
											AVIOCTRLDEFs.sSensorInfoType nsensorGET_ONE = new AVIOCTRLDEFs.sSensorInfoType();
								        	sersonBeanthis = nsensorGET_ONE;
								        	popupWindow_group_add.showAtLocation(popv_group_add, Gravity.CENTER, 0,
										          0);
								        	mListprogressBar.setVisibility(View.GONE);	        							           
								        	LogHelper.v("PushData", "PushData 没有对过" );
								          UbiaApplication.ISMATCHCODING = false;

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}

					@Override
					public void push_MatchcodeInvalid(

					) {
						UbiaApplication.ISMATCHCODING = false;
					}

					@Override
					public void push_MatchcodeExist(
							final sSensorMatchCodeInfoType msSensorInfoType) {
						// Same steps as the 8193 Eventtype 2 path: a toast, a bare little-endian 2
						// on command 8458, and the countdown stopped.
						SmartHomeListActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (md!=null) {
											md.dismiss();
										}
										
										ToastUtils.showShort(SmartHomeListActivity.this, R.string.ChuanGanQiYiCunZai);
										UbiaApplication.ISMATCHCODING = false;
										LogHelper.v("PushData", "PushData 已经对过" );											       
										CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,8458,
																Packet.intToByteArray_Little(2), 4,mNvrChannel);
										//修改完以后，提示不再倒计时了
										isTime = false;
										
									}
								});
					}
				});

	}


}
