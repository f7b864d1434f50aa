/*
 * Shows one device's details and lets the user rename it, change its password and run a quick
 * firmware upgrade. onCreate finds the device in MainCameraFragment.DeviceList by the UUID and UID
 * extras, shows the UID as text and as a QR code, registers this activity for channel callbacks,
 * and asks the device for its advanced info 500 ms later. That info arrives on a callback thread,
 * is cached in string fields, and reaches the views through message 817 on handler. The upgrade
 * flow runs through checkHandler: confirmation sends the upgrade command, fake progress ticks fill
 * a dialog, and offline polling keeps reconnecting until the device reports its last update state.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;
import java.util.Random;

/**
 * Implements the system-parameter callback interface so the channel manager can deliver results
 * here. Most of its methods are left empty; only advanced info, the password result and
 * update-file info are acted on.
 */
public class DeviceInfoSettingActivity2 extends BaseActivity implements
		OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
	private ImageView back;
	private TextView title;
	private DeviceInfo mDeviceInfo;
	private ImageView qr_code_iv;
	/**
	 * Size requested from the QR encoder. The bitmap shown is cropped to the pattern's enclosing
	 * rectangle, so it is normally smaller than 220×220.
	 */
	private int QR_WIDTH = 220;
	private int QR_HEIGHT = 220;
	private TextView nike_name_tv, vender_name_tv, firmware_version_tv,
			device_uboot_tv, firmware_kernel_tv, firmware_filessystem_tv,
			device_model_tv;
	/**
	 * Cached from CallBackCameraAdvanceInfo and copied into the views by handler message 817. They
	 * stay empty until the first callback arrives.
	 */
	private String vender = "", firmware_version = "", device_model = "";
	String dwUbootVer = "", dwEnvVer = "", dwKernelVer = "", dwRootfsVer = "",
			sAppVer = "";
	private LoadingDialog dialog=null;
	
	/**
	 * Runs on the main thread and handles only message 817, which CallBackCameraAdvanceInfo posts
	 * after filling the cached strings.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getByteArray("data");
			msg.getData();
			switch (msg.what) {
			case 817:
				Log.i("deviceinfo", "817..............");
				device_model_tv.setText(device_model);
				firmware_version_tv.setText(sAppVer);
				vender_name_tv.setText(vender);
				device_uboot_tv.setText(dwUbootVer);
				firmware_kernel_tv.setText(dwKernelVer);
				firmware_filessystem_tv.setText(dwRootfsVer);
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler checkHandler =new Handler(){
		public void handleMessage(Message msg) {
			LogHelper.v("main", "mDeviceInfo   升级新版本:"+msg.what+"    checkCount ="+checkCount+"   mDeviceInfo.online="+mDeviceInfo.online);
			if(msg.what==1001){
			    CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
				
			}
			if(msg.what==1002){
				StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID,mDeviceInfo.viewAccount, mDeviceInfo.viewPassword);
			}
			// First sent 30 s after the upgrade command. While the device is offline, each pass
			// stops the connection after 100 ms, restarts it after 1 s and checks again after 10
			// s. With 50 retries that is about 30 + 50×10 = 530 s before failure is shown.
			if(msg.what==100){//升级等待30秒，检测设备是否处于离线
				if(!mDeviceInfo.online){
					if(checkCount<50){
						checkCount++;
						sendEmptyMessageDelayed(1001, 100);
						sendEmptyMessageDelayed(1002, 1000);
						sendEmptyMessageDelayed(100, 10000);//等待10秒检查
					}else{
						// Removing 104 stops the progress ticks, so the bar freezes before the
						// result dialog appears.
						removeMessages(100);
						removeMessages(104);
						showUpdatedResult(false);
						checkCount=0;
					}
				}else{
					removeMessages(100);
					checkCount=0;
					// The device is back online, so it is asked for its last update state. The
					// answer comes to getNetGateLastUpdateState in initData, which posts 101, 102
					// or 103.
					CPPPPChannelManagement.getInstance().getLastUpdateState(mDeviceInfo.UID,0);
				}
			}else if(msg.what==101){
				removeMessages(104);
				showUpdatedResult(false);
			}else if(msg.what==102){//升级失败
				showUpdatedResult(false);
				removeMessages(104);
			}else if(msg.what==103){
				// 125 is the maximum set in showUpdateProgressDialog, so this fills the bar
				// completely.
				progressValue = 125;
				configure_pb.setProgress((int)progressValue);
				configure_tv.setText("100%");
				removeMessages(104);
				showUpdatedResult(true);
				// Asks for advanced info again so the version fields refresh through message 817
				// once the device has rebooted.
				CPPPPChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID,0);//升级重启后，再查询设备信息
			}else if(msg.what==104){
				// Adds 0, 1 or 2 every 2 s, about 1 per tick on average, so reaching 99 takes
				// roughly 200 s. The first value at or above 99 is neither shown nor rescheduled,
				// so ticking stops there. Because the bar's maximum is 125, a value of 99 fills it
				// only about 79%.
				int randomValue = new Random().nextInt(3); 
				progressValue +=randomValue;
				if(progressValue<99){
					configure_pb.setProgress((int)progressValue);
					configure_tv.setText(progressValue + "%");
					sendEmptyMessageDelayed(104, 2000);
				}
			}
		}
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_device_setting);
		Bundle mBundle=getIntent().getExtras();
		String dev_uuid=mBundle.getString("dev_uuid");
		String dev_uid=mBundle.getString("dev_uid");
		// The loop variable shadows the field, hence the explicit this. Both UUID and UID must
		// match, ignoring case, and the first match wins.
		for(DeviceInfo mDeviceInfo:MainCameraFragment.DeviceList){
			if(!dev_uuid.equalsIgnoreCase(mDeviceInfo.UUID)) continue;
			if(!dev_uid.equalsIgnoreCase(mDeviceInfo.UID)) continue;
			this.mDeviceInfo=mDeviceInfo;
			break;
		}
		// Returning before initView means no view is touched when the device is not in the list.
		if(mDeviceInfo==null){
			ToastUtils.showShort(this,"设备信息未读取到");
			this.finish();
			return;
		}
		initView();
		
		((TextView) findViewById(R.id.uid_tv)).setText(dev_uid);
		// The QR code encodes the UID string itself.
		createQRImage(dev_uid);
		// 初始化接口回调

		CPPPPChannelManagement.getInstance()
				.setCallBack_GSetSystemParmCallbackResult(this);
		
		// The advanced-info request is deferred by 500 ms. Its answer comes back through
		// CallBackCameraAdvanceInfo.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mDeviceInfo!=null)
					CPPPPChannelManagement.getInstance()
					.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID,0);
			}
		}, 500);
		// Reset so that the first last-update-state answer of this screen is acted on.
		hasReceivedUpdateInfo=false;
		initData();
	}
    private MyProgressBar mProgressBar;
    private void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.SheZhi));
		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);

		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
		findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);
		
		// Built with a null attribute set and hidden at once. It is shown while a password change
		// is pending and hidden by the callbacks.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);
		
		// Shared loading dialog; the update-info paths dismiss it.
		dialog=new LoadingDialog(this);
	    dialog.setCancelable(true);
    }
    private TextView ip_tv;
    private RelativeLayout ip_rl;
    /**
     * Requests the device IP and installs the listener that answers both the IP request and the
     * last-update-state request of the upgrade flow.
     */
    private void initData(){
    	nike_name_tv.setText(mDeviceInfo.nickName);
    	if(mDeviceInfo!=null)
		Log.i("deviceinfo", "816..............");
		CPPPPChannelManagement.getInstance().getDevIpAddress(mDeviceInfo.UID,0);
		DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
			
			@Override
			public void setNetWorkInfo(boolean isSuccess) {
				
			}
			
			@Override
			public void getDevIpAndType(DevIpInfo dii) {
				
			}
			
			@Override
			public void getDevIpAddress(final boolean getSuccess,final String ipAddress) {
				// The callback may arrive off the main thread, so view changes are posted to the
				// UI thread. The IP row becomes visible only when the lookup succeeded.
				runOnUiThread(new Runnable() {
					public void run() {
						mProgressBar.hide();
						if(getSuccess){
							ip_rl.setVisibility(View.VISIBLE);
							ip_tv.setText(ipAddress);
						}
					}
				});
			}
			
			@Override
			public void getNetGateLastUpdateState(boolean reqSuccess, boolean updateSuccess) {
				// Only the first answer is turned into a checkHandler message: a failed request
				// gives 101, a failed update gives 102 and a successful update gives 103. The flag
				// is set even for ignored answers.
				if(!hasReceivedUpdateInfo){
					//1、	请求数据失败；2、	成功,且失败；3、	成功，且成功
					if (reqSuccess) {
						if (updateSuccess) {
							checkHandler.sendEmptyMessage(103);
						} else {
							checkHandler.sendEmptyMessage(102);
						}
					} else {
						checkHandler.sendEmptyMessage(101);
					}
				}
				hasReceivedUpdateInfo=true;
			}
		});
    }
    /**
	 * 生成二维码
	 */
	public void createQRImage(String url) {
		try {
			// A null or empty input hides the image view instead of encoding.
			if (url == null || "".equals(url) || url.length() < 1) {
				qr_code_iv.setVisibility(View.GONE);
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			// ZXing encodes with a UTF-8 hint into a 220×220 matrix that includes a white margin.
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT, hints);

			// The enclosing rectangle is {left, top, width, height} of the dark pattern. The loop
			// copies that area into a new matrix starting at (0,0), which removes the margin.
			int[] rec = bitMatrix.getEnclosingRectangle(); // 获取二维码图案的属性
            int resWidth = rec[2] + 1; //宽度
            int resHeight = rec[3] + 1; //高度 
            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                  if (bitMatrix.get(i + rec[0], j + rec[1]))
                	  resMatrix.set(i, j);
                }
            }
			
			int width = resMatrix.getWidth();
			int height = resMatrix.getHeight();
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height; x++) {
					// Pixels are stored row by row at index y*width+x: opaque black for set
					// modules and opaque white otherwise.
					if (resMatrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qr_code_iv.setImageBitmap(bitmap);
			qr_code_iv.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			// On an encoding failure only the stack trace is printed and the image view keeps its
			// previous state.
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nike_name_change_rl:
			showNameDialo();
			break;
		case R.id.camera_pwd_change_rl:
			// A password change needs a live connection, so an offline device only shows a toast.
			if(!mDeviceInfo.online){
				showToast(R.string.DangQianSheBeiBuZaiX);
				return;
			}
			showPWDDialo();
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	private static String newPassword;

	private String getVersion(int version) {
		byte[] bytes = new byte[4];
		StringBuffer sb = new StringBuffer();
		bytes[3] = (byte) version;
		bytes[2] = (byte) (version >>> 8);
		bytes[1] = (byte) (version >>> 16);
		bytes[0] = (byte) (version >>> 24);
		sb.append(bytes[0] & 0xff);
		sb.append('.');
		sb.append(bytes[1] & 0xff);
		sb.append('.');
		sb.append(bytes[2] & 0xff);
		sb.append('.');
		sb.append(bytes[3] & 0xff);
		return sb.toString();
	}

	private static String getString(byte b[]) {
		return StringUtils.getStringFromByte(b);
	}

	/**
	 * 修改设备名称对话框
	 */
	private void showNameDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		final TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cameraNewName = camera_name_et.getText().toString()
						.trim();
				// An empty trimmed name shows a message and leaves the dialog open.
				if (cameraNewName.length() == 0) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
				} else {
					// The comparison ignores case, so a change of capitalisation alone is not
					// saved. The dialog still closes.
					if (!cameraNewName
							.equalsIgnoreCase(mDeviceInfo.nickName)) {
						DatabaseManager dbManager1 = new DatabaseManager(
								DeviceInfoSettingActivity2.this);
						// Writes the new name into the database row found by DBID. The two
						// address-like fields are passed as empty strings, and the account,
						// password and settings are taken from the in-memory device.
						dbManager1.updateDeviceInfoByDBID(mDeviceInfo.DBID,
								mDeviceInfo.UID, cameraNewName, "",
								"", mDeviceInfo.viewAccount,
								mDeviceInfo.viewPassword,
								mDeviceInfo.EventNotification,
								mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
						mDeviceInfo.nickName = cameraNewName;
						mDeviceInfo.nickName = cameraNewName;
						nike_name_tv.setText(cameraNewName);
					}
					mAlertDialog.dismiss();
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	private EditTextDrawable camera_new_pwd_et;

	/**
	 * 修改设备密码
	 */
	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_old_pwd_et = (EditText) mView
				.findViewById(R.id.camera_old_pwd_et);
		this.camera_new_pwd_et = (EditTextDrawable) mView
				.findViewById(R.id.camera_new_pwd_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		final TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);

		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cameraOldPwd = camera_old_pwd_et.getText().toString();
				String cameraNewPwd = camera_new_pwd_et.getText().toString();
				// Checks run in order: both fields filled, old password equal to the stored
				// viewPassword, then new password different from the old one. Only when all pass
				// is the change sent.
				if (camera_old_pwd_et.length() == 0
						|| cameraNewPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
				} else if (!cameraOldPwd.equals(mDeviceInfo.viewPassword)) {
					showToast(R.string.JiuMiMaShuRuCuoW);
				} else if (cameraOldPwd.equals(cameraNewPwd)) {
					showToast(R.string.XinJiuMiMaYiZhi);
				} else {
					if (mDeviceInfo != null) {
						// Sent on channel 0. The answer arrives at
						// CallBack_SetNewPasswordParamCallback.
						CPPPPChannelManagement.getInstance().SetNewPasswordParam(mDeviceInfo.UID, cameraOldPwd, cameraNewPwd, 0);
					}
					// Kept in a static field so the callback can store the new password once the
					// device confirms it.
					newPassword = cameraNewPwd;
					mAlertDialog.dismiss();
					mProgressBar.show();
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		// Adds a visibility toggle to the new-password field, using the two drawables for the
		// shown and hidden states.
		new PasswordUnSeeUtil(this,camera_new_pwd_et).pwdUnSee(R.drawable.guide_connect_step03_icon_seen, R.drawable.guide_connect_step03_icon_unseen);
		mAlertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every pending upgrade message so no poll, reconnect or progress tick runs against
		// a destroyed activity.
		checkHandler.removeMessages(1001);
		checkHandler.removeMessages(1002);
		checkHandler.removeMessages(100);
		checkHandler.removeMessages(101);
		checkHandler.removeMessages(102);
		checkHandler.removeMessages(103);
		checkHandler.removeMessages(104);
	}

	/**
	 * 更新设备高級信息
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String mdwUbootVer, String mdwEnvVer, String mdwKernelVer,
			String mdwRootfsVer, String msAppVer, int fgSupportWatchPreset) {
		Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did ="
				+ jdid + ", jmodel = " + jmodel + ", jvendor = " + jvendor
				+ ", version = " + version);
		// Only the model, vendor and the version strings are kept from the many parameters. They
		// are assigned on the callback thread and shown only after message 817 is handled on the
		// main thread.
		firmware_version = version + "";
		device_model = jmodel;
		vender = jvendor;

		dwUbootVer = mdwUbootVer;
		dwEnvVer = mdwEnvVer;
		dwKernelVer = mdwKernelVer;
		dwRootfsVer = mdwRootfsVer;
		sAppVer = msAppVer;

		handler.sendEmptyMessage(817);
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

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

	/**
	 * 更新设备密码
	 * 
	 * @param did
	 *            设备ID号
	 * @param result
	 *            更新结果(0成功)
	 * @param type
	 *            参数类型
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did,
			final int result, int type) {
		// Runs on the UI thread. A result of 0 means success; any other value shows the failure
		// toast and leaves the stored password unchanged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.hide();
				if (result == 0) {
					showToast(R.string.ChengGongXiuGaiMiMaQZXDL);
					// The in-memory password is updated before the database write so that the row
					// saved below carries the new value.
					mDeviceInfo.viewPassword = newPassword;
					DatabaseManager dbManager2 = new DatabaseManager(DeviceInfoSettingActivity2.this);
					// The row is saved with the device's account and the new password.
					dbManager2.updateDeviceInfoByDBID(mDeviceInfo.DBID,mDeviceInfo.UID, mDeviceInfo.nickName, "", "",mDeviceInfo.viewAccount, mDeviceInfo.viewPassword,
							mDeviceInfo.EventNotification, mDeviceInfo.channelIndex, mDeviceInfo.isPublic);
					// After 500 ms the device is marked offline in memory (status text, flags,
					// connectionStatus 3) and its channel is stopped.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String text = getHelper().getString(
									R.string.LiXian);
							mDeviceInfo.Status = text;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;
							CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
						}
					}, 500);
				} else {
					showToast(R.string.XiuGaiMiMaShiBaiQZS);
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
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

	}

	@Override
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
			int len, int result) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
			int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa,
			int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode,
			int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
			int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer,
			int fgSupportTimerRf, int fgSupportAfsk, int bVer, 
			int newAttributes, int fgSupportAudioIn) {
       
	}

	/**
	 * Counts offline checks in the upgrade poll. It is reset to 0 on success or after the 50th
	 * retry.
	 */
	private int checkCount = 0;
	/**
	 * Version name from the update info, shown in the confirm and success dialogs.
	 */
	private String firmWareVersionName = "";
	private boolean hasReceivedUpdateInfo=false;
	@Override
	public void CallBack_Get_Updatefileinfo(String did,final UpdateType mUpdateType) {
		// Ignored unless MainCameraFragment reports this class as the running activity, so other
		// screens' update answers do not open dialogs here.
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			public void run() {
                mProgressBar.hide();
			    if (mUpdateType.hasNewVersion()) {
					LogHelper.v("main", "mDeviceInfo   有新版本:"+mUpdateType.getIpcupgVer());
					// Data version 0x20 uses the quick in-place upgrade dialog. Any other version
					// opens CheckUpdateFilesActivity with the update info and the same dev_uuid
					// and dev_uid extras, using request code 0.
					if (mUpdateType.getDataver() == 0x20) {// 快速升级兼容
						showUpdateDialo(mUpdateType);
					} else {
						Intent i = new Intent(DeviceInfoSettingActivity2.this,
								CheckUpdateFilesActivity.class).putExtra(
								"mUpdateType", mUpdateType);
						Bundle mBundle=new Bundle();
						mBundle.putString("dev_uuid", mDeviceInfo.UUID);
						mBundle.putString("dev_uid", mDeviceInfo.UID);
						i.putExtras(mBundle);
						startActivityForResult(i,0);
					}
				} else {
					dialog.dismiss();
					showToast(getHelper().getString(R.string.DangQianYiShiZuiXinBB));
				}
			}
		});
	}

	private void showUpdateDialo(UpdateType mUpdateType) {
		dialog.dismiss();
		firmWareVersionName = mUpdateType.getIpcupgVer();
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this,R.style.Theme_Transparent).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(mView);
		
		TextView sys_show_tv=(TextView) mView.findViewById(R.id.sys_show_tv);
		// The message joins the device nickname and the target version between two localized
		// fragments.
		sys_show_tv.setText(getText(R.string.QueRenDuiSheBei) + mDeviceInfo.nickName + getText(R.string.JinXingGuJianShengJiXBBNRW) + firmWareVersionName);
		
		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		final TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OR 运算 升级APP
				byte update_models = 0x00;
				// OR 运算 升级U-BOOT
				update_models |= 0x00;
				// OR 运算 升级 ENV
				update_models |= 0x00;
				// OR 运算 升级KERNEL
				update_models |= 0x00;
				// OR 运算 升级ROOTFS
				update_models |= 0x00;
				// OR 运算 快速升级
				update_models |= 0x20;
				// OR 运算 强制升级
				update_models |= 0x00;
				byte[] checkdata = new byte[8];
				checkdata[0] = update_models;
				if (update_models == 0x00) {
					showToast(getText(R.string.QingXuanZeYaoShengJiDWJ)
							.toString());
				} else {
					// After sending the command, the first online check is scheduled 30 s later
					// and the progress dialog starts its own 2 s ticks.
					CPPPPChannelManagement.getInstance().setUpdatefileinfo(mDeviceInfo.UID, checkdata, 0);//升级
					checkHandler.sendEmptyMessageDelayed(100, 30000);
					mAlertDialog.dismiss();
					showUpdateProgressDialog();
				}
			}
		});
		
		name_change_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 123 from the upgrade-files screen is passed on to this activity's caller,
		// and this screen closes too.
		if(resultCode==123){
			setResult(123);
			finish();
		}
	}

	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}
	
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
                                         String rootfsVer, String appVer, String manufacturer,
                                         String productModel, String ip, byte[] timeZome) {
		
	}
	
    public void StartPPPP(String nickname,String did,String user,String pwd){
    	// Takes the first three characters of the DID, so a DID shorter than three characters
    	// would throw. The prefix test only affects logging.
    	String serTag=did.substring(0,3);
    	if (serTag.equalsIgnoreCase("XTS")
				|| serTag.equalsIgnoreCase("XIP")
				|| serTag.equalsIgnoreCase("UID")
				|| serTag.equalsIgnoreCase("SID")
				|| serTag.equalsIgnoreCase("AID")
				|| serTag.equalsIgnoreCase("MGW")
				|| serTag.equalsIgnoreCase("XDB")
				|| serTag.equalsIgnoreCase("PCS")) {
			LogHelper.d("server", "server-\u01bd\u0328LNK");
		}
		// The same fixed server string is passed for every prefix.
		String server ="PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$";
		LogHelper.d("test", "server:" + serTag);
		// Passwords of 12 or more characters are cut to their first 11. For example, a
		// 15-character password is sent as characters 0 to 10.
		if (pwd.length() >= 12) {
			pwd = pwd.substring(0, 11);
		}
		CPPPPChannelManagement.getInstance().StartPPPP(nickname, did, user, pwd, server);
    }
    /**
     * 显示升级结果
     * @param isSuccess 升级是否成功
     */
	private void showUpdatedResult(boolean isSuccess) {
		// Closes the progress dialog if an upgrade started one. The method is also reached from
		// the failure paths of checkHandler.
		if (mUpdateProgressDialog != null) {
			mUpdateProgressDialog.dismiss();
		}

		// Success texts are the default; the failure branch below replaces the title, turns it red
		// and replaces the content.
		String titleStr = getString(R.string.ShengJiChengGong);
		String contentStr = getString(R.string.SheBei) + " "+ mDeviceInfo.nickName + getString(R.string.ShengJiChengGongXinBanBNRW) + firmWareVersionName;
		
		final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this,R.style.Theme_Transparent).create();
		View mUpdatedResultView = mUpdatedResultDialog.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_, null);
		mUpdatedResultDialog.setView(mUpdatedResultView);
		TextView mUpdatedResultTitle_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_title_tv);
		TextView mUpdatedResultContent_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_show_tv);
		
		if(!isSuccess){//升级失败
			titleStr = getString(R.string.ShengJiShiBai);
			mUpdatedResultTitle_tv.setTextColor(getResources().getColor(R.color.red));
			contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName+ getString(R.string.ShengJiShiBaiQingShaoHZS);
		}
		
		mUpdatedResultTitle_tv.setText(titleStr);
		mUpdatedResultContent_tv.setText(contentStr);
		mUpdatedResultContent_tv.setSingleLine(false);
		mUpdatedResultContent_tv.setGravity(Gravity.NO_GRAVITY);
		
		// Only a single OK button is kept: the separator and the cancel button are hidden.
		mUpdatedResultView.findViewById(R.id.separator).setVisibility(View.GONE);
		TextView name_change_cancel = (TextView) mUpdatedResultView.findViewById(R.id.name_change_cancel);
		name_change_cancel.setVisibility(View.GONE);
		TextView name_change_ok = (TextView) mUpdatedResultView.findViewById(R.id.name_change_ok);
		name_change_ok.setText(getString(R.string.QueDing));
		name_change_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdatedResultDialog.dismiss();
			}
		});
		mUpdatedResultDialog.show();
	}

    // 升级设备进度条对话框
	private AlertDialog mUpdateProgressDialog;
	/**
	 * Created in showUpdateProgressDialog and written by checkHandler's 103 and 104 branches,
	 * which rely on that dialog having been built first.
	 */
	private ProgressBar configure_pb;
	private TextView configure_tv;
	/**
	 * Simulated upgrade progress in the 0 to 125 range of the bar. It is reset each time the
	 * dialog opens.
	 */
	private float progressValue=0;

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Starts progress at 0 with a maximum of 125, blocks dismissal by an outside touch and
	 * schedules the first tick 2 s later.
	 */
	private void showUpdateProgressDialog() {
		progressValue=0;
		mUpdateProgressDialog = new AlertDialog.Builder(this,
				R.style.Theme_Transparent).create();
		View mUpdateProgressView = mUpdateProgressDialog.getLayoutInflater()
				.inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(mUpdateProgressView);
		configure_pb = (ProgressBar) mUpdateProgressView
				.findViewById(R.id.configure_pb);
		configure_tv = (TextView) mUpdateProgressView
				.findViewById(R.id.configure_tv);

		configure_pb.setMax(125);
		configure_tv.setText("0%");
		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

	}

}
