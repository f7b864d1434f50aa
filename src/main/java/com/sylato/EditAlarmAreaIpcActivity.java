/*
 * Lets a user edit either a software defence area or a camera preset, and choose which sensors
 * belong to it; the "Activity" intent extra decides which of the two. getDataFromFather finds the
 * device in MainCameraFragment.DeviceList and loads the area or preset from the intent. Half a
 * second later it sends list requests through the CPPPPIPCChannelManagement singleton. Replies
 * arrive through callBack433Data and the preset callbacks, which pack their arguments into Bundles
 * and post them to handler or presetHandle, so list and view updates run on the main thread. The
 * isAlarmAreaEdit flag, set once from the intent, picks the branch that clicks, sensor ticks and
 * replies take.
 */
package com.sylato;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmAreaEditSersonListAdapter;

/**
 * The activity registers itself as both the play interface and the system-parameter callback, so
 * it implements every method of both; most bodies are empty, and only the 433 data, event, preset
 * list and preset result callbacks do work.
 */
public class EditAlarmAreaIpcActivity extends BaseActivity
		implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface {
	private static String TAG = "EditAlarmAreaIpcActivity";
	private TextView del_camera_tv;
	private RelativeLayout add_del_sensorlist_rl;
	private TextView alarm_area_tv;
	private RelativeLayout alarm_edit_rl;
	/** 传感器列表 */
	private ListView alllist;
	/**
	 * Sensors parsed from 40-byte records in device replies; initView hands this same list object
	 * to the adapter, and the handler appends to it and then calls notifyDataSetChanged.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> sensorList;
	/** 传感器列表适配对象 */
	AlarmAreaEditSersonListAdapter adapter;
	/** 布防区列表 */
	private List<Integer> sensorlistadded;
	private ProgressDialog progressDialog;
	/** 返回 */
	private ImageView back;
	private TextView title, commit_del_add_tv;
	private DeviceInfo mDevice = null;
	/** 报警区域选择 */
	AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();

	private AVIOCTRLDEFs.sSensorInfoType sersonBeanthis;
	/** 布防区布防状态 */
	private ImageView alarm_enable_iv;
	/**
	 * Mirrors the area's bDefenseEnable byte as 0 for off and 1 for on; the alarm_enable_iv click
	 * flips it and writes it back into AlarmBean before sending the request.
	 */
	int AlarmEnable = 0;
	private RelativeLayout watch_time_rl, guards_switch_rlayout;
	private EditText time_seconds_et;
	private TextView right_tv;
	private ImageView guards_switch_iv;
	PresetInfo mPresetInfo;
	private List<PresetInfo> presetList = new ArrayList<>();
	final int ResultIndex = 24;
	/**
	 * Guard switch state shown by guards_switch_iv; it starts from the preset's fgSwitch, where 1
	 * means on, and sendGuradsPreset sends it as 1 or 0.
	 */
	private boolean isGuardsSwitch = false;
	/**
	 * True while editing a defence area, false while editing a preset. getDataFromFather sets it
	 * from the intent before the delayed requests run, and those requests read it to decide
	 * whether the saved area list is also fetched.
	 */
	boolean isAlarmAreaEdit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_alarmarea);
		initView();
		// Both callbacks are registered after initView has scheduled its requests, but the
		// requests only leave 500 ms later on the main thread, so their replies reach this
		// activity.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		// The right title-bar text acts as the Done button handled in onClick.
		right_tv = (TextView) findViewById(R.id.right2_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(R.string.WanCheng);
		right_tv.setOnClickListener(this);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		del_camera_tv = (TextView) findViewById(R.id.del_camera_tv);
		del_camera_tv.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		alarm_area_tv = (TextView) findViewById(R.id.alarm_area_tv);
		alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);

		alarm_enable_iv.setOnClickListener(this);

		sensorlistadded = new ArrayList<Integer>();
		sensorlistadded.clear();
		sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
		sensorList.clear();
		commit_del_add_tv = (TextView) findViewById(R.id.commit_del_add_tv);
		alllist = (ListView) findViewById(R.id.alllist);


		// The adapter receives sensorList itself, so the rows it shows are whatever the handler
		// has appended by the time notifyDataSetChanged is called.
		adapter = new AlarmAreaEditSersonListAdapter(this, this, sensorList, true, false);
		alllist.setAdapter(adapter);
		add_del_sensorlist_rl = (RelativeLayout) findViewById(R.id.add_del_sensorlist_rl);
		add_del_sensorlist_rl.setOnClickListener(this);
		alarm_edit_rl = (RelativeLayout) findViewById(R.id.alarm_edit_rl);
		alarm_edit_rl.setOnClickListener(this);

	
		// Must run after the views above are found, because it writes into alarm_enable_iv,
		// alarm_area_tv, title and del_camera_tv; mPresetInfo is only assigned inside it, so the
		// guard block below depends on this order.
		getDataFromFather();
		setTitle(R.string.ChuanGanQiGuanLi);
		// Only guard presets show the delay and switch rows. These four views are looked up here
		// alone, so they stay null for other presets and for defence areas, and code that touches
		// them first checks preset mode and the preset index.
		if(mPresetInfo!=null && (mPresetInfo.isGurads()) ) {
			watch_time_rl = (RelativeLayout) findViewById(R.id.watch_time_rl);
			time_seconds_et = (EditText) findViewById(R.id.time_seconds_et);
			guards_switch_iv = (ImageView) findViewById(R.id.guards_switch_iv);
			guards_switch_rlayout = (RelativeLayout) findViewById(R.id.guards_switch_rlayout);
			watch_time_rl.setVisibility(View.VISIBLE);
			guards_switch_rlayout.setVisibility(View.VISIBLE);
			// fgSwitch 1 shows the switch as on; for any other value the image is left as the
			// layout sets it.
			isGuardsSwitch = mPresetInfo.getFgSwitch() == 1;
			if (isGuardsSwitch) {
				guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
			}
			guards_switch_iv.setOnClickListener(this);
			// The delay is shown as decimal text so that the Done handler can compare the typed
			// text against the same string form of the stored delay.
			time_seconds_et.setText(mPresetInfo.getwDelaySec() + "");
		}
	}

	public boolean isAlarmAreaEdit() {
		return isAlarmAreaEdit;
	}

	public void setAlarmAreaEdit(boolean isAlarmAreaEdit) {
		this.isAlarmAreaEdit = isAlarmAreaEdit;
	}


	/**
	 * Reads the "Activity", "dev_uuid" and "dev_uid" extras and matches the device on both UUID
	 * and UID, ignoring case. It then loads either the area or the preset, schedules the list
	 * requests and shows the spinner. If no device matches, mDevice stays null and the delayed
	 * runnable returns without sending anything.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String ActivityType = bundle.getString("Activity");
		String devUuid = bundle.getString("dev_uuid");
		String devUid = bundle.getString("dev_uid");
		// Stops at the first device whose UUID and UID both match.
		for (DeviceInfo device: MainCameraFragment.DeviceList ) {
			if (devUuid.equalsIgnoreCase(device.UUID) && devUid.equalsIgnoreCase(device.UID) ) {
				mDevice = device;
				break;
			}
		}

		// 确定Activity的类型，软件布防区修改，则是为AlarmAreaListActivity
		if (ActivityType.contains("AlarmAreaListActivity")) {
			 setAlarmAreaEdit(true);
			// The area object passed by the caller replaces the default instance created with the
			// field.
			AlarmBean = (AVIOCTRLDEFs.sDefenceAreaInfoType) getIntent().getSerializableExtra("AlarmBean");
			((RelativeLayout) findViewById(R.id.alarm_enable_rl)).setVisibility(View.VISIBLE);
			// bDefenseEnable 0 means disarmed; any non-zero value is shown as armed and stored in
			// AlarmEnable as 1.
			if (AlarmBean.getbDefenseEnable() == 0) {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
			} else {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
			}
			try {
				// The name bytes are decoded as UTF-8, and any NUL padding stays in the displayed
				// string; showNameDialo strips it for editing.
				alarm_area_tv.setText(new String(AlarmBean.getName(), "UTF-8"));
				title.setText(new String(AlarmBean.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// In preset mode the delete button is relabelled and the arm switch row is hidden.
			del_camera_tv.setText(getString(R.string.ShanChuYuZhiWei));
			 setAlarmAreaEdit(false);
			// If the "PresetInfo" extra is missing, mPresetInfo stays null and the name, title and
			// label keep their layout text.
			mPresetInfo = (PresetInfo)getIntent().getSerializableExtra("PresetInfo");
			((RelativeLayout) findViewById(R.id.alarm_enable_rl)).setVisibility(View.GONE);
			if(mPresetInfo!=null) {
				try {
					alarm_area_tv.setText(mPresetInfo.getPresetName());
					title.setText(getText(R.string.YuZhiWeiGuanLi));
					((TextView) findViewById(R.id.alarmarea_nam_tv)).setText(R.string.YuZhiWeiMingCheng);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// The 500 ms delay lets onCreate finish, including callback registration, before the first
		// request. Both requests carry an empty payload and a trailing argument of 16. Edit
		// command 3 fetches the sensor list, and edit command 2 fetches the saved area list, which
		// is requested only in area mode.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mDevice == null) {
					return;
				}
				/** 获取探头数据列表 */
				CPPPPIPCChannelManagement.getInstance().Write433Data(
						mDevice.UID, 8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()),
						16);
				/** 获取已经设置过的的防区列表 */
				if (isAlarmAreaEdit()) {
					CPPPPIPCChannelManagement.getInstance().Write433Data(
							mDevice.UID, 8456,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()),
							16);
					}

			}
		}, 500);

		// The spinner goes up before the requests leave. The handler closes it when a reply
		// carries EndFlag 1, a zero count or no data.
		showDialog();
	}

	/**
	 * Creates a new ProgressDialog on every call and keeps only the latest one in progressDialog,
	 * which is the one later cancel calls reach; touching outside it does not close it.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. In area mode, clicks send 433 edit requests keyed by
		// AlarmBean's save index; in preset mode they call the preset helpers of
		// CPPPPIPCChannelManagement.
		switch (v.getId()) {
		case R.id.left_ll:
			// Clearing mDevice before finish makes the delayed request runnable return early if it
			// has not fired yet.
			mDevice = null;
			finish();
			break;
			case R.id.right2_tv:
				// Done sends the guard settings only when all of these hold: preset mode,
				// fgSupportWatchPreset 1, preset index 31, and delay text that differs from the
				// stored delay. For example, stored 30 and typed "45" sends, while typed "30" does
				// not. The activity finishes either way.
				if(!isAlarmAreaEdit() && mDevice.getFgSupportWatchPreset()==1 && mPresetInfo != null && mPresetInfo.getPresetIndex()==31
						&& !(mPresetInfo.getwDelaySec()+"").equals(time_seconds_et.getText().toString().trim())){
					sendGuradsPreset(mPresetInfo.getPresetName());
				}
				finish();

				break;
			case R.id.guards_switch_iv:
				// The switch is flipped and sent straight away, under the same preset-mode and
				// index-31 condition; sendGuradsPreset checks the delay text before anything
				// leaves.
				if(!isAlarmAreaEdit() && mPresetInfo != null && mPresetInfo.getPresetIndex()==31){
					isGuardsSwitch = !isGuardsSwitch;
					if(isGuardsSwitch){
						guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
					}else{
						guards_switch_iv.setImageResource(R.drawable.setting_switch_off);
					}
					sendGuradsPreset(mPresetInfo.getPresetName());
				}
				break;
				case R.id.del_camera_tv:

					// The spinner stays up until a delete reply with EndFlag 1 arrives, or until a
					// preset delete callback posts 998 or 1000 to presetHandle.
					showDialog();
					Log.i("kk",isAlarmAreaEdit+"====isAlarmAreaEdit");
					// Area deletion sends edit command 0 with the save index both as a header
					// field and as a 4-byte little-endian payload; preset deletion goes through
					// delPresetOne with the preset index.
					if (isAlarmAreaEdit()) {
						/** 删除布防区 */
						CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
								8454,
								AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0, 0, AlarmBean.getSaveIndex(), 0,
										Packet.intToByteArray_Little(AlarmBean.getSaveIndex())),
								16);
					}else{
						CPPPPIPCChannelManagement.getInstance().delPresetOne(mDevice.UID, mPresetInfo.getPresetIndex());
					}
					break;
				/** 添加或者删除探测器 */
			case R.id.add_del_sensorlist_rl:
				// Refetches the sensor list and copies the visible area name into AlarmBean's name
				// bytes.
				alllist.setVisibility(View.VISIBLE);
				commit_del_add_tv.setText(getText(R.string.TianJiaShanChuChuanGanQ));
				/** 布防区名 */
				AlarmBean.setName(alarm_area_tv.getText().toString().trim().getBytes());
				del_camera_tv.setVisibility(View.VISIBLE);
				/** 获取探测器对应 */
				CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
						8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(3, 0, 0, 0, "".getBytes()),
						16);
				// The list is cleared after the request is queued. Replies are handled on the main
				// thread only after this click returns, so fresh records are not lost.
				sensorList.clear();
				showDialog();
				break;
			case R.id.alarm_edit_rl:
				showNameDialo();
				break;
			// Arm and disarm both use command 8458 with the area's save index. Disarm sends edit
			// command 6 with 4 as the second field, and arm sends edit command 5 with 0. The image
			// and AlarmEnable change before any reply arrives.
			case R.id.alarm_enable_iv:
				if (AlarmEnable == 1) {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
					AlarmEnable = 0;
					AlarmBean.setbDefenseEnable((byte) AlarmEnable);
					CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
							8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(6, 4, AlarmBean.getSaveIndex(), 0,
									"".getBytes()),
							16);
				} else {
					alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
					AlarmEnable = 1;
					AlarmBean.setbDefenseEnable((byte) AlarmEnable);
					CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
							8458,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(5, 0, AlarmBean.getSaveIndex(), 0,
									"".getBytes()),
							16);
				}

				break;
		}
	}

	/**
	 * 设置防区布防/传感器电机状态
	 */
	public void showEdit(AVIOCTRLDEFs.sSensorInfoType sersonBean, boolean checksensor) {
		// Handles a sensor tick: checksensor false removes the sensor and true adds it. Area mode
		// sends 433 area edits built by parsesDefenceAreaList from the area's save index and the
		// sensor index. Preset mode calls sensorDelPreset or sensorAddPreset with the preset
		// index. The last sensor handled is kept in sersonBeanthis.
		sersonBeanthis = sersonBean;
		LogHelper.v("R","-- setOnClickListener sav checksensor =" + checksensor);
		if (checksensor == false) {
			/**
			 * 取消选择：删除传感器
			 */
			if( isAlarmAreaEdit()) {
				// Removal in area mode goes ahead only when the sensor's defence index equals this
				// area's save index; for example, unticking a sensor in area 2 while editing area
				// 3 sends nothing.
				if(AlarmListExist(sersonBean.getbDefenceIndex())) {
					DelAlarmListExist(sersonBean.getbSensorIndex());
				}
			}else{
				CPPPPIPCChannelManagement.getInstance().sensorDelPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(), 0);
			}
		} else {
			// Adding uses edit command 6, with the struct size as the second field, 1 as the
			// fourth and a trailing struct size plus 16. This matches the removal request except
			// for the command, which is 0 there.
			if( isAlarmAreaEdit()) {
				/** check value = 1 增加传感器电机 */
				CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8456,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(6,AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
								0, 1, AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(AlarmBean.getSaveIndex(), sersonBean.getbSensorIndex())),
						AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize+16);
			}else{
				/** check value = 1 增加传感器电机 */
				CPPPPIPCChannelManagement.getInstance().sensorAddPreset(mDevice.UID, mPresetInfo.getPresetIndex(), sersonBean.getbSensorIndex(),0);
			}
		}
	}

	/** 从布防区删除一个传感器 */
	private boolean DelAlarmListExist(int saveindex) {

		// Sends the area list edit with command 0 for the given sensor index and AlarmBean's save
		// index. It always returns false, and showEdit ignores the result. The log masks the index
		// with 0xff so it prints as 0 to 255.
		LogHelper.v("R","--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588AlarmBean set del one sensor saveindex = " + (saveindex & 0xff)
				+ " AlarmBean.getSaveIndex()=" + AlarmBean.getSaveIndex());
		CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
				8456,
				AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0,AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
						0, 1,  AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.parsesDefenceAreaList(AlarmBean.getSaveIndex(),saveindex)),
				AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize+16);
		return false;

	}

	/** 这个防区是否被添加到智能列表 */
	public boolean AlarmListExist(int saveIndex) {

		// Compares the argument with the area's save index in area mode, or with the preset index
		// in preset mode; for example, save index 3 and argument 3 give true, and argument 4 gives
		// false.
		boolean check = false;
		if (isAlarmAreaEdit()) {
			if (AlarmBean.getSaveIndex() == saveIndex) {
				check = true;
			}
		}else{
			if (mPresetInfo.getPresetIndex() == saveIndex) {
				check = true;
			}
		}


		return check;
	}


	/** 显示一个布防区的名称 */
	private void showNameDialo() {
		// Builds a rename dialog from item_camera_name_change, titled for an area or a preset, and
		// prefilled with AlarmBean's name decoded as UTF-8.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		final View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_name_et = (EditText) mView.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		try {
			// Removes every NUL character padding the name bytes so that none appear in the edit
			// box.
			String AreaName = new String(AlarmBean.getName(), "UTF-8").replaceAll("\0", "");
			if (isAlarmAreaEdit()) {
				setting_title_tv.setText(getText(R.string.XiuGaiFangQuMingCheng));
			}else{
				setting_title_tv.setText(getText(R.string.QingShuRuYuZhiWeiMC));
			}
			camera_name_et.setText(AreaName);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed name must be non-empty and shorter than 32 bytes in the platform
				// default charset. For example, 11 three-byte characters make 33 bytes and are
				// refused with a toast, while 10 make 30 and pass.
				String AreaName = camera_name_et.getText().toString().trim();
				if (AreaName.length() > 0) {
					String str = AreaName.toString().trim();
					if (str != null && str.length() > 0) {
						if(str != null && str.getBytes().length>=32){
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, getString(R.string.QingShuRuXiaoYu32GZJ));
						}else{
							// An area rename writes the new name into AlarmBean and sends the
							// whole encoded struct with edit command 5, second field 36, fourth
							// field 1 and a trailing 52, which is 36 plus the 16 that the other
							// requests carry.
							if (isAlarmAreaEdit()) {
								AlarmBean.setName(AreaName.getBytes());
								/** 修改布防区名称 */
								CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID,
										8454,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(5, 36, 0, 1,
												AlarmBean.GetsDefenceAreaInfoType()),
										52);
								mAlertDialog.dismiss();
							}else{
								// A guard preset is renamed together with its switch and delay
								// through sendGuradsPreset, and other presets go through rePreset.
								// Either way the typed name is kept in edditTempname so that the
								// 996 success message can show it.
								if(mPresetInfo.isGurads()){
									sendGuradsPreset(AreaName);
								}else{
									edditTempname = AreaName;
									CPPPPIPCChannelManagement.getInstance().rePreset(
											mDevice.UID,AreaName.trim(),mPresetInfo.getPresetIndex());
								}
								mAlertDialog.dismiss();
							}

						}
					} else {
						ToastUtils.showShort(EditAlarmAreaIpcActivity.this, getString(R.string.QingShuRuMingCheng));
					}
				} else {
					Toast.makeText(EditAlarmAreaIpcActivity.this,
							getText(R.string.QingShuRuMingCheng).toString().trim(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	@Override
	protected void onDestroy() {

		// Dropping mDevice makes the delayed request runnable return early if it fires after
		// destruction.
		super.onDestroy();

		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDevice != null) {
			mDevice = null;
		}


	}

	/**
	 * Runs on the main thread and reads the replies that callBack433Data and the event callbacks
	 * post. msg.what is the reply command, and "Eventtype" in the Bundle is the edit command.
	 * Sensor lists arrive as consecutive 40-byte records, and most list branches close the spinner
	 * when EndFlag is 1.
	 */
	private Handler handler = new Handler() {

		private int isEditSensor;

		@Override
		public void handleMessage(Message msg) {

			Bundle bData = msg.getData();
			final String requestDevice = bData.getString("requestDevice");
			int EditCmd = bData.getInt("Eventtype");
			int SaveIndex = bData.getInt("SaveIndex");
			int Allcounts = bData.getInt("Allcounts");
			byte[] callbackdata = bData.getByteArray("data");
			int EndFlag = bData.getInt("EndFlag");
			// A message without a data array can't be parsed, so it only closes the spinner.
			if (callbackdata == null) {
				LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			} else {
				switch (msg.what) {
				case 8451:
					LogHelper.e("R", "SensorListActivity get cmd operation  EditCmd="+ EditCmd +"   SaveIndex = \t"+SaveIndex+"   Endflag"+EndFlag);
					// EditCmd selects the sub-reply: 3 streams sensor records, 1 reports a delete,
					// and 2 and 4 act only on their final reply.
					switch (EditCmd) {
					case 3:// GET_ALL
						// EndFlag 1 or a zero count ends the listing and refreshes the view; any
						// other reply carries records to append.
						if (EndFlag == 1||Allcounts==0) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {
							// / add set list
							for (int i = 0; i < Allcounts && (i + 1) * 40 <= callbackdata.length; i++) {
								byte[] SensorDataGET_ALL = new byte[40];
								System.arraycopy(callbackdata, i * 40 + 0, SensorDataGET_ALL, 0,
										SensorDataGET_ALL.length);
								AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(
										SensorDataGET_ALL);
								LogHelper.v("", "nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
								// Appended records show only after a later end reply calls
								// notifyDataSetChanged.
								sensorList.add(nsensorGET_ALL);
								//如果是编辑布防区 ， 只显示应该添加的列表 哪一个
								if (isAlarmAreaEdit()) {
									LogHelper.v("R","防区列表中添加：" + nsensorGET_ALL.getbSensorIndex());
									// A sensor is preselected when its defence index equals this
									// area's save index.
									if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex())
										nsensorGET_ALL.isSelect = true;
									else
										nsensorGET_ALL.isSelect = false;
								}else{
									LogHelper.v("R","预置位列表中添加：" + nsensorGET_ALL.getbSensorIndex()+"   nsensorGET_ALL.getbPresetIndex()="+nsensorGET_ALL.getbPresetIndex()+"   getPresetIndex="+mPresetInfo.getPresetIndex());
									// In preset mode, a sensor is preselected when its preset
									// index equals the edited preset's index.
									if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex())
										nsensorGET_ALL.isSelect = true;
									else
										nsensorGET_ALL.isSelect = false;
								}

							}

						}
						break;
					case 2: // set
						if (EndFlag == 1) {

							if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.XiuGaiChengGong);
								adapter.notifyDataSetChanged();
							}
							if (isEditSensor == 1) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.TianJiaChengGong);
							}
							isEditSensor = 0;
						}
						break;
					case 1: // DEL
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.ShanChuChengGong);
						}
						break;
					case 4:
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					}
					break;
				case 8457:

					// These replies use different edit numbers: 2 streams records, 3 carries one
					// sensor, 0 and 6 report a delete, 5 ends an edit, and 1 and 4 only close the
					// spinner.
					switch (EditCmd) {
						case 0: // DEL
							if (EndFlag == 1) {
								if (progressDialog.isShowing()) {
									progressDialog.cancel();
								}
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.ShanChuChengGong);
							}
							break;
					case 1:
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					case 2:

						if (EndFlag == 1||Allcounts==0) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							adapter.notifyDataSetChanged();
						} else {
							// / add set list
							for (int i = 0; i < Allcounts && (i + 1) * 40 <= callbackdata.length; i++) {
								byte[] SensorDataGET_ALL = new byte[40];
								System.arraycopy(callbackdata,  + i * 40 + 0, SensorDataGET_ALL, 0,
										SensorDataGET_ALL.length);
								AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(
										SensorDataGET_ALL);
								LogHelper.v("", "IOTYPE_USER_IPCAM_EDIT_ALARM_AREA_SENSOR_LIST_RSP nsensorGET_ALL index " + nsensorGET_ALL.getbSensorIndex());
								sensorList.add(nsensorGET_ALL);
								// Unlike the 8451 listing, this loop only ever sets isSelect to
								// true; a sensor that does not match keeps the value its
								// constructor gave it.
								if( isAlarmAreaEdit()) {
									LogHelper.v("R", "防区列表中添加：" + nsensorGET_ALL.getbSensorIndex());
									if (nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex())
										nsensorGET_ALL.isSelect = true;

								}else{
									LogHelper.v("R", "预置位列表中添加：" + nsensorGET_ALL.getbSensorIndex()+"   nsensorGET_ALL.getbPresetIndex()="+nsensorGET_ALL.getbPresetIndex()+"   getPresetIndex="+mPresetInfo.getPresetIndex());
									if (nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex())
										nsensorGET_ALL.isSelect = true;
								}

							}

						}
						break;
					case 3:
					{
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							break;
						}
						// A single-sensor reply starts after a 24-byte header, and shorter buffers
						// are ignored: a 60-byte buffer fails the 64-byte check. Otherwise the
						// list view is refreshed.
						byte[] SensorDataGET_ONE = new byte[40];
						if (callbackdata.length < 24 + SensorDataGET_ONE.length) {
							break;
						}
						System.arraycopy(callbackdata,+24,
								SensorDataGET_ONE, 0, SensorDataGET_ONE.length);
						AVIOCTRLDEFs.sSensorInfoType sersonBean_GET_ONE = (new AVIOCTRLDEFs.sSensorInfoType(SensorDataGET_ONE));
						adapter.notifyDataSetChanged();
						break;
					}
					case 4:
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
						break;
					case 5:
						if (EndFlag == 1) {
							if (sensorList != null && sensorList.size() > 0 && isEditSensor == 2) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.XiuGaiChengGong);
								adapter.notifyDataSetChanged();
							}
							if (isEditSensor == 1) {
								ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.TianJiaChengGong);
							}
							isEditSensor = 0;
						}
						break;
					case 6:
						if (EndFlag == 1) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.ShanChuChengGong);
						}
						break;
				}
				break;
				//软件布防区
			case 8455:
				// Replies about the defence area itself: a completed delete closes the activity,
				// and edit command 5 either confirms a rename or carries a 36-byte area record
				// whose name is shown.
				switch (EditCmd) {
				case 0: // DEL
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.ShanChuChengGong);
						finish();
					}
					break;
				case 2:
					if (EndFlag == 1||Allcounts==0) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if (EndFlag == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
					break;
				case 5:
				{
					// EndFlag 1 only confirms the rename. Any other reply must hold at least 36
					// bytes, and its first 36 bytes are parsed as an area record.
					if (EndFlag == 1) {
						ToastUtils.showShort(EditAlarmAreaIpcActivity.this, R.string.XiuGaiChengGong);
						break;
					}
					byte[] AlarmAreaDataGET_ALL = new byte[36];
					if (callbackdata.length < AlarmAreaDataGET_ALL.length) {
						break;
					}
					System.arraycopy(callbackdata,0,
							AlarmAreaDataGET_ALL, 0, AlarmAreaDataGET_ALL.length);
					AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaData = (new AVIOCTRLDEFs.sDefenceAreaInfoType(
							AlarmAreaDataGET_ALL));
					try {
						LogHelper.v("R",
								"AlarmAreaData.getName() = "
										+ new String(AlarmAreaData.getName(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The shown name is decoded with the platform default charset, while the log
					// above decodes it as UTF-8.
					alarm_area_tv.setText(new String(AlarmAreaData.getName()));
					title.setText(new String(AlarmAreaData.getName()));
					break;
				}
				}
				break;
			}
			super.handleMessage(msg);
		}
		}
	};

	/**
	 * Becomes true once the preset list callback reports its end.
	 */
	boolean isGetPresetListSuccess=false;

	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int Allcounts, int SaveIndex, int EndFlag, int len, int result) {
		// A negative result closes the spinner and shows a failure toast through runOnUiThread.
		// Otherwise the arguments are bundled under the keys the handler reads and posted with
		// cmdtype as msg.what. len is not forwarded, so the handler bounds its reads by the
		// array's own length.
		LogHelper.d("ddd","xiao callBack433Data  this.handler.sendMessage cmdtype="+cmdtype);
		if(result<0){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					showToast(R.string.HuoQuShuJuShiBai);
				}
			});
		}else {
			Bundle bData = new Bundle();
			bData.putByteArray("data", callback433data);
			bData.putInt("Eventtype", EditCmd);
			bData.putInt("SaveIndex", SaveIndex);
			bData.putInt("Allcounts", Allcounts);
			bData.putInt("EndFlag", EndFlag);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bData);
			handler.sendMessage(msg);
		}
	}


	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int EndFlag, int len, int result, int chn) {
		LogHelper.d("ddd","xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype="+cmdtype);
		// Only non-negative results are forwarded. Byte 16 of the payload is read as the alarm
		// mode, so the payload needs at least 17 bytes. No "SaveIndex", "Allcounts" or "EndFlag"
		// is put in the Bundle, so the handler reads them as 0.
		if(result>=0){
			Bundle bData = new Bundle();
			bData.putInt("alarm_mode", callbackdata[16]);//sensor Alarm type
			bData.putByteArray("data", callbackdata);//sensor
			bData.putString("requestDevice",did);
			bData.putInt("cmdtype", cmdtype);
			bData.putInt("Eventtype", Eventtype);
			bData.putInt("t_of_day_sec", t_of_day_sec);
			bData.putInt("alarmChannel", chn);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bData);
			handler.sendMessage(msg);
		}
	}


	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result,int chn) {
		// Packs its arguments the same way as the sensor report above. The alarmmode, EndFlag and
		// len arguments are not forwarded, and byte 16 of the payload supplies the alarm mode
		// instead.
		LogHelper.d("ddd","xiao callBack_PushEventData  this.handler.sendMessage(cmdtype="+cmdtype);
		if(result>=0){
			Bundle bData = new Bundle();
			bData.putInt("alarm_mode", callbackdata[16]);//sensor Alarm type
			bData.putString("requestDevice",did);
			bData.putByteArray("data", callbackdata);//sensor
			bData.putInt("cmdtype", cmdtype);
			bData.putInt("Eventtype", Eventtype);
			bData.putInt("t_of_day_sec", t_of_day_sec);
			bData.putInt("alarmChannel", chn);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bData);
			if(handler!= null){
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * This and the other empty callbacks below satisfy the two interfaces, and this activity
	 * ignores their events.
	 */
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality,
										  int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
										  int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,int osdEnable,int isMotionEnable ,
										  int ir_led_mode,int capability,byte[] preset,String dwUbootVer,String dwEnvVer,String dwKernelVer,String dwRootfsVer,
										  String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {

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
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
    int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense,
    int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
    int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event, int status, int length, int end) {

	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {

	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality,
										int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType, int result) {

	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {

	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {

	}

	@Override
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {

	}

	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenum, int timesec, int chn, AVFrame frame) {

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {

	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType, int result) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality,
										  int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
										  int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,int osdEnable,int isMotionEnable ,
										  int ir_led_mode,int capability,byte[] preset,String dwUbootVer,String dwEnvVer,String dwKernelVer,String dwRootfsVer,
										  String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	//获取摄像头预置位列表
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {

		// Each preset arrives in its own call and is posted to presetHandle with what 2, so
		// presetList grows on the main thread; the end call only sets isGetPresetListSuccess.
		if(isEnd){

			isGetPresetListSuccess = true;

		}else {
			Message msg = new Message();
			msg.what = 2;
			Bundle bundle = new Bundle();
			bundle.putString("presetName", name);
			bundle.putInt("presetIndex", bIndex);
			msg.setData(bundle);
			presetHandle.sendMessage(msg);
		}
	}
	/**
	 * Main-thread handler for preset results: 2 appends to presetList, 996 applies a rename, 998
	 * closes after a delete, 999 confirms an add, and 1000 reports a failure. Codes 996 to 1000
	 * act only in preset mode.
	 */
	private Handler presetHandle = new Handler() {
		@Override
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
					Log.i("presetInfo","name = " + presetName + ", index = "+ presetIndex);
					break;
				case 996:
				{
					if (!isAlarmAreaEdit()) {
						showToast(R.string.XiuGaiChengGong);
						// edditTempname holds the name typed in showNameDialo or passed to
						// sendGuradsPreset, so after a successful rename the view shows that name.
						mPresetInfo.setPresetName(edditTempname);
						alarm_area_tv.setText(mPresetInfo.getPresetName());
					}
				}
				break;
				case 998:
					if (!isAlarmAreaEdit()) {
						showToast(R.string.ShanChuChengGong);
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						finish();
					}
					break;
				case 999:
				{
					if (!isAlarmAreaEdit()) {
						showToast(R.string.TianJiaChengGong);
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
				}
				break;
				case 1000:
				{
					if (!isAlarmAreaEdit()) {
						showToast(R.string.CaoZuoShiBai);
						// On failure, both the name view and the title are set to the stored
						// preset name.
						alarm_area_tv.setText(mPresetInfo.getPresetName());
						title.setText(mPresetInfo.getPresetName());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
				}
				break;
			}
		}
	};
	/**
	 * Name waiting for a rename result; it is empty until a rename or guard update is sent.
	 */
	String edditTempname="";
	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
		// Posting with a 100 ms delay moves the result onto the main thread. Success maps to 998
		// and failure to 1000.
		if (isDelOneSuccess) {
			presetHandle.sendEmptyMessageDelayed(998,100);
		}else{
			presetHandle.sendEmptyMessageDelayed(1000,100);
		}

	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		// A successful rename maps to 996, and a failure maps to the 1000 code that deletes also
		// use.
		if (isReSuccess) {
			presetHandle.sendEmptyMessageDelayed(996,100);
		}else{
			presetHandle.sendEmptyMessageDelayed(1000,100);
		}

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name, int position, int fgSwitch, int wDelaySec) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

	}

	@Override
	public void getWifiState(String ssid, int state, int result) {

	}

	@Override
	public void playStartError(int error) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer, String appVer, String manufacturer, String productModel, String ip, byte[] bt) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

	}


	Runnable errortip = new Runnable() {
		@Override
		public void run() {
			progressDialog.dismiss();
			showToast(R.string.XiuGaiShiBai);
		}
	};

	/**
	 * Stores the name for the 996 handler, then checks the delay text. Empty text or a value above
	 * 300 shows a range toast and sends nothing. Otherwise rePresetGuards sends the name, preset
	 * index 31, the switch as 1 or 0, and the delay; for example, "120" with the switch on sends 1
	 * and 120.
	 */
	private void sendGuradsPreset(String name) {
		edditTempname = name;
		String timeSecondsStr = time_seconds_et.getText().toString().trim();
		if(timeSecondsStr.isEmpty()){
			ToastUtils.showShort(this, getString(R.string.ShiJianFanWeiBuZhengQ));
		}else{
			// The text is parsed as a decimal integer; 300 passes the check and 301 is refused.
			int timeSeconds = Integer.valueOf(timeSecondsStr);
			if(timeSeconds>300){
				ToastUtils.showShort(this, getString(R.string.ShiJianFanWeiBuZhengQ));
			}else{
				CPPPPIPCChannelManagement.getInstance().rePresetGuards(mDevice.UID,name,31,isGuardsSwitch?1:0,timeSeconds);
			}
		}
	}

}
