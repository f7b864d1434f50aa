/*
 * Shows the list of preset positions for one camera or one NVR channel, and opens an editor for a
 * chosen preset. onCreate builds the adapter over presetList and resolves mDeviceInfo from the
 * intent extras against MainCameraFragment.DeviceList. Each onResume registers this activity as
 * the channel manager's callbacks, empties the list, shows a spinner and asks for the preset list
 * half a second later. Callback_GetPresetList hands each entry to presetHandle, which appends it
 * to presetList; the finishing call dismisses the spinner and refreshes the view. An entry with
 * index 31 on devices that support watch presets triggers a guard query, whose reply updates that
 * entry in place.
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
import com.tutk.IOTC.CPPPPChannelManagement;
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

public class PresetListActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface
{

	final int ResultIndex = 0;
	private static String TAG = "PresetListActivity";

	private RelativeLayout alarm_list_rl;
	private ImageView back, rightIco;
	private TextView title;

	private ProgressDialog progressDialog;

	/**
	 * Preset last passed to showDel or showEdit; nothing else in this class reads it.
	 */
	PresetInfo AlarmBeanthis;
	/**
	 * The one backing list shared with the adapter. It is cleared and refilled in place, never
	 * replaced, so the adapter always sees the current entries.
	 */
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();

	PresetListAdapter adapter;

	private ListView mListView;
	private ImageView right_image;

	private ProgressBar mListprogressBar;

	private LinearLayout ll_no_smart_home_tips;
	private DeviceInfo mDeviceInfo = null;

	/**
	 * Channel sent with every preset request and passed on to the editor; read from the
	 * "nvrChannel" extra, -1 when absent.
	 */
	private int mNvrChannel;
	/**
	 * Used only to pick the matching NVR sub-device in getDataFromFather; -1 when absent.
	 */
	private int nvrConversionChannel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_area_list);

		initView();
		presetList.clear();
		// getDataFromFather replaces this adapter with another one over the same presetList.
		adapter = new PresetListAdapter(this, PresetListActivity.this, presetList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		getDataFromFather();
	}

	@Override
	protected void onResume()
	{
		// Both registrations route the device's responses to this instance, so the preset
		// callbacks below fire here and not on an earlier screen.
		CPPPPChannelManagement.getInstance().setPlayInterface(PresetListActivity.this);
		CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(PresetListActivity.this);
		// Every received entry is appended, so the list must be emptied before each new request or
		// a second resume would duplicate all presets.
		presetList.clear();
		adapter.notifyDataSetChanged();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// When no device was resolved no request is sent, so no finishing callback arrives
				// to close the spinner shown below.
				if (mDeviceInfo != null)
					CPPPPChannelManagement.getInstance().getPresetList(mDeviceInfo.UID, mNvrChannel);
			}
		}, 500);
		showDialog();
		super.onResume();
	}

	public void showDialog()
	{
		// A new dialog is built on every call and the field keeps only the latest one; the
		// finishing preset callback cancels that one.
		progressDialog = new ProgressDialog(PresetListActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		// Touching outside cannot close the spinner; it closes only when the device reports the
		// end of the list.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private void initView()
	{

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.YuZhiWeiSheZhi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);

		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		// The add button starts hidden; onClick has no case for it, so a click on it would do
		// nothing.
		right_image.setVisibility(View.GONE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);

		alarm_list_rl = ((RelativeLayout) findViewById(R.id.alarm_list_rl));
		ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);

		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

		((TextView) findViewById(R.id.textView1)).setText(R.string.YuZhiWeiLieBiao);
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.left_ll:
			finish();
			break;
		// Refresh sends the request at once, without onResume's half-second delay, and the results
		// come back through the same callbacks.
		case R.id.right_image2:
			showDialog();
			presetList.clear();
			adapter.notifyDataSetChanged();
			// Skipped when getDataFromFather found no device. The list is cleared first for the
			// same reason as in onResume.
			if (mDeviceInfo != null)
				CPPPPChannelManagement.getInstance().getPresetList(mDeviceInfo.UID, mNvrChannel);
			break;
		default:
			break;
		}
	}



	/**
	 * Opens EditAlarmAreaNvrActivity with the device identity, view credentials, channels and the
	 * chosen preset serialized. mDeviceInfo is dereferenced without a check, so this is only
	 * usable after a device was resolved.
	 */
	public void showLiandong(PresetInfo AlarmBean)
	{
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

		// The boolean is passed as 1 or 0 in an int extra.
		mBundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
		mBundle.putInt("nvrChannel", mNvrChannel);
		
		mBundle.putSerializable("PresetInfo", AlarmBean);
		intent.putExtras(mBundle);
		intent.setClass(PresetListActivity.this, EditAlarmAreaNvrActivity.class);
		startActivity(intent);
	}

	public void showDel(PresetInfo AlarmBean)
	{
		AlarmBeanthis = AlarmBean;
	}

	public void showEdit(PresetInfo AlarmBean)
	{
		AlarmBeanthis = AlarmBean;
	}



	private void getDataFromFather()
	{
		// The intent must carry extras with "dev_uid": a missing bundle or uid would throw before
		// any device lookup.
		Bundle bundle = getIntent().getExtras();
		String UUID = bundle.getString("dev_uuid");
		String DevUid = bundle.getString("dev_uid");
		mNvrChannel = bundle.getInt("nvrChannel", -1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);
		// Finds the parent device whose UID matches case-insensitively; the break below stops at
		// the first match.
		for (DeviceInfo devInfo : MainCameraFragment.DeviceList)
		{
			if (DevUid.equalsIgnoreCase(devInfo.UID))
			{
				List<DeviceInfo> tempDev = devInfo.getNvrList();
				// With NVR sub-devices and a non-negative channel, the sub-device whose channel
				// matches is chosen; otherwise the matched device itself is used.
				if (tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0)
				{
					for (int i = 0; i < tempDev.size(); i++)
					{

						// The target is the conversion channel when it is set and differs.
						// Example: nvrChannel 2, nvrConversionChannel 5 selects the sub-device
						// with channel 5, while preset requests still use channel 2.
						int tempChannel = mNvrChannel;
						if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel)
							tempChannel = nvrConversionChannel;

						if (tempDev.get(i).getiChannel() == tempChannel)
						{
							// If no sub-device matches, mDeviceInfo stays null and onResume never
							// sends a preset request.
							mDeviceInfo = tempDev.get(i);
							break;
						}
					}
				} else
				{
					mDeviceInfo = devInfo;
				}

				break;
			}
		}

		adapter = new PresetListAdapter(getApplicationContext(), PresetListActivity.this, presetList);
		mListView.setAdapter(adapter);

		setTitle(R.string.ChuanGanQiGuanLi);
	}

	/**
	 * Receives what callBack433Data forwards. A null payload is only logged; anything else goes to
	 * the base Handler, so this path never touches presetList.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message message)
		{
			Bundle data = message.getData();
			String did = data.getString("requestDevice");
			byte[] result = data.getByteArray("data");
			int EditCmd = data.getInt("EditCmd");
			int AllCounts = data.getInt("AllCounts");
			int EndFlag = data.getInt("EndFlag");
			if (result == null)
			{
				LogHelper.v("R", "-AlarmAreaListActivity-\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588get data var4 is null");
			} else
			{
				int msgWhat = message.what;
				super.handleMessage(message);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Clearing the handler makes callBack433Data drop any data that arrives while the
			// activity is closing.
			handler = null;
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null)
		{
			// With the device cleared, the guard check in presetHandle and the delayed request in
			// onResume both skip their device calls.
			mDeviceInfo = null;
		}

	}

	@Override
	public void callBack433Data(String requestDevice, byte[] result, int msgWhat, int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len, int resultFlag)
	{
		
		// Packs the payload into a Bundle and keeps msgWhat as the message code. The
		// "requestDevice" key read in handler is not filled here, so it reads null.
		if (handler != null)
		{
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", result);
			bundle.putInt("EditCmd", EditCmd);
			bundle.putInt("AllCounts", AllCounts);
			bundle.putInt("EndFlag", EndFlag);
			Message msg = new Message();
			msg.what = msgWhat;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * This and the other empty callbacks are required by the two implemented interfaces; their
	 * events are ignored on this screen.
	 */
	@Override
	public void CallBackGetWIFIList(String did, byte[] data, int dataSize)
	{

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length)
	{

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int SResult, int ResultIndex)
	{

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] result, int msgWhat, int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len, int resultFlag)
	{

	}

	@Override
	public void callBack_PushEventData(String did, byte[] result, int msgWhat, int SaveType, int UTC, int ReportEvent, int EndFlag, int len, int resultFlag, int ChannelMask)
	{

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess)
	{

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess)
	{

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String devtypename, String manufacture, int support_wake, int fgSupportRF, int fgSupportVoice, int fgSupportEchoCanceller, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
			int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bMostVer, int newAttributes, int fgSupportAudioIn)
	{

	}

	@Override
	public void CallBackCameraAdvanceInfo(String did, String devtypename, String manufacture, int dayOfMonth, int environment, int hasMicrophone, int hasSDRecord, int motionalarm, int motionAlarmSensitive,
			int peopleAlarmSensitive, int soundAlarmSensitive, int magnetometerType, int magAlarmSensitive, int infraredType, int infraredAlarmSensitive, int nvrRecordModeSupport, int nvrNotifyMobileSupport,
			int ptzMotorSpeed, int orientation, int maxStepXM, int nowStepXM, int maxStepYM, int nowStepYM, int hasOsd, int alarmtype, int supportEventRecord, int selfHelpRemoteUse, int environmentStatus,
			int alarmPtzPreset, byte[] ptzRoutineSuport, String appVersionNum, String corewareOsVersionNum, String appOsVersionNum, String rootfsVersionNum, String frirmwareVersionNum, int icrType)
	{

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data, int size, long totalEvent, int event_time, int count, int index, int status)
	{

	}

	@Override
	public void callBackCameraParamNotify(String did, int sensorType, int value0, int value1, int value2, int value3, int value4, int value5)
	{

	}

	@Override
	public void callBackCameraParamInfo(String did, String devtypename, String manufacture, int dayOfMonth, int environment, int hasMicrophone, int hasSDRecord, int motionalarm, int motionAlarmSensitive,
			int peopleAlarmSensitive, int soundAlarmSensitive, int magnetometerType, int magAlarmSensitive, int infraredType, int infraredAlarmSensitive)
	{

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int result, int state)
	{

	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp)
	{

	}

	@Override
	public void callBackMessageNotify(String did, int nType, int nMsg)
	{

	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int nCodecId, long timestamp)
	{

	}

	@Override
	public void callBackH264Data(String did, byte[] h264, int h264Data, int width, int height, int timestamp, int length, AVFrame info)
	{

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int nResult, int nLanguage)
	{

	}

	@Override
	public void callBackGetSystemParamsResult(String did, int type, int version)
	{

	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String devtypename, String manufacture, int dayOfMonth, int environment, int hasMicrophone, int hasSDRecord, int motionalarm, int motionAlarmSensitive,
			int peopleAlarmSensitive, int soundAlarmSensitive, int magnetometerType, int magAlarmSensitive, int infraredType, int infraredAlarmSensitive, int nvrRecordModeSupport, int nvrNotifyMobileSupport,
			int ptzMotorSpeed, int orientation, int maxStepXM, int nowStepXM, int maxStepYM, int nowStepYM, int hasOsd, int alarmtype, int supportEventRecord, int selfHelpRemoteUse, int environmentStatus,
			int alarmPtzPreset, byte[] ptzRoutineSuport, String appVersionNum, String corewareOsVersionNum, String appOsVersionNum, String rootfsVersionNum, String frirmwareVersionNum, int icrType)
	{

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] data, int dataSize)
	{

	}

	/**
	 * Becomes true when the device signals the end of the preset list; nothing in this class
	 * resets it.
	 */
	private boolean isGetPresetListSuccess = false;

	@Override
	public void Callback_GetPresetList(String name, int index, boolean isFinish)
	{
		// The finishing call carries no entry: name and index are not used in this branch.
		if (isFinish)
		{
			isGetPresetListSuccess = true;
			// If this is called off the UI thread, runOnUiThread posts to the same main queue as
			// presetHandle, so entries posted earlier are appended before this refresh runs.
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{

					// progressDialog is non-null here because onResume always shows one before any
					// request is sent.
					if (progressDialog.isShowing())
						progressDialog.cancel();
					mListprogressBar.setVisibility(View.GONE);
					// An empty result hides the whole list container instead of showing an empty
					// list.
					if (presetList.size() <= 0)
					{
						alarm_list_rl.setVisibility(View.GONE);
					} else
						alarm_list_rl.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();

				}
			});
		} else
		{
			Message msg = new Message();
			// Code 2 is the "append entry" case in presetHandle; within this class it is the only
			// code sent there.
			msg.what = 2;

			Bundle bundle = new Bundle();
			bundle.putString("presetName", name);
			bundle.putInt("presetIndex", index);
			msg.setData(bundle);
			presetHandle.sendMessage(msg);
		}

	}

/**
 * Built during construction, so its messages run on the thread that created the activity, and list
 * changes and toasts happen there rather than on the callback's thread.
 */
private Handler presetHandle = new Handler()
{
	public void handleMessage(Message message) {
		
		Bundle data = message.getData();
		String presetName = data.getString("presetName");
		int presetIndex = data.getInt("presetIndex");
		
		switch (message.what) {
		// Codes 998, 999 and 1000 only show toasts; nothing in this class sends them.
		case 998:
			showToast(R.string.BangDingChengGong);
			break;
		case 999:
			showToast(R.string.QuXiaoBangDingChengGong);
			break;
		case 2:
			PresetInfo mPi = new PresetInfo();
			mPi.setPresetName(presetName);
			mPi.setPresetIndex(presetIndex);
			// Index 31 is the slot checked for guard data when the device reports watch preset
			// support; the reply is matched back to it by callback_GetPresetGuradsInfo.
			if (mDeviceInfo != null && mDeviceInfo.getFgSupportWatchPreset()==1 && presetIndex==31)
				CPPPPChannelManagement.getInstance().getPresetGuards(mDeviceInfo.UID, mNvrChannel);
			// There is no duplicate check, so a repeated index gives two entries. The adapter is
			// not notified here; new rows appear when the finishing callback refreshes it.
			presetList.add(mPi);
			Log.i("presetInfo", "name = " + presetName + ", index = " + presetIndex);
			break;
		case 1000:
			showToast(R.string.CaoZuoShiBai);
			break;
		}
		
	};
};

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess)
	{

	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess)
	{

	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess)
	{

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name, int position, int fgSwitch, int wDelaySec)
	{
		// Updates only the first entry with index 31; if no such entry exists, the reply is
		// dropped. The position argument is not used.
		for (PresetInfo p : presetList)
		{
			if (p.getPresetIndex() != 31)
				continue;
			// The guard's name replaces the name from the preset list. The adapter is not
			// notified, so the change shows on the next refresh.
			p.setPresetName(name);
			p.setGurads(true);
			p.setFgSwitch(fgSwitch);
			p.setwDelaySec(wDelaySec);
			break;
		}
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType updateInfo)
	{

	}

	@Override
	public void getWifiState(String device, int connectTag, int ret)
	{

	}

	@Override
	public void playStartError(int result)
	{

	}

	@Override
	public void getNvrDeviceInfoCallback(String productSoftware, String kernelSoftware, String fileSystemSoftware,String appSoftware, 
			String manufacturer, String productModel, String deviceStorage, byte[] reserve)
	{
		
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess)
	{
		
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi)
	{
	}

}
