package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.SDCardInfoInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener,IRegisterUBIAListener,BridgeService.IpcamClientInterface,View.OnClickListener,BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemLongClickListener{
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	public static boolean FormattingSD = false;
	/**
	 * The flag is cleared 15 s (15 * 1000 ms) after every call, whatever b was, so it only ever
	 * holds true for a while. new Handler() binds to the calling thread's Looper, so call this
	 * from a thread that has one, such as the UI thread.
	 */
	public static void setFormattingSD(boolean b) {
		FormattingSD = b;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FormattingSD = false;
			}
		}, 15 * 1000);
	}

	Monitor mGeneralMonitor;
	AVFrame avFrame;
	
	public List<DeviceInfo> mAllIPCList,mAllNVRList;
	private NVRListAdapter mNVRListAdapter;
	public boolean isIpcDevice;
	private boolean isPressOnCamera;
	private boolean isPlaySuccess;
	private boolean isPullRefresh;
	private boolean isHaveIframe;
	boolean  StartisIFrame ;
	boolean isNeedDecoder;
	private Bitmap bitmap;
	private Handler handler1;
	private Handler handler;
	private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager;
	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size,
			int onlinenum, int ss, int chn, AVFrame avframe) {
		if (type == 1) {
			StartisIFrame = true;
		}
		
		// Frames are decoded only for the channel of the current monitor, and only while
		// isNeedDecoder is set. Frames for other channels are ignored.
		if(mGeneralMonitor != null && chn == mGeneralMonitor.getChannel()&&isNeedDecoder)
		{
			if(UbiaApplication.isMultiChannelDecoding)
			{
			multiChannelDecoding( did,  h264,  type,  size,
					 onlinenum,  ss,  chn,  avframe) ;
			}
			else 
			{
				SCDecoding( did,  h264,  type,  size,
						 onlinenum,  ss,  chn,  avframe) ;
			}
		}
	}

	private void AccordingImage() {
		// A bitmap is pushed to the monitor only once a key frame has been seen. Anything shown
		// earlier would be decoded from incomplete data.
		if (bitmap != null  && StartisIFrame && mGeneralMonitor != null) {
			mGeneralMonitor.receiveFrameData(bitmap);
			if (!isPlaySuccess)
				isPlaySuccess = true;
		} else {
			LogHelper.e(" ", "mGeneralMonitor =" + mGeneralMonitor + "  bitmap ="
					+ bitmap);
		}
	}
	//单通道解码
	private void SCDecoding(String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int channel, AVFrame frame) {
		
	}
	//多通道解码
	private void multiChannelDecoding(String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int channel, AVFrame frame) {
		// Type 0 frames are dropped until a frame of any other type arrives. After that,
		// isHaveIframe stays true, so later type 0 frames are let through. Decoding a P frame
		// without a preceding key frame has nothing to reference.
		avFrame = frame;
		if (type == 0 && !isHaveIframe) {
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "No I frame after the switch");
			return;
		} else {
			isHaveIframe = true;
			StartisIFrame=true;
		}
		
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
			 int audioCodec, int pirsetting, int irsetting,
			int speakervolume, int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] advanceData, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		LogHelper.v("main","CallBackCameraAdvanceInfo audioCodec="+audioCodec);
		
		// advanceData must hold at least 176 bytes, because a 4-byte little-endian int is read at
		// offset 172 (bytes 172 to 175). Bit 1 of byte 75 is passed last. For example, byte 0x06
		// shifts to 3 and masks to 1. The sign extension from byte to int does not affect that
		// bit.
		if (!StringUtils.isEmpty(jdid) && getexistDevice(jdid) != null) {
			DeviceInfo mDevice = (DeviceInfo) getexistDevice(jdid);
			mDevice.setSettingParam(jmodel, jvendor, version, total, free,
					valid, videoquality, videoflips, envmode, motionsensitivity,
					alarmmode, recordmode, audioCodec, pirsetting, irsetting,
					speakervolume, micvolume, Xstep_total, Xstep_pos,
					Ystep_total, Ystep_pos, zoomsetting, nGMTDiff, osdEnable,
					isMotionEnable, ir_led_mode, capability, advanceData,
					dwUbootVer, dwEnvVer, dwKernelVer, dwRootfsVer, sAppVer,
					fgSupportWatchPreset,(advanceData[75]>>>1)&0x01);
			
			mDevice.SetCapability(capability,advanceData[105]);
			mDevice.SetCapability106(advanceData[106]);
			
			mDevice.SetCapability107(advanceData[107]);
			mDevice.setbP2pVersion(advanceData[79]);
			mDevice.SetCapability2(Packet.byteArrayToInt_Little(advanceData,172));
			// The application context is used, so the database update does not depend on the
			// fragment still being attached.
			DatabaseManager mDatabaseManager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
			if(mDatabaseManager!=null&&mDatabaseManager.getmDbHelper()!=null)
			{
				mDatabaseManager.upDateCameraCapabilityInfo(jdid,capability,advanceData[106]);
			}
			mDevice.setAudioCodec(audioCodec);
			mDevice.sdSize = total;
		}
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf,
			int fgSupportAfsk, int bVer, int newAttributes,int fgSupportAudioIn) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int length,
			int end) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType,
			int result) {

	}

	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
	}

	/**
	 * Same parsing as callBackCameraAdvanceInfo, except that SetCapability107 is not applied here.
	 * The same rule holds: advanceData must be at least 176 bytes long.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			 int audioCodec, int pirsetting, int irsetting,
			int speakervolume, int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] advanceData, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		if (!StringUtils.isEmpty(jdid) && getexistDevice(jdid) != null) {
			LogHelper.d("jmodel:"+jmodel+"    jvendor:"+jvendor);
			DeviceInfo mDevice = (DeviceInfo) getexistDevice(jdid);
			mDevice.setSettingParam(jmodel, jvendor, version, total, free,
					valid, videoquality, videoflips, envmode, motionsensitivity,
					alarmmode, recordmode, 
					audioCodec, pirsetting, irsetting,
					speakervolume, micvolume, Xstep_total, Xstep_pos,
					Ystep_total, Ystep_pos, zoomsetting, nGMTDiff, osdEnable,
					isMotionEnable, ir_led_mode, capability, advanceData,
					dwUbootVer, dwEnvVer, dwKernelVer, dwRootfsVer, sAppVer,
					fgSupportWatchPreset,(advanceData[75]>>>1)&0x01);
			mDevice.SetCapability(capability,advanceData[105]);
			mDevice.SetCapability106(advanceData[106]);
			mDevice.setbP2pVersion(advanceData[79]);
			mDevice.SetCapability2(Packet.byteArrayToInt_Little(advanceData,172));
			// Unlike the lower-case variant, this takes its context from getActivity(), so it
			// needs the fragment to be attached when the callback arrives.
			DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
			if(mDatabaseManager!=null&&mDatabaseManager.getmDbHelper()!=null)
			{
				mDatabaseManager.upDateCameraCapabilityInfo(jdid,capability,advanceData[106]);
			}
			mDevice.setAudioCodec(audioCodec);
			mDevice.sdSize = total;
		}
		}
@Override
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
			int len, int result) {
		// An empty payload is dropped. cmdtype becomes message.what, so handler dispatches on the
		// command type. The bundle keys are what the receiving side reads.
		if (callback433data.length > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("requestDevice", did);
			bundle.putByteArray("data", callback433data);
			bundle.putInt("EditCmd", EditCmd);
			bundle.putInt("SaveIndex", saveIndex);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("result", result);
			Message message = new Message();
			message.what = cmdtype;
			message.setData(bundle);
			handler.sendMessage(message);
		}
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
	public void CallBack_SetNewPasswordParamCallback(final String did, final int result ,int type) {
		// Device callbacks arrive off the UI thread. Toasts, the device field updates and the
		// handler post are moved onto it. A result of 0 means the password change succeeded.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(result == 0)
				{
					ToastUtils.show(getActivity(), R.string.ChengGongXiuGaiMiMaQZXDL, 0);
					
					final DeviceInfo mDeviceInfo = getexistDevice(did);
					// newPassWord must already hold the password that was sent with the request.
					// It is written both to the in-memory device and to the database row, with the
					// account fixed to "admin".
					mDeviceInfo.viewPassword = newPassWord;
					DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
					if(mDatabaseManager!= null&& mDatabaseManager.getmDbHelper()!=null)
						mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, mDeviceInfo.nickName, "", "", "admin", mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					//保存成功后，稍等片刻让设备完成密码修改，再断开并用新密码重新连接
						handler.postDelayed(new  Runnable() {
                             @Override
                           public void run() {
                            // Marking the device offline with connectionStatus 3 makes the list
                            // show it as disconnected while the session is rebuilt.
                            String text = getHelper().getString(R.string.LiXian);
     						mDeviceInfo.Status = text;
     						mDeviceInfo.online = false;
     						mDeviceInfo.offline = true;
     						mDeviceInfo.lineing = false;
     						mDeviceInfo.connectionStatus = 3;
     						// Stop, a 300 ms pause, then start runs on a worker thread, so the
     						// sleep never blocks the UI. The restart uses the new viewPassword.
     						new Thread(new Runnable() {
								
								@Override
								public void run() {
									CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) { 
										e.printStackTrace();
									}
									CPPPPIPCChannelManagement.getInstance().StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
								}
							}).start();
                             
                            }
                            }, 500);
				}
				else
				{
					ToastUtils.show(getActivity(), R.string.XiuGaiMiMaShiBaiQZS, 0);
				}
			}
		});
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
		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			UpdateType mUpdateType) {
		
	}

	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}

	@Override
	public void playStartError(int error) {
		
	}

	/**
	 * The NVR adapter is created lazily, once. Both lists are refreshed, but only the one matching
	 * isIpcDevice is bound and checked for display.
	 */
	public void fillData() {
		if(mNVRListAdapter==null)mNVRListAdapter=new NVRListAdapter(getActivity());
		getAllIPCAndNVR();
		
		if(isIpcDevice)
		{
			setData(mAllIPCList);
			isShowCamera(mAllIPCList);
		}
		else
		{
			mNVRListAdapter.setData(mAllNVRList);
			isShowCamera(mAllNVRList);
		}
	}
	
	public void setCallBack()
	{
		mSDCardInfoCallBck_Manager.setmCallback(new SDCardInfoInterface() {
			
			@Override
			public void getSDCardInfo(String uid,final int fgAttach,final int fgMount,final int fgFormatNoSupport,final int fgErrorWrite
,final int fgErrorRead,final int fgHasBadBlock,final int fgFull)
			{
				// The order is fixed: 0 attach, 1 mount, 2 format not supported, 3 write error, 4
				// read error, 5 bad block, 6 full. Readers of mdata index by this order, and
				// hasData tells them it is filled.
				int[] data = new int[7];
				data[0] = fgAttach;
				data[1] = fgMount;
				data[2] = fgFormatNoSupport;
				data[3] = fgErrorWrite;
				data[4] = fgErrorRead;
				data[5] = fgHasBadBlock;
				data[6] = fgFull;
				DeviceInfo dvi = getexistDevice(uid);
				dvi.mdata = data;
				dvi.hasData = true;
			}
		});

		
	}

	private void RemoveNVR(boolean isNvr)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getActivity().getText(R.string.JingGao))
		.setMessage(isNvr?getActivity().getText(R.string.ShiFouShanChuGaiLuXJ):getActivity().getText(R.string.ShiFouShanChuGaiSheXJ))
		.setPositiveButton(getActivity().getText(R.string.QueDing),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyNVR();
					}
				}).setNegativeButton(getActivity().getText(R.string.QuXiao), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}});
				dialog.show();
		
	}
	private void RemoveIPC()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getActivity().getText(R.string.JingGao))
		.setMessage(getActivity().getText(R.string.ShiFouYiChuSheXiangJ))
		.setPositiveButton(getActivity().getText(R.string.QueDing),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyIPC();
					}
				}).setNegativeButton(getActivity().getText(R.string.QuXiao), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}});
				dialog.show();
		
	}
	private void setNvrList(DeviceInfo de) {
		
	}

	// 初始化弹出框
	private PopupWindow popWindowNVR;

	private RelativeLayout re_root;
	

	private DeviceInfo selectedDevice;
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		
		int po = info.position;
		// Adapter positions include one leading row, so one is subtracted. Positions 0 and 1 both
		// map to device 0.
		if(po>0)po = po - 1;
		// The menu is shown only for a valid device index, and not when the press came from a
		// camera row.
		if (po < DeviceList.size() && !isPressOnCamera) 
		{
			selectedDevice = DeviceList.get(po);
			selectdeviceIndex = po;
			LogHelper.v("","mDev  mDe  onCreateContextMenu  v  initSettingNVRLongPressPopWindow");
			initSettingNVRLongPressPopWindow();
		}
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		
	}

	public static boolean hasAddInHistroyDb(String UID)
	{
		boolean isIn = false;
		Iterator<DeviceInfo> iterator= DeviceList_SearchHistory.iterator();
		while(iterator.hasNext())
		{
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if(deviceInfo.UID.equals(UID))
			{
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	
	private int selectdeviceIndex;
	private void initSettingNVRLongPressPopWindow() {
		// The popup is built once and reused. Later long presses only show it again over re_root.
		if (popWindowNVR == null) {
			initLongClickNVRPopwindow();
		}
		popWindowNVR.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);

	}
	private void initLongClickNVRPopwindow()
	{
		
		//初始化PopupWindow
	    View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_long_click, null);
		//创建PopupWindow
		popWindowNVR = new PopupWindow();
		// MATCH_PARENT in both directions with focusable true makes the popup cover the screen and
		// take touch input. Its transparent area is used for dismissal.
		popWindowNVR = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		LinearLayout camera_setting = (LinearLayout) view.findViewById(R.id.nvr_camera_setting);
		LinearLayout nvr_rename = (LinearLayout) view.findViewById(R.id.nvr_rename_nvr);
		LinearLayout nvr_delete = (LinearLayout) view.findViewById(R.id.nvr_delete);
		popWindowNVR.setOutsideTouchable(true);
		
		//在我们设置了这个属性之后，每当我们在popupWindow之外，并且在屏幕最外层的dialog之中点击的时候，
		//popupWindow窗口消失，但是dialog并不会消失
		popWindowNVR.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVR.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVR.dismiss();
			}
		});
		// long_tran is the see-through area around the menu items. Tapping it closes the popup.
		View v = view.findViewById(R.id.long_tran);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindowNVR.dismiss();
			}
		});
		
		/**
		 * 长按菜单各项的点击事件
		 */
		camera_setting.setOnClickListener(this);
		nvr_rename.setOnClickListener(this);
		nvr_delete.setOnClickListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullRefresh = true;
		// Message 404 is posted to handler1 after 2 ms. isPullRefresh lets the handler know the
		// reload came from a pull gesture.
		handler1.sendEmptyMessageDelayed(404, 2);
	}


	/**
	 * Returns the first device in DeviceList whose UID equals uid, or null if there is none. uid
	 * must be non-null.
	 */
	public static DeviceInfo getIPCBelongToWhichNVR(String uid) {
		DeviceInfo dec = null;
		Iterator<DeviceInfo> iterator = DeviceList.iterator();
		while (iterator.hasNext()) {
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if (uid.equals(deviceInfo.UID)) {
				dec = deviceInfo;
				break;
			}
		}

		return dec;
	}

	/**
	 * Returns the first device in DeviceList with isPlay set, or null if none is playing.
	 */
	public static DeviceInfo getCurrentPlayNVR() {
		DeviceInfo dec = null;
		Iterator<DeviceInfo> iterator = DeviceList.iterator();
		while (iterator.hasNext()) {
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if (deviceInfo.isPlay) {
				dec = deviceInfo;
				break;
			}
		}
		return dec;
	}

	private String did;
	private String newPassWord;

}
