/*
 * Lets the user name a new defence area, switch whether it is armed, and send it to the device
 * picked by the launching intent. initView binds the views, registers this activity for the
 * channel manager's replies, and finds mDevice in the shared device list by UUID and UID. The
 * confirm button packs AlarmBean into a payload and writes it to the device through the channel
 * manager. Replies come in through the callback methods, which copy their arguments into a Bundle
 * and post a Message to handler. The handler runs on the main thread and updates sensorList, the
 * progress dialog and toasts; a negative result runs errortip instead.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmAreaSersonListAdapter;
import kankan.wheel.widget.adapters.AlarmSersonListAdapter;

public class AddAlarmAreaIpcActivity extends BaseActivity implements OnClickListener, CallBack_GSetSystemParmCallbackResult{
	private static String TAG = "AddAlarmAreaIpcActivity";
	AlarmAreaSersonListAdapter adapter;
	private ImageView back;
	private ListView list;
	private DeviceInfo mDevice = null;
	private ProgressDialog progressDialog;
	private List<sSensorInfoType> sensorList;
	private List<Integer> sensorlistadded; //已经添加了的传感器
	private List<sSensorInfoType> AlarmsensorList;
	/**
	 * One instance serves every confirm press: its name and enable flag are overwritten just
	 * before each send, and its other fields keep their defaults.
	 */
	sDefenceAreaInfoType AlarmBean = new sDefenceAreaInfoType();
	AlarmSersonListAdapter alarmadapter; 
	private TextView title;
	private TextView right_tv;
	private EditText camera_areaname_et;
	private ImageView alarm_enable_iv;
	/**
	 * Holds 0 or 1 and is flipped by the alarm_enable_iv switch. It starts at 0, so a new area is
	 * sent disarmed unless the user turns the switch on. It is cast to a byte when sent.
	 */
	int AlarmEnable = 0;
	final int ResultIndex = 24;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_alarmarea);
		// initView calls findViewById, so it must run after setContentView has inflated the
		// layout.
		initView();		
	}


	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ChuangJianFangQu));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		right_tv = (TextView) findViewById(R.id.right2_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(getResources().getString(R.string.QueDing));
		// The confirm text turns white only when UIFuntionUtil.useKannSky() returns true;
		// otherwise the layout's colour stays.
		if(UIFuntionUtil.useKannSky()){
			right_tv.setTextColor(getResources().getColor(R.color.white));		
		}
		right_tv.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_areaname_et = (EditText) findViewById(R.id.camera_areaname_et);
		alarm_enable_iv = (ImageView)findViewById(R.id.alarm_enable_iv);
		alarm_enable_iv.setOnClickListener(this);
		sensorlistadded = new ArrayList<Integer>();
		sensorlistadded.clear();
		sensorList = new ArrayList<sSensorInfoType>();
		sensorList.clear();
		AlarmsensorList = new ArrayList<sSensorInfoType>();
		AlarmsensorList.clear();
		list = (ListView) findViewById(R.id.list);
		// The adapter is given the sensorList reference itself, so records the handler appends
		// show up after notifyDataSetChanged without rebinding.
		adapter = new AlarmAreaSersonListAdapter(AddAlarmAreaIpcActivity.this, AddAlarmAreaIpcActivity.this, sensorList);
		list.setAdapter(adapter);
		// Registers this activity as the receiver for the channel manager's parameter callbacks;
		// without it, callBack433Data and the other replies would not reach this screen.
		CPPPPIPCChannelManagement.getInstance()
		.setCallBack_GSetSystemParmCallbackResult(this);
		getDataFromFather();
		setTitle(R.string.ChuanGanQiGuanLi);
		showDialog();
	}
	/**
	 * Only builds and sets up the dialog and does not show it, so the handler's isShowing checks
	 * are false unless show() is called elsewhere.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(AddAlarmAreaIpcActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());

		progressDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Needs intent extras holding dev_uuid and dev_uid. Both are compared without regard to case,
	 * and the first device matching both wins. If no device matches, mDevice stays null.
	 */
	private void getDataFromFather() {
		Bundle mBsundle = this.getIntent().getExtras();
		String uuid = mBsundle.getString("dev_uuid");
		String uid = mBsundle.getString("dev_uid");
		for (int i = 0; i < MainCameraFragment.DeviceList.size(); i++) {
			DeviceInfo device = MainCameraFragment.DeviceList.get(i);
			if (uuid.equalsIgnoreCase(device.UUID)
					&& uid.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_enable_iv:
			// Flips between the two states and swaps the switch image, so the picture always shows
			// the current AlarmEnable value.
			if(AlarmEnable == 1){
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
				AlarmEnable = 0;
			}
			else{
				alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
				AlarmEnable = 1;
			}
			break;
		case R.id.left_ll:
			finish();
			break;
		case R.id.right2_tv:
			
			
			// Trimming makes a name of only spaces count as empty, so it gets the enter-a-name
			// toast and nothing is sent.
			String AreaName = camera_areaname_et.getText().toString().trim();
		
			if(AreaName.length() <= 0){
				Toast.makeText(AddAlarmAreaIpcActivity.this, getText(R.string.QingShuRuFangQuMingC).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			// The limit is on encoded bytes, not characters. In Android's default UTF-8, a
			// 10-letter ASCII name is 10 bytes and passes. Eleven characters that take three bytes
			// each make 33 bytes, so that name is rejected and nothing is sent.
			if(AreaName != null && AreaName.getBytes().length >= 32){
				ToastUtils.showShort(this, getString(R.string.QingShuRuXiaoYu32GZJ));
			}	
			else{
				LogHelper.v("PushData", "PushData 已经对过");
				// send the new defence area to the device
				AlarmBean.setName(AreaName.getBytes());
				AlarmBean.setbDefenseEnable((byte) AlarmEnable);
				// The area bytes are wrapped by parseContent with fixed header values and written
				// to mDevice.UID under command 8454. The toast shows at once, before any reply,
				// and the screen stays open until the handler gets an end reply.
				CPPPPIPCChannelManagement.getInstance().Write433Data(mDevice.UID, 8454, 
						SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
								6,
								36, 0, 1, AlarmBean.GetsDefenceAreaInfoType()), 52);
				Toast.makeText(AddAlarmAreaIpcActivity.this, getText(R.string.ChuangJianFangQu).toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Replies are dropped unless this activity is the one getRunningActivityName reports as
	 * running, or when did is null.
	 */
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype,
			int EditCmd, int Allcounts, int SaveIndex, int EndFlag,
			int len, int result) {
		if(!(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()))){
			return;
		}	
		if(did == null){
			return;
		}
		LogHelper.d("ddd", "xiao callBack433Data  this.handler.sendMessage cmdtype=" + cmdtype);
		
		// A negative result skips the handler and runs errortip on the UI thread. Otherwise
		// msg.what carries cmdtype, so the handler chooses its branch by command.
		if (result < 0) {
			runOnUiThread(errortip);
		} else {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", callback433data);
			// EditCmd is stored under the key "Eventtype", and the handler reads it back from that
			// key as EditCmd.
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
	/**
	 * Unlike callBack433Data, this has no running-activity or null-device check. Reading byte 16
	 * needs callbackdata to be at least 17 bytes long. Keys it does not set, such as EndFlag, read
	 * back as 0 in the handler.
	 */
	@Override
	public void CallBack_ProcessEventSensorReport(String did ,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
		LogHelper.d("ddd", "xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype="+cmdtype);
				
		if (result < 0) {
			runOnUiThread(errortip);		
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_mode", callbackdata[16]);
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
	/**
	 * Packs the same Bundle as the sensor report, reading alarm_mode from byte 16, but only sends
	 * the message when handler is not null.
	 */
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
			int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag,
			int len, int result, int channel) {
		LogHelper.d("ddd", "xiao callBack_PushEventData  this.handler.sendMessage(cmdtype=" + cmdtype);
		if (result < 0) {
			runOnUiThread(errortip);		
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_mode", callbackdata[16]);
			bundle.putString("requestDevice", did);
			bundle.putByteArray("data", callbackdata);
			bundle.putInt("cmdtype", cmdtype);
			bundle.putInt("Eventtype", Eventtype);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", channel);
			Message msg = new Message();
			msg.what = cmdtype;
			msg.setData(bundle);
			if(handler != null){
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * This and the callback methods after it until the handler have empty bodies, so those replies
	 * have no effect on this screen.
	 */
	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
		
	}
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
		
	}
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int cmd, int result) {
	
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor,
			int version, int channel, int total, int free, int valid, int videoquality,
			int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume,
			int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
			int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
		
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] bt, int wifiListFlag) {
		
		
	}
	@Override
	public void getWifiState(String did, int wifistate, int wifisignal) {
		
		
	}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int parmType,
			int result) {
		
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {
		
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did,
			String jcDevType,
			String jcProvider,
			int fgSupportPir, 
			int fgSupportRF, 
			int fgSupportMotor, 
			int fgSupportAudioDuplex, 
			int fgSupportBt, 
			int fgIrLedUseArrayLed, 
			int fgUseAudioAmpSw, 
			int fgIrcutLineInverse, 
			int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, 
			int fgDsaCtrlMotor, 
			int fgNoGlobalDefense, 
			int fgUseDsa, 
			int fgUartRecvEn, 
			int fgUserSettingAr0130Type, 
			int fgCmosResetDirNormal, 
			int fgSupportZibeeMode, 
			int fgConnWifiUseNl80211, 
			int fgDefaultEncodeModeIsNTSC, 
			int fgSupportPreset, 
			int fgSupportUpg, 
			int fgSupportSetMotorTimer,
			int fgSupportTimerRf,
			int fgSupportAfsk,
			int bVer,
			int newAttributes,
			int fgSupportAudioIn
			)
	{
		
		
	}
	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int parmType) {
		
		
        }
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int parmType) {
		
		
	}
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int parmType) {
		
		
	}	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it. Built during field
	 * setup, it runs handleMessage on the main thread, where UI calls are allowed.
	 */
	private Handler handler = new Handler() {
		// Picks which toast an ended case-2 reply shows under command 8451. A value of 2, with a
		// non-empty sensorList, shows XiuGaiChengGong and refreshes the list; 1 shows
		// TianJiaChengGong. It goes back to 0 after each ended case-2 reply.
		private int isEditSensor;
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String requestDevice = b.getString("requestDevice");
			
			int EditCmd = b.getInt("Eventtype");
			int SaveIndex  = b.getInt("SaveIndex");
			int Allcounts = b.getInt("Allcounts");
			byte[] callbackdata = b.getByteArray("data");
			int EndFlag = b.getInt("EndFlag");
			// A message with no byte array is dropped before any branch runs, so even its end flag
			// is not handled.
			if(callbackdata == null){
				LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				return ;
			}
			switch (msg.what) {				
			// EndFlag 1 marks the final reply of an operation. The inner cases act on it, and case
			// 3 also uses the packets that come before it.
			case 8451:
			{
				LogHelper.e("R", "SensorListActivity get cmd operation  EditCmd="+(EditCmd)+"   SaveIndex = \t"+SaveIndex+"   Endflag"+EndFlag);
							
				switch (EditCmd) {
				case 1:
					if(EndFlag==1){
						if (progressDialog.isShowing())
							progressDialog.cancel();				
						ToastUtils.showShort(AddAlarmAreaIpcActivity.this,R.string.ShanChuChengGong );
					}
					break;
				case 2:
					if(EndFlag==1){
						if(sensorList!=null&&sensorList.size()>0&&isEditSensor ==2){
							ToastUtils.showShort(AddAlarmAreaIpcActivity.this,R.string.XiuGaiChengGong );	
							adapter.notifyDataSetChanged();
						}
						if(isEditSensor == 1){
							ToastUtils.showShort(AddAlarmAreaIpcActivity.this,R.string.TianJiaChengGong );	
						}
						isEditSensor = 0;	
					}
					break;
				// Each packet before the end is parsed and appended. The end packet only closes
				// the dialog and refreshes the list, and its data is not parsed.
				case 3:
					if(EndFlag==1){
						if (progressDialog.isShowing())
							progressDialog.cancel();
						adapter.notifyDataSetChanged();
						break;
					}
					// each sensor record is 40 bytes
					int recordCount = Math.min(Allcounts, callbackdata.length / 40);
					for(int i=0;i<recordCount;i++){	
						byte[] SensorDataGET_ALL = new byte[40];
						System.arraycopy(callbackdata, i*40+0, SensorDataGET_ALL, 0, SensorDataGET_ALL.length);			
						sSensorInfoType nsensorGET_ALL = new sSensorInfoType(SensorDataGET_ALL);		
						LogHelper.v("", "nsensorGET_ALL index "+nsensorGET_ALL.getbSensorIndex());		
						sensorList.add(nsensorGET_ALL);
					}
					adapter.notifyDataSetChanged();
					break;
				case 4:
					if(EndFlag==1){
						if (progressDialog.isShowing())
							progressDialog.cancel();
					}					
					break;
				default:break;
				}
			}
				break;
			case 8455:
			{
				switch (EditCmd) {			
				// When case 6 ends, the list is refreshed and the activity finishes, returning the
				// user to the previous screen.
				case 6:
					if(EndFlag==1){	
						if (progressDialog.isShowing())
							progressDialog.cancel();		
						adapter.notifyDataSetChanged();
						finish();
					}
					break;
				case 2:
					if(EndFlag==1){
						if (progressDialog.isShowing())
							progressDialog.cancel();
						adapter.notifyDataSetChanged();
					}					
					break;
				case 3:
					if(EndFlag==1){	
						if (progressDialog.isShowing())
							progressDialog.cancel();					
					}
					break;				
				}
			}
				break;
			default:
				break;
			}
			// Called after the command dispatch; the handled messages need nothing more from the
			// base class.
			super.handleMessage(msg);
		}
	};
	/**
	 * Posted with runOnUiThread because dismissing the dialog and showing a toast must happen on
	 * the main thread. It shows XiuGaiShiBai for any failed reply.
	 */
	Runnable errortip = new Runnable() {

		@Override
		public void run() {
			progressDialog.dismiss();
			showToast(R.string.XiuGaiShiBai);
		}

	};	
	
	/**
	 * The rest of the interface methods are empty, so these replies are ignored here as well.
	 */
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
		
	}
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String uiVer, String wViewVer,
			String AVLibVer, byte[] factoryVer) {
		
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean bSucessful) {
		
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo mNvrDiskInfo) {
		
	}
}
