package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.velbevo.LiveViewYLianNvrMultiActivity;
import com.velbevo.VelbevoDoorBellActivity;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener, IRegisterUBIAListener, BridgeService.IpcamClientInterface,
		View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {

	/**
	 * Static and shared by every instance. Each single call is synchronized, but a size()/get()
	 * loop is not one atomic step.
	 */
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());

	protected DataBaseHelper helper;

	private String did;
	private List<DeviceInfo> mCameraList;
	public List<DeviceInfo> mAllIPCList;

	private long itemclicklasttime;

	private DeviceInfo selectedDevice;

	public boolean v;

	private long nowtime;

	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;

	@SuppressLint("HandlerLeak")
	Handler nvrHandler;

	private boolean inSorting;

	private EditTextDrawable camera_connect_pwd_et;

	private void showChangeIPCPwdDialog(final DeviceInfo dev) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View mView = inflater.inflate(R.layout.item_camera_pwd_change_home,
				null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView
				.findViewById(R.id.camera_connect_pwd_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView pwd_tv = (TextView)  mView.findViewById(R.id.pwd_tv);
		// The prompt includes the channel number of the device being changed.
		pwd_tv.setText(getString(R.string.ShuRu) + getString(R.string.TongDao) + dev.getiChannel() + getString(R.string.LianJieMiMa));

		name_change_ok
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cameraConnectPwd = camera_connect_pwd_et.getText()
								.toString();
						// An empty password is rejected and the dialog stays open. The text is not
						// trimmed, so spaces count.
						if (cameraConnectPwd.length() == 0) {
							getHelper().showMessage(R.string.QingWanShanXinXi);
							return;
						}

						if(dev != null) {
							changeDevicePwd(dev, cameraConnectPwd);
							mAlertDialog.dismiss();
						}
					}
				});
		name_change_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mAlertDialog.dismiss();
					}
				});


		PasswordUnSeeUtil camera_connect_pwd_util = new PasswordUnSeeUtil(
				getActivity(), camera_connect_pwd_et);
		camera_connect_pwd_util.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();
	}

	/**
	 * The change is sent through the NVR manager, addressed by the device UID, its channel and its
	 * view account.
	 */
	private void changeDevicePwd(DeviceInfo nvrDev, String pwd) {
		channelManagement.editDevicePwdFromNvr(nvrDev.UID, nvrDev.getiChannel(),nvrDev.viewAccount, pwd);

	}


	/**
	 * Does nothing when the fragment is detached or hosted by another activity.
	 */
	private void switchFragment(android.support.v4.app.Fragment fragment, String flag) {
		if (getActivity() == null)
			return;

		if (!(getActivity() instanceof MainActivity))
			return;

		MainActivity fca = (MainActivity) getActivity();
		fca.switchContent(fragment, flag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		LogHelper.e("", "=============onSaveInstanceState=================");
	}

	private void getWechatApi() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK starts the other app in its own task. If it is not installed,
			// ActivityNotFoundException leads to a long message instead of a crash.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			getHelper().showMessageLong(
					"检查到您手机没有安装微信，请安装后使用该功能");
		}

	}
	private void showApplyUserNameDialo(DeviceInfo mDeviceInfo) {
		final DeviceInfo dev = mDeviceInfo;
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View mView = inflater.inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.QingShuRuMingCheng));
		camera_name_et.setText("");
		name_change_ok
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name is trimmed, so blank input is rejected. A name equal to the
						// current nickname, ignoring case, sends nothing but still closes the
						// dialog.
						String name = camera_name_et.getText().toString().trim();
						if (name.length() == 0) {
							getHelper().showMessage(R.string.QingShuRuMingCheng);
							return;
						}
						if (!name.equalsIgnoreCase(dev.nickName)) {
							CPPPPIPCChannelManagement.getInstance().applyforUserLogin(dev.UID, name);
						}
						mAlertDialog.dismiss();
					}
				});
		name_change_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog.show();

	}

	/**
	 * 删除UID 内存和 数据库
	 */
	public void removeDeviceByUID(String UID) {
		// Order: database row, then the connection is stopped, then the manager's camera item is
		// removed, then each in-memory list. Only the first entry with a matching UID is removed
		// from each list. UID must not be null.
		helper.deleteCameraByUid(UID);
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
		CPPPPIPCChannelManagement.getInstance().removeCameraItem(UID);
		for (int index = 0; index < DeviceList_SearchHistory.size(); index++) {
			if (UID.equals(DeviceList_SearchHistory.get(index).UID)) {
				DeviceList_SearchHistory
						.remove(DeviceList_SearchHistory.get(index));
				break;
			}
		}
		for (int index = 0; index < DeviceList.size(); index++) {
			if (UID.equals(DeviceList.get(index).UID)) {
				DeviceList.remove(DeviceList.get(index));
				break;
			}
		}

		for (int index = 0; index < mCameraList.size(); index++) {
			if (UID.equals(mCameraList.get(index).UID)) {
				mCameraList.remove(mCameraList.get(index));
				break;
			}
		}
		for (int index = 0; index < mAllIPCList.size(); index++) {
			if (UID.equals(mAllIPCList.get(index).UID)) {
				mAllIPCList.remove(mAllIPCList.get(index));
				break;
			}
		}

	}

	/**
	 * 重置所有设备的休眠时间
	 */
	private void setDeviceSleepTime() {
		CPPPPIPCChannelManagement.getInstance().resetAllDeviceSleepTime();
	}

	private void onItemClickRespone(final int sel) {

		try {

			// Clicks are ignored while the list is being sorted.
			if (inSorting) {
				LogHelper.e("main", "设备列表点击！OnItemClickListener inSorting =" + inSorting);
				return;
			}
			nowtime = System.currentTimeMillis();// 更新时间
			// Clicks less than 1500 ms after the last accepted one are dropped. Example: with a
			// click accepted at 10000, a click at 11000 is ignored and one at 11600 is accepted.
			// The first click always passes because itemclicklasttime starts at 0.
			if (nowtime - itemclicklasttime > 1500) {// 处理快速点击
				itemclicklasttime = nowtime;
				getResources().getString(R.string.ZaiXian);

				selectedDevice = mCameraList.get(sel);

				MyCamera mycamera = CPPPPIPCChannelManagement.getInstance()
						.getexistCamera(selectedDevice.UID);

				LogHelper.e("main", "设备列表点击！OnItemClickListener selectedDevice.count_unauth ="+selectedDevice.count_unauth);
				
				// Four or more failed authorisations offer deletion instead of connecting. The
				// check applies only when isPasswordErrorMoreDelDevice() allows it.
				if(selectedDevice.count_unauth>3&&UIFuntionUtil.isPasswordErrorMoreDelDevice())
				{
					DialogUtil.getInstance().showComfirmDelDialog(getActivity()
							, getString(R.string.DengLuSheXiangJi), getString(R.string.NiDeSheBeiDuoCiMMCWHWSQJHSCSBQZXTJ), new DialogUtil.Dialogcallback(){

								@Override
								public void cancel() {


								}

								@Override
								public void commit() {
									doDeleteMyNVR();

								}});

		
					return;

		
				}
		
			// Items that are NVR hosts get no action from this method.
			if (!selectedDevice.isNvrHost) {
			// Reconnect when the device has a non-zero status and is either not lineing or
			// low-power, or when 7000 ms or more have passed since the camera started. Because ||
			// short-circuits, mycamera is only read when the first part is false.
			if ((selectedDevice.connectionStatus != 0
							&& (!selectedDevice.lineing || selectedDevice.isLowPowerDevice))
					|| (System.currentTimeMillis() - mycamera
							.getTimeStartDevice()) >= 7000) {

				selectedDevice.connectionNumber++;

				// Status 11 asks the user to choose. Cancel counts a retry and reconnects; confirm
				// opens the name request dialog.
				if(selectedDevice.connectionStatus == 11) {
					DialogUtil.getInstance().showDelDialog(getActivity()
							, getString(R.string.DengLuSheXiangJi), getString(R.string.SheBeiWeiShouQuanDengLQQLXGLYFXZH), new DialogUtil.Dialogcallback(){

								@Override
								public void cancel() {
									selectedDevice.connect_count++;
									ReconnectOne(selectedDevice);

								}

								@Override
								public void commit() {
									showApplyUserNameDialo(selectedDevice);

								}});
				}
				else if(selectedDevice.connectionStatus == 8){
					showPWDDialo();	
				}
			else if (!IllegalUser(selectedDevice)) {
				if ((selectedDevice.connectionStatus == 2)
						|| (selectedDevice.connectionStatus == 12)) {
					if (!selectedDevice.isLowPowerDevice) {
						ToastUtils.showShort(getActivity(),
								getText(R.string.JiaZaiShiPin));
					}
				}

				if (sel < mCameraList.size()) {
					// Stopping, sleeping and restarting block, so they run off the UI thread.
					// Toasts are posted back with runOnUiThread. The outer catch does not cover
					// exceptions thrown inside this thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							final int index = sel;
							if (selectedDevice.connectionStatus == 10
									&& selectedDevice.isNvrHost) {
								channelManagement.Logindevice(did,
										selectedDevice.viewAccount,
										selectedDevice.viewPassword);
							}
							// With goLiveWhenOnline(), any status other than 2 or 8 restarts the
							// connection and returns without opening a live view.
							if (UIFuntionUtil.goLiveWhenOnline()
									&& (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus != 8)) {

								LogHelper.d("test", "重连设备！！！  selectedDevice.UID=" + selectedDevice.UID);
								selectedDevice.connect_count = 0;
								String uid = selectedDevice.UID;
								final String user = selectedDevice.viewAccount;
								final String pwd = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								} else {
									channelIpcManagement.StopPPPP(uid);
								}
								// Leaves 300 ms between stopping the session and starting it
								// again.
								try {
									Thread.sleep(300);
								} catch (Exception e) {
								}
								StartPPPP(selectedDevice.nickName, uid, user,
								 pwd);
								 getActivity().runOnUiThread(new Runnable() {
									 
										@Override
										public void run() {
											ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										}
									});
								 return;
							} else {
								if ((selectedDevice.connectionStatus != 2
										&& selectedDevice.connectionStatus != 8
										&& selectedDevice.connectionStatus != 12 && !selectedDevice.isLowPowerDevice)) {

									LogHelper.d("test", "重连设备！！！  selectedDevice.UID=" + selectedDevice.UID);
									selectedDevice.connect_count = 0;
									String uid = selectedDevice.UID;
									final String user = selectedDevice.viewAccount;
									final String pwd = selectedDevice.viewPassword;
									if (selectedDevice.isNvrHost) {
										channelManagement.StopPPPP(uid);
									} else {
										channelIpcManagement.StopPPPP(uid);
									}
									try {
										Thread.sleep(300);
									} catch (Exception e) {
									}
									StartPPPP(selectedDevice.nickName, uid, user,
									 pwd);
									getActivity().runOnUiThread(new Runnable() {
										 
										@Override
										public void run() {
											ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										}
									});
									updateAdapter();
									return;
								}

								else if (selectedDevice.connectionStatus == 2
										|| selectedDevice.connectionStatus == 12
										|| (selectedDevice.isLowPowerDevice && !UIFuntionUtil.goLiveWhenOnline())  ) {

									LogHelper.d("test", "进入直播界面，开启直播  selectedDevice.UID=" + selectedDevice.UID);
									
									// Before opening a live view, every playing NVR channel stream
									// is stopped and its isPlay flag and its host's flag are
									// cleared.
									for (DeviceInfo td : mCameraList) {
										if(td.isNvrHost&&td.isPlay){
											td.isPlay = false;
											for (DeviceInfo nvrTd : td.getNvrList()) {
												if(nvrTd.isPlay){
													nvrTd.isPlay = false;
													channelManagement.StopPPPPLivestreamFromNvr(nvrTd.UID, 0);
													if(UbiaApplication.ISMULTICHANNELMODEOPEN){
													}
												}
											}
										}
									}

									final DeviceInfo tempDev = mCameraList
											.get(index);
									Bundle bd = new Bundle();
									bd.putString("dev_uid",
											tempDev.UID);
									bd.putString("dev_uuid", tempDev.UUID);
									bd.putString("dev_nickName",
											tempDev.nickName);
									bd.putString("conn_status"
											, tempDev.Status);
									bd.putString("view_acc",
											tempDev.viewAccount);
									bd.putString("view_pwd",
											tempDev.viewPassword);
									bd.putInt("camera_channel",
											tempDev.channelIndex);
									if(UIFuntionUtil.showCallingViewLive()&&tempDev.getFgSupportDbFpLock()==1)
									{
										bd.putInt("isReceiveCall", 1);
										
									}

									tempDev.setSnapshot(Bitmap.createBitmap(tempDev
											.getSnapshot()));
									Intent intent = new Intent();
									intent.putExtras(bd);
									if (tempDev.isLowPowerDevice
										&&  !UIFuntionUtil.goLiveWhenOnline()
										) {
										if (tempDev.connectionStatus == 0) {
											MyCamera mcam = CPPPPIPCChannelManagement
													.getInstance().getexistCamera(
															tempDev.UID);
											// A low-power device with status 0 is restarted only
											// if more than 7000 ms have passed since it started,
											// after a 500 ms pause. It is started on its own
											// thread.
											if (System.currentTimeMillis()
													- mcam.getTimeStartDevice() > 7000) {
												CPPPPIPCChannelManagement
														.getInstance().StopPPPP(
																tempDev.UID);
												SystemClock.sleep(500);
												new Thread(
														new StartPPPPThreadOne(
																tempDev)).start();
											}
										}
										if ((tempDev.getFgSupportDbFpLock() == 1&&UIFuntionUtil.showCallingViewLive())||UbiaApplication.isVersionNameSub("46")) {
											if(UbiaApplication.isVersionNameSub("46")){
												Bundle bundle = new Bundle();
												bundle.putString("dev_uid", tempDev.UID);
												bundle.putString("dev_uuid", tempDev.UID);
												bundle.putInt("isdoolbeel", 100);
												if(UIFuntionUtil.showCallingViewLive())
												{
													bundle.putInt("isReceiveCall", 1);
													bundle.putBoolean("isLive", true);
												}
												// Intent.putExtras merges into the extras already
												// set, so this bundle replaces "dev_uid" and
												// "dev_uuid", and "dev_uuid" now carries the UID,
												// not tempDev.UUID. Here "isLive" is added only when
												// showCallingViewLive() is true.
												intent.putExtras(bundle);
												intent.setClass(getActivity(),
														LiveViewYLianIPCActivity.class);
											}else{
												intent.setClass(getActivity(),
														VelbevoDoorBellActivity.class);
											}
										} else {
											intent.setClass(getActivity(),
													DoorBellLiveActivity.class);
										}
									} else {
										if (( tempDev.getFgSupportDbFpLock() == 1&&UIFuntionUtil.showCallingViewLive())||UbiaApplication.isVersionNameSub("46")) {
											if(UbiaApplication.isVersionNameSub("46")){
												Bundle bundle = new Bundle();
												bundle.putString("dev_uid", tempDev.UID);
												bundle.putString("dev_uuid", tempDev.UID);
												bundle.putInt("isdoolbeel", 100);
												if(UIFuntionUtil.showCallingViewLive())
												{
													bundle.putInt("isReceiveCall", 1);
												}
												// Unlike the low-power branch, "isLive" is set here
												// whether or not showCallingViewLive() is true.
												bundle.putBoolean("isLive", true);
												intent.putExtras(bundle);
												intent.setClass(getActivity(),
														LiveViewYLianIPCActivity.class);
											}else {
												intent.setClass(getActivity(),
														VelbevoDoorBellActivity.class);
											}
										} else {
											intent.setClass(getActivity(),
													LiveViewYLianIPCActivity.class);
										}
									}
									// Request code 1 identifies this launch in onActivityResult.
									startActivityForResult(intent, 1);
									
									LogHelper.v("test", "MainCameraFragment Current time = " +System.currentTimeMillis()+ "  vrMode:"+selectedDevice.getVrmode()+"   installMode:"+selectedDevice.getInstallmode());
									// Clears the motion-detection flag once the live view has been
									// started.
									DeviceInfo cta_Camera = getexistCamera(
											mCameraList.get(index).UID);
									cta_Camera.hasMotiondetection = false;
									return;
								}
								
							}

						}
					}).start();

				}
			}
			}
			else {

				// Shown when the device is still starting and its status does not yet call for a
				// reconnect.
				ToastUtils.showShort(getActivity(),
						"" + getString(R.string.ZhengZaiLianJie));
			}
			}
			}

		} catch (Exception e) {
			LogHelper.v("IOTCamera", "IOTCamera listViewOnItemClickListener Exception ");
			e.printStackTrace();
		}
	}

	/**
	 * Debounces list refreshes. Each call cancels the pending 1119 message and posts a new one 300
	 * ms later, so calls within 300 ms collapse into one refresh. Nothing is posted while the
	 * fragment is detached.
	 */
	private void updateAdapter() {
		FragmentActivity fa = getActivity();
		if (fa != null) {
			nvrHandler.removeMessages(1119);
			nvrHandler.sendEmptyMessageDelayed(1119, 300);
		}
	}

	/**
	 * True only when none of the listed live-view or configuration activities is running.
	 */
	public static boolean isNotLiveViewTop() {
		return (!MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(FastConfigureCameraActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrMultiActivity.class.getName()))
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrActivity.class.getName());
	}
}
