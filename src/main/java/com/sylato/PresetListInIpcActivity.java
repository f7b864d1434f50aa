/*
 * Shows the preset positions stored on a camera as a list and keeps that list in step with the
 * device. The device is looked up in MainCameraFragment.DeviceList by the uuid and uid extras.
 * Each onResume, and each tap on the refresh icon, clears the list, shows a spinner and asks the
 * channel manager singleton for the preset list. Each non-final Callback_GetPresetList call is
 * posted to presetHandle, which appends one PresetInfo. The final call hides the spinner, shows or
 * hides the list container and refreshes the adapter. Most other callback methods have empty
 * bodies.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.PresetListAdapter;

public class PresetListInIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface{
	private static String TAG = "PresetListInIpcActivity";
	/**
	 * Shared by the adapter and the callbacks. It is cleared before each request, filled on the
	 * main thread by presetHandle, and updated in place by callback_GetPresetGuradsInfo.
	 */
	private List<PresetInfo> presetList = new ArrayList<>();
	private RelativeLayout alarm_list_rl;
	private ImageView back;
	private ImageView right_image;
	private ImageView rightIco;
	private TextView title;
	private ListView mListView;
	private LinearLayout ll_no_smart_home_tips;
	private ProgressBar mListprogressBar;
	PresetListAdapter adapter;
	private DeviceInfo mDeviceInfo = null;
	/**
	 * Holds the last preset passed to showDel or showEdit.
	 */
	PresetInfo AlarmBeanthis;
	final int ResultIndex=0;
	/**
	 * Each showDialog call replaces this field with a new dialog, and the end-of-list callback
	 * cancels whichever dialog is current.
	 */
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_area_list);
		initView();
		presetList.clear();
		// This adapter is replaced in getDataFromFather by one built on the application context.
		// Both wrap the same presetList, so no entries are lost in the swap.
		adapter = new PresetListAdapter(this,PresetListInIpcActivity.this,
				presetList);		
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Must run after initView, because it calls setAdapter on mListView, which is only found
		// there.
		getDataFromFather();
	}
	@Override
	protected void onResume() {
		// Both listeners are registered before the delayed request below, so the preset replies
		// reach this activity.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		// Clearing on every resume means that coming back from EditAlarmAreaIpcActivity reloads
		// the list instead of appending duplicates.
		presetList.clear();
		adapter.notifyDataSetChanged();
		// The request waits 500 ms, and it is skipped when no matching device was found in
		// getDataFromFather.
		handler.postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				if(mDeviceInfo!=null)
					CPPPPIPCChannelManagement.getInstance().getPresetList(mDeviceInfo.UID);
			}
		},500);
		
		showDialog();
		super.onResume();
		
	}
	
	/**
	 * Builds a spinner dialog that a touch outside it does not close. It is called both on resume
	 * and on a manual refresh.
	 */
	public void showDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * The back action is bound to the left_ll container, not to the back image itself. The refresh
	 * icon right_image2 is shown, while right_image is hidden but still gets the click listener.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.YuZhiWeiSheZhi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		rightIco= (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		right_image.setVisibility(View.GONE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		alarm_list_rl = (RelativeLayout) findViewById(R.id.alarm_list_rl);
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		TextView txt=(TextView) findViewById(R.id.textView1);
		txt.setText(R.string.YuZhiWeiLieBiao);
		
	}

	@Override
	public void onClick(View arg0) {
		// Only left_ll and right_image2 are acted on, so a click on right_image falls through to
		// default.
		switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image2:
			// refresh the preset list
			showDialog();
			presetList.clear();
			adapter.notifyDataSetChanged();
			// Sent at once, unlike the delayed request in onResume. It is only sent when mDeviceInfo
			// has been found.
			if(mDeviceInfo!=null)
			CPPPPIPCChannelManagement.getInstance().getPresetList(mDeviceInfo.UID);				
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens EditAlarmAreaIpcActivity for one preset, passing the device's ids, view credentials,
	 * channel, public flag and the serialized PresetInfo. mDeviceInfo must be set, because a null
	 * value throws on the first field read.
	 */
	public void showLiandong(PresetInfo AlarmBean) {
		
		Bundle mBundle = new Bundle();
		Intent intent = new Intent();
		mBundle.putString("Activity", "PresetListActivity");
		mBundle.putLong("db_id", mDeviceInfo.DBID);
		mBundle.putString("dev_uuid", mDeviceInfo.UUID);
		mBundle.putString("dev_uid", mDeviceInfo.UID);
		mBundle.putString("view_acc", mDeviceInfo.viewAccount);
		mBundle.putString("view_pwd", mDeviceInfo.viewPassword);
		mBundle.putString("dev_nickName", mDeviceInfo.nickName);
		mBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
		// The boolean is sent as an int: true becomes 1 and false becomes 0.
		mBundle.putInt("camera_public", (mDeviceInfo.isPublic ? 1 : 0));
		mBundle.putSerializable("PresetInfo", AlarmBean);
		intent.putExtras(mBundle);
		intent.setClass(this, EditAlarmAreaIpcActivity.class);
		startActivity(intent);
	}
	
	public void showDel(PresetInfo AlarmBean) {
		AlarmBeanthis = AlarmBean;
	}
	
	public void showEdit(PresetInfo AlarmBean) {
		AlarmBeanthis = AlarmBean;
	}

	/**
	 * The intent must carry extras with both dev_uuid and dev_uid, since a missing value throws on
	 * equalsIgnoreCase. Both ids are compared ignoring case, and the first match wins; with no
	 * match mDeviceInfo stays null.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String uuid = bundle.getString("dev_uuid");
		String uid = bundle.getString("dev_uid");
		for(DeviceInfo deviceInfo:MainCameraFragment.DeviceList)
		{
			if(uuid.equalsIgnoreCase(deviceInfo.UUID) && uid.equalsIgnoreCase(deviceInfo.UID))
			{
				mDeviceInfo = deviceInfo;
				break;
			}
		}
		
		adapter = new PresetListAdapter(this.getApplicationContext(),PresetListInIpcActivity.this,
				presetList);		
		mListView.setAdapter(adapter);
		// Sets the activity title, which is separate from the title TextView filled in initView.
		setTitle(R.string.ChuanGanQiGuanLi);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Clearing the handler stops callBack433Data from forwarding data once the screen is
			// leaving. The super call below still runs.
			handler = null;
			finish();
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if(mDeviceInfo!=null){
			mDeviceInfo = null;
		}
	}
	
	/**
	 * Built during field setup, so its messages are handled on the main thread. The value 2
	 * appends a preset, while 998, 999 and 1000 only show toasts.
	 */
	private Handler presetHandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String presetName = bundle.getString("presetName");
			int presetIndex = bundle.getInt("presetIndex");
			switch(msg.what)
			{
				//添加一个预约位
				case 2:
					// Entries that arrive while mDeviceInfo is null are dropped.
					if(mDeviceInfo != null)
					{
						PresetInfo mPi = new PresetInfo();
						mPi.setPresetName(presetName);
						mPi.setPresetIndex(presetIndex);
						// preset 31 carries the watch (guard) settings
						if((mDeviceInfo.getFgSupportWatchPreset()== 1) && (presetIndex == 31)){
							CPPPPIPCChannelManagement.getInstance().getPresetGuards(mDeviceInfo.UID);
						}
						// The adapter is not notified here; the end-of-list callback refreshes the
						// whole batch at once. For example, with the watch flag set to 1 and
						// presets 1 and 31, the list ends with two entries, and one guard query is
						// sent for preset 31.
						presetList.add(mPi);
						Log.i("presetInfo", "name = " + presetName + ", index = " + presetIndex);
					}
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

			}
		}
	};
	
	/**
	 * Receives the messages built by callBack433Data, where what is the command type. It also runs
	 * the delayed preset request posted in onResume.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			String requestDevice = bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");
			int editCmd = bundle.getInt("EditCmd");
			int allCounts = bundle.getInt("AllCounts");
			int endFlag = bundle.getInt("EndFlag");
			// A message without a byte array is logged and goes no further.
			if(data==null)
			{
				LogHelper.v("R","-AlarmAreaListActivity-"+"\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588get data var4 is null");
				return;
			}

			switch(msg.what)
			{
			
			}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Set to true once the end-of-list callback arrives.
	 */
	private boolean isGetPresetListSuccess=false;
	
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd,
			int AllCounts, int saveIndex, int EndFlag, int len, int result) {
		// The handler is null after the back key, and in that case the data is discarded.
		if(handler != null)
		{
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", callback433data);
			bundle.putInt("EditCmd", EditCmd);
			bundle.putInt("AllCounts", AllCounts);
			bundle.putInt("EndFlag", EndFlag);
			Message msg = new Message();
			// The command type becomes the message code, so the handler can tell the replies apart
			// by what.
			msg.what = cmdtype;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int parm,
			int result) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int parm,
			int result) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int parm, int result) {
		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int parm,
			int result) {
		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
			int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {
		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSuccess) {
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isSuccess) {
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
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer,
			int fgSupportTimerRf, int fgSupportAfsk, int bVer,
			int newAttributes, int fgSupportAudioIn) {
		
	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid,
			String jmodel, String jvendor, int version, int channel, int total,
			int free, int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability,byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer,int fgSupportWatchPreset) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status,
			int length, int end) {
		
	}

	@Override
	public void callBackCameraParamNotify(String did, int light, int power,
			int battery, int temperature, int humidity, int signalStrength, int imageId) {
		
		
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		
	}

	@Override
	public void callBack_PlayBackControlResult(String did, int status, int pecent) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int timestamp) {

	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {

	}

	@Override
	public void callBackAudioData(byte[] pcm, int len, int head,
			long timestamp2) {
	}

	@Override
	public void callBackH264Data(String did, byte[] buf, int type, int size,
			int onlinenum, int timesec, int tag, AVFrame avframe) {
		
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,int result) {
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,int result) {
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability,byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer,int fgSupportWatchPreset) {
	}

	@Override
	public void callBackGetWIFIList(String did, byte[] param, int type) {
		
	}
	/**
	 * Both branches move their work to the main thread, so presetList and the views are only
	 * touched there. presetHandle and runOnUiThread both post to the main looper, so entries sent
	 * before the end call are added before the refresh runs.
	 */
	@Override
	public void Callback_GetPresetList(String name, final int bIndex , final boolean isEnd) 
	{
		if (isDestroyed()) {
		}
		
		if(isEnd)
		{
			isGetPresetListSuccess = true;
			
			runOnUiThread(new Runnable() {
				
				@SuppressWarnings("deprecation")
				public void run() {		
					// The dialog is cancelled only if it is still showing.
					if (progressDialog.isShowing()) {
						progressDialog.cancel();
		            }
					mListprogressBar.setVisibility(View.GONE);
					// An empty result hides the whole list container rather than showing an empty
					// list.
					if(presetList.size() <= 0)
					{
						alarm_list_rl.setVisibility(View.GONE);
					}
					else
					{
						alarm_list_rl.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();	
				}
			});
			
		}
		else
		{
			// hand each preset entry to the UI thread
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
	public void callback_presetAddSuccess(boolean isSuccess) {
		
	}
	
	@Override
	public void callback_presetDelOneSuccess(boolean isSuccess) {
		
	}
	
	@Override
	public void callback_presetReSuccess(boolean isSuccess) {
		
	}
	

	@Override
	public void callback_GetPresetGuradsInfo(String uid,String presetName,int presetIndex,int switchStatus,int trackTime) {
		for (PresetInfo p : presetList){
			if(p.getPresetIndex() == 31){
				p.setPresetName(presetName);
				p.setGurads(true);
				p.setFgSwitch(switchStatus);
				p.setwDelaySec(trackTime);
				break;
			}
		}
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			UpdateType mUpdateType) {

	}
	@Override
	public void getWifiState(String did, int state, int wifiStrength) {
		
	}
	@Override
	public void playStartError(int flag) {
		
	}
	
     @Override
	public void getNvrDeviceInfoCallback(String bootVer,
			String kernelVer, String rootfsVer, String appVer, String manufacturer,
			String productModel,String ip, byte[] timeZome) {
		
	}
     
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}


}
