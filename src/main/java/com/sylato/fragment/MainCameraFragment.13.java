package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telravio.api.ParseMsg;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener, BridgeService.IpcamClientInterface,
        View.OnClickListener,BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemLongClickListener {


	protected boolean IsSound;
	
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;


	private Handler handler;

	private String did;
	private MyHttpThread myHttpThread;
	private DeviceInfo selectedDevice;
	private LinearLayout llAddNewIpc;
	private LinearLayout llAddUsingIpc;
	private LinearLayout ll_add_new_camera;
	private TextView ll_add_new_camera_tv;
	private LinearLayout ll_add_using_camera;
	private TextView ll_add_using_ipc_p_tv;

	private View mPopViewAdd;
	private PopupWindow mPopupWindowAdd;
	private LinearLayout ll_add_brasalix_camera;
	private LinearLayout ll_add_brasalix_record;
	private boolean isOpenAudio;
	private boolean isGlobalRef;
	private int lan;

	private LinearLayout voice_config_ll;
	MediaPlayer alarmAudio;
	public boolean isIpcDevice=false;
	private RelativeLayout rl_list;


	private LinearLayout add_and_help_tips;
	private LinearLayout ll_no_connect_tips;

	/**
	 * 设备显示判断逻辑
	 */
	public void showEmptyUI() {
		// The help tips appear only when both UI checks allow it; in every other case the
		// no-connection tip is shown instead.
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			if (!UIFuntionUtil.showMainEmptyUI()) {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.VISIBLE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
				
				
			} else {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.GONE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (add_and_help_tips != null) {
				add_and_help_tips.setVisibility(View.GONE);
			}
			if (ll_no_connect_tips != null) {
				ll_no_connect_tips.setVisibility(View.VISIBLE);
			}
		}
	}
	// Moves only the first online device to index 0 and marks its panel open. Returning right
	// after the remove/add keeps the loop from running over the changed list. An empty list or IPC
	// mode leaves the list untouched.
	public void openNVRFirstDevicePanel(List<DeviceInfo> mAllIPCList2) {
		if (!isIpcDevice&&UIFuntionUtil.isTelravioUI()) {
			for (int i = 0; i < mAllIPCList2.size(); i++) {
			    DeviceInfo mDeviceInfo =mAllIPCList2.get(i);
			    if(mDeviceInfo.online){//找到在线的第一个NVR，展开面板
			    	mAllIPCList2.remove(mDeviceInfo);
			    	mAllIPCList2.add(0, mDeviceInfo);
			    	mDeviceInfo.isShowNvrPanel=true;
			    	return;
			    }
				
			} 
		}
	}


	// A non-empty list hides both tip views and shows the list. An empty one defers to showEmptyUI
	// and hides the list. Null checks allow this to run before the views are bound.
	private void isShowCamera(List<DeviceInfo> mAllIPCList2) {
		if (mAllIPCList2.size() > 0) {
			openNVRFirstDevicePanel(mAllIPCList2);
			if (UIFuntionUtil.showKaanskySetUpDev()) {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.GONE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
			} else {
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
			}

			if (add_and_help_tips != null) {
				add_and_help_tips.setVisibility(View.GONE);
			}
			if (rl_list != null) {
				rl_list.setVisibility(View.VISIBLE);
			}
			updateAdapter();
		} else {
			showEmptyUI();
			if (rl_list != null) {
				rl_list.setVisibility(View.GONE);
			}
		}
	}

	public void initAddPopupWindow() {
		// Version suffix "13" uses a full-screen layout, where tapping the background dismisses
		// it. Other versions use a wrap-content popup. Both layouts must contain the ids looked up
		// below, or the casts return null and setOnClickListener throws.
		if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
			mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.keerper_home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT,true);
			voice_config_ll = (LinearLayout) mPopViewAdd.findViewById(R.id.voice_config_ll);
			voice_config_ll.setOnClickListener(this);
			mPopupWindowAdd.setOutsideTouchable(true);
			RelativeLayout add_background_rl= (RelativeLayout) mPopViewAdd.findViewById(R.id.add_background_rl);
			add_background_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindowAdd.dismiss();
					
				}
			});
			mPopViewAdd.findViewById(R.id.lan_search_ll).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    if(!isIpcDevice){
                    	// Both search screens share request code 1113; they differ only in the
                    	// activity and in the config value, 1 or 65280.
                    	Intent intent=new Intent(getActivity(),AddDeivceLanSearchActivity.class);
         				intent.putExtra("ADDTYPE_CONFIG_STR", 1);
         				startActivityForResult(intent, 1113);
                    }else{
                    	Intent intent=new Intent(getActivity(),AddDeivceIpcLanSearchActivity.class);
         				intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
         				startActivityForResult(intent, 1113);
                    }
					
					mPopupWindowAdd.dismiss();
					
				}
			});
		}else{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,true);
			
			mPopupWindowAdd.setOutsideTouchable(true);
		}
		ll_add_new_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_new_camera);
		ll_add_new_camera.setOnClickListener(this);
		ll_add_using_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_using_camera);
		ll_add_using_camera.setOnClickListener(this);
		
		llAddNewIpc= (LinearLayout) mPopViewAdd.findViewById(R.id.ll_add_new_ipc_p);
		llAddNewIpc.setOnClickListener(this);
		llAddUsingIpc = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_using_ipc_p);
		ll_add_new_camera_tv = (TextView) mPopViewAdd.findViewById(R.id.ll_add_new_camera_tv);
		ll_add_using_ipc_p_tv = (TextView) mPopViewAdd.findViewById(R.id.ll_add_using_ipc_p_tv);
		
		llAddUsingIpc.setOnClickListener(this);
		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		// A transparent background drawable is set along with outside-touchable, so touches
		// outside close the popup.
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});
		
	}

	public void initBrasaLixAddPopupWindow() {
		// mContext is taken from the activity here, whereas initAddPopupWindow relies on it
		// already being set.
		mContext = getActivity();
		mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.home_add_brasalix_pop, null);
		mPopupWindowAdd = new PopupWindow(mPopViewAdd, LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ll_add_brasalix_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_brasalix_camera);
		ll_add_brasalix_camera.setOnClickListener(this);
		ll_add_brasalix_record = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_brasalix_record);
		ll_add_brasalix_record.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});

	}

	private EditTextDrawable camera_connect_pwd_et;

	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		final View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);

		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);

		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String cameraConnectPwd = camera_connect_pwd_et.getText().toString();

				// An empty password only shows a prompt and keeps the dialog open.
				if (cameraConnectPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
				} else {
					if (selectedDevice != null) {
						// The server call runs only for a logged-in user. The database, in-memory
						// device and reconnection below are updated whether or not that call runs
						// or succeeds; a failure only shows an error.
						if (loginUserUI()) {
							MyHttpThread myHttpThread = new MyHttpThread() {
								@Override
								public void doWork() {
									final boolean isSuccess = EyedotRegisteredUtil.changeDevicePwd(selectedDevice.UID,cameraConnectPwd);	
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {							
											if(!isSuccess){
												UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
												return;
											}
											
										}
									});
								}
							};
							myHttpThread.start();
							
						}
						DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
						mDatabaseManager.updateDeviceInfoByDBID(selectedDevice.DBID, selectedDevice.UID, selectedDevice.nickName, "", "", selectedDevice.viewAccount, cameraConnectPwd, selectedDevice.EventNotification, selectedDevice.channelIndex,selectedDevice.isPublic);

						selectedDevice.viewPassword = cameraConnectPwd;
						selectedDevice.connectionStatus = 6;
						mAlertDialog.dismiss();
						// Values are copied before stopping so the restart uses the new password.
						final String nickname = selectedDevice.nickName;
						final String did = selectedDevice.UID;
						final String user = selectedDevice.viewAccount;
						final String pwd = selectedDevice.viewPassword;
						if(selectedDevice.isNvrHost){
							channelManagement.StopPPPP(did);
						}else{
							channelIpcManagement.StopPPPP(did);
						}
						// Waits 300 ms between StopPPPP and StartPPPP on the calling thread.
						try {
							Thread.sleep(300);
						} catch (Exception e) {
						}
						StartPPPP(nickname, did, user, pwd);

					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// 眼睛图标切换密码的显示和隐藏
		new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et).pwdUnSee(R.drawable.guide_connect_step03_icon_seen, R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();

	}

	// Both managers are stopped whatever the device type, but only the matching one is restarted.
	// The restart runs 1000 ms later on the handler and reads the device fields at that moment, so
	// edits made during the delay are used.
	protected void ReconnectOne(final DeviceInfo mDeviceInfo) {
		channelManagement.StopPPPP(mDeviceInfo.UID);
		channelIpcManagement.StopPPPP(mDeviceInfo.UID);
		handler.postDelayed(new Runnable() {
			public void run() {
				if(mDeviceInfo.isNvrHost){
					channelManagement.StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
				}else{
					channelIpcManagement.StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
				}
			}
		}, 1000);
	}

	private long disconAlllasttime;
	private long nowtime;
	private Context mContext;

	// Accepts at most one call per 1500 ms. With the last accepted call at 10000, a call at 11000
	// is ignored and one at 11600 is accepted and becomes the new reference.
	protected void DisAllconnect() {
		nowtime = System.currentTimeMillis();
		if (nowtime - disconAlllasttime > 1500) {
			disconAlllasttime = nowtime;

		}
	}

	// The stream flag reaches only the IPC manager; NVR hosts ignore it. A did with no stored
	// device is dropped.
	public void StartPPPP(String nickname, String did, String user, String pwd, boolean startSteam){
		DeviceInfo tempInfo = getexistDevice(did);
		if (tempInfo == null) {
			return;
		}
		if(tempInfo.isNvrHost){
			channelManagement.StartPPPP(nickname, did, user, pwd, "");
		}else{
			channelIpcManagement.StartPPPP(nickname, did, user, pwd, "",startSteam);
		}
	}

	// The manager is chosen from the stored device's isNvrHost, not from the caller, so an unknown
	// did does nothing.
	public void StartPPPP(String nickname, String did, String user, String pwd){
		DeviceInfo tempInfo = getexistDevice(did);
		if (tempInfo != null) {
			if(tempInfo.isNvrHost){
				channelManagement.StartPPPP(nickname, did, user, pwd, "");
			}else{
				channelIpcManagement.StartPPPP(nickname, did, user, pwd, "");
			}
		}
	}

	private Handler PPPPMsgHandler;

	/**
	 * 监控 服务器推送信息
	 */
	public void BSMsgNotifyData(final String did, int type, int param) {
		LogHelper.d("test","type:"+type+" param:"+param);
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt("msgparam", param);
		bd.putString("did", did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);

	}

	// Interface callback with no action in this fragment.
	public void BSSnapshotNotify(final String did, byte[] bImage, int len) {
	}

	public void callBackUserParams(final String did, final String user1, final String pwd1, final String user2, final String pwd2, final String user3, final String pwd3) {
	}


	@SuppressWarnings("deprecation")
	public void callBack_PushEventData(final String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int chn) {
		LogHelper.d("ddd","xiao callBack_PushEventData  this.handler.sendMessage(Eventtype ="+Eventtype+"  t_of_day_sec="+t_of_day_sec+"   did:"+did);
		
		// Alarm events with command 0x5000 are reposted as message 0x2000; every other command
		// keeps its own code as the message what. Either branch reads byte 16 (and byte 17 outside
		// the JSON path), so the payload must hold at least 18 bytes. Bytes are signed, so stored
		// values above 127 arrive as negative ints.
		if (0x5000 == cmdtype) {
			Bundle bundle = new Bundle();
			if(UIFuntionUtil.isSupportH265Decode()){
				String msg=	ParseMsg.HDT_MSG_ParseJosnEx(2, callbackdata,callbackdata.length, lan);
				try {
					JSONObject mJSONObject=new JSONObject(msg);
					int mArea = mJSONObject.getInt("mArea");
					int mChn = mJSONObject.getInt("mChn");
					String event = mJSONObject.getString("event");
					bundle.putInt("area", mArea);
					bundle.putInt("channel", mChn);
					bundle.putString("event", event);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}else{
				bundle.putInt("area", callbackdata[17]);
				bundle.putInt("channel", callbackdata[8]);
			}
			bundle.putInt("Eventtype", Eventtype);
			bundle.putString("requestDevice", did);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("EditCmd", cmdtype);
			bundle.putInt("alarm_mode", callbackdata[16]);
			bundle.putInt("alarmChannel", chn);
			Message message = new Message();
			message.what = 0x2000;
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_mode", callbackdata[16]);
			bundle.putString("requestDevice", did);
			bundle.putInt("sensorIndex", callbackdata[17]);
			bundle.putInt("EditCmd", cmdtype);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("Eventtype", Eventtype);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", chn);
			Message message = new Message();
			message.what = cmdtype;
			message.setData(bundle);
			handler.sendMessage(message);
		}

	}

	public void CallBack_ProcessEventSensorReport(final String did, byte[] callbackdata, int cmdtype,  int Eventtype,int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
		Bundle bundle = new Bundle();
		// The alarm mode is read only when index 92 exists, i.e. length 93 or more, so shorter
		// records post no "alarm_mode" key.
		if(callbackdata.length>92){
			bundle.putInt("alarm_mode", callbackdata[92]);
		}
		byte[] cSensorName = new byte[32];
		byte[] cDefeneAreaName = new byte[32];
		// Two record layouts are told apart by length alone. A 96-byte record carries the sensor
		// state at 18 and two 32-byte names at 24 and 56 (ending at 88). Any other length takes
		// the names at 28 and 60, so it must hold at least 92 bytes or arraycopy throws.
		if(callbackdata.length==96){
			bundle.putInt("bSensorState", callbackdata[18]);
			System.arraycopy(callbackdata, 24, cSensorName, 0, 32);
			System.arraycopy(callbackdata, 56, cDefeneAreaName, 0, 32);
		}else{
			System.arraycopy(callbackdata, 28, cSensorName, 0, 32);
			System.arraycopy(callbackdata, 60, cDefeneAreaName, 0, 32);
		}
		bundle.putString("requestDevice", did);
		bundle.putInt("EditCmd", cmdtype);
		// The names are fixed-width buffers decoded with the default charset. trim() strips the
		// NUL padding, since it removes every character at or below U+0020.
		bundle.putString("SensorName", new String(cSensorName).trim());
		bundle.putString("AreaName", new String(cDefeneAreaName).trim());
		bundle.putInt("EndFlag", EndFlag);
		bundle.putInt("Eventtype", Eventtype);
		bundle.putInt("t_of_day_sec", t_of_day_sec);
		bundle.putInt("alarmChannel", chn);
		Message message = new Message();
		message.what = cmdtype;
		message.setData(bundle);
		handler.sendMessage(message);

	}
	
	/**
	 * 布防/撤防设置
	 * 
	 * @param device
	 *            当前DeviceInfo类
	 * @param protectionType
	 *            布防/撤防类型 1撤防 0 布防
	 */
	private void ChangeProtection(DeviceInfo device, int protectionType) {
		setProtection(protectionType);
		updateAdapter();
	}
	
	
	/**
	 * 布防/撤防设置
	 * 
	 * @param protectionType
	 *            布防/撤防类型 1撤防 0 布防
	 */
	private void setProtection(int protectionType) {
		// No sound plays unless audio is enabled and no global refresh is in progress. Type 1 is
		// disarm, 0 is arm, and any other value does nothing. The Chinese-locale clips are chosen
		// by isChinaSetting.
		if (!isOpenAudio || isGlobalRef) {
			return;
		}
		if (protectionType == 1) {
			if(IsSound&&!UbiaApplication.ISMATCHCODING&&DatabaseManager.n_mainActivity_Status == 1){
				if(UbiaApplication.isChinaSetting()){//中文
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.disarming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}else{
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.disarming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();
				
			}
		} else if (protectionType == 0) {
			if(IsSound&&!UbiaApplication.ISMATCHCODING&&DatabaseManager.n_mainActivity_Status == 1){
				if(UbiaApplication.isChinaSetting()){//中文
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.arming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}else{
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.arming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();
			}
		}
	}

	
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {

	}


	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {

	}

	public void callBaceVideoData(String did,byte[] videobuf, int h264Data, int len, int width, int height, int time) {

	}
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {

	}

	// Same routing as BSMsgNotifyData, so both callbacks land in one handler with the same bundle
	// keys.
	public void callBackMessageNotify(final String did, int msgType, int param) {
		LogHelper.i("MainCameraFragment", "设备 在线 离线 message MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+"   type:"+msgType+" param:"+param);
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = msgType;
		bd.putInt("msgparam", param);
		bd.putString("did", did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
 
	}
}
