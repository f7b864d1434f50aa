/*
 * Lets the user set a new password on a camera or NVR that was just found, then adds the device
 * either through the account server or the local database. The finish button starts a connection
 * through one of two shared channel managers, chosen by addType. It registers this screen as their
 * listener and arms an 8-second timeout (message 3333) that opens a retry popup. Connection state
 * reports arrive in callBackMessageNotify and are replayed on PPPPMsgHandler. State 2 sends the
 * new password, and failure states restart the connection up to five times. The password result
 * flows into mHandler, whose first success runs addDeviceToLocalDB and then goNext.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyNewProgressBar;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhishi.NVRIPC.R;

/**
 * 修改设备初始密码并添加设备界面
 */
public class AddDeivceLoginCameraActivity extends BaseActivity 
				implements View.OnClickListener, BridgeService.PlayInterface ,BridgeService.CallBack_GSetSystemParmCallbackResult{
	private static String TAG = "AddDeivceLoginCameraActivity";
	private ImageView back;
	private TextView title;
	private TextView device_indicate;
	private TextView selectuid_tv;
	private TextView camera_init_pwd;
	/**
	 * UID of the device to connect to. StartPPPP takes its first three characters, so it must hold
	 * at least three.
	 */
	private String device_uid;
	private EditTextDrawable login_pwd_et;
	private EditText login_account_et,login_camera_name_et;
	private String loginAccount;
	/**
	 * New password typed by the user, or "admin" when the popup's add button skips the change. It
	 * is the password stored with the device.
	 */
	private String loginPwd;
	
	private LinearLayout root_ll2;
	private MyNewProgressBar mprogress;
	private static final String STR_MSG_PARAM = "msgparam";
	private static final String STR_DID = "did";
	private PopupWindow noReciveSoundPopWindow;
	
	private ImageView face_horizon_iv,face_down_iv;
	
	private String device_name;
	private String device_nickname;
	/**
	 * Current device password from the intent. It is used to log in and is sent as the old
	 * password when loginPwd is set.
	 */
	private String device_pwd;
	private CPPPPChannelManagement channelManagement;
	private CPPPPIPCChannelManagement channelIpcManagement;
	/**
	 * Row id from the local database insert. Only the offline branches of addDeviceToLocalDB
	 * assign it, and goNext returns it in the result intent.
	 */
	private long db_id;
	/**
	 * When true, onCreate plays the connection sound as soon as the screen opens.
	 */
	private boolean isOne=false;
	/**
	 * LAN search result. When present, its UID replaces device_uid for registration, the push
	 * account and storage, and its channel count and AP-mode flag are saved too.
	 */
	private LanSerchNVRResult deviceInfo;
	/**
	 * Shown as the UID, and used for the name prefix, only when deviceInfo is absent.
	 */
	private String cameraUid;
	
	private int addType = -1; // 1为NVR，其余为IPC
	private int count = 0;// 密码修改成功计数
	private boolean forceAdd = false;
	
	/**
	 * Mounting direction: 2 highlights the downward image and 4 the front-facing one. The default
	 * -1 highlights neither and is stored as it is.
	 */
	int faceDirection = -1;
	/**
	 * Saved with the device as 1 or 0.
	 */
	private boolean isVRmode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_login_camera);
		
		channelManagement = CPPPPChannelManagement.getInstance();
		channelIpcManagement = CPPPPIPCChannelManagement.getInstance();
		
		addType = this.getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		device_uid = this.getIntent().getStringExtra("device_uid");
		device_name = this.getIntent().getStringExtra("device_name");
		device_pwd = this.getIntent().getStringExtra("device_pwd");
		device_nickname = getIntent().getStringExtra("device_nickname");
		faceDirection = getIntent().getIntExtra("faceDirection", -1);
		isVRmode = getIntent().getBooleanExtra("isVRmode", false);
		
		Bundle bundle = this.getIntent().getExtras();	
		// deviceInfo2 may be absent, which leaves deviceInfo null and selects the cameraUid and
		// device_uid paths.
		deviceInfo = (LanSerchNVRResult) bundle.getSerializable("deviceInfo2");
		
		// The ADDTYPE extra defaults to -1 when it is missing, and only then does the bundle's
		// ENTERCONFIGWAY_CONFIG_STR value decide the type.
		if(addType == -1)
			addType = bundle.getInt("ENTERCONFIGWAY_CONFIG_STR");
		
		cameraUid = getIntent().getStringExtra("cameraUid");
		
		isOne = getIntent().getBooleanExtra("isOne", false);
		// initView reads addType, deviceInfo and cameraUid, so it must run after they are read
		// above.
		initView();
		if(isOne)
		{

			// Picks the localized clip of the connection sound.
			if(UbiaApplication.isChinaSetting())
			{
				alarmAudio=MediaPlayer.create(AddDeivceLoginCameraActivity.this, R.raw.connection_successful_ch2);
			}else{
				alarmAudio=MediaPlayer.create(AddDeivceLoginCameraActivity.this, R.raw.connection_successful);
			}
			// Plays once. The player is stopped and released in onDestroy.
			alarmAudio.setLooping(false);  
			alarmAudio.start();
		}
		
		face_horizon_iv = (ImageView)findViewById(R.id.face_horizon_iv);
		face_down_iv = (ImageView)findViewById(R.id.face_down_iv);
		findViewById(R.id.face_down_ll).setOnClickListener(this);
		findViewById(R.id.face_horizon_ll).setOnClickListener(this);
		findViewById(R.id.face_down_iv).setOnClickListener(this);
		findViewById(R.id.face_horizon_iv).setOnClickListener(this);
		// Applies the direction passed in the intent, which needs the two image views looked up
		// just above.
		switchFaceDirection();
	}
	
	/**
	 * Any value other than 2 or 4 leaves both images as the layout set them.
	 */
	protected void switchFaceDirection() {
		if(2 == faceDirection){
			face_down_iv.setImageResource(R.drawable.facedown_on);
			face_horizon_iv.setImageResource(R.drawable.facefront);
		}else if(4 == faceDirection){
			face_down_iv.setImageResource(R.drawable.facedown);
			face_horizon_iv.setImageResource(R.drawable.facefront_on);
		}
	}

	/**
	 * Built anew each time the 8-second timeout fires. Its buttons either add the device without
	 * changing the password or retry the connection and re-arm the same timeout.
	 */
	public void showPopWindow(){
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.force_add_device_pop, null);
		noReciveSoundPopWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Button addok = (Button)contentView.findViewById(R.id.device_no_connect_add_ok);
		addok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Skips the password change: loginPwd becomes "admin" and the pending timeout is
				// cancelled so the popup cannot reopen over the add.
				loginPwd = "admin";
				mHandler.removeMessages(3333);
				noReciveSoundPopWindow.dismiss();
				addDeviceToLocalDB();
			}
		});
		Button tryagain = (Button)contentView.findViewById(R.id.device_no_connect_try_again);
		tryagain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// connectTimes only feeds the attempt number shown in the progress text.
				connectTimes++;
				if(mprogress != null){
					mprogress.mTextView.setText(getString(R.string.ZhongXinLianJie) +connectTimes+ getString(R.string.Ci));
				}
				mHandler.removeMessages(3333);
				noReciveSoundPopWindow.dismiss();
				
				// Stops both managers, waits 2 seconds, then restarts with the initial password on
				// a new thread. The next timeout is armed at once, 8 seconds from the click, not
				// from the restart.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(device_uid != null){
							channelManagement.StopPPPP(device_uid);
							channelIpcManagement.StopPPPP(device_uid);
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							StartPPPP("admin", device_uid, "admin",device_pwd);
						}
					}
				}).start();
				Message msg = mHandler.obtainMessage(3333);
				mHandler.sendMessageDelayed(msg, 8000);
			}
		});
		ImageView dismessOutside = (ImageView)contentView.findViewById(R.id.dismess_outside);
		dismessOutside.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connectTimes++;
				if(mprogress != null){
					mprogress.mTextView.setText(getString(R.string.ZhongXinLianJie)+connectTimes+ getString(R.string.Ci));
				}
				mHandler.removeMessages(3333);
				noReciveSoundPopWindow.dismiss();
				if(device_uid != null){
					// Unlike the retry button, this stops only the manager matching addType, and
					// runs the stop, the 2-second wait and the restart on the calling thread
					// before re-arming the timeout.
					if(addType == 1)
						channelManagement.StopPPPP(device_uid);
					else
						channelIpcManagement.StopPPPP(device_uid);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					StartPPPP("admin", device_uid, "admin",device_pwd);
				}
				Message msg = mHandler.obtainMessage(3333);
				mHandler.sendMessageDelayed(msg, 8000);
				
			}
		});
		// The popup is shown only if the root layout was found in initView.
		if(noReciveSoundPopWindow != null && root_ll2 != null){
			noReciveSoundPopWindow.showAtLocation(root_ll2, Gravity.CENTER, 0, 0);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Frees the player created in onCreate. It stays null when isOne was false.
		if(alarmAudio != null){
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		if(noReciveSoundPopWindow != null){
			noReciveSoundPopWindow.dismiss();
		}
		// Drops the pending timeout and password-result messages, so neither showPopWindow nor
		// addDeviceToLocalDB can run after the screen is gone.
		mHandler.removeMessages(3333);
		mHandler.removeMessages(1111);
		mHandler.removeMessages(1112);
		
		// Both managers are shared singletons. Clearing the listeners stops them from calling back
		// into this destroyed screen.
		channelIpcManagement.setPlayInterface(null);
		channelManagement.setPlayInterface(null);
		channelManagement.setCallBack_GSetSystemParmCallbackResult(null);
		channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(null);
		
		
		super.onDestroy();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.XiuGaiChuShiMiMa));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		device_indicate = (TextView)findViewById(R.id.device_indicate);
		device_indicate.setText(R.string.NinDeMiMaWeiChuSMMQXGMM);
		// The UID and name input rows are hidden on this screen. Only the password and the
		// selected UID text are shown.
		findViewById(R.id.device_uid_ll).setVisibility(View.GONE);
		findViewById(R.id.device_uid_div).setVisibility(View.GONE);
		findViewById(R.id.device_name_ll).setVisibility(View.GONE);
		findViewById(R.id.device_name_div).setVisibility(View.GONE);
		
		root_ll2 = (LinearLayout) findViewById(R.id.root_ll2);
		TextView mTextView = (TextView) findViewById(R.id.login_pwd);
		mTextView.setText(R.string.XinMiMa);
		View finishButton = findViewById(R.id.finish_bt);
		finishButton.setOnClickListener(this);
		login_pwd_et= (EditTextDrawable) findViewById(R.id.login_pwd_et2);
		selectuid_tv= (TextView) findViewById(R.id.selectuid_tv);
		
		login_camera_name_et = (EditText)findViewById(R.id.login_camera_name_et);
		// The name field stays hidden but is prefilled below. The name saved with the device is
		// device_nickname, not this field.
		login_camera_name_et.setVisibility(View.GONE);
		if(addType == 65280){
			Drawable imgDrawable = getResources().getDrawable(R.drawable.guide_connect_step03_icon_camera);
			imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(),
					imgDrawable.getMinimumHeight());
			login_camera_name_et.setCompoundDrawables(imgDrawable, null, null, null);
		}
				
		if(deviceInfo != null){
			// The first three characters of the UID serve as the default name text.
			login_camera_name_et.setText(StringUtils.substring(deviceInfo.UID, 0, 3));
			selectuid_tv.setText(deviceInfo.UID);
		}else{
			login_camera_name_et.setText(StringUtils.substring(cameraUid, 0, 3));
			selectuid_tv.setText(cameraUid);
		}
		
		login_account_et = (EditText) findViewById(R.id.login_account_et);

		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		//密码隐藏
		new PasswordUnSeeUtil(AddDeivceLoginCameraActivity.this, login_pwd_et).pwdUnSee(
				R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.finish_bt:
				configureFinish();
				break;
			case R.id.left_ll:
				finish();
				break;
			case R.id.camera_login_uid_delete:
				login_camera_name_et.setText("");
				break;
			case R.id.face_down_ll:
			// Tapping either the row or its image picks the same direction.
			case R.id.face_down_iv:{
				faceDirection = 2;
				switchFaceDirection();	
				break;
			}
			case R.id.face_horizon_ll:
			case R.id.face_horizon_iv:{
				faceDirection = 4;
				switchFaceDirection();	
				break;
			}
			default:
				break;
		}
	}
	/**
	 * 完成
	 */
	private void configureFinish() {		
		// Trimmed, so a password made only of spaces counts as empty.
		loginPwd = login_pwd_et.getText().toString().trim();
		if (loginPwd.length() <= 0) {
			showToast(R.string.QingWanShanPeiZhiXinX);
		} else {
			loginOk();
		}
	}
	
	private int connectTimes = 0;
	/**
	 * The progress bar is created once and reused. StartPPPP uses device_nickname here, but
	 * "admin" on the retry paths.
	 */
	private void loginOk() {
		if (loginPwd.length()==0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
		} else{
			if(mprogress == null){
				mprogress = new  MyNewProgressBar(this);
			}
			mprogress.show();
			StartPPPP(device_nickname, device_uid, "admin",device_pwd);
			// This screen becomes the play listener of both managers, whichever one was started,
			// so state reports from either reach callBackMessageNotify.
			channelIpcManagement.setPlayInterface(this);
			channelManagement.setPlayInterface(this);
			
			// PPPPMsgHandler removes this timeout when state 2 arrives. Otherwise showPopWindow
			// opens after 8 seconds.
			Message msg = mHandler.obtainMessage(3333);
			mHandler.sendMessageDelayed(msg, 8000);
		}
	}
	
	/**
	 * Runs on the main thread and handles three messages: 3333 is the connect timeout, 1111 a
	 * password change success and 1112 a failure.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 3333:{
				showPopWindow();
				break;
			}
			
			case 1111:
				// count guards against repeated success reports. The first 1111 moves it from 0 to
				// 1 to 2 and adds the device; a later 1111 moves it to 3 and does nothing.
				count = count + 1;
				if(count == 1){
					count = count + 1;
					addDeviceToLocalDB();
				}
				break;
			case 1112:
				// A failure is reported only while count is 0, that is before any success. Once
				// count reaches 2, late failures are ignored.
				if( count == 0){
					showToast(R.string.MiMaXiuGaiShiBaiTJSBQFWSBHZXTJ);	
					if(mprogress != null){
						mprogress.dismiss();
					}
				}				
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Four paths: whether deviceInfo is null picks the UID source, and
	 * MainCameraFragment.loginUserUI() picks server registration or a local insert.
	 */
	private void addDeviceToLocalDB(){
		boolean isHas = false;
		DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(device_uid);
		if(mDeviceInfo != null){
			isHas = true;
		}
		// A UID already known locally is not added again. Only a message is shown, and the screen
		// stays open.
		if(isHas){
			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
		} else {
			if (deviceInfo == null) {
				if(MainCameraFragment.loginUserUI()){
					// Registration runs on a worker thread, and the result is handled back on the
					// UI thread. On failure the error code from EyedotRegisteredUtil is shown and
					// the screen stays open. db_id is not assigned on this path.
					MyHttpThread myHttpThread = new MyHttpThread(){
						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(device_uid, loginPwd, device_nickname);
							AddDeivceLoginCameraActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(isSuccess){
										// This path registers the push account with the UID after
										// StringUtils.dealUIDData. The LAN-result path below uses
										// deviceInfo.UID directly.
										MiPushClient.setUserAccount(AddDeivceLoginCameraActivity.this, StringUtils.dealUIDData(device_uid), null);
										Toast.makeText(AddDeivceLoginCameraActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									}else{
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else{
					DatabaseManager databaseManager = new DatabaseManager(this);
			        // Local insert: addType 1 stores 0 and any other type stores 1. The channel
			        // count and AP-mode flag are 0 because there is no LAN result.
			        db_id = databaseManager.addDevice(device_nickname, device_uid, "", "", "admin", loginPwd, 3, 0, 0, 0 , 0, 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					MiPushClient.setUserAccount(this, StringUtils.dealUIDData(device_uid), null);
					goNext();
				}
			} else {
				if(MainCameraFragment.loginUserUI()){
					MyHttpThread myHttpThread = new MyHttpThread(){
						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(deviceInfo.UID, loginPwd, device_nickname);
							AddDeivceLoginCameraActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(isSuccess){
										MiPushClient.setUserAccount(AddDeivceLoginCameraActivity.this, deviceInfo.UID, null);
										Toast.makeText(AddDeivceLoginCameraActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									}else{
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else{
			        DatabaseManager databaseManager = new DatabaseManager(this);
					// Same insert as above, but with the channel count and AP-mode flag reported
					// by the LAN search.
					db_id = databaseManager.addDevice(device_nickname, deviceInfo.UID, "", "", "admin", loginPwd, 3, 0, 0, deviceInfo.getDwSupportMaxChannelNs() , deviceInfo.getFgSupportApMode(), 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					MiPushClient.setUserAccount(this, deviceInfo.UID, null);
					goNext();
				}
			}
		}
	}
	
	/**
	 * Sets the application-wide add_mycamera flag, returns result code 1114 with db_id to the
	 * caller, then closes.
	 */
	public void goNext(){
		Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera = true;
		Intent mIntent = new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114, mIntent);
		finish();
	}
	
	
	/**
	 * Uses the NVR manager when addType is 1 and the IPC manager otherwise. It registers this
	 * screen for that manager's system-parameter results, which is how
	 * CallBack_SetNewPasswordParamCallback is reached.
	 */
	public void StartPPPP(String nickname, String did, String user, String pwd) {

		// Throws if did is null or shorter than three characters.
		String serTag = did.substring(0, 3);
        
        // The prefix check only decides whether to log. Every prefix gets the same server string
        // below.
        if(serTag.equalsIgnoreCase("XTS") || serTag.equalsIgnoreCase("XIP") || serTag.equalsIgnoreCase("UID") ||
           serTag.equalsIgnoreCase("SID") || serTag.equalsIgnoreCase("AID") || serTag.equalsIgnoreCase("MGW")  || 
           serTag.equalsIgnoreCase("XDB") || serTag.equalsIgnoreCase("PCS")){
            LogHelper.d("server", "server-\u01bd\u0328LNK");
        } 
        
		// Passed unchanged to the chosen manager's StartPPPP.
		String server =  "AVTDHXIDAULKEHHYPLHUPFSWEEARTAPKPNSTPDPGAOLNHXEISQSXLPPAASEHLQLXARLUSULKLVPEHUSTHWHZEEIAPDIHPHIEAOIFEMSQLNENLRPALOEGEJERIBHYLKEIEPHUHXEKEEEHEOEL-$$";
        
        LogHelper.d("test", "server:"+serTag);
        if(addType == 1){
        	channelManagement.StartPPPP(nickname, did, user, pwd,server);
        	channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
        }
        else{
        	channelIpcManagement.StartPPPP(nickname, did, user, pwd,server);
        	channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);
        }
	}
	
	/**
	 * Most callbacks from here on have empty bodies. This screen acts only on connection states
	 * and the new-password result.
	 */
	@Override
	public void playStartError(int error) {
		
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype,
			int t_of_day_sec, int EndFlag, int len, int result, int channel) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
									   int alarmmode, int EndFlag, int len, int result, int channel) {
		
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event,
			int status, int length, int end) {
		
	}
	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
			int saturation, int flip, int fram) {
		
	}
	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		
	}
	@Override
	public void callBack_PlayBackControlResult(String did, int paramType, int result) {
		
	}
	
	/**
	 * Counts restarts triggered by failure states. It is never reset, so at most five such
	 * restarts happen while this screen is open.
	 */
	private  int mTryCount = 0;
	/**
	 * Receives the state reports posted by callBackMessageNotify. what holds the message type and
	 * the bundle's msgparam the state, and only type 0 is acted on.
	 */
	Handler PPPPMsgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			Log.i("hu","did=="+device_uid+"  msgType="+msgType+"   msgParam ="+msgParam );
			switch (msgType) {
				case 0:
					// State 2 cancels the timeout and sends device_pwd as the old password and
					// loginPwd as the new one. The answer comes back through
					// CallBack_SetNewPasswordParamCallback.
					if(msgParam == 2 ){
						mHandler.removeMessages(3333);
						if (addType == 1) {
							channelManagement.SetNewPasswordForNvr(device_uid, device_pwd, loginPwd);
						} else {
							channelIpcManagement.SetNewPasswordParam(device_uid, device_pwd, loginPwd);
						}
					}
					// States 3, 5, 6, 7 and 8 tear the connection down and retry. With mTryCount++
					// < 5, counts 0 to 4 pass, giving five restarts; the sixth failure gives up.
					// The stop and the restart run in order on the same new thread.
					if(msgParam == 5 || msgParam == 3 || msgParam == 6 || msgParam == 7 || msgParam == 8){
						final boolean retry = mTryCount++ < 5;
						new Thread(new Runnable() {
							@Override
							public void run() {
								channelManagement.StopPPPP(device_uid);
								channelIpcManagement.StopPPPP(device_uid);
								if(retry){
									StartPPPP("admin", device_uid, "admin",device_pwd);
								}
							}
						}).start();
						if(retry){
							Log.i("hu",mTryCount+"=====mTryCount");
						}else{
							// On the sixth failure it closes the progress bar, timeout and popup,
							// shows the message and finishes with result 1114 without a db_id
							// extra.
							AddDeivceLoginCameraActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(mprogress != null){
									mprogress.dismiss();
								}
								mHandler.removeMessages(3333);
								if(noReciveSoundPopWindow != null){
									noReciveSoundPopWindow.dismiss();
								}
								getHelper().showMessage(R.string.LianJieShiBaiWuFaXGMMQQRSBSFZX);
								Intent mIntent = new Intent();
								AddDeivceLoginCameraActivity.this.setResult(1114, mIntent);
								AddDeivceLoginCameraActivity.this.finish();
							}
						});
						}						
					}
					// State 8 has already gone through the retry branch above, and this toast is
					// shown in addition.
					if(msgParam == 8){
						showToast(R.string.MiMaXiuGaiShiBaiTJSBQFWSBHZXTJ);
					}else if(msgParam == 9){
						// State 9 stops both managers without a restart.
						new Thread(new Runnable() {
							@Override
							public void run() {
								channelManagement.StopPPPP(device_uid);
								channelIpcManagement.StopPPPP(device_uid);
							}
						}).start();
					}
					// State 10 logs in again as admin with the initial password, on the manager
					// matching addType.
					if(msgParam ==10){
						if(addType == 1 )
							channelManagement.Logindevice(device_uid, "admin", device_pwd);
						else
							channelIpcManagement.Logindevice(device_uid, "admin", device_pwd);
					}
					break;

				default:
					break;
			}
		}
	};
	
	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenum, int timesec, int channel,
			AVFrame frame) {
		
	}
	@Override
	public void callBackAudioData(byte[] pcm, int len, int codeid, long sec) {
		
	}
	/**
	 * Reports for other UIDs (compared without case) are dropped. Matching ones are copied into a
	 * message for PPPPMsgHandler, which handles them on the looper it was created with, the main
	 * one.
	 */
	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		LogHelper.i("MainCameraFragment", "MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+"   type:"+msgType+" param:"+param );
		
		Bundle bd = new Bundle();
		if(did!=null && did.equalsIgnoreCase(device_uid))
		{
			android.os.Message msg = PPPPMsgHandler.obtainMessage();
			msg.what = msgType;
			bd.putInt(STR_MSG_PARAM, param);
			bd.putString(STR_DID, did);
			msg.setData(bd);
			PPPPMsgHandler.sendMessage(msg);
		}
	
	}
	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height,
								  int time) {
		
	}
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		
	}
	@Override
	public void callBackGetSystemParamsResult(String did, int paramType, int result) {

	}
	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total,
			int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode,
			int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume,
			int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte preset[],
			String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
			int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
			int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {
		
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
	public void callback_GetPresetGuradsInfo(String did,String name, int position, int fgSwitch, int wDelaySec) {
		
	}
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts, int saveIndex,
			int EndFlag, int len, int result) {
		
	}
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}
	
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total,
			int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode,
			int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume,
			int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte preset[],
			String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {
		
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
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
		
	}
	/**
	 * result 0 means success. The outcome is posted rather than handled here, so the count checks
	 * in mHandler run on the main thread.
	 */
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int type) {
		if(result == 0){
			mHandler.sendEmptyMessage(1111);
		}else{
			mHandler.sendEmptyMessage(1112);
		}
	}
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result, int type) {
		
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
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer, String appVer,
			String manufacturer, String productModel, String ip, byte[] timeZome) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}

	/**
	 * Set only when isOne is true. onDestroy checks it for null before releasing it.
	 */
	MediaPlayer alarmAudio;
}
