/*
 * Shows the list of sensor defence areas stored on one camera and links to screens that add or
 * edit them. onCreate builds the views and an adapter over AlarmList, then finds the DeviceInfo in
 * MainCameraFragment.DeviceList that matches the uuid and uid passed in the intent. onResume and
 * the refresh button send a list request through CPPPPIPCChannelManagement.Write433Data. Replies
 * come back through callBack433Data, which repacks them into Messages for the handler. The handler
 * decodes 36-byte area records into AlarmList, refreshes the adapter, closes the progress UI when
 * a reply carries EndFlag 1, and switches between the list and the empty-state tips.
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

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmListAdapter;

/**
 *功能：传感器设备列表
 **/

public class AlarmListInIpcActivity extends BaseActivity implements
		View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult{


	private ImageView back, rightIco,right_image;
	private TextView title;
	private ListView mListView;
	private LinearLayout ll_no_smart_home_tips;
	private RelativeLayout alarm_list_rl;
	private ProgressDialog progressDialog;
	private ProgressBar mListprogressBar;

	/**
	 * Backs the adapter, so every change here must be followed by notifyDataSetChanged. Only the
	 * handler's 8455 branch with EditCmd 2, 3 or 6 appends to it; onResume and the refresh button
	 * clear it.
	 */
	private List<AVIOCTRLDEFs.sDefenceAreaInfoType> AlarmList;
	/**
	 * Holds the last area passed to showDel or showEdit.
	 */
	AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBeanthis;

	AlarmListAdapter adapter;
	private DeviceInfo mDeviceInfo = null;//当前摄像机信息
	private static String TAG = "AlarmListInIpcActivity";
	/**
	 * Offset of the first area record inside a reply payload. With 0, record i spans bytes i*36
	 * through i*36+35.
	 */
	final int ResultIndex = 0x00	;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_area_list);
		initView();
		AlarmList = new ArrayList<AVIOCTRLDEFs.sDefenceAreaInfoType>();
		AlarmList.clear();
		// This adapter is replaced in getDataFromFather by one on the application context that
		// shares the same list.
		adapter = new AlarmListAdapter(this,this,AlarmList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Must run after initView and after AlarmList exists, because it rebinds mListView to a
		// new adapter over that list.
		getDataFromFather();
	}
	
	@Override

	protected void onResume() {
		// Registers in onResume, so coming back from the add or edit screens makes this activity
		// the receiver of callBack433Data again.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		// Clearing before the reload keeps the appended replies from duplicating entries that are
		// already listed.
		AlarmList.clear();
		adapter.notifyDataSetChanged();

		// 延时请求防区列表
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDeviceInfo != null) {
					// Command 8454 with edit command 2 is the same request the refresh button
					// sends. The handler treats replies with what 8455 and EditCmd 2 as list
					// pages, and 8451 with EditCmd 2 as completion.
					CPPPPIPCChannelManagement.getInstance().Write433Data( mDeviceInfo.UID,
							8454,
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
									2, 0, 0,
									0, "".getBytes()),
							16);
				}
			}
		},500);

		// Cancelled by the handler when a reply ends with EndFlag 1 (8451 or 8455 with EditCmd 2,
		// or 8455 with EditCmd 6), or by runnableRef.
		showDialog();
		super.onResume();
	}

	
	public void showDialog(){
		// Each call creates a new dialog and stores it in the field, and the handler and
		// runnableRef close whichever one the field holds last.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.FangQuGuanLi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		rightIco = (ImageView) findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		
		right_image = (ImageView)findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		right_image.setVisibility(View.VISIBLE);
		
		// The back action listens on the whole left_ll container, not on the back ImageView.
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.list);
		alarm_list_rl= (RelativeLayout) findViewById(R.id.alarm_list_rl);
		ll_no_smart_home_tips= (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
		
		mListprogressBar=(ProgressBar)findViewById(R.id.ListprogressBar);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_ll:
				// Clears the device reference before finishing, so any late callBack433Data for
				// this instance no longer matches a UID.
				mDeviceInfo = null;
				finish();
				break;
			case R.id.right_image2:
				// Repeats the onResume request at once, without the 500 ms delay, after emptying
				// the visible list.
				showDialog();
				AlarmList.clear();
				adapter.notifyDataSetChanged();
				CPPPPIPCChannelManagement.getInstance().Write433Data(mDeviceInfo.UID,
						8454,
						AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2,
								0, 0, 0, "".getBytes()),
						16);
				break;
			case R.id.right_image: {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				// The "Activity" extra names the caller for the opened screen. The other extras
				// copy the current device's identity and login fields.
				bundle.putString("Activity", "SmartHomeListActivity");
				bundle.putLong("db_id", mDeviceInfo.DBID);
				bundle.putString("dev_uuid", mDeviceInfo.UUID);
				bundle.putString("dev_uid", mDeviceInfo.UID);
				bundle.putString("view_acc", mDeviceInfo.viewAccount);
				bundle.putString("view_pwd", mDeviceInfo.viewPassword);
				bundle.putString("dev_nickName", mDeviceInfo.nickName);
				bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
				bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
				intent.putExtras(bundle);
				intent.setClass(this, AddAlarmAreaIpcActivity.class);
				startActivity(intent);

				break;
			}
			default:
				break;
		} 

	}




	@Override
	public void showLiandong(
			AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		
		
		// Opens EditAlarmAreaIpcActivity for the given area. It sends the same device extras as
		// the add button plus the area itself under "AlarmBean", so the bean must be Serializable.
		Bundle mBundle = new Bundle();
		Intent intent = new Intent();
		mBundle.putString("Activity", "AlarmAreaListActivity");
		mBundle.putLong("db_id", mDeviceInfo.DBID);
		mBundle.putString("dev_uuid", mDeviceInfo.UUID);
		mBundle.putString("dev_uid", mDeviceInfo.UID);
		mBundle.putString("view_acc", mDeviceInfo.viewAccount);
		mBundle.putString("view_pwd", mDeviceInfo.viewPassword);
		mBundle.putString("dev_nickName",mDeviceInfo.nickName);
		mBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
		mBundle.putInt("camera_public", mDeviceInfo.isPublic?1:0);
		mBundle.putSerializable("AlarmBean", AlarmBean);
		intent.putExtras(mBundle);
		intent.setClass(this, EditAlarmAreaIpcActivity.class);
		startActivity(intent);
	}


	@Override
	public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		// Only records the chosen area and sends no command.
		AlarmBeanthis=AlarmBean;



	}

	@Override
	public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
		// Same as showDel: it only stores the selected area.
		AlarmBeanthis=AlarmBean;

	}
	
	
	


	/**
	 * Finds the device by matching both uuid and uid, ignoring case, and keeps the first match.
	 * Both extras must be present, because a null dev_uuid throws on equalsIgnoreCase. If no
	 * device matches, mDeviceInfo stays null.
	 */
	private void getDataFromFather() {
		Bundle bundle = getIntent().getExtras();
		String dev_uuid = (String) bundle.getString("dev_uuid");
		String dev_uid = (String) bundle.getString("dev_uid");
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(device.UUID)
					&& dev_uid.equalsIgnoreCase(device.UID)) {
				mDeviceInfo = device;
				break;
			}
		}
		
		// Rebinds the list view to an adapter on the application context that shares AlarmList, so
		// later appends still show.
		adapter=new AlarmListAdapter(getApplicationContext(),this, AlarmList);
		mListView.setAdapter(adapter);
		
		// The 8459 reply may later overwrite this title with an arm-state title.
		setTitle(R.string.ChuanGanQiGuanLi);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With handler null, callBack433Data stops posting replies; the pending runnable
			// posted in onResume is not removed here.
			handler = null;
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDeviceInfo != null)
			mDeviceInfo = null;
	}

	@Override
	public void callBack433Data(String did,  byte[] callback433data,
								int cmdtype ,int EditCmd,int AllCounts,int saveIndex, int EndFlag,int len,int result) {

		// Forwards a reply only while MainCameraFragment reports this class's simple name as
		// running and the reply's did equals the current device UID.
		if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())){
			if (did != null && did.equals(mDeviceInfo.UID)) {
				if(handler != null){
					Bundle b = new Bundle();
					b.putByteArray("data", callback433data);
					b.putInt("EditCmd", EditCmd);
					b.putInt("AllCounts",AllCounts);
					b.putInt("EndFlag", EndFlag);
					// cmdtype becomes msg.what for the switch below. The len, result and saveIndex
					// arguments are not forwarded.
					Message msgs = new Message();
					msgs.what = cmdtype;
					msgs.setData(b);
					handler.sendMessage(msgs);
				}
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			@SuppressWarnings("unused")
			String requestDevice = b.getString("requestDevice");
			byte[] data = b.getByteArray("data");
			int EditCmd = b.getInt("EditCmd");
			int AllCounts = b.getInt("AllCounts");
			int  EndFlag = b.getInt("EndFlag");


			// A null payload drops the whole message, including 8459 replies, before any UI is
			// touched.
			if (data == null) {
				LogHelper.v("R", "-AlarmAreaListActivity-"
						+ "▉▉▉███████▉▉▉███████get data var4 is null");
				return;
			}
			switch (msg.what) {
			
			case 8451: {//设置返回结果			
				// Only EditCmd 2 with EndFlag 1 acts here: it hides the list spinner, logs the
				// first four payload bytes as a little-endian result code and cancels the dialog.
				switch (EditCmd) {
				case 2:				
							if (EndFlag == 1) {//列表更新完成
								mListprogressBar.setVisibility(View.GONE);
								LogHelper.v("R","alarm get   cmd operation resrut = \t"+Packet.byteArrayToInt_Little(data, 0));
								if(progressDialog.isShowing()) {
									progressDialog.cancel();
								}
								
							}
					 break;
				default:
					break;
				}
				break;
			}	
			case 8460:{
					new AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent(data);
					break;
				}
			// EditCmd 0, 1, 4 and 5 only refresh the adapter on their final message, while 2, 3
			// and 6 also decode area records.
			case 8455:{//防区信息返回
				switch (EditCmd) {
				case 0:
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 1: 
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 2:

							// A final page carries no records: it closes both progress indicators
							// and stops. Earlier pages fall through to decoding.
							if (EndFlag == 1) {//列表更新完成
								if(progressDialog.isShowing()) progressDialog.cancel();
								mListprogressBar.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
								break;
							}
							try {
								LogHelper.v("R", "AlarmAreaData.getName() = "
										+ new String(data, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// 每个防区信息占 36 字节
							for ( int i = 0; i < AllCounts && (i + 1) * 36 + ResultIndex <= data.length; i++) {
								byte result[] = new byte[36];
								System.arraycopy(data, i * 36 + ResultIndex, result, 0,
										result.length);
								AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType(
										result);
								try {
									LogHelper.v("R", "AlarmAreaData.getName() = "
											+ new String(AlarmBean.getName(), "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								AlarmList.add(AlarmBean);
							}
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);

					break;
				// Adds a single record taken from the first 36 bytes. A payload shorter than that
				// is ignored, so the list is left unchanged.
				case 3:
							if (EndFlag == 1) {
								adapter.notifyDataSetChanged();
								break;
							}
							if (data.length < 36 + ResultIndex) {
								break;
							}
							byte result[] = new byte[36];
							System.arraycopy(data, 0 * 36 + ResultIndex, result, 0,
									result.length);
							AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType(
									result);
							try {
								LogHelper.v("R", "AlarmAreaData.getName() = "
										+ new String(AlarmBean.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The adapter is notified right after the append so the row shows at once.
							AlarmList.add(AlarmBean);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);

					 break;
				case 4: {
					if (EndFlag == 1) {
						adapter.notifyDataSetChanged();
					}
					 break;
					}
				case 5:

						if (EndFlag == 1) {//列表更新完成
							adapter.notifyDataSetChanged();
						}
					 break;
				// Like EditCmd 3, but a final message also cancels the progress dialog.
				case 6: {

							if (EndFlag == 1) {//列表更新完成
								if (progressDialog.isShowing()) {
									progressDialog.cancel();
								}
								adapter.notifyDataSetChanged();
								break;
							}
							if (data.length < 36 + ResultIndex) {
								break;
							}
							byte result3[] = new byte[36];
							System.arraycopy(data, 0 * 36 + ResultIndex, result3, 0,
									result3.length);
							AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean6 = new AVIOCTRLDEFs.sDefenceAreaInfoType(
									result3);
							try {
								LogHelper.v("R", "AlarmAreaData.getName() = "
										+ new String(AlarmBean6.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							AlarmList.add(AlarmBean6);
							adapter.notifyDataSetChanged();
							mListprogressBar.setVisibility(View.GONE);
							
					}break;

				default:
					break;
				}

				// Runs after every 8455 message, so an empty list after a reload shows the
				// no-areas tips instead of the list.
				if(AlarmList.size()>0){//有防区信息
					ll_no_smart_home_tips.setVisibility(View.GONE);
					alarm_list_rl.setVisibility(View.VISIBLE);
				}else{//无防区信息
					ll_no_smart_home_tips.setVisibility(View.VISIBLE);
					alarm_list_rl.setVisibility(View.GONE);
				}
				break;
				
			}
			case 8459: {
				// Only a 28-byte payload is read. Its last four bytes, at offset 24, are a
				// little-endian int in which 3, 4 and 5 choose an arm-state title, and any other
				// value leaves the title as it is.
				if(data.length == 28 ){
					int wifiArmStatus = Packet.byteArrayToInt_Little(data, 24);
					switch (wifiArmStatus) {
				        case 3:
					    	setTitle(R.string.BuFangSheZhiBuFang);
				    		break;
				    	case 4:
					    	setTitle(R.string.BuFangSheZhiCheFang);
				    		break;
				    	case 5:
					    	setTitle(R.string.BuFangSheZhiJuBu);
				    	    break;
				}
			}
				break;
			}
			}
			// Every message that is not a null payload reaches the base handler after the switch.
			super.handleMessage(msg);
		};
	};
	/**
	 * When run, shows a "failed" toast and dismisses the current dialog if it is still showing.
	 */
	private Runnable runnableRef = new Runnable() {
		@Override
		public void run() {
			ToastUtils.showShort(AlarmListInIpcActivity.this, "failed");
			if(progressDialog.isShowing())
			progressDialog.dismiss();

		}
	};

	/**
	 * This and the callbacks below implement the rest of the callback interface and do nothing.
	 * Among them, only callBack433Data and the show methods act in this activity.
	 */
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void getWifiState(String ssid, int state, int result) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
											 int length) {
	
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

	/**
	 * NVR disk info is not used on this screen.
	 */
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
		
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
													int result, int type) {
	
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
	
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
											   int type) {
	
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
	
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int type) {
	
	}

	/**
	 * Sensor event reports are not shown here; only the 433 replies change the list.
	 */
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
											 byte[] callbackdata, int cmdtype, int Eventtype,
											 int t_of_day_sec, int EndFlag, int len, int result, int chn) {


	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,int Eventtype,
							 int t_of_day_sec,int alarmmode, int EndFlag, int len, int result, int chn) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
	
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
	
	}

	/**
	 * Capability flags are ignored here, so the list and the buttons do not depend on what the
	 * camera reports it supports.
	 */
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
									   String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor,
									   int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
									   int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
									   int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense,
									   int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
									   int fgCmosResetDirNormal, int fgSupportZibeeMode,
									   int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
									   int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer,
									   int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer,int fgSupportWatchPreset) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
										 String rootfsVer, String appVer, String manufacturer,
										 String productModel, String ip, byte[] timeZome) {

	}

	/**
	 * The configuration result is ignored, and the list changes only through the 433 data path.
	 */
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}


}
