/*
 * Guides adding a child camera to an NVR: the NVR record, target SSID, key, security mode and
 * entry type arrive in the launching intent, and the screen chooses a pairing path from the entry
 * type. Type 243 listens at once for the device's UDP reply. Type 242 watches connectivity
 * broadcasts through an APHelper. Otherwise the user taps to start, the activity asks
 * CPPPPChannelManagement to start an AP connection listener, and when the Nvr_Manager callback
 * reports success, connectionDevice broadcasts the credentials by WiFiDirectConfig, a multicast
 * loop and an encoded sound, while a UDP listener waits for the device. Results from both
 * callbacks are funnelled through the main-thread handlers, and shared flags (isStart, isSending,
 * hasPause, hasFinish, isTryAgain, mRunning, mDone) decide whether each start, pause, resume,
 * retry or 40-minute timeout begins a fresh round or continues one.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Also acts as the click listener for its own views and as a dialog key listener whose Back key
 * opens the exit confirmation.
 */
@SuppressLint("HandlerLeak")
public class FastConfigureNVRChildActivity extends BaseActivity implements IRegisterIOTCListener,OnClickListener,OnKeyListener{

	private TextView ipc_connect_fail_msg2;
	private TextView ipc_connect_fail_msg1;
	private Button tryAgainButton;
	private RelativeLayout rela_connecting_root;
	private RelativeLayout connect_fail_root;
	private RelativeLayout connect_success_root;
	private DeviceInfo connectionChildDev;
	private Intent intent33;

	/**
	 * Set true once a callback reports the child was added (nvrHandler 103 or ADDBYHANDER); while
	 * true, message 102 does not start another broadcast. onResume reads it and then clears it.
	 */
	private boolean isMatchSuccess=false;
	/**
	 * Filled by handler case 833 with at most 7 non-blank SSIDs, index-aligned with mFoundedAp.
	 */
	String[] mStringBuffer;
	SWifiAp[] mFoundedAp; 
	private MyCamera myCamera;
	private WifiAdmin wifiAdmin;

	private ProgressBar mProgressBar;
	private TextView mTvProgress;
	private PopupWindow mSwitchWifiPopWindow;
	int mLocalIp;
	private ArrayList<SWifiAp> mWifiList =null;
	private ExecutorService pool;
	private VoicePlayer player;
	private APHelper mAPHelper;
	UDPHelper mHelper;
	/**
	 * what codes for mHandler (a ProgressHandler); of these only ADDDEVICE_FAILED has a visible
	 * effect, opening the failure dialog.
	 */
	private final static int UPDATE_ADDDEVICE_PROGRESS = 0x01;
	private final static int ADDDEVICE_FAILED = 0x03; 
	private final static int ADDDEVICE_PROGRESS_MAX = 2;
	
	private RelativeLayout root_rel;
	private TextView wifi_config_tips2;
	private TextView	wifi_name_tv;
    private TextView    wifi_pwd_tv;
    private TextView camera_reset1;
    private TextView wifi_config_tips;
    private LinearLayout china_tv_ll;
    private LinearLayout english_tv_ll;
    private LinearLayout progress_ll;
    private TextView progress_value_tv;
	private RelativeLayout none_heal_ll;

	private ImageView refIcon;
	private  AlertDialog mAlertDialog;
	private int enterType;
	private RelativeLayout sending_rel;
	private RelativeLayout control_add_status_rel;
	private RelativeLayout ll_layout_anim;
	//发送声波动画
	private ImageView mIvFrame;
	private ImageView control_send_status_img;
	private ImageView add_ipc_img;
	private TextView click_send_sound_wave;
	private TextView click_send_sound_wave2;
	
	/**
	 * True once a broadcast round has begun; connectionDevice uses it with hasFinish and
	 * isTryAgain to decide whether to replay the audio prompt and repost the timeout.
	 */
	private boolean isStart = false;
	/**
	 * True while credentials are being broadcast; onPause, onDestroy, quit and ADDBYHANDER only
	 * run their stop steps when it is set.
	 */
	private boolean isSending = false;
	/**
	 * Set by the retry button of the failure popup so the next round is treated as fresh.
	 */
	private boolean isTryAgain=false;
	/**
	 * True after the user has tapped a send control; decides whether the failure popup offers a
	 * retry or just a confirm.
	 */
	private boolean hasSend=false;
	
	/**
	 * Set by onPause when it interrupted a send, so onResume re-arms the listener.
	 */
	private boolean hasPause=false;
	/**
	 * Set when the timeout runnable has run; a later start counts as a fresh round.
	 */
	private boolean hasFinish=false;
	private AnimationDrawable mIvFrameAnim;
	
	private boolean isNetConnect=false;
	
	private RelativeLayout connect_status_rel;
	private ImageView connect_status_img;
	private TextView connect_status_tv;
	private ProgressBar connecting_img;
	
	private TextView tv_time;
	private boolean isFailAgain=false;
	
	private DeviceInfo deviceInfo;
	private PopupWindow noReciveSoundPopWindow;
	/**
	 * The connectivity receiver ignores broadcasts until handler message GET_MESSAGE_SUCCESS sets
	 * this.
	 */
	private boolean canReciveMessage;
	MediaPlayer alarmAudio;
	
	/**
	 * Starts at -1 so the first progress tick shows 0.
	 */
	private int mProgressCount =-1;
	
	
	private Handler mHandler = new ProgressHandler();
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;
	
	/**
	 * GET_MESSAGE_SUCCESS doubles as the request code when ADDBYHANDER opens the login screen.
	 */
	private static final int GET_MESSAGE_SUCCESS = 1111; 
	private static final int GET_MESSAGE_ERROR = 1112; 
	
	private String softapssid="";
	private String mSsid = "";
	private String key = "";
	private int security_mode;
	
	
	/**
	 * ADDBYHANDER and the 1xx codes are nvrHandler message codes; CONNECT_NVR_SUCCESS2 goes to
	 * handler; NO_ACTION_RESULT is the result code sent back by the retry button.
	 */
	public static final int ADDBYHANDER =0x05; 
	private static final int CONNECT_NVR_SUCCESS =999; 
	private static final int CONNECT_NVR_SUCCESS2 =1000;
	private static final int NO_ACTION_RESULT =1117;
	private String ipString;
	String timeLength="04:00";
	/**
	 * Countdown seconds read by timeHandler; 240 s matches the text "04:00" above.
	 */
	int timeLength2=240;
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.camera_resetopenvoice);
	        initTitle();
			// Chooses which pair of failure texts showConnectionTimeOutTipDialog displays.
			isFailAgain=getIntent().getBooleanExtra("isFailAgain", false);

			// The NVR the child joins; its getNvrList seeds the occupied channel table.
			// getExtras() must not be null here or this line throws.
			deviceInfo = (DeviceInfo)getIntent().getExtras().getSerializable("deviceInfoNVR");

			softapssid = (String) PassValueUtil.getValue("soft ap ssid");
			mSsid = getIntent().getStringExtra("SSID_STR");
			security_mode = getIntent().getIntExtra("SECURITY_MODE",-1);

			enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
			ipString = getIntent().getStringExtra("STR_IP_STR");
			key = getIntent().getStringExtra("SSID_KEY_STR2");

			// Only an empty SSID aborts the screen; a missing extra (null) passes this check.
			if(mSsid!=null && mSsid.equals(""))
			{
				showToast(R.string.ShangWeiXuanZewifi);
				finish();
				return;
			}

			initView();
			pool = Executors.newSingleThreadExecutor();
			// Lock held by the multicast thread for its whole loop, so a second loop started
			// before the first exits waits instead of sending in parallel.
			object = new Object();
			
			// Must run after deviceInfo is read and before any channel is assigned in ADDBYHANDER.
			initChannal();
			// Entry type 243 skips the tap-to-send screen, shows the connecting state and starts
			// the UDP listener immediately.
			if(enterType==243){
				connect_status_rel.setVisibility(View.VISIBLE);
				none_heal_ll.setVisibility(View.GONE);
				connect_status_rel.setVisibility(View.VISIBLE);
				connect_status_img.setVisibility(View.GONE);
				connecting_img.setVisibility(View.VISIBLE);
				connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
				TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
				title.setText(R.string.LianJieWPS);
				wpsAddCamera();
			}
			
			// Entry type 242 registers for connectivity changes (unregistered only in onDestroy
			// for this type) and hands SSID, key and IP to APHelper, which posts its results to
			// handler.
			if(enterType==242){
				connect_status_rel.setVisibility(View.VISIBLE);
				none_heal_ll.setVisibility(View.GONE);
				connect_status_rel.setVisibility(View.VISIBLE);
				connect_status_img.setVisibility(View.GONE);
				connecting_img.setVisibility(View.VISIBLE);
				connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
				// add device by AP
				filter=new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				wifiAdmin=new WifiAdmin(FastConfigureNVRChildActivity.this);
				registerReceiver(mReceiver, filter);
				mAPHelper = new APHelper(this);
				mAPHelper.account=mSsid;
				mAPHelper.password=key;
				mAPHelper.ipString=ipString;
				mAPHelper.setmHandler(handler);
				mAPHelper.startWork();
			}
	 }
	 /**
	  * Builds a full-screen popup naming the required network mSsid; OK opens the system Wi-Fi
	  * settings, while cancel and the outside image only dismiss it.
	  */
	 public void showSwitchWifiPopWindow() {
			final View contentView = LayoutInflater.from(this).inflate(
					R.layout.pop_no_device, null);
			mSwitchWifiPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			TextView indicate_tv1 = (TextView) contentView.findViewById(R.id.indicate_tv1);
			TextView indicate_tv2 = (TextView) contentView.findViewById(R.id.indicate_tv2);
			TextView add_ok = (TextView) contentView.findViewById(R.id.add_ok);
			TextView add_cancel = (TextView) contentView.findViewById(R.id.add_cancel);
			RelativeLayout indicate_rel = (RelativeLayout) contentView
					.findViewById(R.id.indicate_rel);
			indicate_rel.setVisibility(View.GONE);
			indicate_tv1.setText(R.string.DangQianShouJiSuoLianWiFiYSBWiFiBYZQDJQDQHSJWiFi);
			add_ok.setText(R.string.QueDing);

			indicate_tv2.setText(getString(R.string.DangQianSheBeiWiFi) + mSsid);

			add_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));  

					mSwitchWifiPopWindow.dismiss();
				}
			});

			add_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSwitchWifiPopWindow.dismiss();
				}
			});
			ImageView dismess_outside = (ImageView) contentView
					.findViewById(R.id.dismess_outside);
			dismess_outside.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mSwitchWifiPopWindow.dismiss();
				}
			});

			// Anchored on root_rel, so initView must have run before this is called.
			mSwitchWifiPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);

		}
	 
	 /**
	  * Listens on UDP port 24240 for the device's reply. what 2 means the device answered: the
	  * status turns to success, the timeout is cancelled, every sender is stopped and
	  * CONNECT_NVR_SUCCESS2 is posted 1 s later, so the success state stays visible for a second
	  * before returnMain finishes. what 1 shows the failure state and only cancels the timeout.
	  * Also reached from handler message 404.
	  */
	 public void wpsAddCamera() {
			WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			mHelper = new UDPHelper(24240,wm);
			mHelper.setCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
						case 2:{
						    connect_status_rel.setVisibility(View.VISIBLE);
							connect_status_img.setVisibility(View.VISIBLE);
	        				connecting_img.setVisibility(View.GONE);
	        				connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
		        			connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
							handler.removeCallbacks(myrunable);
							String UID = msg.getData().getString("UID");
							if(mHelper != null) {
								mHelper.StopListen();
							}
							if(player != null) {
								player.stop();
							}
							if(mMultiCast != null) {
								mMultiCast.mStartdFlag = false;
							}
							handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2,1000);

						}
						break;
						
						case 1:{
							connect_status_rel.setVisibility(View.VISIBLE);
							connect_status_img.setVisibility(View.VISIBLE);
	        				connecting_img.setVisibility(View.GONE);
	        				connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
		        			connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
							handler.removeCallbacks(myrunable);
						}
						break;
						default:
							break;
					}
				}
			});
			mHelper.StartListen();
		}

	 /**
		 * 初始化视图
		 */
		private void initView()
		{
			control_add_status_rel = (RelativeLayout)findViewById(R.id.control_add_status_rel);
			control_send_status_img =(ImageView)findViewById(R.id.control_send_status_img);
			add_ipc_img=(ImageView)findViewById(R.id.add_ipc_img);

			sending_rel = (RelativeLayout)findViewById(R.id.sending_rel);
			mIvFrame = (ImageView)findViewById(R.id.iv_configure_anim);
			mIvFrame.setBackgroundResource(R.drawable.send_sound_wave);

			control_add_status_rel.setVisibility(View.VISIBLE);
			sending_rel.setVisibility(View.GONE);

			connect_status_rel = (RelativeLayout)findViewById(R.id.connect_status_rel);
			connect_status_img = (ImageView)findViewById(R.id.connect_status_img);
			connect_status_tv = (TextView)findViewById(R.id.connect_status_tv);
			connecting_img = (ProgressBar)findViewById(R.id.connecting_img);
			none_heal_ll=(RelativeLayout) findViewById(R.id.none_heal_ll);

			control_add_status_rel.setOnClickListener(this);
			sending_rel.setOnClickListener(this);

			ll_layout_anim = (RelativeLayout)findViewById(R.id.ll_layout_anim);
			click_send_sound_wave = (TextView)findViewById(R.id.click_send_sound_wave);
			click_send_sound_wave2 = (TextView)findViewById(R.id.click_send_sound_wave2);
			ll_layout_anim.setOnClickListener(this);

			root_rel = (RelativeLayout)findViewById(R.id.root_rel);

			camera_reset1 = (TextView) findViewById(R.id.camera_reset1);
			camera_reset1.setOnClickListener(this);
			
			wifi_config_tips=(TextView) findViewById(R.id.wifi_config_tips);
			wifi_config_tips2=(TextView) findViewById(R.id.wifi_config_tips2);

			china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
			english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
			wifi_name_tv=(TextView) findViewById(R.id.wifi_name_tv);
			wifi_pwd_tv =(TextView) findViewById(R.id.wifi_pwd_tv);
			
			// The password is shown as typed, or with the no-password text when key is null or
			// empty.
			wifi_name_tv.setText("WLAN:" + mSsid);
			if(StringUtils.isEmpty(key)){
				wifi_pwd_tv.setText(getString(R.string.MiMa) + getString(R.string.MeiYouMiMa));
			}else{
				wifi_pwd_tv.setText(getString(R.string.MiMa) + key);
			}
			
			SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.QingDiaoDaShouJiYinLBKJSB));
			// Both tip layouts receive the same text; the region setting only chooses which one is
			// visible.
			if(UbiaApplication.isChinaSetting()){
				china_tv_ll.setVisibility(View.VISIBLE);
				english_tv_ll.setVisibility(View.GONE);
				wifi_config_tips.setText(style);
			}else{
				china_tv_ll.setVisibility(View.GONE);
				english_tv_ll.setVisibility(View.VISIBLE);
				wifi_config_tips2.setText(style);
			}
			mProgressBar =(ProgressBar) findViewById(R.id.progress_configure_camera);

			progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
	}

	/**
	 * 正在发送声波
	 */
	private void startSendSoundWave()
	{
		mDone = false;
		mThread = null;
		sending_rel.setVisibility(View.VISIBLE);
		control_add_status_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click_press);
		wifiAdmin=new WifiAdmin(this);

		mWifiList=new ArrayList<SWifiAp>();
		// Requires the animation-list background set in initView; the same drawable is stopped by
		// every stop path.
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
		mIvFrameAnim.start();

		CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
		// Each report replaces the whole contents of mWifiList.
		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
			
			@Override
			public void getSWifiApCallback(List<SWifiAp> mSWifiApList) {
				mWifiList.clear();
				mWifiList.addAll(mSWifiApList);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasPause && !hasFinish && !isMatchSuccess) {
			isStart=true;
			mDone = false;
			mThread = null;
			isSending=true;
			CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
		} 
		// Cleared after the check above on every resume, so a success flag does not survive a
		// return to this screen.
		isMatchSuccess=false;
		// Replaces any callback set earlier; only startApConnectionListener and nvrChildConectInfo
		// act here.
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			
			@Override
			public void startPlayLive(boolean isStartSuccess) {
				
			}
			
			@Override
			public void startApConnectionListener(boolean isStartSuccess) {
				// Recorded so onDestroy stops the listener only when it actually started.
				isListenering = isStartSuccess;
				if(isStartSuccess){
					nvrHandler.sendEmptyMessage(102);
				}else{
					nvrHandler.sendEmptyMessage(101);
				}
			}
			
			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo info) {
				
			}
			
			@Override
			public void replaceNvrChildChannel(boolean isSuccess) {
				
			}
			
			@Override
			public void nvrChildConectInfo(DeviceInfo info, int connecInfo) {
				// Stored for every report, including failures; jumpPage passes it to the login
				// screen.
				connectionChildDev = info;
				// Code 5 for the same UID as the NVR copies its IP into deviceInfo and goes to
				// ADDBYHANDER. Otherwise 3 becomes 106, 2 with an info becomes 103 carrying
				// channel and name, 1 becomes 104, and anything else becomes 105, which includes 5
				// with another UID and 2 with a null info.
				if(info != null && deviceInfo != null && connecInfo==5&& info.UID.equals(deviceInfo.UID)){
					deviceInfo.setNvrIpStr(info.getNvrIpStr());
					deviceInfo.setNvrIp(info.getNvrIp());
					nvrHandler.sendEmptyMessage(ADDBYHANDER);
				}else{
					if(connecInfo == 3){
						nvrHandler.sendEmptyMessage(106);
					}else if(connecInfo == 2 && info != null){
						Message msg = new Message();
						msg.what = 103;
						Bundle bundle = new Bundle();
						bundle.putInt("iChannel", info.getiChannel());
						bundle.putString("iName", info.nickName);
						msg.setData(bundle);
						nvrHandler.sendMessage(msg);
					}else if(connecInfo == 1){
						nvrHandler.sendEmptyMessage(104);
					}else{
						nvrHandler.sendEmptyMessage(105);
					}
				}
			}
			
			@Override
			public void getNvrInfo(String UID, boolean getSuccess, int param1, int param2) {
				
			}
			
			@Override
			public void getNvrDeviceList(String UID, boolean isEnd, DeviceInfo info) {
				
			}
			
			@Override
			public void getNvrChildDeviceCurrentImg(String nvrChildUid, int channel, Bitmap currentBMP) {
				
			}
			
			@Override
			public void getNvrChildDeviceConnectionState(String nvrUID, int result, int channel,
					int connectionState, boolean isEnd) {
				
			}
			
			@Override
			public void getNvrApAccout(String account, String psw, boolean isEnd) {
				
			}
			
			@Override
			public void editNvrDevicePwd(String UID, boolean isEditSuccess) {
				
			}
			
			@Override
			public void editNvrDevice(String UID, boolean isEditSuccess) {
				
			}
			
			@Override
			public void delNvrDevice(String UID, boolean isDelSuccess) {
				
			}
			
			@Override
			public void channelHasNewChange(String UID) {
				
			}
			
			@Override
			public void addNvrDevice(String UID, boolean isAddSuccess) {
				
			}
		});
	}
	private Object object ;

	/**
	 * One flag per channel number 0 to 31, set for channels the NVR already uses and for the one
	 * assigned in ADDBYHANDER.
	 */
	private boolean[] occupied = new boolean[32];

	private IntentFilter filter;
	/**
	 * Each existing child's getiChannel() is used as the index, so it must lie in 0 to 31.
	 */
	public void initChannal() {
		for(int j = 0;j<deviceInfo.getNvrList().size();j++){
			DeviceInfo device = (DeviceInfo) deviceInfo.getNvrList().get(j);
			occupied[device.getiChannel()] = true;
		}
	}
	/**
	 * Finds the first free channel at or above i by recursing one step at a time. Example:
	 * channels 0 and 1 taken, setChannal(x, 0) recurses to 1, then to 2, marks 2 and assigns it.
	 * Each recursive step passes deviceInfo; the only caller also passes deviceInfo.
	 */
	public  void setChannal(DeviceInfo device,int i){
		if(!occupied[i]&&i<32){
			occupied[i] = true;
			device.setiChannel(i);
		}else{
			setChannal(deviceInfo,++i);
		}
	}
	/**
	 * Set by the callback; read by onDestroy.
	 */
	private boolean isListenering = false;
	/**
	 * Receives the Nvr_Manager callback results and acts on them on the main thread.
	 */
	private Handler nvrHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 106:
				showToast(R.string.SheBeiYiCunZai);
				isMatchSuccess = false;
				finish();
				break;
			case 104:
				showToast(R.string.ChaoShi);
				isMatchSuccess = false;
				// A timeout runs the teardown runnable at once, which stops every sender and shows
				// the failure popup.
				handler.postDelayed(myrunable, 0);
				break;
			case 103:
			{
				// returnMain already sets result 1112 and calls finish; the toast afterwards still
				// reports the channel and name.
				returnMain();
				isMatchSuccess = true;
				String name = msg.getData().getString("iName");
				int channel = msg.getData().getInt("iChannel");
				showToastLong(getString(R.string.TianJiaChengGongnMoRTD) + channel
						+ getString(R.string.nMoRenMingCheng) + name);
				finish();
			}
				break;
			case 105:
				returnMain();
				isMatchSuccess = false;
				showToast(R.string.TianJiaShiBai);
				finish();
				break;
			case 102:
				// Only starts a broadcast while no add has succeeded.
				if(!isMatchSuccess){
					connectionDevice();
				}
				break;
			// Assigns the first free channel to the NVR record, stops any send in progress, closes
			// the popup and opens the login screen with deviceInfo; resetData then returns the
			// screen to its idle state.
			case ADDBYHANDER:
				isMatchSuccess=true;
				setChannal(deviceInfo, 0);
				Intent intent =new Intent(FastConfigureNVRChildActivity.this,AddDeivceLoginCameraActivity3.class);
				Bundle bundle2=new Bundle();
				bundle2.putSerializable("deviceInfo", deviceInfo);
				intent.putExtras(bundle2);
				
				if (isSending)
				{
					LogHelper.d("huqian22", "ADDBYHANDER-----isSending--" + isSending);
					isSending=false;
					mDone=false;
					mThread=null;
					mRunning=false;
					hasPause = true;
					handler.removeCallbacks(myrunable);
					
					WiFiDirectConfig.StopConfig();
					if(mHelper != null)
					{
						mHelper.StopListen();
					}
					if(player != null)
					{
						player.stop();
					}
					if(mMultiCast != null)
					{
						mMultiCast.mStartdFlag = false;
					}
				}

				if(noReciveSoundPopWindow!=null&&noReciveSoundPopWindow.isShowing()){
					noReciveSoundPopWindow.dismiss();
				}
				startActivityForResult(intent,GET_MESSAGE_SUCCESS);
				resetData();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Restores the idle UI and clears every round flag; mIvFrameAnim is the drawable set in
	 * startSendSoundWave.
	 */
	private void resetData() {
		if(isTryAgain){
			handler.removeCallbacks(myrunable);
		}
		isTryAgain=false;
		isStart = false;
		isSending = false;
		hasPause=false;
		hasSend=false;
		hasFinish=false;
		
		sending_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		control_add_status_rel.setVisibility(View.VISIBLE);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
		mIvFrameAnim.stop();
	 }
	/**
	 * Shared by the multicast loop and every stop path, which clear mStartdFlag to end its
	 * sending.
	 */
	private MultiCast mMultiCast = new MultiCast();
	/**
	 * Formats timeLength2 seconds as minutes and two-digit seconds. Example: 240 gives m=4, s=0,
	 * text "04:00"; 75 gives m=1, s=15, text "01:15".
	 */
	private Handler timeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int m=timeLength2/60;
			int s=timeLength2%60;
			
			String ss="";
			if(s>9){
				ss=""+s;
			}else{
				ss="0"+s;
			}
			String text="0"+m+":"+ss;
			tv_time.setText(text);
		}
	};
	Thread mThread = null;
	/**
	 * false means connectionDevice starts a round; true means it stops one. connectionDevice sets
	 * it true after starting.
	 */
	boolean mDone = false;
	/**
	 * Teardown shared by the 40-minute timeout and nvrHandler 104: marks the round finished,
	 * restores the idle controls, shows the failure popup, stops every sender and the AP
	 * connection listener.
	 */
	private Runnable myrunable = new Runnable() {

		public void run() {
			isTryAgain=false;
			hasFinish=true;
			hasPause=false;
			isSending=false;
			sending_rel.setVisibility(View.GONE);
			control_add_status_rel.setVisibility(View.VISIBLE);
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
			if (noReciveSoundPopWindow != null) {
				noReciveSoundPopWindow.dismiss();
			}
			// hasSend chooses retry or confirm wording in the popup.
			showReciveFailPopwindow(hasSend);
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null)
			{
				mHelper.StopListen();
			}
			if(player != null)
			{
				player.stop();
			}
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			mIvFrameAnim.stop();
			CPPPPChannelManagement.getInstance().stopApConnectionListener(deviceInfo.UID);				
		}
	};
	
	/**
	 * Only referenced by the removeCallbacks call in handler case 835.
	 */
	Runnable progressRnnable = new Runnable() {

		public void run() {
		}
	};
	Runnable startConnectionDevice = new Runnable() {

		public void run() {
			CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
		}
	};
	/**
	 * Loop flag for the multicast thread, the delayed sound play and the keep-alive thread; every
	 * stop path clears it.
	 */
	boolean mRunning = false;
	private void connectionDevice() {
		// key.length() counts characters and the SSID counts bytes; example: a 10-byte SSID with a
		// 110-character key sums to 120 and is rejected. Keeping the sum under 120 keeps
		// getSendData's token inside its 128-char buffer.
		if(key.length() + mSsid.getBytes().length >= 120) {
			getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
			return;
		}
		// Runs before mDone is checked, so it also runs on the stop branch.
		WiFiDirectConfig.StartnetConfig("",mSsid,key,50000);
		if(mDone == false) {
			if(alarmAudio != null) {
				alarmAudio.stop();
		        alarmAudio.release();
		        alarmAudio = null;
			}
			// The spoken prompt plays only for a fresh round: never started, after the timeout, or
			// a retry. A resume after pause skips it.
			if(!isStart||hasFinish||isTryAgain){
				if(UbiaApplication.isChinaSetting())
				{
					alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);			
				}
				else
				{
					alarmAudio = MediaPlayer.create(this, R.raw.connecting_en);			
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();	
			}

			int socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
		
			String ssidkey = String.format("%c%c%c%02x%08x", '=',mSsid.getBytes().length+'0',key.getBytes().length+'0',getCRC(mSsid,key),ByteUtil.htonl(socket_src_ipaddr));
		
			mMultiCast.mStartdFlag = true;
			// Example: key "abc" gives "0308abc" followed by 8 hex digits of the byte-swapped
			// source IP. For the SSID only four format specifiers exist, so the extra arguments
			// are ignored and the last is 0: SSID "home" gives "0408home00000000".
			final String mMultiCastkey = String.format("%02x%02x%s%08x",key.getBytes().length,8, key, ByteUtil.htonl(socket_src_ipaddr));
			final String mMultiCastssid = String.format("%02x%02x%s%08x",mSsid.getBytes().length,8,mSsid,0,0);
    		
			// Sets music volume to half the maximum, so the sound is audible whatever the user
			// had.
			autoSetAudioVolumn();
		
			mRunning = true;
			// Each cycle sends once, waits 2 s and then 5 s, clears mStartdFlag and waits 7 s
			// more, about 14 s a cycle. mRunning is checked after each wait, so a stop is noticed
			// within one wait, at most 7 s.
			new Thread(){
				public void run() {
					synchronized (object) {
						while (mRunning) {
							mMultiCast.startSendMultiCast(mMultiCastssid,mMultiCastkey);
							if (!mRunning) {
								break;
							}
	
							try {
								sleep(2*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
	
							if (!mRunning) {
	
								break;
							}
							if (mRunning)
							{
								try {
									sleep(5*1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								
								if (!mRunning) {
	
									break;
								}
							}
							mMultiCast.mStartdFlag = false;
	
							if (!mRunning) {
	
								break;
							}
							try {
								sleep(7*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}.start();
			
			player = MyVoicePlayer.getInstance();
			// After 2 s, if the round is still running, plays getSendData's token as tones on 19
			// frequencies from 4000 to 6700 Hz in 150 Hz steps. getSendData sleeps at least 200
			// ms, here on the main thread since handler runs there.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mRunning) {
						final int[] freqs = {4000,4150,4300,4450,4600,4750,4900,5050,5200,5350,5500,5650,5800,5950,6100,6250,6400,6550,6700};
						player.setFreqs(freqs);
						String encodeData = DataEncoder.encodeString(getSendData(mSsid, key));
						player.play(encodeData, 300, 3000);
					}
				}
			}, 2000);
				
			if(!isStart||hasFinish||isTryAgain){
				// 40 * 60 * 1000 = 2,400,000 ms; posted only for a fresh round, as with the
				// prompt.
				handler.postDelayed(myrunable, 40 * 60 * 1000);
			}
			isTryAgain=false;
			hasPause=false;
			isStart = true;
			hasFinish=false;
			isSending=true;
			sending_rel.setVisibility(View.VISIBLE);
			control_add_status_rel.setVisibility(View.GONE);
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);

			WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			mHelper = new UDPHelper(24240,wm);
			// Unlike wpsAddCamera, what 1 only cancels the timeout and leaves the UI unchanged;
			// what 2 stops every sender and posts CONNECT_NVR_SUCCESS2 after 1 s.
			mHelper.setCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
			        case 1:{
							handler.removeCallbacks(myrunable);
							 break;
						}
			        case 2:{
			        	 	handler.removeCallbacks(myrunable);
			        	 	String UID = msg.getData().getString("UID");
							mDone = false;
							mThread = null;
							mRunning = false;
							WiFiDirectConfig.StopConfig();
							if(mHelper != null)
							{
								mHelper.StopListen();
							}
							if(player != null)
							{
								player.stop();
							}
							if(mMultiCast != null)
							{
								mMultiCast.mStartdFlag = false;
							}
				        	 handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2,1000);
				        	 break;
			    			}		        
					default:
							break;
					}
				}
			});
			// Makes the next connectionDevice call take the stop branch until startSendSoundWave
			// or onResume clears it.
			mDone = true;
			mHelper.StartListen();
			
			// This thread does no work besides sleeping 32.2 s at a time while mDone and mRunning
			// both hold.
			if(mThread == null)
			{
				mThread = new Thread() {
					@Override
					public void run() {
						while(mDone == true && mRunning)
						{
							try {
								sleep(32200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}
			mThread.start();
		} else {
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null)
			{
				mHelper.StopListen();
			}
			if(player != null)
			{
				player.stop();
			}
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			handler.removeCallbacks(myrunable);
		}
		
		
	}
	/**
	 * Returns result 1112 carrying the NVR UID as dev_uid and finishes.
	 */
	private void returnMain()
    {
    	Intent intent = new Intent();
    	Bundle bundler = new Bundle();
        bundler.putString("dev_uid",deviceInfo.UID);  
        intent.putExtras(bundler);
		setResult(1112, intent);
        finish();
    }
	/**
	 * Cancels the timeout, stops the UDP listener, prepares intent33 for the login screen with the
	 * last reported child info and switches to the success layout before posting
	 * CONNECT_NVR_SUCCESS after 1 s.
	 */
	public void jumpPage() {
		handler.removeCallbacks(myrunable);
		mDone = false;
		mThread = null;
		mHelper.StopListen();
		intent33 = new Intent();
		intent33.setClass(this, AddDeivceLoginCameraActivity3.class);
		intent33.putExtra("cameraUid", deviceInfo.UID);
		intent33.putExtra("selectPWD", "admin");
		intent33.putExtra("isOne", true);
		Bundle bundle2=new Bundle();
		bundle2.putSerializable("deviceInfo", connectionChildDev);
		intent33.putExtras(bundle2);

		rela_connecting_root.setVisibility(View.GONE);
		connect_success_root.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}
	/**
	 * isFailAgain selects the second-failure texts instead of the first-failure ones.
	 */
	private void showConnectionTimeOutTipDialog() {
		connect_fail_root.setVisibility(View.VISIBLE);
		if(isFailAgain){
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
			ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
		}else{
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
			ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}
	/**
	 * Back always opens the exit confirmation and is consumed; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			showComfirmExsitDialog();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	@SuppressLint("HandlerLeak")
		private void showFailedDialog() {
		new AddDeviceFailedDialog(this, new DialogCallback() {
			public void onSure() {
				FastConfigureNVRChildActivity.this.finish();
			}
			public void onSelected(int pos) { }
		}).show();
	 	}
    /**
     * Runs before initView; it binds progress_value_tv, which mProgressHandler writes to.
     */
    private void initTitle() {
		ImageView imageView = (ImageView) findViewById(R.id.back);
		imageView.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);

		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.SheBeiWI_FIPD);
	}
    
	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		if(enterType == 242){
			mAPHelper.stopListen();
			if(mHelper != null) 
			{
				mHelper.StopListen();
			}
			unregisterReceiver(mReceiver);
		}else if(enterType == 243){
			if(mHelper != null) 
			{
				mHelper.StopListen();
			}
		}
		if(isSending){

			isSending=false;
			mRunning = false;
			handler.removeCallbacks(myrunable);
			if(alarmAudio != null) {
				alarmAudio.stop();
			    alarmAudio.release();
			    alarmAudio = null;
			}

			mDone = false;
			mThread = null;
			isStart=false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null) 
			{
				mHelper.StopListen();
			}
			if(player != null) 
			{
				player.stop();
			}
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			handler.removeCallbacks(myrunable);
			mProgressHandler.removeMessages(0);
		}
		if(isListenering){
			CPPPPChannelManagement.getInstance().stopApConnectionListener(deviceInfo.UID);
		}
		handler.removeCallbacks(myrunable);
		finish();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (isSending)
		{
			LogHelper.d("huqian22", "onPause-----isSending-" + isSending);
			
			isSending=false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if(mHelper != null) 
			{
				mHelper.StopListen();
			}
			if(player != null) 
			{
				player.stop();
			}
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			hasPause=true;
			handler.removeCallbacks(myrunable);
			
			if(hasFinish){
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
				add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
			}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);			
		}
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_failed_connect:
		{
			mMultiCast.mStartdFlag = false;
			showFailedDialog();
		}
		break;
		case R.id.tryAgainButton:

		    Intent intent;
			if(deviceInfo.isFgSupportApMode){
				intent=new Intent(this, CameraResetActivity.class);
			}else{
				intent=new Intent(this, WIfiAddDeviceActivity.class);
			}
			
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			intent.putExtra("isFailAgain", true);
			setResult(NO_ACTION_RESULT, intent);
			finish();

			break;
		case R.id.camera_reset1:
			if (noReciveSoundPopWindow != null) {
				noReciveSoundPopWindow.dismiss();
			}
			showReciveFailPopwindow(hasSend);
			break;
		case R.id.control_add_status_rel:
			hasSend = true;
			// The first panel only starts a round when none is running; the sending panel toggles
			// between stop and start.
			if(!isStart){
				startSendSoundWave();
			}
			break;
		case R.id.sending_rel:
			hasSend = true;
			if(isSending){
				stopSendSoundWave();
			}else{
				startSendSoundWave();
			}
			break;
		case R.id.left_ll:
			showComfirmExsitDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 停止正在发送声波
	 */
	private void stopSendSoundWave(){
		// Same teardown as onPause without setting hasPause, so a later resume does not restart
		// the round.
		if(isSending){
			if(isTryAgain){
				handler.removeCallbacks(myrunable);
			}
			isTryAgain=false;

			isSending=false;
			mRunning = false;
			mIvFrameAnim.stop();

			WiFiDirectConfig.StopConfig();

			if(mHelper != null) 
			{
				mHelper.StopListen();
			}
			if(player != null) 
			{
				player.stop();
			}
			if(mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}

			handler.removeCallbacks(myrunable);
			if(hasFinish){
				sending_rel.setVisibility(View.GONE);
				control_add_status_rel.setVisibility(View.VISIBLE);
			}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);	
		}
	}
	
	/**
	 * Inflates a new popup on each call and stores it in noReciveSoundPopWindow. With bHasSend the
	 * OK button retries; it sets isTryAgain, so connectionDevice replays the prompt and reposts
	 * the timeout. Cancel and the outside image reset the prompt text when nothing was sent or the
	 * round timed out, and after a timeout clear the round flags so the next tap starts fresh.
	 */
	private void showReciveFailPopwindow(final boolean bHasSend) {
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.no_recive_pop, null);
		noReciveSoundPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Button sound_cancel = (Button) contentView.findViewById(R.id.sound_cancel);
		sound_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!bHasSend||hasFinish) {
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish){
					isStart=false;
					isSending=false;
					hasPause=false;
					hasFinish=false;
					isMatchSuccess = false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		Button sound_ok = (Button) contentView.findViewById(R.id.sound_ok);
		if (bHasSend) {
			sound_ok.setText(R.string.ZhongShi);

		} else {
			sound_ok.setText(R.string.QueDing);

		}
		sound_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (bHasSend) {
						isTryAgain=true;
						startSendSoundWave();
						noReciveSoundPopWindow.dismiss();
					} else {
						click_send_sound_wave.setText(R.string.DianJi);
						click_send_sound_wave2.setText(R.string.FaSongShengBo);
						click_send_sound_wave2.setVisibility(View.VISIBLE);
						noReciveSoundPopWindow.dismiss();
					}
			}
		});
		
		ImageView dismess_outside = (ImageView) contentView
				.findViewById(R.id.dismess_outside);
		dismess_outside.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!bHasSend||hasFinish) {
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish){
					isStart=false;
					isSending=false;
					hasPause=false;
					hasFinish=false;

					isMatchSuccess = false;//isMatchSuccess是填加设备成功标志
				}
				noReciveSoundPopWindow.dismiss();
			}
		});

		noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Registered only for entry type 242 and inert until canReciveMessage is set. When the phone
	 * is connected to a network other than mSsid it shows the switch popup (reusing an existing
	 * one); when connected to mSsid it posts 404, which starts wpsAddCamera. A lost connection
	 * toasts once, guarded by isNetConnect.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				if(!canReciveMessage){
					return;
				}
				
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiAdmin Admin = new WifiAdmin(FastConfigureNVRChildActivity.this);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if(Admin!=null&&Admin.getSSID().length()>1){
					String mWifiSSID=Admin.getSSID();
					if(info!=null){
						if(info.isConnected()){
							if(!mWifiSSID.equals(mSsid)){
								if (mSwitchWifiPopWindow != null) {
									mSwitchWifiPopWindow.showAtLocation(root_rel,Gravity.CENTER, 0, 0);
								} else {
									showSwitchWifiPopWindow();
									
								}
							}else{
								isNetConnect=true;
								//进行连接网络
								handler.sendEmptyMessage(404);
							}
							
						}else{
							if(isNetConnect)
							{
								Toast.makeText(FastConfigureNVRChildActivity.this, getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();
								isNetConnect=false;
							}							
						}
					}else{
						if(isNetConnect)
						{
							Toast.makeText(FastConfigureNVRChildActivity.this, getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();
							isNetConnect=false;
						}
					}
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		byte[] src = null;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CONNECT_NVR_SUCCESS2:
					// For entry types other than 242 and 243 it also ends the multicast loop and
					// WiFiDirectConfig and pushes the progress bar to 100; every type then stops
					// listeners and returns the result.
					if (enterType != 242 && enterType != 243) {

						mRunning = false;
						WiFiDirectConfig.StopConfig();
						mProgressHandler
								.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
						mProgressHandler
								.removeMessages(0);
					}
					if (mHelper != null) {
						mHelper.StopListen();
					}
					if (player != null) {
						player.stop();
					}
					if (mMultiCast != null) {
						mMultiCast.mStartdFlag = false;
					}

				 returnMain();
					break;
				case GET_MESSAGE_SUCCESS:
					canReciveMessage = true;
					connectWifi();
					break;
				case GET_MESSAGE_ERROR:
					setResult(1114);
					finish();
					break;
			case 833:
				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......."
						+ System.currentTimeMillis());
				src = msg.getData().getByteArray("data");
				mWifiList.clear();
				// Layout: a little-endian count in the first 4 bytes, then one record of
				// SWifiAp.getTotalSize() bytes per access point: 32 SSID bytes, then mode,
				// enctype, signal, status. Example: with record size T, the second record's SSID
				// starts at T+4 and its mode is at T+36.
				int count = Packet.byteArrayToInt_Little(src, 0);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:"
						+ count);
				int totalSize = SWifiAp.getTotalSize();
				byte[] arraySSID = new byte[32];
				for (int i = 0; i < count; i++) {
					System.arraycopy(src, i * totalSize + 4, arraySSID, 0,
							32);
					byte mode = src[i * totalSize + 4 + 32];
					byte enctype = src[i * totalSize + 4 + 32 + 1];
					byte signal = src[i * totalSize + 4 + 32 + 2];
					byte status = src[i * totalSize + 4 + 32 + 3];
					mWifiList.add(new SWifiAp(arraySSID, mode, enctype,
							signal, status));
				}
					
				int flagCount;
				// Arrays hold min(count, 7) entries; the loop below fills them with non-blank
				// SSIDs in order, so blank SSIDs leave trailing null slots. Example: count 3 with
				// one blank gives two names and one null; count 9 with two blanks gives the first
				// 7 names.
				if(count>=7) {
					flagCount = 7;
				} else {
					flagCount = count;
				}
				
			SWifiAp[] foundedAp;
			String[] stringBuffer;
			foundedAp = new SWifiAp[flagCount];
			stringBuffer = new String[flagCount];
				
				
				int nullCount=0;
			// The loop variable deviceInfo shadows the field of the same name inside this loop.
			for(SWifiAp deviceInfo:mWifiList) {
					String ssid=new String(deviceInfo.ssid).trim();
					if(!ssid.isEmpty()){

						stringBuffer[nullCount] = ssid; 
						foundedAp[nullCount] = deviceInfo;
						nullCount=nullCount+1;
					}
					if(nullCount>=7){
						break;
					}
				}
				mStringBuffer=stringBuffer;
				mFoundedAp = foundedAp;
				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				showListDialog(mStringBuffer, mFoundedAp);
					break;
				case 404:
					wpsAddCamera();
					break;
				// Turns Wi-Fi off and on again 500 ms later, then after 10 s opens the configure
				// screen with myCamera's UID, or none while there is no myCamera.
				case 835:
					if (myCamera != null) {
					}
					wifiAdmin.closeWifi();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wifiAdmin.openWifi();
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (mIvFrameAnim != null) {
								mIvFrameAnim.stop();
							}
							mHandler.removeCallbacks(progressRnnable);
							finish();
							Intent intent = new Intent();
							intent.setClass(
									getApplicationContext(),
									AddDeivceConfigureActivity.class);
	
							intent.putExtra("selectUID",
									myCamera != null ? myCamera.getUID() : null);
							intent.putExtra("selectPWD", "admin");
							startActivityForResult(intent, 201);

							finish();
						}
					}, 10 * 1000);
	
					if (myCamera != null) {
					}
					break;
			}
		}
	};
		
	/**
	 * Joins the network built from myapxxx, then on a background thread repeats a 3000 ms LAN
	 * search. A device matches when "MyAP" followed by its UID contains myapxxx. The loop ends on
	 * a match, when mRunning is cleared, or after 20 searches that return nothing; non-matching
	 * results do not count toward the 20. mRunning is the same flag the multicast loop reads.
	 */
	private void connectToMyAp(final String myapxxx){
		wifiAdmin.addAndEnableNetwork(wifiAdmin.createWifiInfo(myapxxx));
		Thread thread=new Thread(){
			public void run() {
				String mUid=null;
				Log.i("wifi", "搜索UID");
				boolean flag=false;
				int count = 0;
				mRunning=true;
				while (mRunning && count < 20) {
					st_LanSearchInfo[] deviceInfos = UBICAPIs
							.IOTC_Lan_Search(new int[1], 3000);
					if (deviceInfos != null && deviceInfos.length > 0) {
						Log.i("wifi", "IOTC_Lan_Search is NOT null");
						for (st_LanSearchInfo deviceInfo : deviceInfos) {
							String uid="MyAP"+new String(deviceInfo.UID);
							int index=uid.indexOf(myapxxx);
							if(index!=-1){
								mUid=new String(deviceInfo.UID);
								Log.i("wifi", "IOTC_Lan_Search is " + mUid);
								flag=true;
								break;
							}
						}
						if(flag){
							break;
						}
					} else {
						Log.i("wifi", "IOTC_Lan_Search is  null");
						count++;
					}
				}
				if(mUid!=null){
					Log.i("wifi", "开始连接设备。。。"+mUid);
					if(myCamera!=null){
						Log.i("wifi", "开始连接设备。。。1:"+mUid);
					}else{
						Log.i("wifi", "开始连接设备。。。2:"+mUid);
						// Builds a camera with the default credentials only when none exists yet.
						myCamera = new MyCamera("", mUid, "admin", "admin");
					}
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..."
						+ System.currentTimeMillis());
				}
			};
		};
		thread.start();
	}
		
		/**
		 * Any mode other than SECURITY_NONE, including -1 when the extra is absent, connects as
		 * WPA.
		 */
		private void connectWifi() {
			if(security_mode != SECURITY_NONE) {
				wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
			}else{
				wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
			}
		}
	/**
	 * The first dialog lists the found SSIDs and cancelling it finishes the screen. Picking one
	 * opens a password dialog hinted with that SSID; OK logs the SSID and the password length and
	 * dismisses, and cancel finishes the screen.
	 */
	private void showListDialog(String[] string,final SWifiAp[] foundedAp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择WIFI");
		builder.setOnCancelListener(new OnCancelListener() {
			//退出
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});
		builder.setItems(string, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, final int which) {
				if(foundedAp != null) {
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					final AlertDialog wifiselectDlg = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureNVRChildActivity.this, R.style.HoloAlertDialog)).create();
					wifiselectDlg.setCanceledOnTouchOutside(false);
					wifiselectDlg.setOnCancelListener(new OnCancelListener() {
						//退出
						@Override
						public void onCancel(DialogInterface arg0) {
							finish();
						}
					});
					wifiselectDlg.setTitle(R.string.SheZhiWIFIMM);
					wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
					View view = wifiselectDlg.getLayoutInflater().inflate(R.layout.wifi_security_code, null);
					wifiselectDlg.setView(view);
					final EditText passwordEdit = (EditText)view.findViewById(R.id.edtNewPassword);
					passwordEdit.setHint(string[which]);
					Button okButton = (Button)view.findViewById(R.id.btnOK);
					Button cancelButton = (Button)view.findViewById(R.id.btnCancel);
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String pwd = passwordEdit.getText().toString();
							Log.i("wifi", "ssid:"+string[which]);
							Log.i("wifi", "pwd length:"+pwd.length());
							mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
							if(pwd.length() != 0) {

								wifiselectDlg.dismiss();
							}else{
								wifiselectDlg.dismiss();
							}
						}
					});
					
					cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiselectDlg.dismiss();
							if(myCamera != null) {
							}
							finish();
						}
					});
					wifiselectDlg.show();
				}
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean ret = false;
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				ret = true;
				showComfirmExsitDialog();
				break;
			default:
				break;
			}
			return ret;
		}
		
		
		/**
		 * XOR checksum over the network name and password together, with the shorter one padded by
		 * zeros. The name and the password both add unsigned bytes. Example: name
		 * "ab" (0x61, 0x62) and password "c" (0x63) give 0x61^0x63^0x62 = 0x60. The caller prints
		 * the result with %02x.
		 */
		public int getCRC(String ssid,String pwd) {
	    	int i = 0;
	    	int ret = 0;
	    	// getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII
	    	// characters add several bytes each.
	    	int mlen = ssid.getBytes().length;
	    	int nlen = pwd.getBytes().length;
	    	int maxlen = Math.max(mlen,nlen);
	    	for(i = 0;i < maxlen;++i)
	    	{
	    		int mdata = 0;
	    		if(i < ssid.getBytes().length)
	    		   mdata = ssid.getBytes()[i] & 0xff;//转为无符号整数
	    		int ndata = 0;
	    		if(i < pwd.getBytes().length )
	    			ndata = pwd.getBytes()[i] & 0xff;
	    		// Every operand is masked to one byte, so ret stays within 0 to 0xff.
	    		ret = ret ^ mdata ^ ndata;
	    	}
	    	return ret;
	    }
		/**
		 * Example: a maximum of 15 gives 7.5, truncated to 7. Flag 0 sets the level without
		 * showing the volume panel.
		 */
		public void autoSetAudioVolumn() 
	     {  
			 AudioManager mAudioManager;
			 mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);    
			 
	         int mMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    
	         int flag = 0;
	         float Volumn = (float) (mMaxVolumn * 0.5);
	            
	         mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Volumn,  
	                 flag);  
	     }
		/**
		 * Builds the token played as sound: a length character, the SSID, a length character, the
		 * key, then 8 hex digits of the byte-swapped source IP. A length character is byte length
		 * plus '0'. Example: SSID "home" and key "pw12" give "4home4pw12" followed by the IP
		 * digits. A length of 10 gives ':'.
		 */
		private String getSendData(String ssidStr, String key) {
			int ssidlen = ssidStr.getBytes().length;
			int keylen = key.getBytes().length;
			int i = 0;

			short socket_src_port = 0;
			int socket_src_ipaddr = 0;

			char[] sonicTokens = new char[128];
			// socket_src_port is set inside the loop, so the body runs exactly once: a 200 ms
			// sleep, then the source address is read.
			while (socket_src_port == 0) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {

				}
				socket_src_port = (short) 24240;
				socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
			}

			int nLen = 0;

			for (i = 0; i < 128; i++) {
				sonicTokens[i] = 0;
			}

			sonicTokens[nLen++] = (char) (ssidlen + '0');
			char[] ssidarray = ssidStr.toCharArray();
			for (i = 0; i < ssidarray.length; i++) {
				sonicTokens[nLen + i] = ssidarray[i];
			}
			nLen += ssidarray.length;

			sonicTokens[nLen++] = (char) (keylen + '0');

			if (keylen > 0) {
				char[] keyarray = key.toCharArray();

				for (i = 0; i < keyarray.length; i++) {
					sonicTokens[nLen + i] = keyarray[i];
				}
				nLen += keyarray.length;
			}

			int ip = socket_src_ipaddr;
			int networkNum = (ip >> 24) & 0xff;
			int locatNum1 = (ip >> 16) & 0xff;
			int locatNum2 = (ip >> 8) & 0xff;
			int locatNum3 = ip & 0xff;
			String ipLocateNum = "" + networkNum + "." + locatNum1 + "."
					+ locatNum2 + "." + locatNum3;
			// trim() strips the zero padding and with it any spaces at the end of the key; the
			// leading length character is never whitespace.
			String ssidkey = new String(sonicTokens);
			String content = String.format("%s%08x", ssidkey.trim(),
					ByteUtil.htonl(socket_src_ipaddr));
			LogHelper.v("token ", "ssidkey length:" + content.length());
			return content;
	 }
		/**
		 * Shows the failure toast and returns result 1112 without a UID.
		 */
		private void returnMain2()
	    {
	    	showToast(R.string.TianJiaShiBai);
	    	Intent intent = new Intent();
	        setResult(1112, intent);
	        finish();
	    }
	   /**
	    * Confirm calls quit; cancel only closes the dialog.
	    */
	   private void showComfirmExsitDialog() {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getText(R.string.JingGao))
					.setMessage(getText(R.string.ZhengZaiLianJieSheBeiZSFFH))
					.setPositiveButton(getText(R.string.QueDing),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									quit();
								}
							})
					.setNegativeButton(getText(R.string.QuXiao),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	    
	    /**
	     * Stops every sender if a round is running, then always finishes.
	     */
	    public void quit() {
			 if(isSending){

	             mDone = false;
				mThread = null;

				if(mAlertDialog != null) {
					mAlertDialog.dismiss();
				}        
				WiFiDirectConfig.StopConfig();
	            mRunning = false;
				if(mHelper != null) 
				{
					mHelper.StopListen();
				}
				if(player != null) 
				{
					player.stop();
				}
				if(mMultiCast != null)
				{
					mMultiCast.mStartdFlag = false;
				}
				handler.removeCallbacks(myrunable);

				}
				finish();
		}
	    /**
	     * Handler behind mHandler. UPDATE_ADDDEVICE_PROGRESS changes nothing on screen;
	     * ADDDEVICE_FAILED opens the failure dialog.
	     */
	    private class ProgressHandler extends Handler
		{
			@Override
			public void  handleMessage(Message msg) 
			{
				switch (msg.what) {
				case UPDATE_ADDDEVICE_PROGRESS:
					if(!Thread.currentThread().isInterrupted())
					{
					}
					break;
				case ADDDEVICE_FAILED: {
					showFailedDialog();
				}

				break;
				default:
					break;
				}
			}
	    }
	    
	    
		/**
		 * what 0 adds one up to 99 and reposts itself every 2.4 s; from -1 it takes 100 ticks, 240
		 * s, to reach 99, matching timeLength2. what 1 shows 100, which CONNECT_NVR_SUCCESS2
		 * triggers by sending UPDATE_ADDDEVICE_PROGRESS. what 2 hides the bar, resets the count
		 * and stops the ticks.
		 */
		Handler mProgressHandler = new Handler()
		{
			@Override
			public void  handleMessage(Message msg) 
			{
				switch (msg.what) {
				case 0:
					if(mProgressCount<99){
						mProgressCount++;
					}
					mProgressBar.setProgress(mProgressCount);
					progress_value_tv.setText(mProgressCount+"");
					mProgressHandler.sendEmptyMessageDelayed(0, 2400);
					break;
					
				 case 1:
					 mProgressBar.setProgress(100);
					 mProgressBar.setProgress(100);
					 progress_value_tv.setText("100");
					 break;
				case 2: {
					mProgressBar.setVisibility(View.GONE);
					progress_value_tv.setVisibility(View.GONE);
					mProgressCount=-1;
					
					mProgressHandler.removeMessages(0);

				}

				break;
				default:
					break;
				}
			}
	    };
}
