/*
 * Runs the screen that adds one camera by UID. It builds a device record from the scanned or
 * LAN-found UID with default admin credentials and registers it with the main device list and the
 * channel manager. It then keeps the connection alive from a background thread until the first
 * I-frame arrives. Status messages from callBackMessageNotify reach the main-thread handler, which
 * updates the device flags, logs in when a session exists and requests the live stream. Pressing
 * finish either saves the device at once or first sends a new password to it. After that,
 * addDeviceToLocalDB registers the device with the server or the local database, and goNext
 * returns result code 1114.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSerchNVRResult;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;

/**
 * 添加摄像机显示界面
 */
public class ConfigAndShowAddDeviceInfoActivity extends BaseActivity implements View.OnClickListener,BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult{

	private View title_line; // 标题栏下面的黑线
	private TextView selectuid_tv;
	private String scanResult;
	/**
	 * Stays -1 until onCreate reads it from the intent; the value 1 selects the LuXiangJi name
	 * prefix and stores 0 in the database column, and any other value stores 1.
	 */
	private int addType = -1; // 默认是添加摄像机
	private String name = "admin", pwd = "admin";
	private TextView title;
	private ImageView back, face_down_iv, face_horizon_iv;
	private EditText login_camera_name_et, login_pwd_et, login_pwd_et2;
	private ImageView camera_login_uid_delete2, ipc_nvr_img, device_pwd_div;
	
	private RelativeLayout nvr_rel, pwd_rel, pwd2_rel, title_rel;
	private CheckBox nvr_radiobtn;
	private boolean isNVR = false;
	private Button finish_bt;
	private boolean hasAdd;
	private boolean ispostingconnect;
	/**
	 * addDeviceToLocalDB refuses to save while VR mode is on and this is still -1; otherwise the
	 * value is written to the database row.
	 */
	private int faceDirection = -1; // VR模式方向, -1=未选择
	private boolean isVRmode = false; // VR模式
	private String device_name , device_pwd , device_pwd2 ;
	/**
	 * Throttle for the failure-status branch of the handler: lasttime is the last time that branch
	 * acted, and nowtime is the time of the current message.
	 */
	private long lasttime=0,nowtime=0; 
	/**
	 * Loop flag of the watchdog thread started in onCreate; onDestroy clears it, and the loop then
	 * ends after its current 2 s sleep.
	 */
	private  boolean isruning;
	private DeviceInfo mDevice;
	/**
	 * Loading dialog opened in initView; it stays up until callBackH264Data sees the first
	 * I-frame.
	 */
	private LoadingDialog dialog;
	/**
	 * A Handler built with no arguments during activity construction binds to the main looper, so
	 * every branch below runs on the UI thread. The weak reference lets the failure branch show a
	 * toast and finish the activity only while it still exists.
	 */
	private Handler handler = new Handler(){
		private WeakReference<ConfigAndShowAddDeviceInfoActivity> weakReference = new WeakReference<ConfigAndShowAddDeviceInfoActivity>(ConfigAndShowAddDeviceInfoActivity.this);

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			// Any exception thrown while handling a message is printed and that message is
			// dropped, so one bad status cannot crash the screen.
			try {
				byte[] data = msg.getData().getByteArray("data");
				int avChannel = msg.getData().getInt("avChannel");
			
				switch (msg.what) {
				case 0: // 连接状态通知
					int param = msg.getData().getInt("param");
					if(mDevice!=null){
						mDevice.connectionStatus = param;
					}
					// Statuses 5, 3, 6, 7 and 8 are all handled as lost connections: the device is
					// marked offline and may be restarted.
					if (param == 5 || param == 3
							|| param == 6 || param == 7 || param == 8) {
						nowtime = System.currentTimeMillis();
						// Example: failure statuses at 0 ms, 600 ms and 1200 ms act only at 0 and
						// 1200, because 600 - 0 is not more than 1000.
						if (nowtime - lasttime > 1000) {
							lasttime = nowtime;
							if(mDevice.UID!=null){
								// Only UIDs longer than 19 characters are restarted here, through
								// CPPPPChannelManagement and a new StartPPPPThreadOne thread;
								// shorter UIDs are only marked offline.
								if (mDevice.UID.length() > 19) {
									CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
									// This 500 ms pause between stop and restart runs on the main
									// thread.
									SystemClock.sleep(500);
									/**启动连接设备线程*/
									new Thread(new StartPPPPThreadOne(mDevice)).start();
								}
								// Marks the device offline by setting the LiXian text and the
								// three status flags, whether or not a restart was started above.
								if (mDevice != null) {
									String st = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
									mDevice.Status = st;
									mDevice.online = false;
									mDevice.offline = true;
									mDevice.lineing = false;
								}
							}
						}
					}else if(param == 2){ // 在线
						LogHelper.v("test", "liveview"+ "  callBackMessageNotify  msgType＝ StartPPPPLivestream " + "   param＝" + param);
						// Once online, the reconnect counters are reset, the pending Reconnectrun
						// is cancelled and the temporary live stream is requested.
						ConnectCount = 0;
						mDevice.isHaveIframe = false;
						CPPPPIPCChannelManagement.getInstance().StartTempPPPPLivestream(mDevice.UID, 1);
						handler.removeCallbacks(Reconnectrun);
						ispostingconnect = false;
						mDevice.connect_count = 0;
						mDevice.online = true;
						mDevice.offline = false;
						mDevice.lineing = false;
						mDevice.LoginCount = 0;
						hideInitStreamDialog();
					}else if(param == 9){ // 连接失败, 关闭界面
						// If the activity has already been collected, neither the toast nor finish
						// runs.
						if(weakReference != null && weakReference.get() != null && weakReference != null && weakReference.get() != null){
                            ToastUtils.show(weakReference.get(), weakReference.get().getText(R.string.LianJieShiBai), 0);}
						if(weakReference != null && weakReference.get() != null ){
                            weakReference.get().finish();}
					}
					else if(param == 10){   //获取到会话, 登录设备
						
						// On status 10 the device logs in with its view account and password, but
						// only while it is not yet online; the reconnect loop is cancelled because
						// a session exists.
						if(!mDevice.online){		
							LogHelper.v("test", "liveview"+ "  callBackMessageNotify  msgType＝ PPPP_STATUS_GET_SESSION " + "   param＝" + param);
							
							CPPPPIPCChannelManagement.getInstance().Logindevice(mDevice.UID,mDevice.viewAccount,mDevice.viewPassword);
							handler.removeCallbacks(Reconnectrun);
						}
					}
			    
					break;
					case 2:
						
						// A message type of 2 with param 200 requests the live stream on channel
						// 1.
						if (msg.getData().getInt("param") == 200) {
						
								CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevice.UID, 1);
							
						}
						break;
				default:
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	private LoadingDialog progressDialog;
	private boolean bInitH264;
	private MyProgressBar mProgressBar;
	private Monitor monitorNormal;

	private Drawable showpsdOn, showpsdOff;
	private LanSerchNVRResult deviceInfo;
	private long db_id;

	/**
	 * Count of Reconnectrun passes, only logged; it is reset to 0 when the device reports status
	 * 2.
	 */
	int ConnectCount=0;
	
	/**
	 * Reconnect loop that runs on the handler. Each pass schedules itself again 5000 ms later
	 * before working, so it repeats until the status 2 or status 10 branch removes it.
	 */
	Runnable Reconnectrun = new Runnable() {
		
		
		private WeakReference<Context> weakReference;

		@Override
		public void run() {
			LogHelper.v("main", "设备重连！！ConnectCount ="+ConnectCount);
			ConnectCount++;
			// Rescheduling happens first, so the loop keeps going even if stopping or starting the
			// connection fails.
			handler.postDelayed(this, 5000);
			LogHelper.v("main", "设备重连！！StopPPPP ="+ConnectCount);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			// Waits 2 s between stopping and starting the connection. Because the runnable is
			// posted to the handler, this wait also runs on the main thread.
			try{
				Thread.sleep(2000);
			}catch(Exception e){
				
			}
			LogHelper.v("main", "设备重连！！StartPPPP ="+ConnectCount);
			CPPPPIPCChannelManagement.getInstance().StartPPPP(mDevice.nickName, mDevice.UID, mDevice.viewAccount, mDevice.viewPassword,"");
		}
	};
	/**
	 * Set when an I-frame arrives, which pauses the watchdog's stream requests; every status
	 * message clears it so the watchdog resumes.
	 */
	private boolean StartisIFrame;
	/**
	 * Holds the latest frame for this UID; frames for any other UID are released in
	 * callBackH264Data.
	 */
	AVFrame avFrame;
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	int[] width = new int[1];
	int[] height = new int[1];
	Bitmap bitmap = null;
	int j = 0;
	/**
	 * Registers this activity for playback and system-parameter callbacks, reads the UID and add
	 * type from the intent, and creates and registers the device record. It then sets up the views
	 * and starts the watchdog thread that drives connecting until the activity is destroyed.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callbacks are registered before the connection starts so that no early status or frame
		// is missed.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		isruning =true;
		setContentView(R.layout.activity_add_device_login_camera_show);
		// 获取通过不同方式添加的参数
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		// The UID is upper-cased before and after StringUtils.dealUIDData, so the stored UID is
		// upper case whatever that helper returns.
		scanResult = getIntent().getStringExtra("SCANRESULT_STR").toUpperCase();
		scanResult = StringUtils.dealUIDData(scanResult).toUpperCase();
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		Bundle bundle = getIntent().getExtras();
		deviceInfo = (LanSerchNVRResult) bundle.getSerializable("deviceInfo2");
		// getIntExtra returns -1 when the key is missing, but Bundle.getInt returns 0, so a
		// missing ADDTYPE_CONFIG_STR ends up as 0 here; hasAdd is re-read the same way.
		if(addType ==-1){
			addType = bundle.getInt("ADDTYPE_CONFIG_STR");
			hasAdd = bundle.getBoolean("hasAdd");
		}
		// The scanned UID serves as both the name and the UID, with admin as account and password,
		// until the user finishes.
		mDevice = new DeviceInfo(scanResult, scanResult, "admin", "admin","admin",false);
		// Adding the device to the list and the channel manager before initView lets the monitor
		// attach the device's snapshot.
		MainCameraFragment.addDeviceListCamera(mDevice);
		CPPPPIPCChannelManagement.getInstance().AddCameraItem("", mDevice.UID, "admin", "admin");
		initView();
		mProgressBar = new MyProgressBar(this, null);
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevice.UID, 200);
		// Watchdog: each pass sleeps 2 s, then skips all work while an I-frame has been seen.
		// Otherwise it requests the stream when the status is 2 and triggers a reconnect on every
		// second pass.
		new Thread() {
			public void run() {
				int count = 0;
				while (isruning) {
					LogHelper.d("Check StartPPPPLivestream count:" + count);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// continue also skips count++, so passes made while paused do not move the
					// reconnect cadence forward.
					if (StartisIFrame)

					{
						continue;
					}

					// Status 2 is the online status handled in the message handler, so the stream
					// is requested again every 2 s until a frame arrives.
					if (mDevice != null && mDevice.connectionStatus == 2) {
						CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevice.UID, 1,ConfigAndShowAddDeviceInfoActivity.this);
					}
					if (isruning) {
						count++;
						// Example: counts 2, 4 and 6 post the reconnect step, so with no I-frame
						// it runs about every 4 s.
						if (count % 2 == 0) {

							runOnUiThread(new Runnable() {
								public void run() {

									// Statuses 10, 2 and 0 keep the current connection; any other
									// status is torn down before reConnectDevice runs on the UI
									// thread.
									if (mDevice.connectionStatus != 10 && mDevice.connectionStatus != 2 && mDevice.connectionStatus != 0) {

										CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
									}
									if (isruning) {
										reConnectDevice(mDevice);
									}
								}
							});
						}
					}
				}
			}
		}.start();
	}
	/**
	 * Puts back the callbacks that onPause cleared, and passes the device to the base class's
	 * onResume overload.
	 */
	@Override
	protected void onResume() {
		super.onResume(mDevice);
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevice.UID, 200);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
	}
	
	/**
	 * Clears both callbacks so no status or frame events reach this activity while it is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
	}
	/**
	 * Ending the watchdog flag first keeps it from posting new reconnects after the streams are
	 * stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		isruning =false;
		CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(mDevice.UID);
		CPPPPIPCChannelManagement.getInstance().StopPPPPLivestream(mDevice.UID);
	}
	
	

	/**
	 * Binds the views and the monitor, then opens the loading dialog. Later visibility and text
	 * calls override earlier ones: the finish button ends up showing WanCheng, device_name_div is
	 * visible and the password divider is visible.
	 */
	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheBei));
		
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		finish_bt = (Button) findViewById(R.id.finish_bt);
		
		selectuid_tv.setText(scanResult);
		finish_bt.setText(R.string.XiaYiBu);
		finish_bt.setOnClickListener(this);
		
		pwd_rel = (RelativeLayout) findViewById(R.id.pwd_rel);
		pwd2_rel = (RelativeLayout) findViewById(R.id.pwd2_rel);
		device_pwd_div = (ImageView) findViewById(R.id.device_pwd_div);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		login_pwd_et2 = (EditText) findViewById(R.id.login_pwd_et2);
		device_pwd_div.setVisibility(View.GONE);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.device_name_div).setVisibility(View.GONE);
		findViewById(R.id.device_name_div2).setVisibility(View.VISIBLE);
		device_pwd_div.setVisibility(View.VISIBLE);
		finish_bt.setText(R.string.WanCheng);
		findViewById(R.id.device_name_div).setVisibility(View.VISIBLE);
		findViewById(R.id.device_name_div2).setVisibility(View.GONE);
		
		// Both password rows appear only for smart locks; otherwise they are hidden and the finish
		// handler falls back to the default password.
		if (UIFuntionUtil.isSmartLock()) { // 智能门锁显示密码输入框
			pwd_rel.setVisibility(View.VISIBLE);
			pwd2_rel.setVisibility(View.VISIBLE);
		} else {

			pwd_rel.setVisibility(View.GONE);
			pwd2_rel.setVisibility(View.GONE);
		}

		
		// Any previous monitor is detached and recycled before the layout's monitor attaches the
		// new device snapshot, set to portrait with zoom capped at 4.
		if (monitorNormal != null) {
			monitorNormal.deattachCamera();
			monitorNormal.recycled();
		}
		monitorNormal = null;
		monitorNormal = (Monitor) findViewById(R.id.monitorLayout);
		if (monitorNormal != null && mDevice != null) {
			monitorNormal.attachCamera(mDevice.getSnapshot());
		}
		monitorNormal.setIsHorizontal(false);
		monitorNormal.setMaxZoom(4.f);	
		// Opening the dialog here blocks the screen until the first I-frame dismisses it, although
		// it can be cancelled.
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
		dialog.show();
	}




	/**
	 * 使用默认规则设置设备的名称
	 * 
	 * @param deviceMode
	 *            通过 uid 或者 loaddevice 信息获取到的设备型号
	 */
	private void setDeviceName(String deviceMode) {
		// The default name is a prefix plus the first 3 characters of the UID, for example UID
		// ABC123… with add type 1 gives LuXiangJi + " ABC".
		String modeName = DeviceTypeName.getDeviceModeName(deviceMode);
		// 设备的 uid, IP 输入 和 扫描输入 的名称都是默认的, 都需要现在为用输入的uid进行设置.
	
		if (deviceInfo != null) {
			if (deviceInfo.isNVR)
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			if (deviceInfo.iscamera) {
				login_camera_name_et.setText(modeName + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			}

			// This branch runs after the isNVR and iscamera checks and overwrites their text, so
			// addType alone decides the final prefix.
			if (addType == 1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			} else {
				login_camera_name_et.setText(modeName + " " + StringUtils.substring(deviceInfo.UID, 0, 3));
			}

			selectuid_tv.setText(deviceInfo.UID);
		} else {
			// 設置名称
			if (addType == 1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(scanResult, 0, 3));
			} else {
				login_camera_name_et.setText(modeName + " " + StringUtils.substring(scanResult, 0, 3));
			}

			selectuid_tv.setText(scanResult);
		}
	}

	/**
	 * 下载视频流之前显示dialog
	 */
	private void showInitStreamDialog() {
		// The dialog is created once and reused; the progress bar is hidden so only one indicator
		// shows while reconnecting.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
			progressDialog.setContent("" + getText(R.string.ZhengZaiWeiNinLianJieSB));
			progressDialog.setCancelable(true);
		}
		if(mProgressBar!=null)
			mProgressBar.hide();
		progressDialog.show();
	}
	/**
	 * Handles the NVR toggle, the finish button and the top-left exit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Only flips the flag; addDeviceToLocalDB reads it when the version suffix is 13.
		case R.id.nvr_rel:
		case R.id.ipc_nvr_img:
			isNVR = !isNVR;
			break;
		case R.id.finish_bt:
			String deviceMode = AddDeviceDrawableHelper.getDeviceMode();
			// An empty name field is filled with the default name before being read, so the
			// nickname is never empty.
			if (login_camera_name_et.getText().toString().isEmpty()) {
				StringUtils.dealUIDData(scanResult);
				setDeviceName(deviceMode);
			}
			device_name = login_camera_name_et.getText().toString();
			device_pwd = login_pwd_et.getText().toString();
			device_pwd2 = login_pwd_et2.getText().toString();
			
			mDevice.nickName = device_name;
			mDevice.jmodel  = deviceMode;
			// On devices that are not smart locks, an empty password saves the device at once with
			// admin and sends nothing to the device.
			if (!UIFuntionUtil.isSmartLock()) {
				if (device_pwd.length() == 0) {
					device_pwd2 = device_pwd = "admin";
					addDeviceToLocalDB();
					if(!MainCameraFragment.CheckgetexistDevice(mDevice.UID)){
						MainCameraFragment.addDeviceListCamera(mDevice);
					}
					MainCameraFragment.getInstance().fillData();
					return;
				}
			} else {
				
				// For smart locks, when the base reconnect returns true, the flow stops here with
				// the connecting dialog shown and the user must press finish again.
				if(super.reConnectDevice(mDevice)) {
					showInitStreamDialog();
					return;
				}
			}
			// Validation order: an empty password is rejected first, then two entries that differ.
			if (device_pwd.length() == 0 ) {
				showToast(R.string.QingShuRuMiMa);
				return;
			}

			
			if(device_pwd.equals(device_pwd2)==false){
				showToast(R.string.LiangCiShuRuDeXinMMBYZ);  
				return;
		    }
			else{
				if (mDevice != null) {
					// Sends the nickname as the push name, then asks the device to change the
					// password from admin to the new one; the result arrives in
					// CallBack_SetNewPasswordParamCallback.
					CPPPPIPCChannelManagement.getInstance().LogindeviceSetPushName(mDevice.UID, mDevice.nickName);
					CPPPPIPCChannelManagement.getInstance().SetNewPasswordParam(mDevice.UID, "admin", device_pwd2);
				}
			}
			
			// The progress bar stays visible until the password callback hides it.
			mProgressBar.show();
			break;
		// Leaving before the device is added disconnects it and removes it from the manager and
		// the list, then reports 1114 to the caller.
		case R.id.left_ll:
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDevice.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
			Intent mIntent = new Intent();
			setResult(1114, mIntent);
			finish();
			break;

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// When a screen started with request 1113 returns 1114, that result and its data are
		// passed up and this screen closes too.
		case 1113:
			
			if(resultCode==1114){
				
				setResult(1114, data);
				finish();
			}
			break;	
		}
		
		
	}
	/**
	 * 添加设备到本地数据库
	 */
	private void addDeviceToLocalDB() {
		// 登录账号时先从本地列表中删除相同UID的设备
		boolean isHas = false;
		// Order matters: duplicates are removed from the list first, then the lookup below decides
		// whether the UID already exists.
		if (MainCameraFragment.loginUserUI()) {
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
		}

		// The lookup uses the normalized scan result even when a LAN result supplied the UID.
		DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(scanResult));
		if (mDeviceInfo != null) {
			isHas = true;
		}

		// A missing VR direction is checked before the duplicate check, so it blocks saving even
		// for an existing UID.
		if (isVRmode && faceDirection == -1) {
			getHelper().showMessage(R.string.QingXuanZeSheXiangJiAZFX);
			return;
		} else if (isHas) {
			// 已添加
			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			Intent mIntent = new Intent();
			setResult(1114, mIntent);
			finish();
		} else {
	
			// Only when the version suffix equals "13" does the NVR toggle override the add type:
			// 1 for NVR, 65280 otherwise.
			if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
				if (isNVR) {
					addType = 1;
				} else {
					addType = 65280;
				}
				
			}

			// Without a LAN result the scanned UID is used and the channel count and AP-mode
			// fields are saved as 0; with one, its UID and values are used.
			if(deviceInfo==null){
				if (MainCameraFragment.loginUserUI()) {
					// Server registration runs on a worker thread, and the result is posted back
					// to the UI thread before any toast or navigation.
					MyHttpThread myHttpThread = new MyHttpThread() {

						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(scanResult, device_pwd, device_name);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										MiPushClient.setUserAccount(ConfigAndShowAddDeviceInfoActivity.this, StringUtils.dealUIDData(scanResult),null);
										Toast.makeText(ConfigAndShowAddDeviceInfoActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									} else {
										// On failure the screen stays open and the static error
										// code from the registration helper is shown by the
										// application.
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else{
					// Offline path: writes the row directly, stores the returned id in db_id for
					// goNext, binds the push account to the UID and leaves.
					db_id = new DatabaseManager(ConfigAndShowAddDeviceInfoActivity.this).addDevice(device_name, scanResult, "", "", "admin", device_pwd, 3, 0, 0, 0, 0, 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					MiPushClient.setUserAccount(ConfigAndShowAddDeviceInfoActivity.this, StringUtils.dealUIDData(scanResult), null);
					goNext();
				}
			}else{
				if (MainCameraFragment.loginUserUI()) {
						MyHttpThread myHttpThread = new MyHttpThread() {

						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(deviceInfo.UID, device_pwd, device_name);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										MiPushClient.setUserAccount(ConfigAndShowAddDeviceInfoActivity.this, deviceInfo.UID, null);
										Toast.makeText(ConfigAndShowAddDeviceInfoActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									} else {
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else{
					// Same as the offline scan path, but fills channel count and AP mode from the
					// LAN search result.
					db_id = new DatabaseManager(ConfigAndShowAddDeviceInfoActivity.this).addDevice(device_name, deviceInfo.UID, "", "", "admin", device_pwd, 3, 0, 0, deviceInfo.getDwSupportMaxChannelNs(), deviceInfo.getFgSupportApMode(), 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					MiPushClient.setUserAccount(ConfigAndShowAddDeviceInfoActivity.this, deviceInfo.UID, null);
					goNext();
				}
			}
		}
	}
	/**
	 * Sets the application flag that a camera was added, and returns db_id (0 unless a local row
	 * was written) with result code 1114.
	 */
	public void goNext() {
		Toast.makeText(ConfigAndShowAddDeviceInfoActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera = true;
		Intent mIntent = new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114, mIntent);
		finish();
	}
	/**
	 * Of all the callbacks below, only callBackMessageNotify, callBackH264Data and
	 * CallBack_SetNewPasswordParamCallback do anything; the rest are empty on this screen.
	 */
	@Override
	public void playStartError(int error) {
		
	}
	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int EndFlag, int len, int result, int channel) {
		
	}
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
			int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int channel) {
		
	}
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int length, int end) {
		
	}
	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness,
			int contrast, int hue, int saturation, int flip, int fram) {
		
	}
	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor,
			int version, int channel, int total, int free, int valid, int videoquality,
			int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int paramType, int result) {
		
	}
	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len,
			int width, int height, int time) {
		
	}

	/**
	 * Runs on the caller's thread; events for other UIDs (compared without case) are ignored, and
	 * matching ones go to the main-thread handler with msgType as what and param in the bundle.
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
 
		if(did!=null&&mDevice!=null)
		if(did.equalsIgnoreCase(mDevice.UID)){
			
			LogHelper.v("test", "liveview"+ "  callBackMessageNotify  msgType＝" +msgType + "   param＝" + param+ "  did:" +did);
			Bundle bundle = new Bundle();
			bundle.putInt("param", param);
			Message msg = new Message();
			msg.what = msgType;
			msg.setData(bundle);
			// Any status change clears the I-frame flag so the watchdog resumes checking the
			// stream.
			StartisIFrame = false;
			handler.sendMessage(msg);
		}
		
	}
	@Override
	public void callBackAudioData(byte[] pcm, int len, int codeid, long sec) {
		
	}
	 
	/**
	 * Type 1 marks an I-frame: it pauses the watchdog and dismisses the loading dialog on the UI
	 * thread.
	 */
	@Override
	public void callBackH264Data(final String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int channel, final AVFrame avframe) {
		if(type == 1){   //出现I帧
			StartisIFrame = true;
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					  if(dialog!=null)
					  dialog.dismiss(); 
				}
				
			});
		}
		avFrame = avframe;
		// A frame for another UID has its data reference cleared and is not kept.
		if (mDevice != null && !did.equals(mDevice.UID)) {
			avFrame.frmData = null;
			avFrame = null;
		} else if (mDevice != null) {
			final long systemtime = System.currentTimeMillis();
			final int SensorId =  (int)(System.currentTimeMillis()/1000);
			// Frames for this UID go to SCDecoding with the channel forced to 0.
			SCDecoding(did, h264, type, size, onlinenum, timesec, 0,avframe);
		}
		
	}
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		
	}
	@Override
	public void callBackGetSystemParamsResult(String did, int paramType, int result) {
		
	}
	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free, int valid,
			int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total,
			int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex,
			int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense,
			int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {
		
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free, int valid,
			int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total,
			int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
		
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
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}
	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
		
	}
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd,
			int AllCounts, int saveIndex, int EndFlag, int len, int result) {
		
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
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
		
	}
	/**
	 * Result 0 means the device accepted the new password; any other value shows the failure toast
	 * and leaves the device unsaved.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did,
			final int result, int type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				if(result==0){
					showToast(R.string.TianJiaChengGong);
					if(!MainCameraFragment.loginUserUI()){    //未登录时将本设备加入设备列表
						
						if(MainCameraFragment.CheckgetexistDevice(mDevice.UID)==false)
						{
							MainCameraFragment.addDeviceListCamera(mDevice);
						}
					}
					// The new password must be on the device record before addDeviceToLocalDB so
					// the saved entry matches what the device now expects.
					mDevice.viewPassword = device_pwd2;
					
					addDeviceToLocalDB();
					MainCameraFragment.getInstance().fillData();
				}else{
					showToast(R.string.TianJiaShiBai);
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
	public void getWifiState(String ssid, int state, int result) {
		
	}
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer, String productModel, String ip,
			byte[] timeZome) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDisk) {
		
	}
	/**
	 * Dismisses only a dialog that exists and is showing, so it can run on every online status.
	 */
	private void hideInitStreamDialog() {
		if (progressDialog != null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	private void SCDecoding(String did, byte[] h264, int type, int size, int onlinenum, int timesec, int channel, AVFrame frame) {
	}
	/**
	 * Back disconnects and removes the unsaved device and sets result 1114, then leaves the
	 * default back handling to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//添加前退出 将设备断掉
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevice.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDevice.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(mDevice.UID);
			Intent mIntent = new Intent();
			setResult(1114, mIntent);
		}
		return super.onKeyDown(keyCode, event);
		
	}
	

}
