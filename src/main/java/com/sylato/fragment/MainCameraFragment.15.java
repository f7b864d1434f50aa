package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,
		IRegisterUBIAListener, BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemLongClickListener {

	/**
	 * Shared across the app. Each single call is synchronized, but loops over it, as in lastsnap,
	 * are not locked as a whole.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	private PopupWindow popWindowNVRDefend;
	private EditTextDrawable camera_connect_pwd_et;
	private DeviceInfo select_nvr_device;
	private DeviceInfo selectedDevice;
	private MyHttpThread myHttpThread;
	private PopupWindow mIPCPopWindownAdd;
	private View mIPCPopWindownAddView;
	private LinearLayout ll_add_new_ipc;
	private LinearLayout ll_add_using_ipc;
	private boolean isPlaySuccess;
	private String did;
	private DeviceInfo addDev;
	private String serach_uid;
	private RelativeLayout re_root;
	Monitor mGeneralMonitor;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
	private Context mContext;
	private Bitmap bitmap;
	private EditTextDrawable camera_new_pwd_et;
	private String newPassWord;

	/**
	 * Builds the arm, disarm, stay-behind and SOS popup for selectedDevice, which must be set
	 * first.
	 */
	private void initNVRDefendPopwindow() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_nvr_defend_click, null);
		popWindowNVRDefend = new PopupWindow();
		popWindowNVRDefend = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		final LinearLayout nvr_staybehind_ll = (LinearLayout) view
				.findViewById(R.id.nvr_staybehind_ll);
		final LinearLayout nvr_sos_ll = (LinearLayout) view
				.findViewById(R.id.nvr_sos_ll);
		LinearLayout nvr_arm_ll = (LinearLayout) view
				.findViewById(R.id.nvr_arm_ll);
		LinearLayout nvr_disarm_ll = (LinearLayout) view
				.findViewById(R.id.nvr_disarm_ll);
		popWindowNVRDefend.setOutsideTouchable(true);
		popWindowNVRDefend.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Runs after the window is already dismissed.
		popWindowNVRDefend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popWindowNVRDefend.dismiss();
			}
		});

		view.findViewById(R.id.long_tran).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						popWindowNVRDefend.dismiss();
					}
				});
		ImageView nvr_staybehind_iv = (ImageView) view
				.findViewById(R.id.nvr_staybehind_iv);

		ImageView nvr_disarm_iv = (ImageView) view
				.findViewById(R.id.nvr_disarm_iv);
		ImageView nvr_arm_iv = (ImageView) view.findViewById(R.id.nvr_arm_iv);
		ImageView nvr_sos_iv = (ImageView) view.findViewById(R.id.nvr_sos_iv);

		nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
		nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
		nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);

		// Stay-behind and SOS rows appear only for an NVR host. SOS is further limited to a
		// version name sub of "23".
		if (selectedDevice.isNvrHost == false) {
			nvr_staybehind_ll.setVisibility(View.GONE);
			nvr_sos_ll.setVisibility(View.GONE);

		} else {
			if (UbiaApplication.getInstance().getVersionNameSub().equals("23")) {
				nvr_sos_ll.setVisibility(View.VISIBLE);
			} else {
				nvr_sos_ll.setVisibility(View.GONE);
			}
		}
		// Status 34 or 2 shows stay-behind pressed, 33 or 1 disarm pressed, and 32 or 0 arm
		// pressed. Any other value keeps the three unpressed images set just above.
		if (selectedDevice.getTelravioDeviceStatus() == 34
				|| selectedDevice.getTelravioDeviceStatus() == 2) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
		} else if (selectedDevice.getTelravioDeviceStatus() == 33
				|| selectedDevice.getTelravioDeviceStatus() == 1) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
		} else if (selectedDevice.getTelravioDeviceStatus() == 32
				|| selectedDevice.getTelravioDeviceStatus() == 0) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
		}

		nvr_disarm_ll.setOnClickListener(this);
		nvr_arm_ll.setOnClickListener(this);
		nvr_staybehind_ll.setOnClickListener(this);
		// SOS fires on a long press of the icon, not on a click of its row. Returning false leaves
		// the press unconsumed.
		nvr_sos_iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				CPPPPChannelManagement.getInstance().SetTELRAVIOAlarmSOSModeParam(selectedDevice.UID);
				popWindowNVRDefend.dismiss();

				return false;
			}
		});

	}

	private void showNameDialo(final DeviceInfo mDeviceInfo) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);

		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String cameraNewName = camera_name_et.getText()
						.toString().trim();
				if (cameraNewName.length() == 0) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
					return;
				}
				// The comparison ignores case, so a case-only change such as "Cam" to "cam" sends
				// nothing. The adapter is still refreshed and the dialog closed.
				if (!cameraNewName
						.equalsIgnoreCase(mDeviceInfo.nickName)) {

					// The server rename runs only when loginUserUI() allows it. The device-side
					// rename below runs either way.
					if (loginUserUI()) {
						MyHttpThread myHttpThread = new MyHttpThread() {
							@Override
							public void doWork() {
								final boolean isSuccess = EyedotRegisteredUtil
										.editDeviceProperties(mDeviceInfo.UID,
												"cname", cameraNewName);
								// The HTTP result comes back on a worker thread, so it is posted
								// to the UI thread. A message is shown only on failure.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isSuccess)
											UbiaApplication.getInstance()
													.errorMsg(
															EyedotRegisteredUtil.errorCode);
									}
								});
							}
						};
						myHttpThread.start();

					}
					// An NVR child is renamed through the NVR, using select_nvr_device's UID and
					// channel rather than mDeviceInfo's. This branch changes neither the database
					// nor nickName.
					if (mDeviceInfo.isNvr) {
						channelManagement.editDeviceFromNvr(
								(select_nvr_device.UID),
								select_nvr_device.getiChannel(),
								cameraNewName);
					} else {
						// The push name is read from nickName, so it must be sent after the
						// assignment above.
						updateNameIntoDB(cameraNewName, mDeviceInfo);
						mDeviceInfo.nickName = cameraNewName;
						CPPPPIPCChannelManagement
								.getInstance()
								.LogindeviceSetPushName(
										mDeviceInfo.UID,
										mDeviceInfo.nickName);
					}
				}
				updateAdapter();
				mAlertDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});

		mAlertDialog.show();

	}

	/**
	 * The UID and device are stored before the popup opens so the click handlers in this class
	 * know which device to act on.
	 */
	private void startAddNvrChildPage(DeviceInfo mDev) {
		serach_uid = mDev.UID;
		addDev = mDev;
		showAddIpcPopWindown();
		mIPCPopWindownAdd.showAtLocation(re_root, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds a new popup each call. Focusable with a transparent background, so a touch outside
	 * closes it.
	 */
	private void showAddIpcPopWindown() {
		mContext = getActivity();
		mIPCPopWindownAddView = (View) LayoutInflater.from(mContext).inflate(
				R.layout.home_add_ipc_pop, null);
		mIPCPopWindownAdd = new PopupWindow(mIPCPopWindownAddView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ll_add_new_ipc = (LinearLayout) mIPCPopWindownAddView
				.findViewById(R.id.ll_add_new_ipc);
		ll_add_new_ipc.setOnClickListener(this);
		ll_add_using_ipc = (LinearLayout) mIPCPopWindownAddView
				.findViewById(R.id.ll_add_using_ipc);
		ll_add_using_ipc.setOnClickListener(this);
		mIPCPopWindownAddView.findViewById(R.id.tran_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIPCPopWindownAdd.dismiss();
					}
				});
		mIPCPopWindownAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mIPCPopWindownAdd.setFocusable(true);
		mIPCPopWindownAdd.setOutsideTouchable(true);
		mIPCPopWindownAdd.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		mIPCPopWindownAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mIPCPopWindownAdd.dismiss();
			}
		});
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] bt) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
	}

	/**
	 * Returns false without a toast when there is no ConnectivityManager. The Wi-Fi and mobile
	 * checks below have no effect on the result. Duration 1 is Toast.LENGTH_LONG.
	 */
	public boolean checkNetworkIsConnection(Context context) {
		boolean net = false;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo wifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((wifi != null && wifi.isAvailable()) ||(mobile!=null&& mobile.isAvailable())) {
				if (isWifi(context)) {
				} else if (isMobile()) {
				}
				net = true;
			} else {
				Toast.makeText(context, getString(R.string.QingJianChaWangLuoZhuangT),
						1).show();
				net = false;
			}
		}
		return net;
	}

	/**
	 * Returns false with no toast when either the Wi-Fi or the mobile NetworkInfo is null.
	 * Otherwise it names the network in use by toast.
	 */
	public boolean checkNetworkConnection(Context context) {
		Boolean net = true;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && mobile != null) {
			if ((wifi != null && wifi.isAvailable()) ||(mobile!=null&& mobile.isAvailable())) {
				if (isWifi(context)) {
					Toast.makeText(context, getString(R.string.NinZhengZaiShiYongWiFi),
							1).show();
				} else if (isMobile()) {
					Toast.makeText(context, getString(R.string.NinZhengZaiShiYongYiDFWSJ),
							1).show();
				}
				net = true;
			} else {
				Toast.makeText(context, getString(R.string.QingJianChaWangLuoZhuangT),
						1).show();
				net = false;
			}
		} else {
			net = false;
		}
		return net;
	}

	/**
	 * True only when the active network is Wi-Fi.
	 */
	private boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * Checks that mobile data is available, not that it is the active network.
	 */
	private boolean isMobile() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobileNetworkInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobileNetworkInfo != null) {
			return mMobileNetworkInfo.isAvailable();
		}
		return false;
	}


	int j;
	private int selectdeviceIndex;

	/**
	 * Stores the position and item for later actions. The popup opens only for devices that are
	 * not NVR hosts. Returning false leaves the long click unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectdeviceIndex = position;
		selectedDevice = (DeviceInfo) parent.getItemAtPosition(position);
		if (selectedDevice.isNvrHost == false) {
			initIpcLongPressPopWindow();
		}
		return false;
	}


	private void showNvrPwdDialog(final DeviceInfo changeDev) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);

		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraConnectPwd = camera_connect_pwd_et.getText().toString();
				if (cameraConnectPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					return;
				}
				if (changeDev != null) {
					// The password is written to the database before the in-memory copy. The two
					// fields after nickName are stored as empty strings.
					new DatabaseManager(getActivity()).updateDeviceInfoByDBID(changeDev.DBID,
							changeDev.UID, changeDev.nickName, "",
							"", changeDev.viewAccount, cameraConnectPwd,
							changeDev.EventNotification, changeDev.channelIndex, changeDev.isPublic );
					changeDev.viewPassword = cameraConnectPwd;
					changeDev.connectionStatus = 6;
					mAlertDialog.dismiss();
					String did = changeDev.UID;
					String user = changeDev.viewAccount;
					String pwd = changeDev.viewPassword;
					// The session manager is chosen by selectedDevice, not by changeDev: the NVR
					// manager for a host, the IPC manager otherwise.
					if (selectedDevice != null && selectedDevice.isNvrHost == true) {
						channelManagement.StopPPPP(did);
					} else {
						channelIpcManagement.StopPPPP(did);
					}
					// Waits 300 ms between stopping and restarting the session. This runs on the
					// UI thread, which is blocked for that time.
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
					StartPPPP(changeDev.nickName, did, user, pwd);
				}

			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et).pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();
	}

	/**
	 * Saves the current frame as the last snapshot of the monitored channel. It needs a valid SD
	 * card, a monitor with a UID, a frame and isPlaySuccess. Otherwise it does nothing.
	 */
	public void lastsnap(){
		System.out.println("lastsnap    mGeneralMonitor = "+mGeneralMonitor+
				" , bitmap = "+bitmap+" , isPlaySuccess = "+isPlaySuccess);
		if(FileUtils.isSDCardValid()&&mGeneralMonitor!=null && mGeneralMonitor.getmUid()!=null &&
				bitmap != null && isPlaySuccess==true){
			File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/");
			File filedir = new File(sdDir.getAbsolutePath()+"/"+mGeneralMonitor.getmUid());
			// A failed mkdir is ignored, so the save task may then meet a missing directory.
			if(!sdDir.exists()){
				try {
					sdDir.mkdir();
				} catch (SecurityException se) {
				}
			}
			if(!filedir.exists()){
				try {
					filedir.mkdir();
				} catch (SecurityException se) {
				}
			}
			// For UID "ABC" on channel 2 this gives ".../LastSnapshot/ABC/ABC2.jpg".
			String fileName = filedir.getAbsoluteFile()+"/"+mGeneralMonitor.getmUid()+mGeneralMonitor.getChannel()+".jpg";
			Bitmap bmp=bitmap;
			if(bmp !=null && !bmp.isRecycled()){
				for (int i = 0; i < DeviceList.size(); i++) {
					if(mGeneralMonitor.getmUid().equals(DeviceList.get(i).UID)){
						for(int j=0;j<DeviceList.get(i).getNvrList().size();j++){
							if(((DeviceInfo) DeviceList.get(i).getNvrList().get(j)).getiChannel()==mGeneralMonitor.getChannel()){
								if(bmp!= null){
									((DeviceInfo) DeviceList.get(i).getNvrList().get(j)).setSnapshot(Bitmap.createBitmap(bmp));
									new MySaveImageTask().execute(fileName,bmp);
									break;
								}
							}
						 }
						break;
					}
				}
				// Cleared so a later call without a new frame returns at the bitmap check.
				bitmap=null;
			}else{
				LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
			}
		}
		
	}
	
	
	/**
	 * camera_old_pwd_et takes the first entry of the new password (its hint says so), and
	 * camera_new_pwd_et the confirmation. Both must be equal, case included.
	 */
	private void showEditInitPwdDialog(final DeviceInfo  mDeviceInfo) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_old_pwd_et = (EditText) mView
				.findViewById(R.id.camera_old_pwd_et);
		camera_new_pwd_et = (EditTextDrawable) mView
				.findViewById(R.id.camera_new_pwd_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		
		// Drops the field's drawables so no show/hide icon appears on the confirmation field.
		camera_new_pwd_et.setCompoundDrawables(null, null, null, null);
		camera_new_pwd_et.setHint(R.string.QingZaiCiShuRuMiM);
		camera_old_pwd_et.setHint(R.string.QingShuRuXinMiMa);
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraOldPwd = camera_old_pwd_et.getText()
						.toString();
				String cameraNewPwd = camera_new_pwd_et.getText().toString();
				if (camera_old_pwd_et.length() == 0 || cameraNewPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					return;
				}
				if(!cameraOldPwd.equals(cameraNewPwd)){
					ToastUtils.show(getActivity(), R.string.LiangCiShuRuDeXinMMBYZ, Toast.LENGTH_SHORT);
					return;
				}
				// The device's current viewPassword is sent as the old password. newPassWord is
				// set even when mDeviceInfo is null.
				if(mDeviceInfo!=null){
					 CPPPPIPCChannelManagement
								.getInstance()
								.SetNewPasswordParam(mDeviceInfo.UID,
										mDeviceInfo.viewPassword,
										cameraNewPwd);
				}
				newPassWord = cameraNewPwd;
				mAlertDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});

		mAlertDialog.show();

	}
	
	private boolean changePwdFlagShowpsd;
	private Drawable changePWDshowpsdOff;
	private Drawable changePWDshowpsdOn;
	/**
	 * A set flag shows the text as plain text with the "on" icon. A cleared flag masks it with the
	 * "off" icon. The other three compound drawables are kept.
	 */
	private void changePWDtoggleShowpsd() {
		if(changePwdFlagShowpsd){
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
			camera_new_pwd_et.getCompoundDrawables()[1], changePWDshowpsdOn, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
			camera_new_pwd_et.getCompoundDrawables()[1], changePWDshowpsdOff, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}
}
