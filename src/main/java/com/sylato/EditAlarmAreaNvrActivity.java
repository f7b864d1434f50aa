/*
 * Edits one alarm area or one preset on a device or NVR channel, with the mode chosen by the
 * "Activity" launch extra. On creation it resolves the target device, shows a spinner and, after
 * 500 ms, asks the device for its full sensor list. Replies arrive through the channel manager
 * callbacks and are packed into Messages. The main handler parses them into sensorList on the UI
 * thread and marks the entries already bound to this area or preset. Clicks and adapter taps send
 * edit commands, and preset results come back through presetHandle; isAlarmAreaEdit, AlarmBean,
 * mPresetInfo and progressDialog are shared by all these paths.
 */
package com.sylato;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.BridgeService.PlayInterface;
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
 * Implements OnClickListener for its own widgets plus the two BridgeService callback interfaces;
 * many interface methods have empty bodies because this screen does not use those events.
 */
public class EditAlarmAreaNvrActivity extends BaseActivity implements
		OnClickListener, CallBack_GSetSystemParmCallbackResult ,PlayInterface {
	/**
	 * Device every command is sent to, chosen in getDataFromFather; it stays null when no list
	 * entry or NVR child matches, and onDestroy sets it back to null.
	 */
	private DeviceInfo mDevice = null;
	private ImageView back;
	private static String TAG = "EditAlarmAreaNvrActivity";
	private TextView title;
	private ProgressDialog progressDialog;
	private TextView del_camera_tv;
	private TextView alarm_area_tv;
	private ImageView alarm_enable_iv;
	private TextView commit_del_add_tv;
	private RelativeLayout add_del_sensorlist_rl;
	private RelativeLayout alarm_edit_rl;
	private ListView alllist;
	/**
	 * Rows shown by the adapter; the handler appends parsed 40-byte records here and refreshes the
	 * adapter once a fetch ends, and the list is cleared before each full re-request.
	 */
	private List<sSensorInfoType> sensorList;
	private List<Integer> sensorlistadded;
	AlarmAreaEditSersonListAdapter adapter;
	private sSensorInfoType sersonBeanthis;
	sDefenceAreaInfoType AlarmBean = new sDefenceAreaInfoType();// 当前正在编辑的报警区域
	int AlarmEnable = 0;// 当前报警区域是否使能
	/**
	 * Filled only by presetHandle message 2, one entry for each Callback_GetPresetList call whose
	 * isEnd is false.
	 */
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	/**
	 * Set only in preset mode from the "PresetInfo" extra; every read of it sits in a branch that
	 * runs only when isAlarmAreaEdit is false.
	 */
	PresetInfo mPresetInfo;
	final int ResultIndex = 0x18;
	private RelativeLayout guards_switch_rlayout;
	/**
	 * Current guard switch state; it starts from the preset's fgSwitch (1 means on), flips on each
	 * tap, and is sent as 1 or 0 by sendGuradsPreset.
	 */
	private boolean isGuardsSwitch = false;
	private ImageView guards_switch_iv;
	private RelativeLayout watch_time_rl;
	private EditText time_seconds_et;
	/**
	 * Channel from the "nvrChannel" extra, 0 when absent; a value above 0 selects an NVR child
	 * device, and the value is passed with every command.
	 */
	private int mNvrChannel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_alarmarea);
		initView();                           
		// initView already posted the first sensor request, but with a 500 ms delay on the UI
		// thread, so it is sent only after both listeners below are registered.
		CPPPPChannelManagement.getInstance().setPlayInterface(this);
		CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		((TextView)findViewById(R.id.right2_tv)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.right2_tv)).setText(R.string.WanCheng);
		((TextView)findViewById(R.id.right2_tv)).setOnClickListener(this);
				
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
		sensorList = new ArrayList<sSensorInfoType>();
		sensorList.clear();
		commit_del_add_tv = (TextView) findViewById(R.id.commit_del_add_tv);
		alllist = (ListView) findViewById(R.id.alllist);
		// The handler fills sensorList and calls notifyDataSetChanged on this adapter; rows appear
		// only after that refresh.
		adapter = new AlarmAreaEditSersonListAdapter(EditAlarmAreaNvrActivity.this,
				EditAlarmAreaNvrActivity.this, sensorList, true, true);
		alllist.setAdapter(adapter);

		add_del_sensorlist_rl = (RelativeLayout) findViewById(R.id.add_del_sensorlist_rl);
		add_del_sensorlist_rl.setOnClickListener(this);

		alarm_edit_rl = (RelativeLayout) findViewById(R.id.alarm_edit_rl);
		alarm_edit_rl.setOnClickListener(this);

		// getDataFromFather must run before the check below, because it sets isAlarmAreaEdit and,
		// in preset mode, mPresetInfo.
		getDataFromFather();
		setTitle(R.string.ChuanGanQiGuanLi);
		// The guard widgets are looked up only for a guard preset in preset mode; in every other
		// case watch_time_rl, time_seconds_et and guards_switch_iv stay null.
		if(!isAlarmAreaEdit &&  mPresetInfo.isGurads()){
			watch_time_rl = (RelativeLayout) findViewById(R.id.watch_time_rl);
			time_seconds_et = (EditText) findViewById(R.id.time_seconds_et);
			guards_switch_iv = (ImageView) findViewById(R.id.guards_switch_iv);
			guards_switch_rlayout = (RelativeLayout) findViewById(R.id.guards_switch_rlayout);
			watch_time_rl.setVisibility(View.VISIBLE);
			guards_switch_rlayout.setVisibility(View.VISIBLE);
			// fgSwitch 1 shows the switch as on; any other value keeps the layout's default image.
			isGuardsSwitch = mPresetInfo.getFgSwitch() == 1? true:false;
			if(isGuardsSwitch){
				guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
			}
			guards_switch_iv.setOnClickListener(this);
			// The delay is shown as plain digits, e.g. 30, and the finish button later compares
			// this text with the stored value to decide whether to resend.
			time_seconds_et.setText(mPresetInfo.getwDelaySec()+"");
		}
	}

	public boolean isAlarmAreaEdit() {
		return isAlarmAreaEdit;
	}

	public void setAlarmAreaEdit(boolean isAlarmAreaEdit) {
		this.isAlarmAreaEdit = isAlarmAreaEdit;
	}

	/**
	 * Defaults to true and is overwritten by getDataFromFather; true means alarm-area mode and
	 * false means preset mode.
	 */
	boolean isAlarmAreaEdit = true;

	/**
	 * Reads the launch extras, resolves mDevice, sets the mode and the displayed name, then
	 * schedules the first sensor requests and shows the spinner.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String ActivityType = bundle.getString("Activity");
		String devUuid = bundle.getString("dev_uuid");
		String devUid = bundle.getString("dev_uid");
		mNvrChannel = bundle.getInt("nvrChannel", 0);
		// A device matches only when both UUID and UID are equal, ignoring case. With nvrChannel 2
		// and children on channels 1, 2 and 3, the channel 2 child is chosen; with nvrChannel 0 or
		// no children, the device itself is used.
		for(DeviceInfo device : MainCameraFragment.DeviceList){
			if(devUuid.equalsIgnoreCase(device.UUID) && devUid.equalsIgnoreCase(device.UID)){
				List<DeviceInfo> tempDev = device.getNvrList();
				if(tempDev != null && tempDev.size() > 0 && mNvrChannel > 0){
					for(int i =0 ; i < tempDev.size(); i++){
						if(tempDev.get(i).getiChannel() == mNvrChannel){
							mDevice = tempDev.get(i);
							break;
						}
					}
					
				}else{
					mDevice = device;
				}
				// The outer loop stops at the first device match even when no child had the
				// channel, and in that case mDevice stays null.
				break;
			}
		}

		// Any caller whose "Activity" string contains this text opens area mode; every other
		// caller opens preset mode.
		if (ActivityType.contains("AlarmAreaListActivity")) {
			setAlarmAreaEdit(true);
			AlarmBean = (sDefenceAreaInfoType) getIntent().getSerializableExtra(
					"AlarmBean");
			((RelativeLayout)findViewById(R.id.alarm_enable_rl)).setVisibility(View.VISIBLE);
			// bDefenseEnable 0 means off; any other value is shown as on and stored as 1.
			if (AlarmBean.getbDefenseEnable() == 0) {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
			} else {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
			}
			try {
				alarm_area_tv.setText(new String(AlarmBean.getName(), "UTF-8"));
				title.setText(new String(AlarmBean.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// In preset mode the delete label names a preset delete and the enable row is hidden.
			del_camera_tv.setText(getString(R.string.ShanChuYuZhiWei));
			setAlarmAreaEdit(false);
			mPresetInfo = 
				(PresetInfo) getIntent().getSerializableExtra("PresetInfo");
			((RelativeLayout)findViewById(R.id.alarm_enable_rl)).setVisibility(View.GONE);
			try {
				alarm_area_tv.setText(mPresetInfo.getPresetName());
				title.setText(getText(R.string.YuZhiWeiGuanLi));
				((TextView)findViewById(R.id.alarmarea_nam_tv)).setText(R.string.YuZhiWeiMingCheng);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The request waits 500 ms and is skipped if no device was resolved. It asks for the full
		// sensor list with command 8450, edit code 3 and length 16, and in area mode it also sends
		// command 8456 with edit code 2.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDevice == null) {
					return;
				}
				CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,
						8450,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								3,
								0, 0, 0, "".getBytes()),
						16, mNvrChannel); // 获取全部传感器信息
				if (isAlarmAreaEdit()) {
					CPPPPChannelManagement.getInstance().Write433Data(
							mDevice.UID,
							8456, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
									.parseContent(
											2,
											0, 0, 0, "".getBytes()),
							16,mNvrChannel);
				}
			}
		}, 500);

		// The spinner closes when the handler sees a final or empty list packet, or through the
		// error path in callBack433Data.
		showDialog();
	}

	/**
	 * Each call builds a new dialog and replaces progressDialog, so later cancel and dismiss calls
	 * reach only the newest one.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(EditAlarmAreaNvrActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());// 正在刷新列表
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		// Finish button: in preset mode a changed delay is sent before closing. This happens only
		// when the device reports fgSupportWatchPreset 1 and the preset is a guard preset.
		case R.id.right2_tv:
				if(!isAlarmAreaEdit){
					if(mDevice.getFgSupportWatchPreset() ==1 && mPresetInfo.isGurads()){
						// The comparison is on text. With a stored 30, the entry "45" sends and
						// "30" does not, while "030" also sends because the strings differ.
						if(! (mPresetInfo.getwDelaySec()+"").equals(time_seconds_et.getText().toString().trim())){
							sendGuradsPreset(mPresetInfo.getPresetName());
						}
					}
				}
			finish();
			break;
		case R.id.alarm_enable_iv:
			// The image and AlarmBean change at once, before any reply. Turning off sends edit
			// code 6 with second value 4, and turning on sends edit code 5 with 0; both carry the
			// area's saveIndex and an empty payload.
			if (AlarmEnable == 1) {
				alarm_enable_iv
						.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
				AlarmBean.setbDefenseEnable((byte) AlarmEnable);
				CPPPPChannelManagement.getInstance().Write433Data(
						mDevice.UID,
						8458,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								6,
								4,
								AlarmBean.getSaveIndex(), 0, "".getBytes()),
						16,mNvrChannel);
				// 关闭某报警区域使能
			} else {
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
				AlarmBean.setbDefenseEnable((byte) AlarmEnable);
				// 增加某报警区域使能
				CPPPPChannelManagement.getInstance().Write433Data(
						
						mDevice.UID,
						8458,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								5,
								0, AlarmBean.getSaveIndex(), 0,
								"".getBytes()),
						16,mNvrChannel);
			}
			break;
		// Shows the spinner, then deletes either the area or the preset by index. The area delete
		// uses command 8454 and edit code 0, with saveIndex also packed as little-endian bytes.
		// The handler's 8455/0 branch or presetHandle's 998 closes the screen on success.
		case R.id.del_camera_tv:
			showDialog();
			Log.i("kk",isAlarmAreaEdit+"====isAlarmAreaEdit");
			if(isAlarmAreaEdit){
				//删除此报警区域
				CPPPPChannelManagement.getInstance().Write433Data(
						mDevice.UID,
						8454,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								0, 0, AlarmBean.getSaveIndex(), 0,
								Packet.intToByteArray_Little(AlarmBean
										.getSaveIndex())), 16,mNvrChannel);
			}else{
				CPPPPChannelManagement.getInstance().delPresetOne(mDevice.UID, mNvrChannel, mPresetInfo.getPresetIndex());
			}
			break;
		// Reopens the sensor editor: the shown name is copied into AlarmBean using the platform
		// default encoding, and the full list is requested again.
		case R.id.add_del_sensorlist_rl:
			alllist.setVisibility(View.VISIBLE);// 在修改普通传感器与报警区域的关系
			commit_del_add_tv.setText(getText(R.string.TianJiaShanChuChuanGanQ));
			AlarmBean.setName(alarm_area_tv.getText().toString().trim()
					.getBytes());
			del_camera_tv.setVisibility(View.VISIBLE);
			CPPPPChannelManagement.getInstance().Write433Data(
					
					mDevice.UID,
					8450,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							3,
							0, 0, 0, "".getBytes()),
					16,mNvrChannel);
			// The clear runs on the UI thread before this click returns, and handler messages run
			// on that same thread, so no reply to the new request is appended before the old rows
			// are removed.
			sensorList.clear();
			// 获取全部传感器信息
			showDialog();
			break;
		case R.id.alarm_edit_rl:
			showNameDialo();
			break;
		// The guard switch is sent to the device on every tap, together with the current name and
		// the delay entry.
		case R.id.guards_switch_iv:
			if(!isAlarmAreaEdit){
				isGuardsSwitch  = isGuardsSwitch?false:true;
				if(isGuardsSwitch){
					guards_switch_iv.setImageResource(R.drawable.setting_switch_on);
				}else{
					guards_switch_iv.setImageResource(R.drawable.setting_switch_off);
				}
				sendGuradsPreset(mPresetInfo.getPresetName());
			}
			break;
		}
	}

	/**
	 * Applies one sensor checkbox change. A true checksensor adds the sensor and false removes it,
	 * from the current area or preset depending on the mode.
	 */
	public void showEdit(sSensorInfoType sersonBean, boolean checksensor) {
		sersonBeanthis = sersonBean;
		LogHelper
				.v("R", "-- setOnClickListener sav checksensor =" + checksensor);
		if (!checksensor) {
			if (isAlarmAreaEdit()) {
				// In area mode a removal is sent only when the sensor's defence index equals this
				// area's saveIndex; for example, area 3 and a sensor in area 5 sends nothing. The
				// removal itself is keyed by the sensor index.
				if (AlarmListExist(sersonBean.getbDefenceIndex())) {
					DelAlarmListExist(sersonBean.getbSensorIndex()); // 将该传感器从该报警区域中删除
				}
			} else {
				//预置位中删除传感器
				CPPPPChannelManagement.getInstance().sensorDelPreset(
						mDevice.UID, mPresetInfo.getPresetIndex(),
						sersonBean.getbSensorIndex(), 0);
			}
		} else {
			// Adding a sensor to an area sends command 8456 with edit code 6, a count of 1 and the
			// area-and-sensor record from parsesDefenceAreaList. The total length is that record's
			// thissize plus 16, the length used alone when there is no payload.
			if (isAlarmAreaEdit()) {
				// 将该传感器加入该报警区域
				CPPPPChannelManagement.getInstance().Write433Data(
						
						mDevice.UID,
						8456,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
								.parseContent(
										6,
										AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
										0,
										1,
										AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT
												.parsesDefenceAreaList(
														AlarmBean.getSaveIndex(),
														sersonBean
																.getbSensorIndex())),
						AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize
								+ 16, mNvrChannel);
			} else {
				//预置位中添加传感器
				CPPPPChannelManagement.getInstance().sensorAddPreset(
						mDevice.UID, mPresetInfo.getPresetIndex(),
						sersonBean.getbSensorIndex(), 0, mNvrChannel);
				
			}
		}
	}

	/**
	 * Sends command 8456 with edit code 0 and the same area-and-sensor record as an add, so only
	 * the edit code differs. The parameter holds the sensor index as showEdit passes it, and the
	 * method always returns false.
	 */
	private boolean DelAlarmListExist(int saveIndex) {
		LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588AlarmBean set del one sensor saveindex = "+(saveIndex&0xff) +" AlarmBean.getSaveIndex()="+ AlarmBean.getSaveIndex());
		CPPPPChannelManagement.getInstance().Write433Data(
				
				mDevice.UID,
				8456,
				AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
						.parseContent(
								0,
								AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize,
								0,
								1,
								AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT
										.parsesDefenceAreaList(
												AlarmBean.getSaveIndex(),
												saveIndex)),
				AVIOCTRLDEFs.tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT.thissize
						+ 16,mNvrChannel);

		return false;
	}

	/**
	 * Compares an index with the area's saveIndex in area mode or the preset's index in preset
	 * mode, so the same number means a different thing in each mode.
	 */
	public boolean AlarmListExist(int saveIndex) {
		if(isAlarmAreaEdit){
			if (AlarmBean.getSaveIndex() == saveIndex)
				return true;
		}else{
			if (mPresetInfo.getPresetIndex() == saveIndex)
				return true;
		}
		return false;
	}

	/**
	 * 报警区域名字修改对话框
	 */
	private void showNameDialo() {
		// The rename dialog is prefilled from AlarmBean's name bytes, decoded as UTF-8 with NUL
		// characters removed so any zero padding does not show.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.create();
		final View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView
				.findViewById(R.id.setting_title_tv);
		String AreaName;
		try {
			AreaName = new String(AlarmBean.getName(), "UTF-8").replaceAll("\0","");
			if(isAlarmAreaEdit()){
				setting_title_tv.setText(getText(R.string.XiuGaiFangQuMingCheng));
			}else{
				setting_title_tv.setText(getText(R.string.QingShuRuYuZhiWeiMC));
			}
			camera_name_et.setText(AreaName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String AreaName = camera_name_et.getText().toString()
						.trim();
				// Empty input after trim is refused first, then names of 32 or more bytes in the
				// default encoding. For example, in UTF-8 ten Chinese characters take 30 bytes and
				// pass, while eleven take 33 and are refused, so at most 31 bytes get through.
				if (AreaName.length() <= 0) {// 请输入区域名称
					Toast.makeText(
							EditAlarmAreaNvrActivity.this,
							getText(R.string.QingShuRuMingCheng)
									.toString().trim(), Toast.LENGTH_SHORT)
							.show();
				} else {
					String trimName = AreaName.toString().trim();
					if (trimName != null && trimName.length() > 0) {
						if (trimName!=null && trimName.getBytes().length >= 32) {
							ToastUtils.showShort(
									EditAlarmAreaNvrActivity.this,
									getString(R.string.QingShuRuXiaoYu32GZJ));
						} else {
							// An area rename sends command 8454 with edit code 5, a 36-byte area
							// record and a total length of 52 (36 plus 16). The dialog closes
							// without waiting for the reply.
							if (isAlarmAreaEdit()) {
								AlarmBean.setName(AreaName.getBytes());
								CPPPPChannelManagement.getInstance().Write433Data(
										
										mDevice.UID,
										8454,
										AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
												.parseContent(
														5,
														36,
														0,
														1,
														AlarmBean
																.GetsDefenceAreaInfoType()),
										52,mNvrChannel);
								mAlertDialog.dismiss();
							} else {
								// A guard preset is renamed through sendGuradsPreset, which also
								// sends the current switch and delay. A plain preset keeps the new
								// name in edditTempname so presetHandle can apply it on success;
								// on failure the label is restored.
								if(mPresetInfo.isGurads()){
									sendGuradsPreset(AreaName);
								}else{//预置位名字修改
									edditTempname =AreaName;
									CPPPPChannelManagement.getInstance().rePreset(mDevice.UID, mNvrChannel,AreaName.trim(),mPresetInfo.getPresetIndex());
								}
								mAlertDialog.dismiss();
							}
						}
					} else {
						ToastUtils.showShort(EditAlarmAreaNvrActivity.this,
								getString(R.string.QingShuRuMingCheng));
					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		// Clearing mDevice makes the delayed first request do nothing if the screen closes within
		// 500 ms.
		if (mDevice != null) {
			mDevice = null;
		}
	}
	
	@Override
	public void callBack433Data(String did, byte[] callback433data,int cmdtype,int EditCmd,int Allcounts,int SaveIndex,int EndFlag, int len, int result){
		LogHelper.d("ddd", "xiao callBack433Data  this.handler.sendMessage"+" cmdtype=" + cmdtype);
		// A result below 0 stops the spinner and shows a toast on the UI thread. Other results
		// become a Message whose what is cmdtype, with EditCmd stored under "Eventtype", and are
		// handed to handler, which processes them on the UI thread.
		if (result < 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					showToast(R.string.HuoQuShuJuShiBai);
				}
			});
		} else {

			Bundle bundle = new Bundle();
			bundle.putByteArray("data", callback433data);
			bundle.putInt("Eventtype", EditCmd);
			bundle.putInt("SaveIndex", SaveIndex);
			bundle.putInt("Allcounts", Allcounts);
			bundle.putInt("EndFlag", EndFlag);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bundle);
			handler.sendMessage(msg);
			
		}
	}
	
	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata,int cmdtype,int Eventtype,int t_of_day_sec,int EndFlag,int len,int result,int chn) {
		LogHelper.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage"+" cmdtype=" + cmdtype);
		// The packing is the same as in callBack433Data, but byte 16 of the data is read first, so
		// the array needs at least 17 bytes. No EndFlag, SaveIndex or Allcounts is stored, so the
		// handler reads each of them as 0.
		if (result >= 0) {
			Bundle bundle = new Bundle();
			int alarm_mode = callbackdata[16];
			bundle.putInt("alarm_mode", alarm_mode);

			bundle.putByteArray("data", callbackdata);
			bundle.putString("requestDevice", did);
			bundle.putInt("cmdtype", cmdtype);
			bundle.putInt("Eventtype", Eventtype);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", chn);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,int cmdtype,int Eventtype,int t_of_day_sec,int alarmmode,int EndFlag,int len,int result,int chn) {
		LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage("+"cmdtype=" + cmdtype);
		// Same packing as the sensor report, except the message is sent only when handler is not
		// null.
		if (result >= 0) {
			Bundle bundle = new Bundle();
			int alarm_mode = callbackdata[16];
			bundle.putInt("alarm_mode", alarm_mode);
			bundle.putString("requestDevice", did);
			bundle.putByteArray("data", callbackdata);
			bundle.putInt("cmdtype", cmdtype);
			bundle.putInt("Eventtype", Eventtype);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", chn);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bundle);
			if (handler != null){
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * From here on, interface methods with empty bodies satisfy the implemented interfaces but
	 * have no effect on this screen.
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
			int isMotionEnable, int ir_led_mode, int capability,
			byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}


	@Override
	public void CallBack_SetMICParamCallback(String did, int result,
			int paramType) {
		
	}


	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result,
			int paramType) {
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int paramType) {
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result,
			int paramType) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result,
			int paramType) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int result, int paramType) {
		
	}



	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetWifiParamCallback(String did, int result,
			int paramType) {
		
	}



	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int paramType) {
		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
	
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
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
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf,
			int fgSupportAfsk, int bVer, int newAttributes,
			int fgSupportAudioIn) {
		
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
	public void callBackMessageNotify(String did, int p1, int p2) {
		
	}

	@Override
	public void callBackAudioData(byte[] pcm, int len,int nCodecId,long sec) {
		
	}

	@Override
	public void callBackH264Data(String did, byte[] buf, int p2, int p3,
			int p4, int p5, int p6, AVFrame pAVFrame) {
		
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		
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
			int isMotionEnable, int ir_led_mode, int capability,
			byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

   //处理设备返回信息的处理

	private Handler handler = new Handler() {
		private int isEditSensor; // 0 no edit sensor, 1 add, 2 edit
		// Dispatches first on msg.what (8451, 8457 or 8455) and then on EditCmd. A message without
		// data only stops the spinner, and other what values are ignored.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			data.getString("requestDevice");
			int EditCmd = data.getInt("Eventtype");
			int SaveIndex = data.getInt("SaveIndex");
			int Allcounts = data.getInt("Allcounts"); 
			byte[] callbackdata = data.getByteArray("data");
			int EndFlag = data.getInt("EndFlag");
			if (callbackdata == null) {
				LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				if (progressDialog.isShowing())
					progressDialog.cancel();
			} else {
				switch (msg.what) {
				case 8451:
					{
						LogHelper.e("R","SensorListActivity get cmd operation  EditCmd=" + EditCmd+"   SaveIndex = \t"+SaveIndex+"   Endflag"+EndFlag);
						switch (EditCmd) {
						case 2:{//这里的增加是修改传感器与报警区域的关系值 「sSensorInfoType」结构进入
									// The success toasts depend on isEditSensor, and the flag goes
									// back to 0 once the last packet arrives.
									if(EndFlag == 1){
										if(sensorList != null && sensorList.size() > 0 && isEditSensor ==2){
											ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.XiuGaiChengGong);
											adapter.notifyDataSetChanged();
										}
										if(isEditSensor ==1){
											ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.TianJiaChengGong);
										}
										isEditSensor = 0;
									}
								}
								break;
						case 1://删除报警区域 「sSensorInfoType」结构进入
							   {
								    if(EndFlag == 1) {
								    	if (progressDialog.isShowing())
											progressDialog.cancel();
								    	ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.ShanChuChengGong);
								    }
							   }
								break;
						case 3://传感器列表获取 「sSensorInfoType」结构进入
							
							// Records are read from every packet except the final one (EndFlag 1),
							// in 40-byte slices. Reading stops at Allcounts or at the last whole
							// record in the packet: Allcounts 5 with 160 bytes yields 4 records,
							// because a fifth would need 200 bytes.
							if(EndFlag != 1 && Allcounts != 0){
								for(int i = 0; i < Allcounts && (i + 1) * 40 <= callbackdata.length;i++){
									byte[] SensorDataGET_ALL =new byte[40];
									System.arraycopy(callbackdata, i*40, SensorDataGET_ALL, 0, SensorDataGET_ALL.length);
									final sSensorInfoType nsensorGET_ALL =new sSensorInfoType(SensorDataGET_ALL);
									LogHelper.v("", "nsensorGET_ALL index "+nsensorGET_ALL.getbSensorIndex());
									sensorList.add(nsensorGET_ALL);
									
									// A row is marked selected when it already belongs to this
									// area (its defence index equals saveIndex) or to this preset
									// (its preset index matches).
									if(isAlarmAreaEdit){
										LogHelper.v("R","防区列表中添加："+nsensorGET_ALL.getbSensorIndex());
										//防区时，确定传感器防区的选中状态，预置位时确定其选中状态
										if(nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex()){
											nsensorGET_ALL.isSelect = true;
										}else{
											nsensorGET_ALL.isSelect = false;
										}
									}else{
										LogHelper.v("R","预置位列表中添加："+nsensorGET_ALL.getbSensorIndex()+"   nsensorGET_ALL.getbPresetIndex()="+nsensorGET_ALL.getbPresetIndex()+"   getPresetIndex="+mPresetInfo.getPresetIndex());
										if(nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex()){
											nsensorGET_ALL.isSelect = true;
										}else{
											nsensorGET_ALL.isSelect = false;
										}
									}
								}
							}else{
								// A final packet, or one with Allcounts 0, ends the fetch: the
								// spinner closes and the list is refreshed once.
								if(progressDialog.isShowing())
									progressDialog.cancel();
								adapter.notifyDataSetChanged();
							}
							
							break;
						case 4://传感器列表-获取某个传感器 「sSensorInfoType」结构进入
							if(EndFlag == 1) {
									if(progressDialog.isShowing())
										progressDialog.cancel();
							}
							break;
						 default:break;
						}	
				 }
				 break;
			   case 8457:
			   {
					switch(EditCmd){
					     case 0:
							{
								if(EndFlag == 1) {
									   if(progressDialog.isShowing())
											progressDialog.cancel();
									   ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.ShanChuChengGong);
								 }
							}
							break;
					     case 1:
							if(EndFlag == 1) {
								if(progressDialog.isShowing())
									progressDialog.cancel();
							}
							break;
					    case 2:{//传感器获取整列表
							// Same slicing as the 8451 list branch, but this one only sets
							// isSelect to true and leaves unmatched rows unchanged.
							if(EndFlag != 1  && Allcounts != 0){
								for(int i =0;i<Allcounts && (i + 1) * 40 <= callbackdata.length;i++){
									byte[] SensorDataGET_ALL =new byte[40];
									System.arraycopy(callbackdata,i*40, SensorDataGET_ALL, 0, SensorDataGET_ALL.length);
									final sSensorInfoType nsensorGET_ALL =new sSensorInfoType(SensorDataGET_ALL);
									LogHelper.v("", "IOTYPE_USER_IPCAM_EDIT_ALARM_AREA_SENSOR_LIST_RSP nsensorGET_ALL index "+nsensorGET_ALL.getbSensorIndex());
									sensorList.add(nsensorGET_ALL);
									
									if(isAlarmAreaEdit){
										LogHelper.v("R","防区列表中添加："+nsensorGET_ALL.getbSensorIndex());
										if(nsensorGET_ALL.getbDefenceIndex() == AlarmBean.getSaveIndex()){
											nsensorGET_ALL.isSelect = true;
										}
									}else{
										LogHelper.v("R","预置位列表中添加："+nsensorGET_ALL.getbSensorIndex()+"   nsensorGET_ALL.getbPresetIndex()="+nsensorGET_ALL.getbPresetIndex()+"   getPresetIndex="+mPresetInfo.getPresetIndex());
										if(nsensorGET_ALL.getbPresetIndex() == mPresetInfo.getPresetIndex()){
											nsensorGET_ALL.isSelect = true;
										}
									}
							    	}
									
								}else{
									if(progressDialog.isShowing())
										progressDialog.cancel();
									adapter.notifyDataSetChanged();
								}
								
							}
							break;
						case 3:{//传感器获取某个值
								if(EndFlag == 1) {
									if(progressDialog.isShowing())
					    				progressDialog.cancel();
								}else{
					    			byte[] SensorDataGET_ONE =new byte[40];
					    			// A single-sensor packet carries its 40-byte record at offset
					    			// 24, so it needs at least 64 bytes.
					    			System.arraycopy(callbackdata, 24, SensorDataGET_ONE, 0, SensorDataGET_ONE.length);
					    			new sSensorInfoType(SensorDataGET_ONE);
					    			adapter.notifyDataSetChanged();			
								}
						}
						break;
						case 4:
							if(EndFlag == 1) {
								if(progressDialog.isShowing())
									progressDialog.cancel();
							}
							break;
						case 5://传感器修改传感器与防区关系
						{
							if(EndFlag == 1){
								if(sensorList != null && sensorList.size() > 0 && isEditSensor ==2){
									ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.XiuGaiChengGong);
									adapter.notifyDataSetChanged();
								}
								if(isEditSensor ==1){
									ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.TianJiaChengGong);
								}
								isEditSensor = 0;
							}
						}
						break;
					case 6:
					{
						if(EndFlag == 1){
							if (progressDialog.isShowing())
								progressDialog.cancel();
							ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.ShanChuChengGong);
						}
					}
					break;
					default:
						break;
				}
		
			   }
				break;
		 case 8455:
		 {
			 switch(EditCmd){
			 case 0://删除报警区域成功		
				 {
					
					 // After the area is deleted, the screen closes once the last packet arrives.
					 if(EndFlag == 1) {
						 if(progressDialog.isShowing())
							 progressDialog.cancel();
						 ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.ShanChuChengGong);
						 finish();
					 }
				 }
			  break;
			 case 2:
				 // Either the last packet or a zero count ends this fetch.
				 if(EndFlag == 1 || Allcounts == 0) {
					 if(progressDialog.isShowing())
						 progressDialog.cancel();
					 adapter.notifyDataSetChanged();
				 }
			  break;
			 case 3:
				 if(EndFlag == 1) {
					 if(progressDialog.isShowing())
						 progressDialog.cancel();
				 }
			  break;
			 case 5://报警区域修改信息成功		
			 {
				 if(EndFlag == 1) {
					 ToastUtils.showShort(EditAlarmAreaNvrActivity.this, R.string.XiuGaiChengGong);
				    }else{
				    	  // Non-final packets carry a 36-byte area record at the start. Its name
				    	  // is shown in the label and the title, decoded with the platform default
				    	  // charset.
				    	  byte[] AlarmAreaDataGET_ALL =new byte[36];
				    	  System.arraycopy(callbackdata, 0, AlarmAreaDataGET_ALL, 0, AlarmAreaDataGET_ALL.length);
				    	  final sDefenceAreaInfoType AlarmAreaData =new sDefenceAreaInfoType(AlarmAreaDataGET_ALL);
				    	  try {
							LogHelper.v("R", "AlarmAreaData.getName() = "+new String(AlarmAreaData.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				    	  alarm_area_tv.setText(new String(AlarmAreaData.getName()));
				    	  title.setText(new String(AlarmAreaData.getName()));
				    }
			 }
			  break;
			 default:break;
			 }
	
		 }
		break;
		 default:
				break;
		 }
				super.handleMessage(msg);	
			}
		}

	};
    
	
	/**
	 * Handles preset results on the UI thread: 996 is a rename success, 2 is one list entry, 999
	 * an add success, 998 a delete success that closes the screen, and 1000 a failure. Every case
	 * except 2 acts only in preset mode.
	 */
	private Handler presetHandle = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");
			switch (msg.what) {
			case 996:{
				if(!isAlarmAreaEdit){
					showToast(R.string.XiuGaiChengGong);
					// edditTempname holds the name last sent by the dialog or by sendGuradsPreset,
					// so the label changes only after the device confirms.
					mPresetInfo.setPresetName(edditTempname);
					alarm_area_tv.setText(mPresetInfo.getPresetName());
				}
			}
				break;
			case 2:
				PresetInfo mPi= new PresetInfo();
				mPi.setPresetName(presetName);
				mPi.setPresetIndex(presetIndex);
				presetList.add(mPi);
				Log.i("presetInfo", "name = "+presetName+", "+"index = "+presetIndex);
				break;
			case 999:{
				if(!isAlarmAreaEdit){
					showToast(R.string.TianJiaChengGong);
					if (progressDialog.isShowing())
						progressDialog.cancel();
				}
			}
				break;
			case 998:{
				if(!isAlarmAreaEdit){
					showToast(R.string.ShanChuChengGong);
					if (progressDialog.isShowing())
						progressDialog.cancel();
					finish();
					}
			}
			break;
			case 1000:{
				if (!isAlarmAreaEdit){
					showToast(R.string.CaoZuoShiBai);
					// On failure the label and title are restored from mPresetInfo, which still
					// holds the last confirmed name.
					alarm_area_tv.setText(mPresetInfo.getPresetName());
					title.setText(mPresetInfo.getPresetName());
					if (progressDialog.isShowing())
					progressDialog.cancel();
				}
			}
			break;
			default:
				break;
			}
		}
	};
    
	/**
	 * Set to true when Callback_GetPresetList reports the end of the list.
	 */
	boolean isGetPresetListSuccess = false; 

	/**
	 * Pending preset name, written before a rename or guard request and copied into mPresetInfo by
	 * message 996.
	 */
	String edditTempname = "";
					
    //預置位
	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {
		// Every entry except the end marker goes to presetHandle as message 2 with its name and
		// index; the end marker carries no entry and only sets the flag.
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

	/**
	 * 预置位刪除
	 */
	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
		// The result is posted to presetHandle after 100 ms: 998 on success, 1000 on failure.
		if(isDelOneSuccess){
			presetHandle.sendEmptyMessageDelayed(998, 100);
		}else{
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}
	}

	/**
	 * 预置位编辑
	 */
	@Override
	public void callback_presetReSuccess(final boolean isReSuccess) {
		// A rename success posts 996 and a failure posts 1000, both after 100 ms.
		if(isReSuccess){
			
			presetHandle.sendEmptyMessageDelayed(996, 100);
			
		}else{
			presetHandle.sendEmptyMessageDelayed(1000, 100);
		}	
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}

	@Override
	public void getWifiState(String did, int encryType, int state) {
		
	}

	@Override
	public void playStartError(int errType) {
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String GuidList, byte[] nvrChannel) {
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfiguration) {
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}

	
	/**
	 * Closes the spinner and shows the edit-failed toast; because it touches views, it has to run
	 * on the UI thread.
	 */
	Runnable errortip = new Runnable(){

		@Override
		public void run() {
			progressDialog.dismiss();
			showToast(R.string.XiuGaiShiBai);
		}
		
	};

	/**
	 * 发送信息修改预置位的守候
	 */
	private void sendGuradsPreset(final String name) {
		// The name is stored first, so edditTempname changes even when the delay check then
		// refuses to send.
		edditTempname = name;
		String timeSecondsStr = time_seconds_et.getText().toString().trim();
		// An empty delay is refused, and so is any value above 300 seconds: "45" sends 45, while
		// "301" sends nothing and shows the range toast.
		if(timeSecondsStr.isEmpty()){
			ToastUtils.showShort(this, getString(R.string.ShiJianFanWeiBuZhengQ));
		}else{
			int timeSeconds = Integer.valueOf(timeSecondsStr);
			if(timeSeconds > 300){
				ToastUtils.showShort(this, getString(R.string.ShiJianFanWeiBuZhengQ));
			}else{
				// The request carries the name, the fixed value 0x1F, the switch as 1 or 0, the
				// delay in seconds and the channel.
				CPPPPChannelManagement.getInstance().addPresetGuards(mDevice.UID, name,0x1F,isGuardsSwitch? 1:0, timeSeconds, mNvrChannel);
			}
		}
	}
	

	
}
