/*
 * Shows one camera's identity and firmware details and drives its firmware update over the IPC
 * channel manager. onCreate looks up the device in MainCameraFragment.DeviceList, registers this
 * activity as the system-parameter callback and asks for advance info after 500 ms. That reply
 * fills the string fields, and `handler` copies them into the text views. A check-update tap
 * requests update-file info. The reply either opens a confirm dialog (dataver 32) or starts
 * CheckUpdateFilesActivity. Confirming starts ThreadUpdate and the `checkHandler` message loop,
 * which reconnects the device, animates progress and waits for a last-update-state callback that
 * ends with message 101, 102 or 103.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivator.UpgradeCallback_Manager;
import com.brivator.UpgradeStatebackInterface;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;
import java.util.Random;

/**
 * Implements the whole system-parameter callback interface. Only advance info, update-file info
 * and the password result act here; the other callbacks have empty bodies.
 */
public class DeviceInfoIpcSettingActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {

	private TextView title;

	private ImageView back;

	private TextView vender_name_tv;	// 厂商名称

	private TextView firmware_version_tv;// 固件版本

	private TextView device_uboot_tv; // 引导程序号

	private TextView firmware_kernel_tv; // 内核版本

	private TextView firmware_filessystem_tv; // 档案系统

	private TextView device_model_tv; // 设备型号

	/**
	 * Points at the shared object from MainCameraFragment.DeviceList, not a copy. Status flags,
	 * password and connection state written here change the entry the rest of the app reads.
	 */
	private DeviceInfo mDeviceInfo;

	RelativeLayout camera_checkupdate_change_rl;

	private RelativeLayout ip_rl;

	private TextView ip_tv;
	private MyProgressBar mProgressBar;

	/**
	 * Tap counters for the firmware-version and filesystem rows. The fifth tap opens a path dialog
	 * and resets the counter, so every further five taps open it again.
	 */
	private int firmwareVersionClickSum = 0;
	private int firmware_filessystem_rlSum=0;//增加指定升级文件路径
	/**
	 * Filled by CallBackCameraAdvanceInfo on the callback's thread and read when message 817 runs,
	 * so the text views only change through that message.
	 */
	private String vender = "";
	private String firmware_version = "";
	private String device_model = "";
	String dwUbootVer = "";
	String dwEnvVer = "";
	String dwKernelVer = "";
	String dwRootfsVer = "";
	String sAppVer = "";
	private LoadingDialog dialog = null;
	/**
	 * Reconnect attempts made by message 100 during an update. It is capped at 50 and reset to 0
	 * whenever the device is seen online or the attempts run out.
	 */
	private int checkCount = 0;
	private ThreadUpdate mThreadUpdate;
	/**
	 * Kept in fields because onPause clears both managers' callbacks and onResume must register
	 * these same instances again.
	 */
	private DevIpAddressInterface mDevIpCallback;
	private UpgradeStatebackInterface mUpgradeCallback;
	/**
	 * Version text taken from the update info in showUpdateDialo and appended to the success
	 * message in showUpdatedResult.
	 */
	private String firmWareVersionName="";
    /**
     * Created by showUpdateProgressDialog. Messages 103 and 104 write into these views, so they
     * must exist before those messages arrive.
     */
    private AlertDialog mUpdateProgressDialog;
    private ProgressBar configure_pb;
    private TextView configure_tv;

    private ImageView qr_code_iv;
    /**
     * Requested size of the QR encode. createQRImage crops the quiet border away, so the final
     * bitmap is usually smaller.
     */
    private int QR_WIDTH = 220;// 宽
    private int QR_HEIGHT = 220;// 高

    RelativeLayout uid_rl;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting_ipc_deviceinfo);
		// The extras must carry both dev_uuid and dev_uid. Both are compared case-insensitively,
		// and the first device matching both is used.
		Bundle mBundle = getIntent().getExtras();
		String dev_uuid = mBundle.getString("dev_uuid");
		String dev_uid = mBundle.getString("dev_uid");
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(deviceInfo.UUID) && dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				mDeviceInfo = deviceInfo;
				break;
			}
		}
		// With no match the activity closes at once, and the return keeps initView from
		// dereferencing a null device.
		if (mDeviceInfo == null) {
			// 通过deviceId从设备列表找到的设备为空
			ToastUtils.showShort(this, "设备信息未读取到");
			finish();
			return;
		}
		
		initView();
		// Registered before the delayed request below so the advance-info reply reaches
		// CallBackCameraAdvanceInfo.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);

		// The advance-info request waits 500 ms on the main handler and is skipped if no device is
		// set.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mDeviceInfo != null)
				   CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);
			}
		}, 500);
		
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.SheXiangJiXiangQing));
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		findViewById(R.id.firmware_version_rlayout).setOnClickListener(this);
		findViewById(R.id.firmware_filessystem_rl).setOnClickListener(this);
		
		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);
		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(this);
		// Built without a layout parent and hidden at once. Callbacks call hide() on it again when
		// replies arrive.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);

		
		// Shown while update info is being fetched. showUpdateDialo or the no-new-version branch
		// dismisses it; it can also be cancelled with the back key.
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);

		// The QR image is built only in this mode, because resetKeeperPlusView is also the only
		// place that finds qr_code_iv.
		if(UIFuntionUtil.isKeeperplus()){
			resetKeeperPlusView();
		}
		
		uid_rl = (RelativeLayout) findViewById(R.id.uid_rl);


		if(UIFuntionUtil.showInfoSettingUID()){
			uid_rl.setVisibility(View.VISIBLE);
			TextView uid_tv = (TextView) findViewById(R.id.uid_tv);
			uid_tv.setText("" + mDeviceInfo.UID);
        }else{
			uid_rl.setVisibility(View.GONE);
		}

        // P2P mode gates extra rows by device protocol version. For example, version 16 shows the
        // push-test row but hides reboot and reset, while 17 shows all three. Click listeners are
        // attached in this branch whatever the visibility.
        if (UbiaApplication.ISSHOW_P2PMODE) {
			if (mDeviceInfo.getP2pVersion() > 15) {// 大于15显示推送配置
				findViewById(R.id.camera_checkpush_change_rl).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.camera_checkpush_change_rl).setVisibility(View.GONE);
			}

			if (mDeviceInfo.getP2pVersion() > 16) {// 大于16显示重启和恢复出厂
				findViewById(R.id.camera_checkreboot_change_rl).setVisibility(View.VISIBLE);
				findViewById(R.id.camera_checkreset_change_rl).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.camera_checkreboot_change_rl).setVisibility(View.GONE);
				findViewById(R.id.camera_checkreset_change_rl).setVisibility(View.GONE);

			}
			findViewById(R.id.camera_checkpush_change_rl).setOnClickListener(this);
			findViewById(R.id.camera_checkreboot_change_rl).setOnClickListener(this);
			findViewById(R.id.camera_checkreset_change_rl).setOnClickListener(this);
		}else{
			findViewById(R.id.camera_checkpush_change_rl).setVisibility(View.GONE);
			findViewById(R.id.camera_checkreboot_change_rl).setVisibility(View.GONE);
			findViewById(R.id.camera_checkreset_change_rl).setVisibility(View.GONE);
		}

	}

	//重置keeper+的布局
	private void resetKeeperPlusView() {

		// The QR container row is hidden, but the image view inside it is still filled. qr_code_iv
		// must be assigned here before createQRImage uses it.
		if (mDeviceInfo != null) {
			RelativeLayout qr_code_rl = (RelativeLayout) findViewById(R.id.qr_code_rl);
			qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
			if (qr_code_rl != null) {
				qr_code_rl.setVisibility(View.GONE);

				// The payload is the UID plus a four-character model code when jmodel is exactly 4
				// long, otherwise a fixed four-character code, followed by a product suffix.
				// Without this mode the payload is just the UID.
				if(UIFuntionUtil.isWTWOnlyUID()){
					if(mDeviceInfo.jmodel != null && mDeviceInfo.jmodel.length() == 4){
						createQRImage(mDeviceInfo.UID + mDeviceInfo.jmodel + UIFuntionUtil.getLastQRCodeProduct());
					}else{
						createQRImage(mDeviceInfo.UID + "SCFF" + UIFuntionUtil.getLastQRCodeProduct());
					}
				}else{
					createQRImage(mDeviceInfo.UID);
				}

			}
		}

	}

	//生成二维码
	public void createQRImage(String url)
	{
		try
		{
			// A null or empty payload hides the image and leaves any earlier bitmap in place.
			if (url == null || "".equals(url) || url.length() < 1) {
				qr_code_iv.setVisibility(View.GONE);
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The UTF-8 hint sets how the text is turned into bytes before encoding into a 220 by
			// 220 module matrix.
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			// The enclosing rectangle is {left, top, width, height} of the set modules. For
			// example, {20, 20, 180, 180} gives a 181 by 181 matrix copied from source offset (20,
			// 20), which drops the white margin.
			int[] rec = bitMatrix.getEnclosingRectangle();
			int resWidth = rec[2] + 1;
			int resHeight = rec[3] + 1;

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
			// Pixels are laid out row-major, indexed y * width + x. Set modules become opaque
			// black and clear modules opaque white.
			int[] pixels = new int[width * height];
			// 逐个像素生成二维码图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < width; y++)
			{
				for (int x = 0; x < height; x++)
				{
					if (resMatrix.get(x, y))
						pixels[y * width + x] = 0xff000000;
					else
						pixels[y * width + x] = 0xffffffff;
				}
			}

			// ARGB_8888 keeps the full alpha byte written into the pixel values above.
			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);

			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qr_code_iv.setImageBitmap(bitmap);
			qr_code_iv.setVisibility(View.VISIBLE);
		}
		catch (WriterException e)
		{
			// On an encode failure the error is only printed, and the image view keeps its
			// previous state.
			e.printStackTrace();
		}
	}


	private void initData() {
		if (mDeviceInfo != null) {
			Log.i("deviceinfo", "816..............");
		}
		// Asks the device for its IP address; the reply comes back through the getDevIpAddress
		// callback registered just below.
		CPPPPIPCChannelManagement.getInstance().getDevIpAddress(mDeviceInfo.UID);
		DevIpAddressCallback_Manager.getInstance().setmCallback(mDevIpCallback = new DevIpAddressInterface() {

			@Override
			public void getNetGateLastUpdateState(boolean pcsSuccess, boolean lastUpdateSuccess) {
				if (pcsSuccess) {
					if (lastUpdateSuccess) {
						checkHandler.sendEmptyMessage(103);
					} else {
						checkHandler.sendEmptyMessage(102);
					}
				} else {
					checkHandler.sendEmptyMessage(101);
				}
			}
			
			@Override
			public void getDevIpAndType(final DevIpInfo devIpInfo) {

			}

			@Override
			public void setNetWorkInfo(boolean result) {

			}

			@Override
			public void getDevIpAddress(final boolean getSuccess, final String ipAddress) {
				DeviceInfoIpcSettingActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mProgressBar.hide();
						if(getSuccess){
							ip_rl.setVisibility(View.VISIBLE);
							ip_tv.setText(ipAddress);
						}
					}
				});
			}
			
		});
		UpgradeCallback_Manager.getInstance().setmCallback(mUpgradeCallback = new UpgradeStatebackInterface() {

			@Override
			public void SetUpgradUrlcallback(final boolean state) {
				DeviceInfoIpcSettingActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(state){
							showToast("设置文件获取路径成功");
						}else{
							showToast("设置文件获取路径 失败");
						}
					}
				});



			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		// Five taps on the firmware-version row open the hidden application-upgrade path dialog.
		case R.id.firmware_version_rlayout:
			firmwareVersionClickSum ++;
			if(firmwareVersionClickSum == 5){
				showSpecifyPathToUpgradeDialog();
				firmwareVersionClickSum = 0;
				
			}
			break;
		// Five taps on the filesystem row open the hidden library-upgrade path dialog.
		case R.id.firmware_filessystem_rl:
			firmware_filessystem_rlSum++;
			if(firmware_filessystem_rlSum == 5){
				showSpecifyPathToUpgradeLibDialog();
				firmware_filessystem_rlSum = 0;
				
			}
			break;
		case R.id.camera_checkupdate_change_rl:// 检查更新
			// Only an online device is asked for update info. The loading dialog stays up until
			// CallBack_Get_Updatefileinfo answers.
			if (mDeviceInfo.online) {
				CPPPPIPCChannelManagement.getInstance().GetUpdatefileinfo(mDeviceInfo.UID);
				dialog.show();
				dialog.setContent(""+getText(R.string.ZhengZaiHuoQuXinXi));
			} else {
				showToast(R.string.DangQianSheBeiBuZaiX);
			}
			break;
		case R.id.camera_checkpush_change_rl:// 测试推送
			// Fire-and-forget: no result callback for the push test is handled on this screen.
			CPPPPIPCChannelManagement.getInstance().testPush(mDeviceInfo.UID);
			ToastUtils.showShort(DeviceInfoIpcSettingActivity.this, "测试推送发送");
			break;
		case R.id.camera_checkreboot_change_rl:// 设备重启
			// Reboot and factory reset are sent only after the confirm dialog's commit. The toast
			// only confirms that the command was sent.
			DialogUtil.getInstance().showDelDialog(DeviceInfoIpcSettingActivity.this, "确定重启设备?", "确定重启设备？",
					new DialogUtil.Dialogcallback() {

						@Override
						public void commit() {
							CPPPPIPCChannelManagement.getInstance().deviceReboot(mDeviceInfo.UID);
							ToastUtils.showShort(UbiaApplication.context, "设备重启发送");
						}

						@Override
						public void cancel() {

						}
					});
			break;
		case R.id.camera_checkreset_change_rl:// 设备恢复出厂
			DialogUtil.getInstance().showDelDialog(DeviceInfoIpcSettingActivity.this, "确定设备恢复出厂  ?", "确定设备恢复出厂？",
					new DialogUtil.Dialogcallback() {

						@Override
						public void commit() {
							CPPPPIPCChannelManagement.getInstance().deviceReset(mDeviceInfo.UID);
							ToastUtils.showShort(UbiaApplication.context, "设备恢复出厂发送");
						}

						@Override
						public void cancel() {

						}
					});
			break;

		default:
			break;
		}

	}

	/**
	 * Copied into mDeviceInfo.viewPassword and saved to the database when a password-change
	 * callback reports success.
	 */
	private static String newPassword;
	/**
	 * Background poller started by the update confirm button. It ends when checkUpdate turns
	 * false, either here once the device is back or through showUpdatedResult or onDestroy.
	 */
	private final class ThreadUpdate extends Thread {

		@Override
		public void run() {
			// Resets the connection and waits 5 s before the first online check. SystemClock.sleep
			// ignores interrupts, so interrupt() on this thread does not cut the wait short.
			mDeviceInfo.reSetConnect();
			SystemClock.sleep(5000);
			while (checkUpdate && mDeviceInfo != null) {
				LogHelper.d(mDeviceInfo.online + ">>>>>>>>>>mDeviceInfo.connectionStatus:" + mDeviceInfo.connectionStatus);
				// check Device Online Status
				if (mDeviceInfo.online || (mDeviceInfo.connectionStatus == 2)) {

					
					checkHandler.removeMessages(100);
					checkCount = 0;
					CPPPPIPCChannelManagement.getInstance().getLastUpdateState(mDeviceInfo.UID);
					checkUpdate = false;
					
				} 
				SystemClock.sleep(1000);
			}

		}
	}

	private String getVersion(int version) {

		int value = version;
		byte[] bytes = new byte[4];

		StringBuffer sb = new StringBuffer();

		bytes[3] = (byte) (value);
		bytes[2] = (byte) (value >> 8);
		bytes[1] = (byte) (value >> 16);
		bytes[0] = (byte) (value >> 24);

		sb.append(bytes[0] & 0xFF);
		sb.append('.');
		sb.append(bytes[1] & 0xFF);
		sb.append('.');
		sb.append(bytes[2] & 0xFF);
		sb.append('.');
		sb.append(bytes[3] & 0xFF);

		return sb.toString();
	}

	private static String getString(byte[] buffer) {
		return StringUtils.getStringFromByte(buffer);
	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
			int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
			int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
			int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String mdwUbootVer, String mdwEnvVer, String mdwKernelVer, String mdwRootfsVer, String msAppVer,
			int fgSupportWatchPreset) {
		Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did =" + jdid + ", jmodel = " + jmodel
				+ ", jvendor = " + jvendor + ", version = " + version);
		// The numeric version is kept as plain decimal text. The firmware row actually shows
		// sAppVer when message 817 runs.
		firmware_version = "" + version;
		device_model = jmodel;
		vender = jvendor;
		dwUbootVer = mdwUbootVer;
		dwEnvVer = mdwEnvVer;
		dwKernelVer = mdwKernelVer;
		dwRootfsVer = mdwRootfsVer;
		sAppVer = msAppVer;
		// View updates are handed to `handler` as message 817 instead of being done inside the
		// callback.
		handler.sendEmptyMessage(817);
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] strWifiList, int handeler) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int cmd) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, final int result, final int type) {

		// Runs on the UI thread. Result 0 means success: the new password is stored on the shared
		// device object and written to the database by its DBID.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBar.hide();
				if (result == 0) {
					showToast(R.string.ChengGongXiuGaiMiMaQZXDL);
					mDeviceInfo.viewPassword = newPassword;
					DatabaseManager databaseManager = new DatabaseManager(DeviceInfoIpcSettingActivity.this);
					databaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID,mDeviceInfo.UID,mDeviceInfo.nickName,"","",mDeviceInfo.viewAccount,
							mDeviceInfo.viewPassword,mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);

					// After 500 ms the device is marked offline with connectionStatus 3 and its
					// P2P session is stopped, so it has to reconnect.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String text = getHelper().getString(R.string.LiXian);
							mDeviceInfo.Status = text;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;// 设备掉线
							CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
						}
					}, 500);
				} else {
					showToast(R.string.XiuGaiMiMaShiBaiQZS);
				}
			}
		});

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int handeler, int result) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] resutlt, int resultLen) {

	}

	@Override
	public void callBack433Data(String did, byte[] callbackdata, int DataLen, int sensor_type, int alarmbyte, int alarm,
			int alarmbat, int reserve1, int channel) {

	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cameracheck, int menuorderval,
			int ListCnt, int P1, int sensor_type, int alarmbyte, int datalen) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cameracheck, int time, int menuorderval,
			int ListCnt, int P1, int sensor_type, int alarmbyte, int datalen) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isSuc) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isSuc) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
			int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
			int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer,
			int newAttributes, int fgSupportAudioIn) {

	}

	/**
	 * Main-thread handler for view updates. Only message 817 does anything; it writes the
	 * advance-info fields into the detail rows.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			byte[] result = msg.getData().getByteArray("data");

			Bundle bundle = msg.getData();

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
	/**
	 * Drives the update flow. 1001 stops the P2P session, 1002 starts it again, 100 is the
	 * reconnect check, 101 and 102 are failures, 103 is success and 104 is a progress tick.
	 */
	@SuppressLint("HandlerLeak")
    private Handler checkHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogHelper.v("main", "mDeviceInfo   升级新版本:" + msg.what + "    checkCount =" + checkCount + "   mDeviceInfo.online=" + mDeviceInfo.online);
            if (msg.what ==1001) {
            	CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
            }

            if (msg.what ==1002) {
                StartPPPP(mDeviceInfo.nickName,
						mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword);
            }

            if (msg.what == 100) {

                // While the device is neither online nor in status 2, each check stops the session
                // after 100 ms, restarts it after 1 s and checks again after 10 s. The first check
                // comes 30 s after confirming, so 50 retries reach about 530 s before failure is
                // shown.
                if (!mDeviceInfo.online && mDeviceInfo.connectionStatus != 2) {
                    if (checkCount < 50) {

                        checkCount++;
                        sendEmptyMessageDelayed(1001,100);

                        sendEmptyMessageDelayed(1002, 1000);

                        sendEmptyMessageDelayed(100, 10000);
                    } else {
                        removeMessages(100);
                        removeMessages(104);
                        showUpdatedResult(false);
                        checkCount = 0;
                    }
                } else {
                    removeMessages(100);
                    checkCount = 0;

                    CPPPPIPCChannelManagement.getInstance().getLastUpdateState(mDeviceInfo.UID);
                }

            } else if (msg.what == 101) {
                removeMessages(104);
                showUpdatedResult(false);
            } else if (msg.what == 102) {
                showUpdatedResult(false);
                removeMessages(104);
            } else if (msg.what == 103) {

                // The bar's maximum is 125, so 125 fills it and the text is forced to 100% before
                // the success dialog opens. The advance info is then fetched again to show the new
                // versions.
                progressValue = 125;
                configure_pb.setProgress((int) progressValue);
                configure_tv.setText(100 + "%");
                removeMessages(104);
                showUpdatedResult(true);

                CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID);

            } else if (msg.what == 104) {
                // nextInt(3) yields 0, 1 or 2. A 2 adds only 0.2, otherwise the draw itself is
                // added. For example, from 10 the draws 1, 2, 0 give 11, 11.2, 11.2.
                Random random = new Random();
                int nextInt = random.nextInt(3);
                if (nextInt == 2) {
                    progressValue += 0.2;
                } else {
                    progressValue = progressValue + nextInt;
                }

                // Ticks stop rescheduling once the value reaches 99. The text tops out at 98%
                // while the bar, out of 125, is only about 78% full, until message 103 arrives.
                if (progressValue < 99) {
                    configure_pb.setProgress((int) progressValue);
                    configure_tv.setText((int) progressValue + "%");

					sendEmptyMessageDelayed(104, 2000);

                }
            }

        }
    };
    /**
     * Float so the 0.2 steps accumulate. The views show it truncated to an int.
     */
    private float progressValue = 0;

	@Override
	public void getWifiState(String did, int result, int type) {

	}

	public void StartPPPP(String nickname, String did, String user, String pwd) {
		// The UID must have at least three characters. The prefix check only logs and does not
		// change the server string or the call.
		String preStr = did.substring(0, 3);
		if (preStr.equalsIgnoreCase("XTS")
				|| preStr.equalsIgnoreCase("XIP")
				|| preStr.equalsIgnoreCase("UID")
				|| preStr.equalsIgnoreCase("SID")
				|| preStr.equalsIgnoreCase("AID")
				|| preStr.equalsIgnoreCase("MGW")
				|| preStr.equalsIgnoreCase("XDB")
				|| preStr.equalsIgnoreCase("PCS")) {
			LogHelper.d("server", "server-\u01bd\u0328LNK");
		}
		String server = "PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$";
		LogHelper.d("test", "server:" + preStr);
		String s = pwd;
		// Passwords of 12 or more characters are cut to their first 11. For example, a
		// 14-character password sends 11 characters, and an 11-character one is sent unchanged.
		if (pwd.length() >= 12) {
			s = pwd.substring(0, 11);
		}
		
		CPPPPIPCChannelManagement.getInstance().StartPPPP(nickname, did, user, s, server);
	}
	
	
	private void showUpdatedResult(boolean isSuccess) {
		// Closes the progress dialog if one was shown. Clearing checkUpdate also stops the
		// ThreadUpdate loop.
		if(mUpdateProgressDialog != null){
			mUpdateProgressDialog.dismiss();
		}
		checkUpdate = false;
		// Success text is the default and is replaced below when isSuccess is false, along with a
		// red title.
		String titleStr = getString(R.string.ShengJiChengGong);
		String contentStr = getString(R.string.SheBei) + " " + mDeviceInfo.nickName
				+getString(R.string.ShengJiChengGongXinBanBNRW)+firmWareVersionName;

		final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View mUpdatedResultView = mUpdatedResultDialog.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_, null);
		mUpdatedResultDialog.setView(mUpdatedResultView);

		TextView mUpdatedResultTitle_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_title_tv);
		TextView mUpdatedResultContent_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_show_tv);

		if(!isSuccess){
			titleStr =  getString(R.string.ShengJiShiBai);
			mUpdatedResultTitle_tv.setTextColor(getResources().getColor(R.color.red));
			contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName
					+getString(R.string.ShengJiShiBaiQingShaoHZS);
		}

		mUpdatedResultTitle_tv.setText(titleStr);
		mUpdatedResultContent_tv.setText(contentStr);
		mUpdatedResultContent_tv.setSingleLine(false);
		mUpdatedResultContent_tv.setGravity(Gravity.NO_GRAVITY);

		mUpdatedResultView.findViewById(R.id.separator).setVisibility(View.GONE);

		// The dialog layout is reused with its cancel button and separator hidden, leaving a
		// single OK button.
		TextView name_change_cancel = (TextView) mUpdatedResultView.findViewById(R.id.name_change_cancel);
		name_change_cancel.setVisibility(View.GONE);
		TextView name_change_ok = (TextView) mUpdatedResultView.findViewById(R.id.name_change_ok);
		name_change_ok.setText(getString(R.string.QueDing));
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mUpdatedResultDialog.dismiss();
			}
		});

		mUpdatedResultDialog.show();
	
	}

    private void showUpdateProgressDialog() {
        // Resets the simulated progress so a second update starts from 0%. The first 104 tick is
        // scheduled 2 s after the dialog appears.
        progressValue = 0;
        mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View mUpdateProgressView = mUpdateProgressDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
        mUpdateProgressDialog.setView(mUpdateProgressView);

        configure_pb = (ProgressBar) mUpdateProgressView.findViewById(R.id.configure_pb);
        configure_tv = (TextView) mUpdateProgressView.findViewById(R.id.configure_tv);
        configure_pb.setMax(125);
        configure_tv.setText(0 + "%");

        // Touching outside does not close the dialog. It closes only through showUpdatedResult.
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateProgressDialog.show();

        checkHandler.sendEmptyMessageDelayed(104, 2000);
    }
    /**
     * Loop flag for ThreadUpdate, set on the UI thread and read by the poller.
     */
    private boolean checkUpdate = false;

    private void showUpdateDialo(UpdateType mUpdateType) {
        // The loading dialog from the check-update tap is closed here, because this dialog
        // replaces it.
        dialog.dismiss();
        firmWareVersionName = mUpdateType.getIpcupgVer();
        final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceInfoIpcSettingActivity.this, R.style.Theme_Transparent).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
        mAlertDialog.setView(mView);

        TextView sys_show_tv = (TextView) mView.findViewById(R.id.sys_show_tv);
        sys_show_tv.setText(
                getText(R.string.QueRenDuiSheBei) + mDeviceInfo.nickName +
                        getText(R.string.JinXingGuJianShengJiXBBNRW)+firmWareVersionName);

        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
        name_change_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The ORs leave only 0b0100000 set, so checkdata[0] is 32, the same value
                // CallBack_Get_Updatefileinfo checks before routing here. The empty-selection
                // toast is therefore not reached.
                byte b1 = 0b0000000;
                b1 = (byte) (b1 | 0b0000000);
                b1 = (byte) (b1 | 0b0000000);
                b1 = (byte) (b1 | 0b0000000);
                b1 = (byte) (b1 | 0b0000000);
                b1 = (byte) (b1 | 0b0100000);
                b1 = (byte) (b1 | 0b0000000);
                byte[] checkdata = new byte[8];
                checkdata[0] = b1;
                if (checkdata[0] == 0) {
                    showToast(getText(R.string.QingXuanZeYaoShengJiDWJ).toString());
                } else {
                    // Order matters: the update command goes out first, then any earlier poller is
                    // stopped, the connection is reset, a fresh poller starts, the first reconnect
                    // check is scheduled 30 s later and the progress dialog opens.
                    CPPPPIPCChannelManagement.getInstance().setUpdatefileinfo(mDeviceInfo.UID, checkdata);
                    checkUpdate = false;
                    if (mThreadUpdate != null) {
                        mThreadUpdate.interrupt();
                        mThreadUpdate = null;
                    }
                    mDeviceInfo.reSetConnect();
                    checkUpdate = true;
                    mThreadUpdate = new ThreadUpdate();
                    mThreadUpdate.start();
                    checkHandler.sendEmptyMessageDelayed(100, 30000);
                    mAlertDialog.dismiss();
                    showUpdateProgressDialog();
                }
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
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 123 from CheckUpdateFilesActivity is passed on to this activity's caller, and
		// this screen closes.
		if (resultCode == 123) {
			setResult(123);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again because onPause clears these registrations, and another screen may have
		// replaced them meanwhile.
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		UpgradeCallback_Manager.getInstance().setmCallback(mUpgradeCallback);
		DevIpAddressCallback_Manager.getInstance().setmCallback(mDevIpCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears callbacks on both channel managers, including play and count callbacks this
		// screen never sets. Replies arriving while paused are therefore dropped.
		CPPPPChannelManagement.getInstance().setPlayInterface(null);
		CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		CPPPPChannelManagement.getInstance().setgetCountBack(null);

		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
		CPPPPIPCChannelManagement.getInstance().setgetCountBack(null);
		UpgradeCallback_Manager.getInstance().setmCallback(null);
		DevIpAddressCallback_Manager.getInstance().setmCallback(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poller and removes every queued checkHandler message, so no reconnect or
		// progress message runs after the activity is destroyed.
		checkUpdate = false;

		checkHandler.removeMessages(1001);
		checkHandler.removeMessages(1002);
		checkHandler.removeMessages(100);
		checkHandler.removeMessages(101);
		checkHandler.removeMessages(102);
		checkHandler.removeMessages(103);
		checkHandler.removeMessages(104);
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			 final UpdateType mUpdateType) {

	
		// Replies are ignored unless MainCameraFragment reports this activity as the running one.
		// Only replies whose did equals this device's UID are handled.
		if (!MainCameraFragment.getRunningActivityName(getClass().getSimpleName())) {
			return;
		}
		
		if(did!=null && did.equals(mDeviceInfo.UID)){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					mProgressBar.hide();
					if (mUpdateType.hasNewVersion()) {
						LogHelper.v("main", "mDeviceInfo   有新版本:" + mUpdateType.getIpcupgVer());
						// Dataver 32 goes to the in-place confirm dialog. Any other value opens
						// CheckUpdateFilesActivity with the update info and the device's UUID and
						// UID, and a 123 result from it is handled in onActivityResult.
						int update_state = mUpdateType.getDataver();
						if(update_state==32){//应用有版本更新
							showUpdateDialo(mUpdateType);
						}else {
							Intent activityIntent = new Intent(DeviceInfoIpcSettingActivity.this, CheckUpdateFilesActivity.class);
							activityIntent.putExtra("mUpdateType", mUpdateType);
							Bundle mBundle = new Bundle();
							mBundle.putString("dev_uuid", mDeviceInfo.UUID);
							mBundle.putString("dev_uid", mDeviceInfo.UID);
							activityIntent.putExtras(mBundle);
							startActivityForResult(activityIntent, 0);
						}
					}else {
						// No new version: the loading dialog is closed and a toast says the
						// firmware is current.
						dialog.dismiss();
						showToast(getHelper().getString(R.string.DangQianYiShiZuiXinBB));
					}

				}
			});
		}


	}

	@Override
	public void callBackIpcAllConfiguration(boolean isHasNewVersion) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo nvrDiskInfo) {
	}

	@Override
	public void getNvrDeviceInfoCallback(String dwUbootVer, String dwEnvVer,
			String sDevVer, String dwRootfsVer, String sNvrHardware,
			String dwP2pVer, String dwProduceData, byte[] sVersion) {
		
	} 
	/**
	 * Hidden dialog reached by five taps on the firmware-version row. The field is prefilled, and
	 * only non-empty text is sent as the application upgrade path.
	 */
	private void showSpecifyPathToUpgradeDialog() {
		final EditText update_url_et;
		
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceInfoIpcSettingActivity.this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		
		TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.ShengJiDiZhi)+"（应用）");
		update_url_et = (EditText) mView.findViewById(R.id.camera_name_et);
		update_url_et.setHint("升级应用地址");
		update_url_et.setText("http://firmware.example/IPC/test/ipcupg_02.00.00.86.bin");
		TextView update_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView update_ok = (TextView) mView.findViewById(R.id.name_change_ok);

		update_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String updateUrlStr = update_url_et.getText().toString();
				// Empty input keeps the dialog open and sends nothing.
				if (!StringUtils.isEmpty(updateUrlStr)) {
					CPPPPIPCChannelManagement.getInstance().specifyPathToUpgrade(mDeviceInfo.UID,updateUrlStr);
					mAlertDialog.dismiss();
				}
			}
		});
		
		update_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		mAlertDialog.show();
	}
	/**
	 * Same flow as the application path dialog, but the text is sent through
	 * specifyPathToUpgradeLib as the library upgrade path.
	 */
	private void showSpecifyPathToUpgradeLibDialog() {
		final EditText update_url_et;
		final AlertDialog mAlertDialog = new AlertDialog.Builder(DeviceInfoIpcSettingActivity.this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		
		TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.ShengJiDiZhi)+"（库）");
		update_url_et = (EditText) mView.findViewById(R.id.camera_name_et);
		update_url_et.setHint("升级库地址");
		update_url_et.setText("http://firmware.example/IPC/test/");
		TextView update_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView update_ok = (TextView) mView.findViewById(R.id.name_change_ok);

		update_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String updateUrlStr = update_url_et.getText().toString();
				// Empty input keeps the dialog open and sends nothing.
				if (!StringUtils.isEmpty(updateUrlStr)) {
					CPPPPIPCChannelManagement.getInstance().specifyPathToUpgradeLib(mDeviceInfo.UID,updateUrlStr);
					mAlertDialog.dismiss();
				}
			}
		});
		
		update_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		mAlertDialog.show();
	}
}
