package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.UserManagementActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.NvrUser_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MobileInfoUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements  IRegisterIOTCListener,IRegisterUBIAListener ,BridgeService.IpcamClientInterface,View.OnClickListener,BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemLongClickListener{

	// UI
	private LinearLayout my_demonstration_point;
	private RelativeLayout re_root;
	private MyProgressBar mloadCameraProgressBar;
	private PopupWindow mSystemPromptDialog,mSystemPrivateDialog;
	Monitor mGeneralMonitor;
	private LinearLayout camera_pwd_alarm;
	// Data
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());//DeviceInfo存放摄像机的各种属性，并且频繁修改 ，重新排序
	public List<DeviceInfo> mAllNVRList;
	public List<DeviceInfo> mAllIPCList;
	public boolean isIpcDevice ;
	private WeatherHelper mWeatherHelper;

	private String did;
	private boolean isHasInstall,isOpenAudio,isFristOnLineNvr,isGoSetting,isjumpPowerDialog,isjumpStartDialog;
	private boolean isShowPrivateAsk,isBattryDialog, isGotoDoolbell;
	private boolean isShowBattryAsk;//静默操作标志 isShowBattryAsk为true  isShowPrivateAsk 也是设为true
	private boolean noPrivateDialog;
	private int clickCount;
	PushCallback_Manager mPushCallback_Manager;

	private boolean isRunning,isGlobalRef;
	boolean isGoLive;
	CPPPPChannelManagement channelManagement ;
	CPPPPIPCChannelManagement channelIpcManagement;

	protected DataBaseHelper helper;

	private Handler handler;

	private Bitmap bitmap;

	@Override
	public void onResume() {
		super.onResume();
		setDeviceSleepTime();// 修改设备休眠时间
		if(UIFuntionUtil.isKeeperplus()&&UbiaApplication.isChinaSetting()){
			getTime();
			mWeatherHelper.setHandler(nvrHandler);
			mWeatherHelper.start();
			getAtttentionWechatStatus();
		}
		NotificationTagManager.getInstance().listTags();
		// 5.0状态栏
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(Color.WHITE);
		}

		PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
		// Listeners are registered again on every resume, making this fragment the receiver on
		// both managers.
		channelManagement.setMainCameraFragmentListener(this);
		channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		channelIpcManagement.setMainCameraFragmentListener(this);
		channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);

		setLoginDevicePushNameCallback();
		// 进入页面培训点
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
			my_demonstration_point.setVisibility(View.VISIBLE);
		}

		isOpenAudio = true;
		isGlobalRef = false;
		isGoSetting = false;
		isGoLive = false;
		camera_pwd_alarm.setVisibility(View.GONE);
		isGotoDoolbell = false;

		if(UbiaApplication.add_mycamera){
			Handler mCameraListHandler = new Handler();
			// The 1 ms delay runs this after onResume returns. The progress bar is shown on the
			// main thread. Loading, sorting and connecting then run on a worker thread in that
			// order, so connections start from the sorted list.
			mCameraListHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mloadCameraProgressBar.show(getActivity().getResources().getString(R.string.ZhengZaiJiaZai));
				try {
					new Thread(){
						@Override
						public void run(){
							initCameraList();
							// Sorting is skipped when loginUserUI returns true.
							if(!loginUserUI()){
							 helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
							 CameraDataUtil.sortingCameraList(DeviceList, helper);
							}
							StartCameraPPPP();
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			},1);
		}else{
			updateAdapter();
		}

		UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
			@Override
			public void getUserListback(SmartHomeUserInfo mUserInfo,boolean isEnd) {

			}

			@Override
			public void delUserback(boolean success) {

			}

			@Override
			public void createUserback(boolean issucceed) {

			}

			@Override
			public void editUserback(boolean issucceed) {

			}

			@Override
			public void createTempUserback(tempUser mTempUser) {

			}

			@Override
			public void applyforLoginback(final tempUser TempUser,boolean isSuccess) {
				if(isSuccess){
					updateDeviceInfoUser(TempUser.cTempUserUID,TempUser.getcTempUserName(),TempUser.getcTempUserKey());
				}else{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(getActivity(), "局域网临时用户申请登陆失败,请重新申请", 0);
						}
					});
				}

			}

			@Override
			public void applyforLoginback(boolean issucceed) {

			}

			@Override
			public void applyforLoginbackSHUI(SmartHomeUserInfo UserInfo) {

			}

			@Override
			public void temporaryAuthenticationCode(String cTempCode, int dwSize) {

			}

			@Override
			public void exitUser(boolean isExitSuccess) {

			}

			@Override
			public void qrCodeTimeOut(boolean isSuccess) {

			}

			@Override
			public void newUserLoginSuccess() {

			}

			@Override
			public void applicationCovered() {

			}
		});

		mPushCallback_Manager.setmCallback(new Push_UserInfoInterface() {


			@Override
			public void push_guest_registerUser(boolean issucceed) {

			}

			@Override
			public void push_admin_registerUser(String uid, String marks) {
				// The bundle travels in msg.obj, not setData, so the 1001 case must read it from
				// obj.
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("uid", uid);
				mBundle.putString("marks", marks);
				msg.what = 1001;
				msg.obj = mBundle;
				nvrHandler.sendMessage(msg);
			}
		});

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo tDevice) {

			}

			@Override
			public void getNvrDeviceList(String uid, boolean isEnd,
					DeviceInfo tNvrChild) {
				DeviceInfo tDev = getexistDevice(uid);
				if (tDev != null) {
					// The end marker commits the collected tempNvrList to the host through update
					// and clears the fetching flag. Nothing collected is shown before then.
					if (isEnd) {
						// The panel opens by itself only for the first completed list of a host.
						// It also opens only once per fragment, since isFristOnLineNvr is cleared
						// here.
						if (tDev.updateNvrListSum < 1 && isFristOnLineNvr&&!UIFuntionUtil.isTelravioUI()) {// 第一次在线更新列表,展开面板
							tDev.isShowNvrPanel = true;
							isFristOnLineNvr = false;
						}
						tDev.updateNvrListSum++;
						tDev.update(null, tDev.tempNvrList);
						tDev.isGetingNvrChildList = false;

						System.out.println("uid = " + tDev
								+ " 子设备个数 = " + tDev.getNvrList().size());
						nvrHandler.sendEmptyMessage(100);
					} else {
						// Child entries arrive one packet at a time. Packet index 0 starts a new
						// batch, so any partial list left from an earlier batch is dropped before
						// adding.
						if (tNvrChild.uSendPacketIndex == 0) {
							tDev.tempNvrList.clear();
						}
						// Each child copies the host's view account, password, UID and UUID, so it
						// is reached through the host's connection and login.
						tNvrChild.viewAccount = tDev.viewAccount;
						tNvrChild.viewPassword = tDev.viewPassword;
						tNvrChild.UID = tDev.UID;
						tNvrChild.UUID = tDev.UUID;
						tDev.tempNvrList.add(tNvrChild);
					}
				}
			}

			@Override
			public void editNvrDevice(String uid, boolean isEditSuccess) {
				DeviceInfo tDev = getexistDevice(uid);
				// A successful edit asks for the child list again, and the answer comes back
				// through getNvrDeviceList. An unknown UID and a failed edit both send 3333.
				if (tDev != null) {
					if (isEditSuccess) {
						channelManagement.getNvrDeviceList(uid);
					} else
						handler.sendEmptyMessage(3333);
				} else
					handler.sendEmptyMessage(3333);
			}

			@Override
			public void delNvrDevice(String uid, boolean isDelSuccess) {
				// Unlike 1001, this bundle is attached with setData, so the 405 case reads it
				// through getData.
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("uid", uid);
				b.putBoolean("delSuccess", isDelSuccess);
				msg.setData(b);
				msg.what = 405;
				handler1.sendMessage(msg);
			}

			@Override
			public void addNvrDevice(String uid, boolean isAddSuccess) {
				getexistDevice(uid);
			}

			@Override
			public void getNvrInfo(String uid, boolean getSuccess,
					int nvrMaxChannelNs, int nvrApMode) {
				DeviceInfo tDev = getexistDevice(uid);
				if (tDev != null) {
					tDev.setNvrApMode(nvrApMode);
					tDev.setNvrMaxChannelNs(nvrMaxChannelNs);
					System.out.println(tDev.UID + " 支持最大个数 = "
							+ tDev.getDwSupportMaxChannelNs());
					// 更新数据库
					DatabaseManager databaseManager = new DatabaseManager(
							getActivity());
					databaseManager.updateDeviceMaxNsAndApModeByUid(tDev.UID,
							nvrMaxChannelNs, nvrApMode);
				}
			}

            @Override
            public void getNvrApAccout(String accountName, String accountPwd,
                    boolean isEnd) {

            }

			@Override
			public void startApConnectionListener(boolean isStartSuccess) {

			}

			@Override
			public void nvrChildConectInfo(DeviceInfo nvrChildInfo,
					int conectionState) {

			}

			@Override
			public void replaceNvrChildChannel(boolean isReplaceSuccess) {

			}

			@Override
			public void startPlayLive(boolean isStartSuccess) {
				// Once live play starts, the decoder flag is set and buffered frames are cleared,
				// so the monitor starts from the new stream.
				if (isStartSuccess && mGeneralMonitor != null) {
					isNeedDecoder = true;
					mGeneralMonitor.clearFrameBuffer();
				}
			}

			@Override
			public void editNvrDevicePwd(String uid, boolean isEditSuccess) {
				if (isEditSuccess) {
					// Success carries the UID in obj. The 7778 failure message carries none.
					Message msg = handler1.obtainMessage(7777);
					msg.obj = uid;
					handler1.sendMessage(msg);
				} else
					handler1.sendEmptyMessage(7778);
			}

			@Override
			public void getNvrChildDeviceConnectionState(String uid,
					int result, int channel, int conState,
					boolean isEnd) {

			}

			@Override
            public void channelHasNewChange(String uid) {
                //查询是否有设备增加或减少或修改
                channelManagement.getNvrDeviceList(uid);
            }

	        // Synchronized on the callback object, so two snapshot callbacks do not walk and
	        // update the lists at once. Only the first child on the matching channel of the first
	        // host with this UID gets the bitmap.
	        @Override
			public synchronized void getNvrChildDeviceCurrentImg(String uid,
					int channel, Bitmap bmp) {
				for (DeviceInfo tempDev : mAllNVRList) {
					if(tempDev.UID.equals(uid)){
						boolean isPass = false;
						for(DeviceInfo tempNvrChildDev:tempDev.getNvrList()){
							if(tempNvrChildDev.getiChannel() == channel){
								tempNvrChildDev.setSnapshot(bmp);
								saveNvrChildDeviceCurrentImg(tempNvrChildDev);
								isPass = true;
								break;
							}
						}
						if(isPass)
							break;
					}
				}

				// Sent even when no host or channel matched.
				nvrHandler.sendEmptyMessage(123);

			}
		});

		NvrUser_Manager.getInstance().setmCallback(new NvrUserManagerInterface() {
			@Override
			public void getNvrUserList(boolean isEnd,
					NvrUser nvrUser) {

			}

			@Override
			public void editNvrUser(boolean isEditSuccess) {

			}

			@Override
			public void delNvrUser(boolean isDelSuccess) {

			}

			@Override
			public void addNvrUser(boolean isAddSuccess) {

			}

		});

		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {

			@Override
			public void exitSessionChannel(boolean isExitSuccess) {
			}

			@Override
			public void creatSessionChannel(boolean isCreatSuccess) {
				if (isCreatSuccess) {
					handler1.sendEmptyMessage(406);
				} else {
					handler1.sendEmptyMessage(407);
				}
			}

            @Override
            public void channelReCon(String uid, boolean reConResult) {
            }

        });
		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {
			@Override
			public void push_ErrorMessage(final String uid, final int ErrorCode) {

				// The device is looked up when the delayed task runs, 500 ms later. A device
				// removed in the meantime, or an error code with no tip, shows no toast.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DeviceInfo mDeviceinfo = getexistDevice(uid);
						if(mDeviceinfo != null) {
							String errortip = ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCode);
							if(errortip != null) {
								ToastUtils.showShort(getActivity(), mDeviceinfo.nickName + "  " + errortip);
							}
						}
					}
				},500);

			}
		});


		if (!isIpcDevice)
		{
			// The delayed 123456 message is scheduled only when not in IPC mode.
			nvrHandler.sendEmptyMessageDelayed(123456, 5000);
		}

		initprotectManager();
		isHasInstall = PreferenceUtil.getInstance().getBoolean("isHasInstall", false);
		isjumpPowerDialog = PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog", true);
		isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
		// Only read above API 23. Below that, isBattryDialog keeps its earlier value.
		if(Build.VERSION.SDK_INT > 23){
			isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
		}
		// First run, a pending permission guide, a pending privacy ask or a battery prompt opens
		// this chain. noPrivateDialog turns it off entirely. Every branch that shows a dialog
		// returns at once, so at most one prompt appears per resume.
		if(!noPrivateDialog&&(!isHasInstall||isjumpPowerDialog||isjumpStartDialog||isShowPrivateAsk||isBattryDialog)) {
			// The silent battery case forces the privacy ask as well.
			if(isShowBattryAsk){
				isShowPrivateAsk = true;
				clickCount = -1;
			}
			// Recorded before any dialog, so the first-run condition holds only once.
			PreferenceUtil.getInstance().putBoolean("isHasInstall",true);//记录第一次进入首页

			if (isShowPrivateAsk) {
				if(mSystemPrivateDialog!=null){
					mSystemPrivateDialog.dismiss();
					mSystemPrivateDialog = null;
				}
				if (mSystemPromptDialog != null) {//保证每次进入都有权限框
					mSystemPromptDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
					return;
				} else {
					showSystemPromptDialog();
					return;
				}
			}
			if (!isjumpPowerDialog && !isjumpStartDialog) {
				if (isBattryDialog) {
					nvrHandler.sendEmptyMessageDelayed(778,500);
					return;
				}
			} else if (mSystemPrivateDialog != null) {//保证每次进入都有权限框
				mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
				return;
			}
			// On Meizu the IPC prompt is skipped once the power dialog is no longer pending.
			if (!isjumpPowerDialog && MobileInfoUtils.getMobileType().equals("Meizu")) {
				return;
			}
			if(mAllIPCList!=null&&mAllIPCList.size()>0){
				nvrHandler.sendEmptyMessageDelayed(777,500);
			}

		}

		isRunning = true;
	}

	public void updateDeviceInfoUser(String uid,String name,String pwd){
		final DeviceInfo selectedDevice = getexistDevice(uid);
		if (selectedDevice != null ) {
			// The UID may be held by either channel manager, so both are stopped before the stored
			// account is replaced.
			CPPPPIPCChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
			DatabaseManager databaseManager = new DatabaseManager(getActivity());
			SQLiteDatabase db = databaseManager.getReadableDatabase();
			// The new account is written to the database first. It is then copied into the
			// in-memory device and its camera, and the reconnect below reads it from the device.
			databaseManager.updateDeviceInfoUser(selectedDevice.DBID,selectedDevice.UID,name,pwd);

			selectedDevice.viewAccount = name;
			selectedDevice.viewPassword = pwd;
			MyCamera mCamera1 =CPPPPIPCChannelManagement.getInstance().getexistCamera(selectedDevice.UID);
			mCamera1.setPassword(pwd);
			mCamera1.setmViewAcc(name);
			mCamera1.setmViewPwd(pwd);

			db.close();
			new Thread(new Runnable() {
				public void run() {

					// Devices with connectionStatus 2 or 8 keep their current connection. All
					// others are stopped and started again with the new account.
					if (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus != 8) {
						selectedDevice.connect_count = 0;
						String did = selectedDevice.UID;
						String user = selectedDevice.viewAccount;
						String pwd = selectedDevice.viewPassword;

						if (selectedDevice.isNvrHost)
							channelManagement.StopPPPP(did);
						else
							channelIpcManagement.StopPPPP(did);

						try {
							// Short pause between stopping and restarting the channel. An
							// interrupt is ignored and the restart still happens.
							Thread.sleep(300);
						} catch (Exception e) {
						}
						LogHelper.d("请求用户登陆，更新信息：" + did + "  user：  " + user);

						StartPPPP(selectedDevice.nickName, did, user, pwd);
					}
				}
			}).start();
		}
	}

	private Handler handler1;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler ;
	boolean isNeedDecoder;
	//保存本地快照位置
	private void saveNvrChildDeviceCurrentImg(DeviceInfo nvrChildDev){
		File sdCardDir = Environment.getExternalStorageDirectory();
		// mkdir creates one level only, so LastSnapshot is made before the per-UID folder.
		// Failures are ignored and the save still runs.
		File f1 = new File(sdCardDir.getAbsolutePath() + "/LastSnapshot/");
		File f2 = new File(f1.getAbsolutePath() + "/" + nvrChildDev.UID);//创建文件夹路径
		if(!f1.exists()){
			try{
				f1.mkdir();//判断文件夹是否存在,不存在就创建该文件夹
			}catch(SecurityException se)
			{

			}
		}

		if(!f2.exists())
		{
			try{
				f2.mkdir();
			}catch(SecurityException se)
			{
			}
		}

		// The channel is appended to the UID with no separator. UID "ABC" on channel 3 gives
		// .../LastSnapshot/ABC/ABC3.jpg.
		String imgName =f2.getAbsoluteFile() +"/" + nvrChildDev.UID+nvrChildDev.getiChannel()+".jpg";//文件名
		new MySaveImageTask().execute(imgName,nvrChildDev.getSnapshot());//保存本地快照位置
	}

	// 把设备列表分为NVR列表和IPC列表
	private void getAllIPCAndNVR() {
		// Both lists are rebuilt from scratch out of DeviceList and split by isNvrHost, so this
		// must run again after any change to DeviceList.
		mAllIPCList.clear();
		mAllNVRList.clear();
		for(DeviceInfo mDev:DeviceList){
			if(mDev.isNvrHost)
				mAllNVRList.add(mDev);
			else
				mAllIPCList.add(mDev);
		}
		CameraDataUtil.sortCamera();
	}

	//显示请求用户申请
	private void showApprovalUserDialo(String marks,String nickName){
		LogHelper.d("");
		final Dialog mApprovalUserDialog= new Dialog(getActivity(),R.style.Theme_Transparent);
		View mView = mApprovalUserDialog.getLayoutInflater().inflate(R.layout.item_approval_user_home,null);
		mApprovalUserDialog.setContentView(mView);
		// The dialog closes only through its two buttons.
		mApprovalUserDialog.setCanceledOnTouchOutside(false);
		TextView apply_user_tip_tv = (TextView)mView.findViewById(R.id.apply_user_tip_tv);
		TextView name_change_cancel = (TextView)mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView)mView.findViewById(R.id.name_change_ok);
		if(UbiaApplication.isChinaSetting()){
			// The China setting adds two leading tabs. The text is otherwise the same.
			apply_user_tip_tv.setText("\t\t"+ getString(R.string.YongHu)+ marks+getString(R.string.QingQiuJiaRu)+" "+nickName+" "+getString(R.string.WangGuanQingQianWangChuL));
		}else{
			apply_user_tip_tv.setText(getString(R.string.YongHu) + marks + getString(R.string.QingQiuJiaRu) + " " + nickName + " " + getString(R.string.WangGuanQingQianWangChuL));
		}
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),UserManagementActivity.class));
				mApprovalUserDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mApprovalUserDialog.dismiss();
			}
		});
		mApprovalUserDialog.show();

	}

	private void getOnlineNvrChildDevCurrentImg(){

	}


}
