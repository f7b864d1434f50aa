/*
 * Collects a display name, account and password for a camera on one NVR channel and asks the NVR
 * to add it. The channel, NVR id, IP and IPC type come from the DeviceInfo passed in the launching
 * intent. The request goes out through the CPPPPChannelManagement singleton. The reply arrives
 * through the Nvr_Manager callback, which onResume registers, so registration must happen before
 * the user taps finish. The callback posts a message to mHandler, which reads errorCode (filled by
 * a separate push-error callback), shows a toast and, for success and some error codes, returns a
 * result to the caller and finishes.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

public class AddDeivceLoginCameraActivity3 extends BaseActivity implements View.OnClickListener {

	private static String TAG = "AddDeivceLoginCameraActivity";
	private ImageView back;
	private TextView title;
	private EditText login_camera_name_et;
	private EditText login_account_et;
	private TextView camera_init_pwd; //初始密码
	private EditTextDrawable login_pwd_et;
	private EditTextDrawable login_pwd_et2;


	private TextView selectuid_tv;
	private boolean flag_showpsd = true;
	private Bundle bundle;
	private DeviceInfo deviceInfo;
	private int ip;
	private int channal;
	private String uid;

	private String cameraName;
	private String loginAccount;
	private String loginPwd;
	private int channelIpcType;
	private CPPPPChannelManagement channelManagement;
	private int NVRDeviceId;
	private int addType;
	private int enterType;
	private boolean isOne = false;
	/**
	 * Message codes used only between the addNvrDevice callback and mHandler.
	 */
	private final int ADD_IPC_SUCCESS = 11111;
	private final int ADD_IPC_FAIL = 11112;
	

	private String cameraUid;
    MediaPlayer alarmAudio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_login_camera); 
		channelManagement = CPPPPChannelManagement.getInstance();
		bundle = getIntent().getExtras();
		// The launching intent must carry a "deviceInfo" extra; its UID, channel, NVR id, IP and
		// IPC type are copied into fields and reused when the new device is built in loginOk.
		deviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
		uid = deviceInfo.UID;
		channal = deviceInfo.getiChannel();
		NVRDeviceId = deviceInfo.getNvrDeviceId();
		channelIpcType = deviceInfo.channelIpcType;
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		ip = deviceInfo.getNvrIp();
		Log.i("ui", deviceInfo + "=deviceInfo="+uid+"=uid="+deviceInfo.getNvrIpStr()+"=ip="+ip+"==="+channal+"=channal="+deviceInfo.getNvrDeviceId()+"=nvrID="+NVRDeviceId);
		isOne = getIntent().getBooleanExtra("isOne", false);
		initView();
		// When "isOne" is set, a one-shot sound is played, in the language chosen by
		// UbiaApplication.isChinaSetting(); onDestroy stops and releases it.
		if(isOne) {
			if(UbiaApplication.isChinaSetting()) {
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful_ch2);
			}
			else {
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful);
			}
			alarmAudio.setLooping(false);
			alarmAudio.start();
			
		}
	}

	@Override
	protected void onDestroy() {
		if(alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		// Clears the play interface on the shared channel manager before the activity goes away.
		channelManagement.setPlayInterface(null);
		super.onDestroy();
	}  

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.PeiZhiSheXiangJiSheB));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		login_camera_name_et.setText(getString(R.string.SheXiangJi)+StringUtils.substring(deviceInfo.getNvrIpStr(),deviceInfo.getNvrIpStr().length()-2,deviceInfo.getNvrIpStr().length()));
		login_account_et = (EditText) findViewById(R.id.login_account_et);

		camera_init_pwd = (TextView) findViewById(R.id.camera_init_pwd);
		camera_init_pwd.setVisibility(View.VISIBLE);

		// The fields are crossed over: login_pwd_et2 holds the view with id login_pwd_et and is
		// hidden, while login_pwd_et holds login_pwd_et2, which is shown and is the field read in
		// configureFinish.
		login_pwd_et2 = (EditTextDrawable) findViewById(R.id.login_pwd_et);

		login_pwd_et = (EditTextDrawable) findViewById(R.id.login_pwd_et2);
		if(login_pwd_et2 != null)
			login_pwd_et2.setVisibility(View.GONE);
		login_pwd_et.setVisibility(View.VISIBLE);

		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		// The header shows the first three characters of the NVR UID, the channel number and the
		// NVR IP string.
		selectuid_tv.setText("NVR "+uid.substring(0, 3)+" "+getString(R.string.TongDao)+channal+" IP: "+deviceInfo.getNvrIpStr());

		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_bt).setOnClickListener(this); 

		new PasswordUnSeeUtil(this, login_pwd_et).pwdUnSee(
				R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_login_uid_delete:
			login_camera_name_et.setText("");
			break;
		case R.id.left_ll:
			finish();
			break;
		case R.id.finish_bt:
			configureFinish();
			break;
		default:
			break;

		}
	}

	/**
	 * Trimmed name, account and password must all be non-empty before any request is sent;
	 * otherwise only a toast appears.
	 */
	private void configureFinish() {
		cameraName = login_camera_name_et.getText().toString().trim();
		loginAccount = login_account_et.getText().toString().trim();
		loginPwd = login_pwd_et.getText().toString().trim();
		if (loginAccount.length() > 0 && loginPwd.length() > 0 && cameraName.length() > 0) {
			loginOk();
		} else {
			showToast(R.string.QingWanShanPeiZhiXinX);
		}
	}

	private void loginOk() {
		if (cameraName.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMingCheng);
		} else if (loginPwd.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
		} else {
			// A fresh DeviceInfo carries only the entered credentials and name plus the NVR target
			// fields; the outcome is not returned here but arrives later through addNvrDevice.
			DeviceInfo device = new DeviceInfo();
			device.viewAccount = loginAccount;
			device.viewPassword = loginPwd;
			device.nickName = cameraName;
			device.channelIpcType = channelIpcType;
			device.setNvrIp(ip);
			device.setNvrDeviceId(NVRDeviceId);
			device.setiChannel(channal);
			channelManagement.addDeviceToNvr(this.uid, device);
		}
	}

	/**
	 * Only addNvrDevice acts; the other callbacks are left empty. The result is handed to
	 * mHandler, which was built on the main thread, so the toast and finish run there.
	 */
	public void setCallBack() {
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo nvr) {
			}

			@Override
			public void getNvrInfo(String nvrUid, boolean isHasNvr, int maxChannelNs, int nvrApMode) {
			}

			@Override
			public void getNvrDeviceList(String nvrUid, boolean haveReceived, DeviceInfo childDeviceInfo) {
			}

			@Override
			public void editNvrDevice(String nvrUid, boolean result) {
			}

			@Override
			public void delNvrDevice(String nvrUid, boolean result) {
			}

			@Override
			public void addNvrDevice(String uid,boolean result) {
				if(result) {
					Message msg = mHandler.obtainMessage(ADD_IPC_SUCCESS);
					// The UID travels in msg.obj so returnToMainFrgment can hand it back to the
					// caller.
					msg.obj = (Object)uid;
					mHandler.sendMessage(msg);
				}
				else {
					Message msg = mHandler.obtainMessage(ADD_IPC_FAIL);
					msg.obj = (Object)uid;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void getNvrApAccout(String ssid, String pwd, boolean result) {
			}

			@Override
			public void startApConnectionListener(boolean result) {
			}

			@Override
			public void nvrChildConectInfo(DeviceInfo mDeviceInfo, int state) {
			}

			@Override
			public void replaceNvrChildChannel(boolean result) {
			}

			@Override
			public void startPlayLive(boolean result) {
			}

			@Override
			public void editNvrDevicePwd(String nvrUid,boolean result) {
	        }

			@Override
			public void getNvrChildDeviceConnectionState(String nvrUid,int result, int channel,
					int connectionState, boolean next) {
			}

			@Override
			public void channelHasNewChange(String nvrUid) {
			}

			@Override
			public void getNvrChildDeviceCurrentImg(String nvrUid, int channel,
					Bitmap bitmap) {
			}

		});
		
		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {

			@Override
			public void push_ErrorMessage(String uid, int ErrorCode) {
				// Keeps the most recent pushed error code. The ADD_IPC_FAIL branch reads it to
				// choose a message; it starts at 0.
				errorCode = ErrorCode;
			}
		});
	}
	
	private int errorCode = 0;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_IPC_SUCCESS:
				ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.TianJiaChengGong), 0);
				returnToMainFrgment(msg);
				break;
			case ADD_IPC_FAIL:
				// Codes -30002, -30003 and -30006 each show their own toast but still return the
				// result and close the screen. Any other value, including the initial 0, shows the
				// failure toast and leaves the user on this screen.
				if(errorCode == -30002) {
					ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.TianJiaChengGongDanSheBLX), 0);
					returnToMainFrgment(msg);
				}
				else if(errorCode == -30003) {
					ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.TianJiaChengGongDanMiMCW), 0);
					returnToMainFrgment(msg);
				}
				else if(errorCode == -30006) {
					ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.TianJiaChengGongDanMiMCW), 0);
					returnToMainFrgment(msg);
				}
				else {
					ToastUtils.show(AddDeivceLoginCameraActivity3.this, getString(R.string.TianJiaShiBai), 0);
				}
				break;
			}
		}

		// Returns result code 1112 with the UID under "dev_uid", then finishes.
		private void returnToMainFrgment(Message msg) {
			String uid =(String) msg.obj;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid", uid); 
			intent.putExtras(bundle);
			setResult(1112, intent);
			finish();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The callbacks are registered again each time the activity returns to the foreground.
		setCallBack();
	}
}
