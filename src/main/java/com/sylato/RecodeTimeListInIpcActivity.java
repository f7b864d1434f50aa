/*
 * Shows and edits a device's weekly recording schedule as a list of 48 half-hour slots for one
 * selected weekday. The activity finds the device from intent extras, registers itself as the
 * channel manager's callback and asks for the schedule with GetRecordTimeParam. The reply arrives
 * in CallBack_GetRecordTimeWeekResult, which keeps the raw buffer in recordtime and rebuilds the
 * list. Bytes 4 to 51 of that buffer are the slots, and bit n of each byte marks weekday n, so
 * choosing a day only re-reads bits, while toggling a slot or a whole day flips bits and writes
 * the full 64-byte buffer back with SetRecordTimeParam.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.RecordTimeSettingItem;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.RecordTimeListAdapter;

public class RecodeTimeListInIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
	/**
	 * Set by showDel and showEdit to the alarm zone passed in.
	 */
	AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis;
	 
	private ProgressDialog progressDialog;
	private ListView mListView;
	private ProgressBar mListprogressBar;
	private ImageView back;
	private ImageView rightIco;
	private TextView title;
	private ImageView right_image;
	RecordTimeListAdapter adapter;
	/**
	 * Backing list of the adapter; every path clears it, refills it with 48 rows and then calls
	 * notifyDataSetChanged.
	 */
	private List<RecordTimeSettingItem> RecordTimeSettingItemList;
	/**
	 * Raw schedule buffer from the last reply of 64 bytes or more, null until one arrives; the
	 * click and day handlers check for null before reading it.
	 */
	private byte recordtime[];
	/**
	 * Selected weekday 0 to 6, also used as the bit index inside each slot byte.
	 */
	private int nowday=0;

	private TextView titlecamera_day0;
	private TextView titlecamera_day1;
	private TextView titlecamera_day2;
	private TextView titlecamera_day3;
	private TextView titlecamera_day4;
	private TextView titlecamera_day5;
	private TextView titlecamera_day6;

	/**
	 * Device whose UID is used for every request; stays null when no entry in
	 * MainCameraFragment.DeviceList matches the intent extras, and is cleared again on leaving.
	 */
	private DeviceInfo mDeviceInfo = null;

	 final int ResultIndex=24;
	 final int dataheadlength=AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()+20;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timezone_view);
		// initView must run before the adapter is built, because it looks up the ListView that the
		// adapter is attached to.
		initView();

		RecordTimeSettingItemList = new ArrayList<RecordTimeSettingItem>();
		RecordTimeSettingItemList.clear();
		adapter = new RecordTimeListAdapter(this, null,
				RecordTimeSettingItemList);
		adapter.setActivity(RecodeTimeListInIpcActivity.this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Runs after the adapter exists, so a reply that arrives later always has a list to fill.
		getDataFromFather();
	}

	@Override
	protected void onResume() {
		Log.i("IOTCamera", " >>>>>>>>>>>>>onResume");
		
		RecordTimeSettingItemList.clear();
		adapter.notifyDataSetChanged();
		if(mDeviceInfo!=null){
			CPPPPIPCChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID,mRecordType);
		}
		// The spinner stays up until a reply or a day or switch action dismisses it.
		showDialog();
		super.onResume();
	}
	
	/**
	 * Any dialog still showing is dismissed first so that repeated refreshes never stack two
	 * spinners.
	 */
	public void showDialog(){
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao)
				.toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.LuXiangShiJianSheZhi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		
		right_image = (ImageView) findViewById(R.id.right_image);
		// The "on" switch image comes in two drawables, picked by UIFuntionUtil.isAnenda; the same
		// choice is repeated when the switch is turned back on in onClick.
		if (UIFuntionUtil.isAnenda()){
			right_image.setImageResource(R.drawable.setting_switch_on2);
		}else{
			right_image.setImageResource(R.drawable.setting_switch_on);
		}
		right_image.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.lstTimezoneList);

		titlecamera_day0 = (TextView) findViewById(R.id.camera_day0);
		titlecamera_day1 = (TextView) findViewById(R.id.camera_day1);
		titlecamera_day2 = (TextView) findViewById(R.id.camera_day2);
		titlecamera_day3 = (TextView) findViewById(R.id.camera_day3);
		titlecamera_day4 = (TextView) findViewById(R.id.camera_day4);
		titlecamera_day5 = (TextView) findViewById(R.id.camera_day5);
		titlecamera_day6 = (TextView) findViewById(R.id.camera_day6);
		

		titlecamera_day0.setOnClickListener(this);
		titlecamera_day1.setOnClickListener(this);
		titlecamera_day2.setOnClickListener(this);
		titlecamera_day3.setOnClickListener(this);
		titlecamera_day4.setOnClickListener(this);
		titlecamera_day5.setOnClickListener(this);
		titlecamera_day6.setOnClickListener(this);

		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
	}

	@Override
	public void onClick(View arg0) {
		// The refresh button re-requests the schedule, the switch sets or clears the current day
		// in every slot, and each day tab redraws the list for that weekday.
		switch (arg0.getId()) {
		case R.id.left_ll:
			mDeviceInfo = null;
			finish();
			break;

		case R.id.right_image2:
			showDialog();
			if (mDeviceInfo != null)
				CPPPPIPCChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID,mRecordType);
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			break;
		// Whole-day switch: ignored until a schedule buffer exists.
		case R.id.right_image:
			if (recordtime == null)
				break;
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			setTextShow(nowday);
			// setAllenable starts true, so the first press clears the day. Example for nowday 2:
			// the mask is 1<<2 = 0x04 and its inverse is 0xFB, so a slot byte 0x07 becomes 0x03
			// here, and the next press ORs 0x04 back in.
			if(!setAllenable){
				
				if (UIFuntionUtil.isAnenda()){
					right_image.setImageResource(R.drawable.setting_switch_on2);
				}else{
					right_image.setImageResource(R.drawable.setting_switch_on);
				}
				// Slots live at offsets 4 to 51, hence ii+4; the byte casts keep the result inside
				// a signed byte.
				for(int ii=0;ii<48;ii++)
					recordtime[ii+4]=(byte)((byte)(1<<nowday&0xff)|recordtime[ii+4]);
			}else{
				right_image.setImageResource(R.drawable.setting_switch_off);
				for(int ii=0;ii<48;ii++)
					recordtime[ii+4]=(byte)((byte)(~(1<<nowday)&0xff)&recordtime[ii+4]);
			}
			setAllenable=!setAllenable;
			// Rebuilds the 48 rows from the changed buffer, the same way showDayRecordState does.
			for (int i = 0; i < 48; i++) {
				RecordTimeSettingItem SettingItem = new RecordTimeSettingItem();
				SettingItem.setName(secToTime(i * 30 * 60) + " ~ " + secToTime((i + 1) * 30 * 60));
				SettingItem.setIs_enable(((((recordtime[i + 4])&0xff)>>nowday)&0x01)==0x01);
				RecordTimeSettingItemList.add(SettingItem);
			}
			// The whole 64-byte buffer is sent back, not only the changed bits.
			CPPPPIPCChannelManagement.getInstance().SetRecordTimeParam(
					mDeviceInfo.UID, recordtime, 64);
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			break;
		// Each day tab clears the list first, because showDayRecordState only appends rows.
		case R.id.camera_day0:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(0);
			break;
		case R.id.camera_day1:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(1);
			break;
		case R.id.camera_day2:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(2);
			break;
		case R.id.camera_day3:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(3);
			break;
		case R.id.camera_day4:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(4);
			break;
		case R.id.camera_day5:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(5);
			break;
		case R.id.camera_day6:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(6);
			break;
		default:
			break;
		}

	}

	/**
	 * Empty body.
	 */
	public void showLiandong(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		
	}
	public void showDel(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis=AlarmBean;
	}
	public void showEdit(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis=AlarmBean;
	}
	/**
	 * Reads dev_uuid, dev_uid and mRecordType from the intent extras; Bundle.getInt gives 0 when
	 * mRecordType is missing.
	 */
	private void getDataFromFather() {
		Intent intent = getIntent();
		android.os.Bundle bundle = intent.getExtras();
		String devUuid = bundle.getString("dev_uuid");
		String devUid = bundle.getString("dev_uid");
		mRecordType=bundle.getInt("mRecordType");
		// Both UUID and UID must match, ignoring case; the first match wins.
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (devUuid.equalsIgnoreCase(device.UUID)
					&& devUid.equalsIgnoreCase(device.UID)) {
				mDeviceInfo = device;
				break;
			}
		}

		// Registers this activity so that schedule replies reach CallBack_GetRecordTimeWeekResult.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(
				this);
		// Sends one more request 500 ms later through the handler field, which is already set
		// because field initializers run before onCreate.
		handler.postDelayed(  
                new Runnable() {  
                     
                    @Override  
                    public void run() {  
					if (mDeviceInfo != null) {
						CPPPPIPCChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID,mRecordType);
					}
                  
                }},  
                500);  

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key drops the handler reference and finishes; the key event is still passed to the
		// superclass.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null) {
			mDeviceInfo = null;
		}
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				LogHelper.v("deviceinfo", "111bt.length =" + bt.length);
				// Buffers under 64 bytes are logged and ignored, so the previous recordtime and
				// list stay as they were.
				if (bt.length < 64) {
					LogHelper.v("deviceinfo", "bt.length =" + bt.length);
					return;
				}
				// The array reference is kept as is; later edits write into this same array and
				// send it back.
				recordtime=bt;
				RecordTimeSettingItemList.clear();
				// Redraws the weekday that was selected before the reply, not always day 0.
				showDayRecordState(nowday);
				adapter.notifyDataSetChanged();
				
			}
		});
		
	}

	/**
	 * Resets all seven tabs to white background and black text, then highlights the chosen one; a
	 * day outside 0 to 6 leaves none highlighted.
	 */
	private void setTextShow(int day){
		for(int i=0;i<7;i++){
			titlecamera_day0.setBackgroundColor(Color.WHITE);
			titlecamera_day1.setBackgroundColor(Color.WHITE);
			titlecamera_day2.setBackgroundColor(Color.WHITE);
			titlecamera_day3.setBackgroundColor(Color.WHITE);
			titlecamera_day4.setBackgroundColor(Color.WHITE);
			titlecamera_day5.setBackgroundColor(Color.WHITE);
			titlecamera_day6.setBackgroundColor(Color.WHITE);
			titlecamera_day0.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day1.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day2.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day3.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day4.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day5.setTextColor(getResources().getColor(R.color.black));
			titlecamera_day6.setTextColor(getResources().getColor(R.color.black));
		}
		
		
		switch(day){
		case 0:
			titlecamera_day0.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day0.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 1:
			titlecamera_day1.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day1.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 2:
			titlecamera_day2.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day2.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 3:
			titlecamera_day3.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day3.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 4:
			titlecamera_day4.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day4.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 5:
			titlecamera_day5.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day5.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 6:
			titlecamera_day6.setTextColor(getResources().getColor(R.color.white));
			titlecamera_day6.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		}
	}
	/**
	 * Fills the list for one weekday and makes it current; returns early without changing nowday
	 * when no buffer has arrived yet.
	 */
	private void showDayRecordState(int day) {
		if (recordtime == null || adapter == null
				|| RecordTimeSettingItemList == null)
			return;
		nowday = day;
		setTextShow(day);
		// each of the 48 half-hour slots (from byte 4 on) holds one bit per weekday
		for (int i = 0; i < 48; i++) {
			RecordTimeSettingItem SettingItem = new RecordTimeSettingItem();
			// Row i covers i*1800 to (i+1)*1800 seconds; row 1 reads "00:30 ~ 01:00" and row 47
			// reads "23:30 ~ 24:00".
			SettingItem.setName(secToTime(i * 30 * 60) + " ~ " + secToTime((i + 1) * 30 * 60));
			// Bit test example for day 3 and slot byte 0x0C: 0x0C>>3 = 1 and 1&1 = 1, so the row
			// shows as enabled; the &0xff keeps a negative byte from spreading sign bits.
			SettingItem.setIs_enable(((((recordtime[i + 4])&0xff)>>day)&0x01)==0x01);
			RecordTimeSettingItemList.add(SettingItem);
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Formats seconds as HH:MM. Under an hour the hour part is a fixed "00:" prefix, zero or less
	 * gives "00:00 " with a trailing space, and more than 99 hours gives "00:00:00". Example:
	 * 86400 gives minute 1440, hour 24, minute 0, so "24:00".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00 ";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + unitFormat(minute);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "00:00:00";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero, so 7 becomes "07"; 24 and negative values are returned
	 * unpadded.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Toggles one slot of the current weekday; position is the row index 0 to 47, stored at byte
	 * position+4. Example: nowday 1 and enabling a byte 0x00 gives 0x02.
	 */
	public void showChangeis_enable(RecordTimeSettingItem sersonBean, int position,boolean setenable) {
		adapter.notifyDataSetChanged();
		
		if (setenable)
			recordtime[position + 4] = (byte) ((byte) (1 << nowday&0xff)|recordtime[position+4]);
		else
			recordtime[position + 4] = (byte) ((byte) (~(1 << nowday)&0xff)&recordtime[position+4]);
		
		// Logs little-endian ints read from offsets 52 and 48 of the buffer.
		LogHelper.v("deviceinfo", "bt.52 =" + Packet.byteArrayToInt_Little(recordtime, 52)+"   bt.48 ="+Packet.byteArrayToInt_Little(recordtime, 48));
		
		// Each single toggle sends the full 64-byte buffer.
		CPPPPIPCChannelManagement.getInstance().SetRecordTimeParam(
				mDeviceInfo.UID, recordtime, 64);
	
	}

	/**
	 * This and the following callback methods have empty bodies in this activity.
	 */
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
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
			int len, int result) {
		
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
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result,
			int type) {
		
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
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result,
			int chn) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {
		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
	}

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
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
			int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer,int newAttributes,int fgSupportAudioIn) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}

	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] timeZome) {
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}
	
	/**
	 * Used by getDataFromFather for the delayed request; handleMessage reads the requestDevice and
	 * data entries from the message bundle, then passes the message to the superclass.
	 */
	private Handler handler = new Handler() { 
		@Override  
		public void handleMessage(Message msg) {  
			Bundle b = msg.getData();  
			String requestDevice = b.getString("requestDevice");  
			byte[] data = b.getByteArray("data"); 
			
			super.handleMessage(msg);              
		}  
	};
	/**
	 * Sent with every GetRecordTimeParam request; defaults to 1 until getDataFromFather reads the
	 * intent extra.
	 */
	int mRecordType = 1;
	/**
	 * Selects the next action of the whole-day switch: true clears the current day in all slots
	 * and false sets it, flipping after each press whatever the day shown.
	 */
	private boolean setAllenable=true;

}
