/*
 * Shows and edits the details of one device, either a standalone camera or one channel of an NVR,
 * and drives its firmware upgrade. onCreate resolves the device from
 * MainCameraFragment.DeviceList, registers this activity for CPPPPChannelManagement callbacks, and
 * asks for advanced info and the IP address; the replies arrive on other callbacks and reach the
 * views through `handler` (817) or runOnUiThread. Renaming, password change and update checks are
 * sent to the device, and their results come back through callbacks. After an upgrade is
 * confirmed, `checkHandler` polls the upgrade state and animates a progress dialog until
 * getNetGateLastUpdateState reports a result or polling times out. mDeviceInfo, mNvrChannel and
 * hasReceivedUpdateInfo are shared by all these paths.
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
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for its own rows and as the system-parameter callback target. Most
 * callback methods in the interface are left empty; only advanced info, capability, update-file
 * info and password results are acted on.
 */
public class DeviceInfoSettingActivity extends BaseActivity implements
		OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
	private ImageView back, qr_code_iv, have_new_tip_iv;
	private TextView title;
	/**
	 * Size requested from the QR encoder. The bitmap that is shown is smaller, because
	 * createQRImage crops the white margin away.
	 */
	private int QR_WIDTH = 220, QR_HEIGHT = 220;

	private TextView nike_name_tv, vender_name_tv,
			firmware_version_tv, device_model_tv, device_uboot_tv,
			firmware_kernel_tv, firmware_filessystem_tv;

	private RelativeLayout ip_rl;
	private TextView ip_tv;

	private RelativeLayout camera_pwd_change_rl, camera_checkupdate_change_rl;
	String cameraNewName;
	/**
	 * Holds the password typed in the dialog until CallBack_SetNewPasswordParamCallback reports
	 * success and stores it on mDeviceInfo.
	 */
	private static String newPassword;
	private EditTextDrawable camera_new_pwd_et;
	private DeviceInfo mDeviceInfo;
	/**
	 * Parent device looked up by uid. It is read only to show the parent nickname when this screen
	 * is for an NVR channel.
	 */
	private DeviceInfo nvr;
	/**
	 * Stays -1 when no "nvrChannel" extra is passed. It is sent with every device request, and the
	 * child-list search runs only when it is 0 or higher.
	 */
	private int mNvrChannel;
	/**
	 * When set and different from mNvrChannel, this channel is used instead to pick the child
	 * device. It is not used for requests.
	 */
	private int nvrConversionChannel;
	private String vender = "", firmware_version = "", device_model = "";

	String dwUbootVer = "", dwEnvVer = "", dwKernelVer = "", dwRootfsVer = "",
			sAppVer = "";

	private MyProgressBar mProgressBar;
	private LoadingDialog dialog = null;
	private UpdateType mUpdateType;
	/**
	 * Number of upgrade-state polls made so far. Message 100 stops polling at 50.
	 */
	private int checkCount = 0;
	private ImageView pwd_div1, pwd_div2;
	private AlertDialog mUpdateProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_deviceinfo);
		// The extras must hold both "dev_uuid" and "dev_uid". A null uuid would throw at
		// equalsIgnoreCase below.
		Bundle mBundle = getIntent().getExtras();
		String dev_uuid = mBundle.getString("dev_uuid");
		String dev_uid = mBundle.getString("dev_uid");
		nvr = MainCameraFragment.getexistDevice(dev_uid);
		mNvrChannel = mBundle.getInt("nvrChannel", -1);
		nvrConversionChannel = mBundle.getInt("nvrConversionChannel", -1);
		// Only the first top-level device matching both ids, ignoring case, is used. If it has
		// children and a channel was given, the child with the wanted channel is chosen. If no
		// child matches, mDeviceInfo stays null, and the outer break stops any further search.
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			if (dev_uuid.equalsIgnoreCase(deviceInfo.UUID)
					&& dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> tempDev = deviceInfo.getNvrList();
				if (tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0) {
					for (int i = 0; i < tempDev.size(); i++) {
						// Example: nvrChannel 2 and nvrConversionChannel 5 select the child whose
						// iChannel is 5. With conversion -1 or 2, channel 2 is selected.
						int tempChannel = mNvrChannel;
						if (nvrConversionChannel != -1
								&& nvrConversionChannel != mNvrChannel)
							tempChannel = nvrConversionChannel;
						if (tempDev.get(i).getiChannel() == tempChannel) {
							mDeviceInfo = tempDev.get(i);
							break;
						}
					}
				} else {
					mDeviceInfo = deviceInfo;
				}
				break;
			}
		}
		// Without a resolved device, nothing below may touch mDeviceInfo, so the screen closes
		// straight after the toast.
		if (null == mDeviceInfo) {
			ToastUtils.showShort(this, getString(R.string.SheBeiXinXiHuoQuZ));
			finish();
		} else {
			initView();
			if (mDeviceInfo.isNvr) {
				// Channel devices get no QR code. Their header shows the parent nickname, the
				// channel number and the channel's stored IP string instead.
				findViewById(R.id.qrcode_father_rl).setVisibility(View.GONE);
				// 显示父设备名称，通道号，IP
				((TextView) findViewById(R.id.uid_tv)).setText(nvr.nickName);
				((TextView) findViewById(R.id.ipc_channel))
						.setText(getString(R.string.TongDao) + " "
								+ mDeviceInfo.getiChannel());
				((TextView) findViewById(R.id.ip_tv)).setText(mDeviceInfo
						.getNvrIpStr());
			} else {
				((TextView) findViewById(R.id.uid_tv)).setText(dev_uid);
				// 生成该设备的二维码
				createQRImage(dev_uid);
			}
			// Registered before the delayed request below, so the advanced-info reply is delivered
			// to this activity.
			CPPPPChannelManagement.getInstance()
					.setCallBack_GSetSystemParmCallbackResult(this);
			// After 500 ms, requests the advanced info. The reply lands in
			// CallBackCameraAdvanceInfo, which posts 817 to fill the version fields.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (null != mDeviceInfo) {
						CPPPPChannelManagement.getInstance()
								.PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID,
										mNvrChannel);
					}
				}
			}, 500);
			// Cleared so the first upgrade-state report received on this screen is acted on.
			hasReceivedUpdateInfo = false;
			initData();
			if(mDeviceInfo.isNvr) {
				// Of all these methods, only editNvrDevice does anything. It maps the result of
				// the NVR rename sent by showNameDialo to handler message 100 (success) or 101
				// (failure).
				Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
					
					@Override
					public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo nvr) {
						
					}
					
					@Override
					public void getNvrInfo(String nvrID, boolean isSuccess,
							int nTimeout, int iCurrWorkMode) {
						
					}
					
					@Override
					public void getNvrDeviceList(String nvrID, boolean isEnd,
							DeviceInfo device) {
						
					}
					
					@Override
					public void editNvrDevice(String nvrID,
							boolean isSuccess) {
						if(isSuccess) {
							handler.sendEmptyMessage(100);
						} else {
							handler.sendEmptyMessage(101);
						}
					}
					
					@Override
					public void delNvrDevice(String nvrID, boolean isSuccess) {
						
					}
					
					@Override
					public void addNvrDevice(String nvrID, boolean isSuccess) {
						
					}
					
					@Override
					public void getNvrApAccout(String account, String password,
							boolean isSuccess) {
						
					}
					
					@Override
					public void startApConnectionListener(boolean isSuccess) {
						
					}
					
					@Override
					public void nvrChildConectInfo(DeviceInfo childDev, int conectionState) {
						
					}
					
					@Override
					public void replaceNvrChildChannel(boolean isReplaceSuccess) {
						
					}
					
					@Override
					public void startPlayLive(boolean isStartSuccess) {
						
					}
					
					@Override
					public void editNvrDevicePwd(String nvrID, boolean suc) {
						
					}
					
					@Override
					public void getNvrChildDeviceConnectionState(
							String uid, int index, int channel,
							int connectionState, boolean moreData) {
					}

					@Override
					public void channelHasNewChange(String uuid) {
						
					}

					@Override
					public void getNvrChildDeviceCurrentImg(String nvrID,
							int session, Bitmap img) {
						
					}
					
				});
			}
		}
	}

	/**
	 * Binds the views and click listeners and sets the title for a channel or a standalone device.
	 * It needs mDeviceInfo to be resolved already.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		if (mDeviceInfo.isNvr) {
			title.setText(getResources().getString(R.string.TongDaoSheBeiSheZhi));
		} else {
			title.setText(getResources().getString(R.string.SheZhi));
		}
		qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
		have_new_tip_iv = (ImageView) findViewById(R.id.have_new_tip_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
		vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
		firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
		device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
		firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
		firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);
		device_model_tv = (TextView) findViewById(R.id.device_model_tv);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
		pwd_div1 = (ImageView)findViewById(R.id.pwd_div1);
		pwd_div2 = (ImageView)findViewById(R.id.pwd_div2);
		camera_pwd_change_rl = (RelativeLayout) findViewById(R.id.camera_pwd_change_rl);
		camera_pwd_change_rl.setOnClickListener(this);
		// For channelIpcType 1 the password row and its dividers are hidden. For that type,
		// CallBack_CameraCapabilityInfo also decides whether the update row is shown.
		if(null != mDeviceInfo && mDeviceInfo.channelIpcType == 1) {
			pwd_div1.setVisibility(View.GONE);
			pwd_div2.setVisibility(View.GONE);
			camera_pwd_change_rl.setVisibility(View.GONE);
		}
		camera_checkupdate_change_rl = (RelativeLayout) findViewById(R.id.camera_checkupdate_change_rl);
		camera_checkupdate_change_rl.setOnClickListener(this);
		// Created hidden. It is shown while a password change is pending and hidden by the IP,
		// update-file and password callbacks.
		mProgressBar = new MyProgressBar(this, null);
		mProgressBar.hide();
		ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
		ip_tv = (TextView) findViewById(R.id.ip_tv);
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
	}

	private boolean isGetUpdateDataFormClick = false;
	/**
	 * Makes getNetGateLastUpdateState act only once per upgrade attempt. It is cleared in onCreate
	 * and again when an upgrade is confirmed.
	 */
	private boolean hasReceivedUpdateInfo = false;
	/*
	 * 1 获取ip 2 获取升级结果
	 */
	private void initData() {
		nike_name_tv.setText(mDeviceInfo.nickName);
		if(null != mDeviceInfo) {
			Log.i("deviceinfo", "816..............");
		}
		// The reply is delivered to getDevIpAddress in the callback registered just below.
		CPPPPChannelManagement.getInstance().getDevIpAddress(mDeviceInfo.UID, mNvrChannel);
		DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
			
			@Override
			public void getNetGateLastUpdateState(boolean hasResult, boolean lastUpdateSuccess) {
				if (!hasReceivedUpdateInfo) {
					if (hasResult) {
						if (lastUpdateSuccess) {
							checkHandler.sendEmptyMessage(103);
						} else {
							checkHandler.sendEmptyMessage(102);
						}
					} else {
						checkHandler.sendEmptyMessage(101);
					}
				}
				hasReceivedUpdateInfo = true;
			}
			
			@Override
			public void getDevIpAndType(DevIpInfo mDevIpInfo) {
				
			}
			
			@Override
			public void getDevIpAddress(boolean success, final String ipAddress) {
				// The view updates are posted to the UI thread. The IP row becomes visible only on
				// success, but the progress bar is hidden either way.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mProgressBar.hide();
						if(success) {
							ip_rl.setVisibility(View.VISIBLE);
							ip_tv.setText(ipAddress);
						}
					}
				});
			}
			
			@Override
			public void setNetWorkInfo(boolean isSuccess) {
				
			}
		});
	}

	// 生成二维码
	public void createQRImage(String pols) {
		try {
			if (pols == null || "".equals(pols) || pols.length() < 1) {
				qr_code_iv.setVisibility(View.GONE);
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(pols,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// The rectangle is {left, top, width, height}. Example: {10, 10, 200, 200} gives a
			// 201×201 matrix that copies source columns and rows 10 through 210.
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
			// Pixels are stored row by row, so the pixel at (x, y) sits at index y * width + x, as
			// setPixels expects with stride width.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，

			for (int y = 0; y < width; y++) {
				for (int x = 0; x < height; x++) {
					if (resMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;// 黑色方块的像素点--色块
					} else {
						pixels[y * width + x] = 0xffffffff;// 白色背景的像素点--背景
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qr_code_iv.setImageBitmap(bitmap);
			qr_code_iv.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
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
			if(mDeviceInfo.online)
				showPWDDialo();
			else
				showToast(R.string.DangQianSheBeiBuZaiX);
			break;
		case R.id.camera_checkupdate_change_rl:
			if(mDeviceInfo.online) {
					// 先检查是否有新版本
					CPPPPChannelManagement.getInstance().GetUpdatefileinfo(
							mDeviceInfo.UID, mNvrChannel);
					dialog.show();
					dialog.setContent("" + getText(R.string.ZhengZaiHuoQuXinXi));
			} else {
				showToast(R.string.DangQianSheBeiBuZaiX);
			}
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}

	}

	private String getVersion(int version) {
		byte[] buf = new byte[4];
		StringBuffer strBuf = new StringBuffer();
		buf[3] = (byte) version;
		buf[2] = (byte) (version >>> 8);
		buf[1] = (byte) (version >>> 16);
		buf[0] = (byte) (version >>> 24);
		strBuf.append(buf[0] & 0x00ff);
		strBuf.append('.');
		strBuf.append(buf[1] & 0x00ff);
		strBuf.append('.');
		strBuf.append(buf[2] & 0x00ff);
		strBuf.append('.');
		strBuf.append(buf[3] & 0x00ff);
		return strBuf.toString();
	}

	/**
	 * A static overload that takes bytes. It does not affect the Activity's getString(int) calls
	 * used elsewhere.
	 */
	private static String getString(byte[] b) {
		return StringUtils.getStringFromByte(b);
	}

	/**
	 * Opens a rename dialog filled with the current nickname. An empty trimmed name keeps the
	 * dialog open with a message. A name equal to the old one, ignoring case, just closes it. NVR
	 * channels send the new name to the NVR, and the label changes only on handler 100. Other
	 * devices are updated in the database and on screen at once.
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
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);
		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraNewName = camera_name_et.getText().toString().trim();
				if (cameraNewName.length() == 0) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
				} else {
					if (!cameraNewName.equalsIgnoreCase(mDeviceInfo.nickName)) {
						if (mDeviceInfo.isNvr) {
							CPPPPChannelManagement.getInstance()
									.editDeviceFromNvr(mDeviceInfo.UID,
											mDeviceInfo.getiChannel(),
											cameraNewName);
						} else {
							// The row is rewritten with the new name and the device's current
							// account, password and settings. Empty strings are passed for two
							// fields.
							new DatabaseManager(DeviceInfoSettingActivity.this)
									.updateDeviceInfoByDBID(mDeviceInfo.DBID,
											mDeviceInfo.UID, cameraNewName, "",
											"", mDeviceInfo.viewAccount,
											mDeviceInfo.viewPassword,
											mDeviceInfo.EventNotification,
											mDeviceInfo.channelIndex,
											mDeviceInfo.isPublic);
							mDeviceInfo.nickName = cameraNewName;
							nike_name_tv.setText(cameraNewName);
						}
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

	/**
	 * Opens a dialog for the old and new passwords. Both must be non-empty and must differ. On
	 * submit, the request goes to the device, the new password is remembered, and the progress bar
	 * is shown until the result callback hides it.
	 */
	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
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
		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraOldPwd = camera_old_pwd_et.getText().toString();
				String cameraNewPwd = camera_new_pwd_et.getText().toString();
				if (camera_old_pwd_et.length() != 0
						&& cameraNewPwd.length() != 0) {
					if (cameraOldPwd.equals(cameraNewPwd)) {
						showToast(R.string.XinJiuMiMaYiZhi);
					} else {
						if (mDeviceInfo != null) {
							CPPPPChannelManagement.getInstance()
									.SetNewPasswordParam(mDeviceInfo.UID,
											cameraOldPwd, cameraNewPwd,
											mNvrChannel);
						}
						newPassword = cameraNewPwd;
						mAlertDialog.dismiss();
						mProgressBar.show();
					}
				} else {
					getHelper().showMessage(R.string.QingWanShanXinXi);
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// Links the seen/unseen icons to the new-password field only. The old-password field gets
		// no such helper.
		PasswordUnSeeUtil Con = new PasswordUnSeeUtil(
				DeviceInfoSettingActivity.this, camera_new_pwd_et);
		Con.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);
		mAlertDialog.show();
	}

	/**
	 * Can run off the UI thread, so it only copies the values into fields and posts 817. The
	 * display then shows sAppVer as the firmware version; firmware_version and dwEnvVer are stored
	 * but not shown.
	 */
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int jversion, int jchannel, int jtotal, int jfree,
			int jvalid, int jvideoquality, int jvideoflips, int jenvmode,
			int jmotionsensitivity, int jalarmmode, int jrecordmode, int jaudioCodec,
			int jpirsetting, int jirsetting, int jspkvol, int jmicvol, int jzoomtotal,
			int jzoompos, int jmotortotal, int jmotorpos, int jzoomsetting, int jGMTdiff,
			int jOSDEn, int jMDEn, int ir_led_mode, int jcapability, byte[] preset,
			String mdwUbootVer, String mdwEnvVer, String mdwKernelVer,
			String mdwRootfsVer, String msAppVer, int jfgSupportWatchPreset) {
		Log.i("IOTCamera", "DeviceInfoSetting callBackCameraAdvanceInfo did =" + jdid +", jmodel = " + jmodel + ", jvendor = " + jvendor + ", version = " + jversion);
		firmware_version = "" + jversion;
		device_model = jmodel;
		vender = jvendor;
		dwUbootVer = mdwUbootVer;
		dwEnvVer = mdwEnvVer;
		dwKernelVer = mdwKernelVer;
		dwRootfsVer = mdwRootfsVer;
		sAppVer = msAppVer;
		handler.sendEmptyMessage(817);
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread. Messages 100 and
	 * 101 come from the NVR rename; 817 comes from the advanced-info callback.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			byte[] data = msg.getData().getByteArray("data");
			Bundle mBundle = msg.getData();
			switch (msg.what) {
			case 100:
				showToast(R.string.XiuGaiChengGong);
				// cameraNewName was set when OK was pressed in the rename dialog, before the NVR
				// replied.
				mDeviceInfo.nickName = cameraNewName;
				nike_name_tv.setText(cameraNewName);
				break;
			case 101:
				showToast(R.string.XiuGaiShiBai);
				break;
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
	 * Empty: this screen ignores these callback kinds. The interface requires them to be present.
	 */
	public void CallBackGetWIFIList(String DevID, byte[] pszResult, int len) {

	}

	public void CallBack_SetMICParamCallback(String DevID, int Result, int type) {

	}

	public void CallBack_SetSpeakParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetTimeZoneParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetIRParamCallback(String DevID, int Result, int type) {

	}

	public void CallBack_SetPIRParamCallback(String DevID, int Result, int type) {

	}

	public void CallBack_SetMotiondetectParamCallback(String DevID,
			int Result, int type) {

	}

	public void CallBack_SetAlarmModeParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetRecordTypeParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetVideoModeParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetEnvironmentModeParamCallback(String DevID,
			int Result, int type) {

	}

	public void CallBack_SetOSDItemParamCallback(String DevID, int Result,
			int type) {

	}

	/**
	 * Result 0 means success. The new password is saved with the device's account.
	 */
	public void CallBack_SetNewPasswordParamCallback(String DevID,
			final int result, int type) {
		// Switches to the UI thread and hides the progress bar before acting on the result.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.hide();
				if (result == 0) {
					showToast(R.string.ChengGongXiuGaiMiMaQZXDL);
					// The database row is rewritten with the new password so that stored
					// credentials match the device.
					mDeviceInfo.viewPassword = newPassword;
					new DatabaseManager(DeviceInfoSettingActivity.this)
							.updateDeviceInfoByDBID(mDeviceInfo.DBID,
									mDeviceInfo.UID, mDeviceInfo.nickName, "",
									"", mDeviceInfo.viewAccount, mDeviceInfo.viewPassword,
									mDeviceInfo.EventNotification,
									mDeviceInfo.channelIndex,
									mDeviceInfo.isPublic);
					// After 500 ms, the device is marked offline with connectionStatus 3 and its
					// connection is stopped, so it is left disconnected after the change.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String status = getHelper().getString(
									R.string.LiXian);
							mDeviceInfo.Status = status;
							mDeviceInfo.online = false;
							mDeviceInfo.offline = true;
							mDeviceInfo.lineing = false;
							mDeviceInfo.connectionStatus = 3;
							CPPPPChannelManagement.getInstance().StopPPPP(
									mDeviceInfo.UID);
						}
					}, 500);
				} else {
					showToast(R.string.XiuGaiMiMaShiBaiQZS);
				}
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String DevID, int Result, int type) {
	}

	public void CallBack_SetFormatSDParamCallback(String DevID, int Result,
			int type) {

	}

	public void CallBack_SetIRLedParamCallback(String DevID, int result,
			int type) {

	}

	public void CallBack_GetRecordTimeWeekResult(String DevId, byte[] result,
			int type) {

	}

	public void callBack433Data(String DevID, byte[] szResult, int command,
			int edit_cmd, int sn, int timeout_ms, int status, int len, int type) {

	}

	public void CallBack_ProcessEventSensorReport(String DevID,
			byte[] szResult, int msgtype, int value, int cycle,
			int timeout_ms, int status, int len, int reserve3) {

	}

	public void callBack_PushEventData(String DevID, byte[] szResult,
			int eventType, int eventMsgType, int eventID, int sIndex,
			int timeout_ms, int status, int len, int type) {

	}

	public void CallBack_SetSensorAddPreset(boolean isSuccess) {

	}

	public void CallBack_DelSensorToPreset(boolean isSuccess) {

	}

	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int jfgSupportPir, int jfgSupportRF,
			int jfgSupportMotor, int jfgSupportAudioDuplex, int jfgSupportBt,
			int jfgIrLedUseArrayLed, int jfgUseAudioAmpSw,
			int jfgIrcutLineInverse, int jfgIrcutDrvUseAmp,
			int jfgIrcutDetectInverse, int jfgDsaCtrlMotor,
			int jfgNoGlobalDefense, int jfgUseDsa, int jfgUartRecvEn,
			int jfgUserSettingAr0130Type, int jfgCmosResetDirNormal,
			int jfgSupportZibeeMode, int jfgConnWifiUseNl80211,
			int jfgDefaultEncodeModeIsNTSC, int jfgSupportPreset ,int jfgSupportUpg,
			int jfgSupportSetMotorTimer, int jfgSupportTimerRf, int jfgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {
		
		// Only channelIpcType 1 devices let the capability flag decide the update row:
		// jfgSupportUpg 1 shows it and any other value hides it.
		if (null != mDeviceInfo && mDeviceInfo.channelIpcType == 1) {
			if (jfgSupportUpg == 1) {
				camera_checkupdate_change_rl.setVisibility(View.VISIBLE);
			} else {
				camera_checkupdate_change_rl.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		this.mUpdateType = mUpdateType;
		checkUpdateFile();
	}

	private void checkUpdateFile() {

		// The reply is handled only when that check on this class's simple name returns true.
		// Otherwise it is dropped and the loading dialog stays up.
		if (MainCameraFragment.getRunningActivityName(getClass()
				.getSimpleName())) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBar.hide();
					if (mUpdateType.hasNewVersion()) {
						LogHelper.v("main", "mDeviceInfo   有新版本:"
								+ mUpdateType.getIpcupgVer());
						// Data version 32 is confirmed in place through showUpdateDialo. Any other
						// version opens CheckUpdateFilesActivity with request code 0 and the
						// device ids. Its result code 123 is handled in onActivityResult.
						if (mUpdateType.getDataver() == 32) {
							showUpdateDialo(mUpdateType);
						} else {
							Intent mIntent = new Intent(
									DeviceInfoSettingActivity.this,
									CheckUpdateFilesActivity.class)
									.putExtra("mUpdateType", mUpdateType);
							Bundle mBundle = new Bundle();
							mBundle.putString("dev_uuid", mDeviceInfo.UUID);
							mBundle.putString("dev_uid", mDeviceInfo.UID);
							mIntent.putExtras(mBundle);
							startActivityForResult(mIntent, 0);
						}
					} else {
						dialog.dismiss();
						showToast(getHelper().getString(
								R.string.DangQianYiShiZuiXinBB));
					}
				}
			});
		}
	}

	private String firmWareVersionName = "";
	// 确认升级对话框
	private void showUpdateDialo(final UpdateType mUpdateType) {
		dialog.dismiss();
		firmWareVersionName = mUpdateType.getIpcupgVer();
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
		mAlertDialog.setView(mView);
		TextView sys_show_tv = (TextView) mView.findViewById(R.id.sys_show_tv);
		sys_show_tv.setText(getText(R.string.QueRenDuiSheBei) + mDeviceInfo.nickName + getText(R.string.JinXingGuJianShengJiXBBNRW) + firmWareVersionName);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		name_change_ok.setText(getString(R.string.QueDing));
		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only byte 0 of the 8-byte request is set. 1 << 5 makes it 0x20 (32), which is
				// non-zero, so the send branch runs.
				byte[] checkdata = new byte[8];
				byte updatetype = 0;
				// 升级类型标志位
				updatetype |= 1 << 5;
				updatetype |= 0;
				checkdata[0] = updatetype;
				if (updatetype == 0) {
					showToast(getText(R.string.QingXuanZeYaoShengJiDWJ).toString());
				} else {
					// Cleared so the next state report counts. The first poll (message 100) is
					// posted 30 s later, and the progress dialog starts its own ticks.
					hasReceivedUpdateInfo = false;
					CPPPPChannelManagement.getInstance().setUpdatefileinfo(
							mDeviceInfo.UID, checkdata, mNvrChannel);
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

	/**
	 * Result code 123 from the child screen is passed up, and this screen closes too.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 123) {
			setResult(123);
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Each poll queues the next one 2 s later and then asks the device. After 50 polls
				// (about 30 s + 50 × 2 s = 130 s) failure is shown and the count is reset.
				if (checkCount < 50) {
					sendEmptyMessageDelayed(100, 2000);
					checkCount++;
					CPPPPChannelManagement.getInstance().getLastUpdateState(
							mDeviceInfo.UID, mNvrChannel);
				} else {
					removeMessages(100);
					removeMessages(104);
					showUpdatedResult(false);
					checkCount = 0;
				}
			} else if (msg.what == 101) {
				// 获取升级状态失败
				removeMessages(104);
				removeMessages(100);
				showUpdatedResult(false);
			} else if (msg.what == 102) {
				showUpdatedResult(false);
				removeMessages(104);
				removeMessages(100);
			} else if (msg.what == 103) {
				// The bar's maximum is 125, so 125 fills it completely, and the text is forced to
				// 100%. Advanced info is requested again so the version fields refresh.
				progressValue = 125;
				configure_pb.setProgress(progressValue);
				configure_tv.setText("100%");
				removeMessages(104);
				removeMessages(100);
				showUpdatedResult(true);
				CPPPPChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(
						mDeviceInfo.UID, mNvrChannel);
			} else if (msg.what == 104) {
				// Adds 0, 1 or 2 every 2 s and stops rescheduling once the value reaches 99 or
				// more. The text therefore never exceeds 98%, and against a maximum of 125 the bar
				// is at most about 78% full.
				Random mRandom = new Random();
				int addValue = mRandom.nextInt(3);
				progressValue += addValue;
				if (progressValue < 99) {
					configure_pb.setProgress(progressValue);
					configure_tv.setText(progressValue + "%");
					this.sendEmptyMessageDelayed(104, 2000);
				}
			} else if (msg.what == 200) {
				have_new_tip_iv.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void getWifiState(String did, int state, int type) {

	}

	/**
	 * Closes the progress dialog, if any, and shows a one-button dialog. Success text includes
	 * firmWareVersionName; failure uses a red title and a retry message. The shared layout's
	 * cancel button and separator are hidden.
	 */
	private void showUpdatedResult(boolean success) {
		if (mUpdateProgressDialog != null) {
			mUpdateProgressDialog.dismiss();
		}
		String firmwareUpdateTitleStr = getString(R.string.ShengJiChengGong);
		String firmwareUpdateContentStr = getString(R.string.SheBei) + mDeviceInfo.nickName + getString(R.string.ShengJiChengGongXinBanBNRW) + firmWareVersionName;
		final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View mUpdatedResultView = mUpdatedResultDialog.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_, null);
		mUpdatedResultDialog.setView(mUpdatedResultView);
		TextView mUpdatedResultTitle_tv = (TextView)mUpdatedResultView.findViewById(R.id.sys_title_tv);
		TextView mUpdatedResultContent_tv = (TextView)mUpdatedResultView.findViewById(R.id.sys_show_tv);
		if(!success) {
			firmwareUpdateTitleStr = getString(R.string.ShengJiShiBai);
			mUpdatedResultTitle_tv.setTextColor(getResources().getColor(R.color.red));
			firmwareUpdateContentStr = getString(R.string.SheBei) + mDeviceInfo.nickName + getString(R.string.ShengJiShiBaiQingShaoHZS);
		}
		mUpdatedResultTitle_tv.setText(firmwareUpdateTitleStr);
		mUpdatedResultContent_tv.setText(firmwareUpdateContentStr);
		mUpdatedResultContent_tv.setSingleLine(false);
		mUpdatedResultContent_tv.setGravity(Gravity.NO_GRAVITY);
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
	
	private int progressValue = 0;
	private TextView configure_tv;
	private ProgressBar configure_pb;

	/**
	 * Resets progress, sets the maximum to 125 and blocks outside-touch dismissal. The first 104
	 * tick is scheduled 2 s later. Messages 103 and 104 write to the bar and text created here.
	 */
	private void showUpdateProgressDialog() {
		progressValue = 0;
		mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View mUpdateProgressView = mUpdateProgressDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, null);
		mUpdateProgressDialog.setView(mUpdateProgressView);
		configure_pb = (ProgressBar)mUpdateProgressView.findViewById(R.id.configure_pb);
		configure_tv = (TextView)mUpdateProgressView.findViewById(R.id.configure_tv);
		configure_pb.setMax(125);
		configure_tv.setText("0%");
		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
		mUpdateProgressDialog.show();
		checkHandler.sendEmptyMessageDelayed(104, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		checkHandler.removeMessages(1001);
		checkHandler.removeMessages(1002);
		checkHandler.removeMessages(100);
		checkHandler.removeMessages(101);
		checkHandler.removeMessages(102);
		checkHandler.removeMessages(103);
		checkHandler.removeMessages(104);
	}

	/**
	 * Empty: configuration, NVR device-info and disk-info results are not used by this screen.
	 */
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String model, String vendor,
			String ip, byte[] originalData) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo mNvrDiskInfo) {
		
	}
}
