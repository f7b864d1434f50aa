/*
 * Runs the phone side of adding a camera to Wi-Fi, picking one of three paths from the
 * ENTERCONFIGWAY_CONFIG_STR extra: 243 only listens on UDP port 24240 (wpsAddCamera), 242 starts
 * an APHelper plus a connectivity receiver, and any other value starts the sound-wave flow, which
 * runs a multicast thread, WiFiDirectConfig, a voice player and the same UDP listener together.
 * When a listener reports a UID, every sender is stopped and addDeviceToLocalDB either asks
 * whether to re-add a known device or calls goNext, which posts CONNECT_NVR_SUCCESS to open the
 * next screen. The flags isStart, isSending, hasPause, hasFinish, isTryAgain, mRunning and mDone
 * are shared by the click handlers, the lifecycle methods and the background threads, and they
 * decide whether a call starts, stops, resumes or retries sending. A 40-minute myrunable timeout
 * and the mProgressHandler tick, which posts myrunable at 100, both end the attempt with the
 * failure popup.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.util.dpUtils;
import com.sylato.widget.AddDeviceFailedDialog;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

@SuppressLint("HandlerLeak")
public class FastConfigureCameraActivity extends BaseActivity implements IRegisterIOTCListener,View.OnClickListener,android.content.DialogInterface.OnKeyListener
{
	/**
	 * Message codes for mHandler (ProgressHandler); the value 1 is also sent to mProgressHandler,
	 * where it means "set the bar to 100".
	 */
	private static final int UPDATE_ADDDEVICE_PROGRESS = 1;
	private static final int ADDDEVICE_PROGRESS_MAX = 2;
	private static final int ADDDEVICE_FAILED = 3;
	private static final int CONNECT_NVR_SUCCESS = 999;
	/**
	 * Progress percentage shown by mProgressHandler; -1 means not started, and each tick adds 1 up
	 * to 100.
	 */
	private int mProgressCount = -1;
	/**
	 * Read from PassValueUtil under "soft ap ssid"; nothing else in this class reads it.
	 */
	private String softapssid = "";
	private String mSsid = "";
	/**
	 * Wi-Fi password from the SSID_KEY_STR2 extra; its length and bytes feed the length check, the
	 * CRC, the multicast key string and the voice payload.
	 */
	private String key = "";
	
	private LinearLayout china_tv_ll,english_tv_ll;
	
	private AlertDialog mAlertDialog;
	/**
	 * Chooses the longer failure text in showConnectionTimeOutTipDialog.
	 */
	private  boolean isShowFailMore;
	MediaPlayer alarmAudio;
	private LinearLayout head_ll;
	private RelativeLayout none_heal_ll;
	private TextView wifi_config_tips,wifi_config_tips2;
	private LinearLayout ch_click_send_sound_wave_ll,en_click_send_sound_wave_ll;
	private RelativeLayout connect_status_rel;
	private ImageView connect_status_img;
	private TextView connect_status_tv;
	private ProgressBar connecting_img;
	private Intent intent33;
	private PopupWindow mSystemPromptDialog;
	UDPHelper mHelper;
	private RelativeLayout connect_success_root,connect_fail_root;//连接成功和连接失败的根布局
	private RelativeLayout rela_connecting_root;
	private TextView ipc_connect_fail_msg1,ipc_connect_fail_msg2;
	/**
	 * Parallel to mFoundedAp: index i holds the trimmed SSID of mFoundedAp[i]; both are rebuilt by
	 * message 833 and hold at most 7 entries.
	 */
	String[] mStringBuffer ;
	AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
	private static final int GET_MESSAGE_SUCCESS = 1111;
	private static final int GET_MESSAGE_ERROR = 1112;
	/**
	 * Filled either by the WifiApCallbackManager callback set in startSendSoundWave or by the 833
	 * parser; both clear it before adding.
	 */
	private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = null;
	private APHelper mAPHelper;
	private IntentFilter filter;
	
	
	private RelativeLayout control_add_status_rel,sending_rel,root_rel;
	private LinearLayout progress_ll;
	/**
	 * Set by LanSearchThread when it finds a matching UID; message 835 passes its UID on, or null
	 * when it was never set.
	 */
	MyCamera myCamera;
	private String ipString;
	private int ipAddress;//int型IP地址
	/**
	 * Stays false until GET_MESSAGE_SUCCESS, so mReceiver ignores connectivity changes until the
	 * SoftAP step has reported success.
	 */
	private boolean canReciveMessage;
	/**
	 * Only SECURITY_NONE is compared against; connectWifi treats every other mode as WPA.
	 */
	private static final int  SECURITY_NONE = 0;
	private static final int  SECURITY_WEP  = 1;
	private static final int  SECURITY_PSK  = 2;
	private static final int  SECURITY_EAP  = 3;
	private int security_mode;
	private TextView tv_time,wifi_name_tv,wifi_pwd_tv;
	private ImageView add_ipc_img,control_send_status_img;
	private AnimationDrawable mIvFrameAnim;
	private ProgressBar mProgressBar;
	private ImageView mIvFrame;
	private ImageView refIcon;
	private TextView mTvProgress;
	private TextView progress_value_tv;
	private Button retry_playvoice_bt,startap_bt;
	private TextView camera_reset1;
	private TextView click_send_sound_wave,click_send_sound_wave2;
	private RelativeLayout ll_layout_anim;
	String timeLength = "04:00";
	/**
	 * Length of the progress bar in seconds; a tick every timeLength2*10 = 2400 ms over 100 steps
	 * gives 240 s, matching timeLength "04:00".
	 */
	int timeLength2 = 240;
	/**
	 * Its mStartdFlag is set true when sending starts and cleared by every stop path (success,
	 * timeout, pause, quit, destroy).
	 */
	private MultiCast mMultiCast = new MultiCast();
	Thread mThread = null;
	/**
	 * True while a connectionDevice session is running; connectionDevice reads a true value as a
	 * request to stop.
	 */
	boolean mDone = false;
	private boolean isSending;//是否在发声
	/**
	 * Built in connectionDevice from mSsid, key and the socket source address; the two multicast
	 * strings go to startSendMultiCast.
	 */
	private String content,mMultiCastkey,mMultiCastssid;
	private VoicePlayer player;
	private int socket_src_ipaddr;
	/**
	 * Lock held by the multicast thread for its whole loop, so a thread started by a later
	 * connectionDevice call waits until the earlier one exits.
	 */
	private Object object;
	/**
	 * ADDTYPE_CONFIG_STR extra; only forwarded to the next screens and checked in one text choice
	 * in onCreate.
	 */
	private int addType;
	
	private WifiAdmin wifiAdmin;
	/**
	 * 强制定位wifi到wifi密码喜好的wifi
	 */
	private PopupWindow mSwitchWifiPopWindow;

	/**
	 * Reads the SSID, password, security mode, entry path and IP from the intent, binds the views,
	 * then starts the path chosen by enterType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_resetopenvoice);
		initTitle();
		// Each extra falls back to false or -1 when absent; enterType -1 therefore selects the
		// sound-wave path.
		isShowFailMore = getIntent().getBooleanExtra("isShowFailMore", false);
		softapssid = (String)PassValueUtil.getValue("soft ap ssid");
		mSsid =getIntent().getStringExtra("SSID_STR");
		key = getIntent().getStringExtra("SSID_KEY_STR2");
		security_mode = getIntent().getIntExtra("SECURITY_MODE", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		ipString = getIntent().getStringExtra("STR_IP_STR");
		connect_status_rel = (RelativeLayout)findViewById(R.id.connect_status_rel);
		connect_status_img = (ImageView)findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView)findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		none_heal_ll =  (RelativeLayout) findViewById(R.id.none_heal_ll);
		control_add_status_rel = (RelativeLayout)findViewById(R.id.control_add_status_rel);
		control_send_status_img = (ImageView)findViewById(R.id.control_send_status_img);
		// Build variant "16" shows the stop image from the start, and its sending area is not
		// clickable, so sending can't be toggled by tapping it.
		if (UbiaApplication.getInstance().getVersionNameSub().equals("16")) {
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		}else{
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		}
		sending_rel = (RelativeLayout)findViewById(R.id.sending_rel);
		add_ipc_img = (ImageView)findViewById(R.id.add_ipc_img);
		mIvFrame = (ImageView)findViewById(R.id.iv_configure_anim);
		mIvFrame.setBackgroundResource(R.drawable.send_sound_wave);
		control_add_status_rel.setVisibility(View.VISIBLE);
		sending_rel.setVisibility(View.GONE);
		control_add_status_rel.setOnClickListener(this);
		if (!UbiaApplication.getInstance().getVersionNameSub().equals("16")) {
			sending_rel.setOnClickListener(this);
		}
		ll_layout_anim = (RelativeLayout)findViewById(R.id.ll_layout_anim);
		click_send_sound_wave = (TextView)findViewById(R.id.click_send_sound_wave);
		click_send_sound_wave2 = (TextView)findViewById(R.id.click_send_sound_wave2);
		ll_layout_anim.setOnClickListener(this);
		root_rel = (RelativeLayout)findViewById(R.id.root_rel);
		camera_reset1 = (TextView)findViewById(R.id.camera_reset1);
		camera_reset1.setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progress_ll = (LinearLayout)findViewById(R.id.progress_ll);
		en_click_send_sound_wave_ll = (LinearLayout)findViewById(R.id.en_click_send_sound_wave_ll);
		ch_click_send_sound_wave_ll = (LinearLayout)findViewById(R.id.ch_click_send_sound_wave_ll);
		retry_playvoice_bt = (Button)findViewById(R.id.retry_playvoice_bt);
		
		retry_playvoice_bt.setOnClickListener(this);
		startap_bt = (Button)findViewById(R.id.startap_bt);
		startap_bt.setOnClickListener(this);
		wifi_config_tips = (TextView)findViewById(R.id.wifi_config_tips);
		wifi_config_tips2 = (TextView)findViewById(R.id.wifi_config_tips2);
		china_tv_ll = (LinearLayout)findViewById(R.id.china_tv_ll);
		english_tv_ll = (LinearLayout)findViewById(R.id.english_tv_ll);
		wifi_name_tv = (TextView)findViewById(R.id.wifi_name_tv);
		wifi_pwd_tv = (TextView)findViewById(R.id.wifi_pwd_tv);
		wifi_name_tv.setText("WLAN:" + mSsid);
		// An empty password shows the "no password" label instead of the key.
		if (StringUtils.isEmpty(key))
		{
			wifi_pwd_tv.setText(getString(R.string.MiMa) + getString(R.string.MeiYouMiMa));
		}
		else
		{
			wifi_pwd_tv.setText(getString(R.string.MiMa) + key);
		}
		String msg ="";
		if (UbiaApplication.getInstance().getVersionNameSub().equals("16")||addType == 5) {
			msg = getString(R.string.QingDiaoDaShouJiYinLBKJSB);
		}else{
			msg = getString(R.string.QingDiaoDaShouJiYinLBKJSB);
		}
		SpannableStringBuilder style=new SpannableStringBuilder(msg);
		
		if (UbiaApplication.isChinaSetting()) {
			china_tv_ll.setVisibility(View.VISIBLE);
			english_tv_ll.setVisibility(View.GONE);
		}else{
			china_tv_ll.setVisibility(View.GONE);
			english_tv_ll.setVisibility(View.VISIBLE);
		}
		// Variant layout: hides the header and the SoftAP button and lifts the retry row 50 dp
		// above the bottom.
		if (UIFuntionUtil.isSineojiAddTip()) {
			findViewById(R.id.head_ll).setVisibility(View.INVISIBLE);
			findViewById(R.id.sineoji_tv).setVisibility(View.VISIBLE);
			wifi_name_tv.setText("Wireless:" + mSsid);
			camera_reset1.setText(R.string.RuGuoNinHaiMeiTingDTSYPLJCGDJXMDAN);
			findViewById(R.id.startap_bt_ll).setVisibility(View.GONE);
			LinearLayout retry_playvoice_ll = (LinearLayout) findViewById(R.id.retry_playvoice_ll);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) retry_playvoice_ll.getLayoutParams();
			params.bottomMargin = dpUtils.dp2px(this, 50);
			retry_playvoice_ll.setLayoutParams(params);
		}
		// Must exist before connectionDevice runs, because the multicast thread synchronizes on
		// it.
		object = new Object();
		
		// Shows the connecting status and only starts the UDP listener; no sound or multicast is
		// sent on this path.
		if (enterType == 243)//WPS连接
		{
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
			((TextView)findViewById(R.id.title)).setText(R.string.LianJieWPS);
			wpsAddCamera();
		}
		else if (enterType == 242)//SoftAP连接
		{
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
			// The receiver is registered only on this path, and onDestroy unregisters it only when
			// enterType is 242.
			filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
			wifiAdmin = new WifiAdmin(this);
			registerReceiver(mReceiver, filter);
			mAPHelper = new APHelper(this);
			mAPHelper.account = mSsid;
			mAPHelper.password = key;
			mAPHelper.ipString = ipString;
			mAPHelper.ipAddress = ipAddress;
			// APHelper gets handler, so its reports are handled by handler's switch on the main
			// thread.
			mAPHelper.setmHandler(handler);
			mAPHelper.startWork();
		}
		else
		{
			// Every enterType other than 242 and 243 starts the sound-wave flow immediately.
			startSendSoundWave();
		}
	}
	/**
	 * 弹出切换Wifi的提示窗
	 */
	private boolean isNetConnect;
	/**
	 * Builds a full-screen popup asking the user to switch the phone to mSsid; OK opens the system
	 * Wi-Fi settings, while cancel and the outside image only dismiss it. mReceiver reuses the
	 * stored window after the first call.
	 */
	public void showSwitchWifiPopWindow(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_no_device, null);
		mSwitchWifiPopWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		TextView  indicate_tv1=(TextView) contentView.findViewById(R.id.indicate_tv1);
		TextView  indicate_tv2=(TextView) contentView.findViewById(R.id.indicate_tv2);
		TextView  add_ok=(TextView) contentView.findViewById(R.id.add_ok);
		TextView  add_cancel=(TextView) contentView.findViewById(R.id.add_cancel);
		RelativeLayout indicate_rel = (RelativeLayout)contentView.findViewById(R.id.indicate_rel);
		indicate_rel.setVisibility(View.GONE);
		indicate_tv1.setText(R.string.DangQianShouJiSuoLianWiFiYSBWiFiBYZQDJQDQHSJWiFi);
		add_ok.setText(R.string.QueDing);
		indicate_tv2.setText(getString(R.string.DangQianSheBeiWiFi) + mSsid);
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FastConfigureCameraActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				mSwitchWifiPopWindow.dismiss();
			}
		});
		add_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwitchWifiPopWindow.dismiss();
			}
		});
		 ImageView dismess_outside  = (ImageView) contentView.findViewById(R.id.dismess_outside);
		 dismess_outside.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwitchWifiPopWindow.dismiss();
			}
		});
		mSwitchWifiPopWindow.showAtLocation(root_rel,Gravity.CENTER,0,0);
		
	}
	
	/**
	 * Resets mDone and mThread so connectionDevice starts a new session instead of stopping one,
	 * switches the UI to "sending", starts the frame animation and the progress tick, then starts
	 * sending.
	 */
	private void startSendSoundWave(){
		mDone = false;
		mThread = null;
		
		sending_rel.setVisibility(View.VISIBLE);
		control_add_status_rel.setVisibility(View.GONE);
		control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
		add_ipc_img.setImageResource(R.drawable.add_btn_pics_click_press);
		wifiAdmin = new WifiAdmin(this);
		mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		// The background was set to send_sound_wave in onCreate; the cast relies on that drawable
		// being an AnimationDrawable.
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
		mIvFrameAnim.start();
		mProgressBar.setVisibility(View.VISIBLE);
		progress_ll.setVisibility(View.VISIBLE);
		// First progress tick after 2400 ms; mProgressHandler re-posts itself until the count
		// reaches 100.
		mProgressHandler.sendEmptyMessageDelayed(0, timeLength2*10);
		//xml动画进度条
		mProgressCount = -1;
		mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
		//开始
		connectionDevice();
		
		// Replaces mWifiList's contents whenever a list arrives through WifiApCallbackManager.
		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
			
			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList) {
				mWifiList.clear();
				mWifiList.addAll(mSWifiApList);
			}
		});
	}
	
	/**
	 * Main-thread dispatcher for the flow results: device found, SoftAP success/failure,
	 * re-listen, Wi-Fi list received and Wi-Fi reset.
	 */
	private Handler handler = new Handler()
	{
		byte[] src = null;
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Needs intent33 from goNext; stops all senders, then sends 1 to mProgressHandler,
			// which fills the bar to 100, and removes pending ticks before opening the next screen
			// with request 1113.
			case CONNECT_NVR_SUCCESS://去设备
				mRunning = false;
				WiFiDirectConfig.StopConfig();
				if (mHelper != null)
				{
					mHelper.StopListen();
				}
				if (player != null)
				{
					player.stop();
				}
				if (mMultiCast != null)
				{
					mMultiCast.mStartdFlag = false;
				}
				mProgressHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				mProgressHandler.removeMessages(0);
				startActivityForResult(intent33, 1113);
				break;
			// SoftAP reported success: enable mReceiver and join mSsid, whose connectivity
			// broadcast then leads to message 404.
			case GET_MESSAGE_SUCCESS:
				canReciveMessage = true;
				connectWifi();
				break;
			case GET_MESSAGE_ERROR:
				//失败，返回	
				setResult(1114);
				finish();
				break;
			// Sent by mReceiver when the phone is on mSsid; starts the UDP listener that waits for
			// the device's UID.
			case 404:
				wpsAddCamera();
				break;
			// Parses a Wi-Fi list: 4 little-endian bytes of count, then records of getTotalSize()
			// bytes each, whose first 36 bytes are read as a 32-byte SSID, enctype, signal, status
			// and mode.
			case 833:
				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				Log.i("wifi","IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......."+System.currentTimeMillis());
				src = msg.getData().getByteArray("data");
				mWifiList.clear();
				int i = 0 ;
				int count = Packet.byteArrayToInt_Little(src, i);
				Log.i("wifi","IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:"+count);
				int mSWifiApLength = AVIOCTRLDEFs.SWifiAp.getTotalSize();
				// Caps count so the last record's 36 read bytes stay inside src; e.g. with a
				// record size of 40 and 124 bytes, (124-4-36)/40+1 = 3 records. Buffers under 40
				// bytes give 0.
				int maxCount = (src.length >= 4 + 36) ? (src.length - 4 - 36) / mSWifiApLength + 1 : 0;
				if (count > maxCount) {
					count = maxCount;
				}
				// A negative count from the header becomes 0, so the loops below are skipped and
				// an empty list is shown.
				if (count < 0) {
					count = 0;
				}
				byte[] ssid = new byte[32];
				byte enctype ,signal, status,mode = 0;
				for(i = 0; i < count; i++){
					System.arraycopy(src, 4+mSWifiApLength*i, ssid, 0, 32);
					enctype = src[4+mSWifiApLength*i+32+0];
					signal = src[4+mSWifiApLength*i+32+1];
					status = src[4+mSWifiApLength*i+32+2];
					mode = src[4+mSWifiApLength*i+32+3];
					mWifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, enctype, signal, status, mode));
				}
				AVIOCTRLDEFs.SWifiAp[] foundedAp;
				//最多显示7个wifi
				if (count >= 7){
					foundedAp = new AVIOCTRLDEFs.SWifiAp[7];
					mStringBuffer = new String[7];
				}else{
					foundedAp = new AVIOCTRLDEFs.SWifiAp[count];
					mStringBuffer = new String[count];
				}

				// Second pass keeps only non-blank SSIDs and stops after 7, so i can be smaller
				// than the arrays' length.
				i = 0;
				for(AVIOCTRLDEFs.SWifiAp wifiAp : mWifiList)
				{
					String stemp = new String(wifiAp.ssid).trim();
					if (!stemp.isEmpty())
					{
						mStringBuffer[i]= stemp;
						foundedAp[i] = wifiAp;
						i++;
					}

					if(i >= 7 )break;
				}
				// Trims both arrays to the i filled slots, so the list dialog gets no null items.
				mStringBuffer = Arrays.copyOf(mStringBuffer, i);
				mFoundedAp = Arrays.copyOf(foundedAp, i);

				mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				showListDialog(mStringBuffer, mFoundedAp);
				
				break;
			// Turns Wi-Fi off and back on after 500 ms, then after 10 s stops the animation and
			// multicast and opens AddDeivceConfigureActivity with the found UID.
			case 835:
				if (myCamera != null)
				{
				}
				wifiAdmin.closeWifi();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						wifiAdmin.openWifi();
					}
				}, 500);
				//退出
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The frame animation is set up only by the sound-wave flow.
						if (mIvFrameAnim != null)
						{
							mIvFrameAnim.stop();
						}
						mMultiCast.mStartdFlag = false;
						mHandler.removeCallbacks(progressRnnable);
						finish();
						Intent intentNetSet = new Intent();
	            		intentNetSet.setClass(getApplicationContext(), AddDeivceConfigureActivity.class);
	            		// Without a camera the next screen gets no UID, which it reads as empty.
	            		intentNetSet.putExtra("selectUID", myCamera != null ? myCamera.getUID() : null);
	            		intentNetSet.putExtra("selectPWD", "admin");
	            		startActivityForResult(intentNetSet, 201);
	            		finish();
					}
				}, 10*1000);
			
				if (myCamera != null)
				{
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Secondary handler; only ADDDEVICE_PROGRESS_MAX and ADDDEVICE_FAILED change state.
	 */
	Handler mHandler = new ProgressHandler();
	private class ProgressHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADDDEVICE_PROGRESS:
				if(!Thread.currentThread().isInterrupted()){
				}
				break;
			// Sent by progressRnnable after its 30 one-second steps; stops the frame animation.
			case ADDDEVICE_PROGRESS_MAX:
				mIvFrameAnim.stop();
				mHandler.removeCallbacks(progressRnnable);
				break;
			case ADDDEVICE_FAILED:
				mMultiCast.mStartdFlag = false;
				showFailedDialog();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Removes an already-known device: drops it from both in-memory lists, stops and removes it in
	 * both channel managers, deletes its snapshot files, notification tag and database rows, then
	 * continues as a new add through goNext. Nothing happens for a UID that getexistDevice doesn't
	 * find.
	 */
	public void delDevice(String uid){
		DeviceInfo existDevice = MainCameraFragment.getexistDevice(uid);
		if(existDevice != null){
			MainCameraFragment.DeviceList.remove(existDevice);
			MainCameraFragment.DeviceList_SearchHistory.remove(existDevice);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(existDevice.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(existDevice.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(existDevice.UID); //根据UID删除搜索到的摄像机.
			CPPPPChannelManagement.getInstance().removeCameraItem(existDevice.UID); //根据UID删除搜索到的摄像机.
			
			DatabaseManager databaseManager = new DatabaseManager(this);
			SQLiteDatabase dbs = databaseManager.getReadableDatabase();
			// The orderBy text "_id LIMIT 4" is appended to the SQL, so only the first four
			// snapshot rows by _id have their files deleted; removeSnapshotByUID then drops all
			// its rows.
			Cursor cur = dbs.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[]{String.valueOf(existDevice.UID)}, null, null, "_id LIMIT 4");
			File file = null;
			while(cur.moveToNext()){
				file = new File(cur.getString(2));
				if(file.exists()){
					file.delete();
				}
			}
			NotificationTagManager notificationManager = NotificationTagManager.getInstance();
			notificationManager.removeTag(existDevice.UID);
			databaseManager.removeSnapshotByUID(existDevice.UID);
			databaseManager.removeDeviceByUID(existDevice.UID);
			
			MainCameraFragment.DeviceList.remove(existDevice);
			MainCameraFragment.DeviceList_SearchHistory.remove(existDevice);
			
			// The cursor and database are closed only after the rows have been read and the
			// database helper calls have run.
			cur.close();
			dbs.close();
			goNext(uid);
		}
	}
	/**
	 * Prepares the intent for ConfigAddDeviceInfoActivity with the UID and default password
	 * "admin", then posts CONNECT_NVR_SUCCESS one second later, which stops sending and starts it.
	 */
	public void goNext(String uid){
		intent33 = new Intent();
		intent33.setClass(this, ConfigAddDeviceInfoActivity.class);
		
		//通过那种渠道进入设置界面
		intent33.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		intent33.putExtra("ADDTYPE_CONFIG_STR", addType);
		//扫描的二维码信息
		intent33.putExtra("SCANRESULT_STR", uid);
		intent33.putExtra("selectPWD", "admin");
		intent33.putExtra("isOne", true);
		
		// Set before the delayed message so a second UID report from the wpsAddCamera listener
		// doesn't start another add.
		hasToAddUI = true;
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}
	
	/**
	 * Asks whether to reconfigure a device that is already in the list: yes deletes it and
	 * continues through delDevice, no returns result 1114 and closes.
	 */
	public void showAlreadyAddDialog(final String uid){
		View mView = getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPromptDialog = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		TextView  priavte_set_tv=(TextView) mView.findViewById(R.id.priavte_set_tv);
		FrameLayout  yes_tv_fl=(FrameLayout) mView.findViewById(R.id.yes_tv_fl);
		FrameLayout  no_tv_fl=(FrameLayout) mView.findViewById(R.id.no_tv_fl);
		TextView  content_tv=(TextView) mView.findViewById(R.id.content_tv);
		RelativeLayout control_rel = (RelativeLayout)mView.findViewById(R.id.control_rel);
		TextView private_important_tv=(TextView) mView.findViewById(R.id.private_important_tv);
		private_important_tv.setText(R.string.TiShi);
		content_tv.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
		priavte_set_tv.setVisibility(View.GONE);
		control_rel.setVisibility(View.VISIBLE);
		yes_tv_fl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delDevice(uid);
				mSystemPromptDialog.dismiss();
			}
		});
		no_tv_fl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(1114,mIntent);
				finish();
			}
		});
		mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel),Gravity.CENTER,0,0);
		
	}
	
	
	/**
	 * Set once goNext has run; only the wpsAddCamera callback checks it.
	 */
	private boolean hasToAddUI = false;
	/**
	 * Entry path: 243 means listen only, 242 means SoftAP, anything else means sound wave.
	 */
	private int enterType = -1;
	
	/**
	 * Looks for uid in MainCameraFragment.DeviceList without regard to case; a match leads to the
	 * "already added" popup and no match goes straight to goNext. It returns false in every case.
	 */
	private boolean addDeviceToLocalDB(String uid)
	{
		Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
		boolean isHas = false;
		for (DeviceInfo camera : MainCameraFragment.DeviceList)
		{
			if (uid.equalsIgnoreCase(camera.UID))
			{
				isHas = true;
				break;
			}
		}
		
		if (isHas)
		{
			// A popup that is already showing is shown again; otherwise a new one is built.
			if (mSystemPromptDialog != null && mSystemPromptDialog.isShowing())
			{
				mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel),Gravity.CENTER,0,0);
			}
			else
			{
				showAlreadyAddDialog(uid);
			}
		}
		else
		{
			//添加
			goNext(uid);
		}
		
		return false;
	}
	
	
	
	/**
	 * Reacts to connectivity changes after SoftAP success: if the phone is connected but on
	 * another SSID it shows the switch prompt, and if it is on mSsid it sends 404 to start
	 * listening.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && canReciveMessage)
			{
				ConnectivityManager  mConnetivityMgr = (ConnectivityManager) FastConfigureCameraActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager = (WifiManager) FastConfigureCameraActivity.this.getSystemService(Context.WIFI_SERVICE);
				WifiAdmin wifiAdmin = new WifiAdmin(FastConfigureCameraActivity.this);
				NetworkInfo netInfo = mConnetivityMgr.getActiveNetworkInfo(); 
				String mWifiSSID = "";
				// A current SSID of two characters or fewer makes the receiver return without
				// doing anything.
				if(wifiAdmin != null && wifiAdmin.getSSID().length() > 2)
				{
					mWifiSSID = wifiAdmin.getSSID();
					
				}else{
					return ;
				}
				if(netInfo != null && netInfo.isConnected())
				{
					isNetConnect = true;
					if(!mWifiSSID.equals(mSsid)){//不是连接指定wifi
						if (mSwitchWifiPopWindow != null)
						{
							mSwitchWifiPopWindow.showAtLocation(root_rel,Gravity.CENTER,0,0);
						}
						else
						{
							showSwitchWifiPopWindow();
						}
					}else{
						handler.sendEmptyMessage(404);
					}
				}
			}
		}
	};
	
	/**
	 * Starts a UDP listener on port 24240 whose callback shows failure on message 1, and on
	 * message 2 shows success, stops every sender and passes the reported UID to
	 * addDeviceToLocalDB once.
	 */
	public void wpsAddCamera()
	{
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		mHelper = new UDPHelper(24240,manager);
		
		mHelper.setCallBack(new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what)
				{
				case 1:
					// Failure cancels the pending timeout so myrunable doesn't also show its
					// popup.
					handler.removeCallbacks(myrunable);
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
					connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
					break;
				case 2:
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
					connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
					
					String UID = msg.getData().getString("UID");
					if (mHelper != null)
					{
						mHelper.StopListen();
					}
					if (player != null)
					{
						player.stop();
					}
					if (mMultiCast != null)
					{
						mMultiCast.mStartdFlag = false;
					}
					if(!hasToAddUI){
						addDeviceToLocalDB(UID);//跳转到设置页
					}
					break;
				default:
					break;
				}
			};
		});
		mHelper.StartListen();
	}
	
	/**
	 * Keeps the multicast thread, the keep-alive thread, the voice start and LanSearchThread
	 * running; every stop path clears it.
	 */
	boolean mRunning = false;
	
	/**
	 * Builds a "connection timed out" dialog whose reconnect button restarts connectionDevice from
	 * progress -1 and whose close button finishes; back presses go to onKey.
	 */
	private void createDialog()
	{
		mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose_ok_cancel, null);
		mAlertDialog.setView(mView);
		TextView connect_timeout_title= (TextView) mView.findViewById(R.id.setting_title_tv);
		TextView okBt = (TextView) mView.findViewById(R.id.name_change_ok);
		TextView cancelBt = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView tip1 = (TextView) mView.findViewById(R.id.options01_tv);
		TextView tip2 = (TextView) mView.findViewById(R.id.options02_tv);
		TextView tip3 = (TextView) mView.findViewById(R.id.options03_tv);
		connect_timeout_title.setText(getString(R.string.LianJieChaoShi));
		tip1.setText(getString(R.string.RuGuoMeiYouLianJieSQZXYXBZZX));
		tip1.setVisibility(View.VISIBLE);
		tip2.setText(getString(R.string.YongZhenCiZhongZhiANSXJJZXQDQSD1));
		tip2.setVisibility(View.VISIBLE);
		tip3.setText(getString(R.string.ZhongQiHouDianJiXFZXLJ2));
		tip3.setVisibility(View.VISIBLE);
		okBt.setText(getString(R.string.ZhongXinLianJie));
		cancelBt.setText(getString(R.string.GuanBi));
		okBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//重新连接
				mProgressCount = -1;
				connectionDevice();
				mAlertDialog.dismiss();
			}
		});
		cancelBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAlertDialog.dismiss();
				FastConfigureCameraActivity.this.finish();
			}
		});
		mAlertDialog.setOnKeyListener(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Ends a sending attempt that got no reply: marks it finished, restores the idle UI, shows the
	 * "no reply" popup (with retry if sending had started) and stops every sender. It is posted by
	 * the 40-minute timeout or by the progress tick reaching 100.
	 */
	private Runnable myrunable = new Runnable(){

		@Override
		public void run() {
			hasFinish = true;
			isTryAgain = false;
			hasPause = false;
			isSending = false;
			sending_rel.setVisibility(View.GONE);
			control_add_status_rel.setVisibility(View.VISIBLE);
			if(UbiaApplication.getInstance().getVersionNameSub().equals("16")){
				control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
			}else{
				control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
			}
			if(noReciveSoundPopWindow != null)noReciveSoundPopWindow.dismiss();
			showReciveFailPopwindow(isStart);
			mDone = false;
			mThread = null;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
			{
				mHelper.StopListen();
			}
			if (player != null)
			{
				player.stop();
			}
			if (mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			mIvFrameAnim.stop();
			
		}
		
	};


	/**
	 * Counts mProgressCount from 1 to 30 with one-second sleeps on the thread that runs it, then
	 * sends ADDDEVICE_PROGRESS_MAX.
	 */
	Runnable progressRnnable = new Runnable() {
		
		@Override
		public void run() {
			for(int i=0;i<31;i++){
				try {
					if(i == 30) {
						mHandler.sendEmptyMessage(ADDDEVICE_PROGRESS_MAX);
						return;
					}
					Thread.sleep(1*1000);
					mProgressCount = i+1;
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * What 0, 1 and 2 mean: 0 is one progress tick, 1 fills the bar to 100, 2 hides the bar and
	 * stops ticking.
	 */
	Handler mProgressHandler = new Handler (){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The tick after the count reaches 100 ends the attempt; counting from -1 that is
				// the 102nd tick, about 245 s after the start.
				if(mProgressCount==100){
					handler.removeCallbacks(myrunable);
					handler.post(myrunable);
				}else{
					if(mProgressCount<=99){
						mProgressCount += 1;					
					}
					mProgressBar.setProgress(mProgressCount);
					progress_value_tv.setText(""+mProgressCount);
					mProgressHandler.sendEmptyMessageDelayed(0, timeLength2*10);
				}
					
				break;
			case 1:
				mProgressBar.setProgress(100);
				progress_value_tv.setText("100");
				break;
			case 2:
				mProgressBar.setVisibility(View.GONE);
				progress_value_tv.setVisibility(View.GONE);
				mProgressCount= -1;
				this.removeMessages(0);
				break;
				default :
					break;
			}
		};
	};
	/**
	 * hasPause is set by onPause while sending so onResume restarts; hasFinish is set by myrunable
	 * once an attempt has timed out.
	 */
	private boolean hasPause = false;
	private boolean hasFinish = false;
	private PopupWindow noReciveSoundPopWindow;
	
    private boolean isTryAgain = false;
    
    /**
     * Starts one sending session (multicast, sound, UDP listener, timeout) or, if mDone is still
     * true from a running one, stops everything instead. Callers wanting a fresh start clear mDone
     * first, as startSendSoundWave and onResume do.
     */
    private void connectionDevice(){
    	
   		// Key characters plus SSID bytes must stay under 120; e.g. a 100-byte SSID with a
   		// 20-character key gives 120 and the call returns with a message.
   		if (key.length() + mSsid.getBytes().length >= 120)
   		{
			getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
			return ;
		}
   		
    	  // Called before the mDone check, so it also runs on the stop branch just before
    	  // StopConfig.
    	  WiFiDirectConfig.StartnetConfig("", mSsid, key, 50000);
    	  if(mDone){
	    		mDone = false;
				mThread = null;
				mRunning = false;
				WiFiDirectConfig.StopConfig();
				if (mHelper != null)
				{
					mHelper.StopListen();
				}
				if (player != null)
				{
					player.stop();
				}
				if (mMultiCast != null)
				{
					mMultiCast.mStartdFlag = false;
				}
				handler.removeCallbacks(myrunable);
			}else{
				//声音开始播放
				if(alarmAudio != null)
				{
					alarmAudio.stop();
					alarmAudio.release();
					alarmAudio=null;
				}
				// The spoken prompt plays only on a first start, after a timed-out attempt or on a
				// retry, not when resuming after a pause.
				if((!isStart || hasFinish) || isTryAgain)
				{
					if (UbiaApplication.isChinaSetting()){
						alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
					}else{
						alarmAudio = MediaPlayer.create(this, R.raw.connecting_en);
					}
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
				socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
				// One char 0x3d, the SSID byte count plus 0x30, the key byte count plus 0x30, two
				// hex digits of getCRC and eight hex digits of the byte-swapped address; a 3-byte
				// SSID gives the char '3'.
				content = String.format("%c%c%c%02x%08x", 0x3d,mSsid.getBytes().length+0x30, key.getBytes().length+0x30, getCRC(mSsid,key), ByteUtil.htonl(socket_src_ipaddr));
				mMultiCast.mStartdFlag = true;
				// Two hex digits of key byte length, "08", the key, then eight hex digits of the
				// address; e.g. key "pass1234" gives "0808pass1234" followed by the address.
				mMultiCastkey = String.format("%02x%02x%s%08x", key.getBytes().length,0x8,key,ByteUtil.htonl(socket_src_ipaddr));
				// The format has four conversions, so String.format ignores the last argument;
				// SSID "abc" gives "0308abc00000000".
				mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length,0x8,mSsid,0,0);
				autoSetAudioVolumn();
				
				mRunning = true;
				// Repeats while mRunning: send the multicast pair, wait 2 s and 5 s, clear
				// mStartdFlag, wait 7 s, so each round takes about 14 s. mRunning is checked
				// between waits so a stop takes effect within one wait.
				new Thread(){
					@Override
					public void run() {
						synchronized(object){
							while(mRunning && mRunning){
								
								mMultiCast.startSendMultiCast(mMultiCastssid, mMultiCastkey);
								try {
									sleep(1000*2);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(!mRunning || !mRunning)break;
								try {
									sleep(1000*5);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(!mRunning)break;
								mMultiCast.mStartdFlag = false;
								if(!mRunning)break;
								try {
									sleep(1000*7);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
					}
				}.start();
				
				player = MyVoicePlayer.getInstance();
				// Voice sending starts 2 s later, and only if the session is still running and
				// enterType isn't 242 or 243.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (mRunning)
						{
							// 19 tones starting at 4000 Hz in 150 Hz steps, so the highest is 4000
							// + 18*150 = 6700 Hz.
							int[] freqs = new int[19];
							int begin = 4000;
							for (int i = 0; i < freqs.length; ++i)
							{
								freqs[i] = begin + i * 150;
							}
							player.setFreqs(freqs);
							String keys = getSendData(mSsid, key);
							String encodeData = DataEncoder.encodeString(keys);//编码
							if (enterType != 242 &&enterType != 243){
								player.play(encodeData, 300, 3000);//声波发送
							}
						}
					}
				}, 2*1000);
				// The 40-minute timeout (2,400,000 ms) is posted only on a fresh start, after a
				// timeout or on a retry; after onPause removed it, a resume relies on the progress
				// tick reaching 100 instead.
				if((!isStart || hasFinish) || isTryAgain)
				{
					handler.postDelayed(myrunable, 40*60*1000);
				}
				// Marks the session as started and sending; these flags decide what the next
				// pause, click or popup button does.
				isTryAgain = false;
				hasPause = false;
				isStart = true;
				hasFinish = false;
				
				
				isSending = true;
				sending_rel.setVisibility(View.VISIBLE);
				control_add_status_rel.setVisibility(View.GONE);
				control_send_status_img.setImageResource(R.drawable.add_btn_click_send_stop);
				WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				
				// Listens on UDP port 24240; message 2 carries the UID, stops every sender and
				// goes to addDeviceToLocalDB, message 1 only cancels the timeout.
				mHelper = new UDPHelper(24240,manager);
				
				mHelper.setCallBack(new Handler(){
					public void handleMessage(android.os.Message msg) {
						switch (msg.what)
						{
						case 2:
							handler.removeCallbacks(myrunable);
							String UID = msg.getData().getString("UID");
							mDone = false;
							mThread = null;
							mRunning = false;
							WiFiDirectConfig.StopConfig();
							if (mHelper != null)
							{
								mHelper.StopListen();
							}
							if (player != null)
							{
								player.stop();
							}
							if (mMultiCast != null)
							{
								mMultiCast.mStartdFlag = false;
							}
							addDeviceToLocalDB(UID);
							break;
						case 1:
							handler.removeCallbacks(myrunable);
						default :
							break;
						}
					};
				});
				// From here on, a new connectionDevice call without clearing mDone takes the stop
				// branch.
				mDone = true;
				mHelper.StartListen();
			
				hasPause = false;
				// This thread only sleeps in 32.2 s steps while both mDone and mRunning are true;
				// a null mThread is what lets a new one start.
				if (mThread == null)
				{
					mThread = new Thread()
					{
						@Override
						public void run()
						{
							while (mDone && mRunning)
							{
								try
								{
									sleep(32200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}
					};
					mThread.start();
				}
    	  }
    	
    }
	/**
	 * Builds the voice payload: a char for SSID length plus 0x30, the SSID chars, a char for key
	 * length plus 0x30, the key chars, then eight hex digits of the byte-swapped address. SSID
	 * "home" and key "12345678" give "4home812345678" followed by the address.
	 */
	private String getSendData(String ssidStr, String key)
	{
		int i = 0, l = 0;
		
		// Lengths here count chars, while connectionDevice counts SSID bytes; because SSID bytes
		// are never fewer than its chars, the earlier check under 120 keeps the 2+ssid+key chars
		// within the 128-char buffer.
		int ssidlen = ssidStr.length();;// 有多少个字符
		int keylen = key.length();
		short socket_src_port = 0;
		int socket_src_ipaddr = 0;
		char[] sanswer = new char[128];
		
		// The port is set to 24240 in the first pass, so the loop runs once, after a 200 ms sleep,
		// on the handler thread.
		while (socket_src_port == 0)
		{
			
			try
			{
				Thread.sleep(200);
			}
			catch (Exception e)
			{
			}
			
			socket_src_port = 24240;
			socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
		}
		
		for (i = 0; i < 128; i++)// 清空数组
			sanswer[i] = 0;
		
		sanswer[0] = (char) (ssidlen + 0x30);
		char[] ssidarray = ssidStr.toCharArray();
		for (i = 0; i < ssidlen; i++)
			sanswer[1 + i] = ssidarray[i];
		
		sanswer[1 + ssidlen] = (char) (keylen + 0x30);
		l = 2 + ssidlen;
		
		if (keylen > 0)
		{
			char[] keyarray = key.toCharArray();
			for (i = 0; i < keylen; i++)
				sanswer[l + i] = keyarray[i];
		}
		
		int ip = socket_src_ipaddr;
		int ip1 = (ip >> 24) & 0xFF;
		int ip2 = (ip >> 16) & 0xFF;
		int ip3 = (ip >> 8) & 0xFF;
		int ip4 = ip & 0xFF;
		// Unused buffer slots are zero chars, which trim removes before the address is appended.
		String s = new String(sanswer);
		String ssidkey = s.trim();
		String content = String.format("%s%08x", ssidkey.trim(), ByteUtil.htonl(socket_src_ipaddr));
		
		LogHelper.v("token ", "ssidkey length:" + content.length());
		return content;
	}
	
	
	
	/**
	 * A 1114 result from a screen started with request 1113 is passed up to this activity's caller
	 * with its data, and this screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1113 && resultCode == 1114)
		{
			setResult(1114,data);
			finish();
		}
	}
	
	
	/**
	 * Shows the found SSIDs; choosing one opens a password dialog whose buttons dismiss it, and
	 * cancelling either dialog or pressing its cancel button finishes the activity.
	 */
	private void showListDialog(final String[] items, final AVIOCTRLDEFs.SWifiAp[] foundedAp)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择WIFI");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			
			@Override//dialog 点击事件
			public void onClick(DialogInterface dialog, final int item)
			{
				if (foundedAp != null)
				{
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					final AlertDialog wifiselectDlg = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureCameraActivity.this, R.style.HoloAlertDialog)).create();;
					wifiselectDlg.setCanceledOnTouchOutside(false);
					
					wifiselectDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
					wifiselectDlg.setTitle(R.string.SheZhiWIFIMM);
					wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
					View contentView = wifiselectDlg.getLayoutInflater().inflate(R.layout.wifi_security_code, null);
					wifiselectDlg.setView(contentView);
					
					final EditText edtPassword = (EditText) contentView.findViewById(R.id.edtNewPassword);
					edtPassword.setHint(items[item]);
					Button btnOk = (Button)contentView.findViewById(R.id.btnOK);
					Button btnCancel = (Button)contentView.findViewById(R.id.btnCancel);
					
					btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String pwd = edtPassword.getText().toString();
							Log.i("wifi","ssid:"+items[item]);
							mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
							if (pwd.length() != 0){
								wifiselectDlg.dismiss();
							}else {
								wifiselectDlg.dismiss();
								
							}
						}
					});
					
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wifiselectDlg.dismiss();
							if (myCamera != null)
							{
							}
							finish();
						}
					});
					wifiselectDlg.show();
					
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * Shows the add-failed dialog; confirming finishes the activity.
	 */
	private void showFailedDialog()
	{
		new AddDeviceFailedDialog(FastConfigureCameraActivity.this, new DialogCallback() {
			@Override
			public void onSure() {
				finish();
			}
			@Override
			public void onSelected(int pos) {
			}
		}).show();
	}

	/**
	 * Switches from the connecting view to the failure view, stops multicast and picks the longer
	 * or shorter failure text by isShowFailMore.
	 */
	private void showConnectionTimeOutTipDialog()
	{
		connect_fail_root.setVisibility(View.VISIBLE);
		mMultiCast.mStartdFlag = false;
		
		if(isShowFailMore){
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
			ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
		}else{
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
			ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}
	

	/**
	 * Back asks for confirmation instead of leaving, since leaving stops the running
	 * configuration.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		
		case KeyEvent.KEYCODE_BACK:// 返回
			showComfirmExsitDialog();
			return true;
		default:
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Also binds progress_value_tv, which mProgressHandler writes on each tick, so it has to run
	 * before sending starts; onCreate calls it first.
	 */
	private void initTitle()
	{
		((ImageView)findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progress_value_tv = (TextView)findViewById(R.id.progress_value_tv);
		((TextView)findViewById(R.id.title)).setText(R.string.PeiZhiXinSheXiangJi);
	}
	
	/**
	 * Gives dialogs that use this listener the same back-key confirmation as the activity.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:// 返回
			showComfirmExsitDialog();
			return true;
		default:
			return false;
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		Intent IpcIntent3, IpcIntent4;
		switch (v.getId())
		{
		case R.id.tryAgainButton:
			IpcIntent3 = new Intent(this, CameraResetActivity.class);
			IpcIntent3.putExtra("isFailAgain", true);
			startActivity(IpcIntent3);
			if (mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			this.finish();
			break;
		case R.id.tv_failed_connect://连接失败返回
			mMultiCast.mStartdFlag = false;
			showFailedDialog();
			break;
		case R.id.right_image2:
			mProgressCount = -1;
			connectionDevice();
			break;
		case R.id.left_ll:
			showComfirmExsitDialog();
			break;
		case R.id.retry_playvoice_bt:
			showComfirmExsitDialog();
			
			break;
		// Toggles sending: a tap while sending stops, otherwise a new session starts from progress
		// -1.
		case R.id.sending_rel:
			hasSend = true;
			
			if (isSending)
			{
				stopSendSoundWave();//停止发声
			}
			else
			{
				startSendSoundWave();
			}
			break;
		// Starts sending only if no session has started yet; hasSend records that the user tried.
		case R.id.control_add_status_rel:
			hasSend = true;
			if (!isStart)
			{
				startSendSoundWave();
			}
			break;
			
		// Shows the "no sound received" popup, offering retry only if the user has already pressed
		// send.
		case R.id.camera_reset1:
			if(noReciveSoundPopWindow != null)noReciveSoundPopWindow.dismiss();
			showReciveFailPopwindow(hasSend);
			break;
		case R.id.startap_bt://连接wifi
			
			IpcIntent4 = new Intent(this, ConnectWifiHotspotActivity.class);
			//通过那种渠道进入设置界面
			IpcIntent4.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
			IpcIntent4.putExtra("ADDTYPE_CONFIG_STR", addType);
			// A later putExtra with the same key replaces the earlier one, so
			// ConnectWifiHotspotActivity always receives 242 here.
			IpcIntent4.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
			startActivityForResult(IpcIntent4,1113);
			
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Clears every session flag and cancels the timeout, returning the screen to "not started".
	 */
	private void resetData(){
		handler.removeCallbacks(myrunable);
		isTryAgain = false;
		isStart = false;
		isSending = false;
		hasPause = false;
		hasSend = false;
		hasFinish = false;
	}
	private boolean isStart = false;
	private boolean hasSend = false;
	
	/**
	 * Builds the "no reply" popup: OK retries when a session had started (isStrat), otherwise it
	 * resets the button text; cancel and the outside image reset the text and, after a timeout,
	 * clear the session flags so the next tap starts fresh.
	 */
	private void showReciveFailPopwindow(final boolean isStrat){
		View contentView = LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);
		noReciveSoundPopWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		Button sound_cancel= (Button) contentView.findViewById(R.id.sound_cancel);
		sound_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isStrat || hasFinish){
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish)
				{
					isStart = false;
					isSending = false;
					hasPause = false;
					hasFinish = false;
				}
				
				noReciveSoundPopWindow.dismiss();
			}
		});
		Button sound_ok= (Button) contentView.findViewById(R.id.sound_ok);
		if(isStrat){
			sound_ok.setText(R.string.ZhongShi);
		}else {
			sound_ok.setText(R.string.QueDing);
		}
		sound_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isStrat){
					isTryAgain = true;
					
					startSendSoundWave();
					noReciveSoundPopWindow.dismiss();
				}else {
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
					noReciveSoundPopWindow.dismiss();
					
				}
			}
		});
		 ImageView dismess_outside  = (ImageView) contentView.findViewById(R.id.dismess_outside);
		 dismess_outside.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isStrat || hasFinish){
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish)
				{
					isStart = false;
					isSending = false;
					hasPause = false;
					hasFinish = false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		noReciveSoundPopWindow.showAtLocation(root_rel,Gravity.CENTER,0,0);
	}
	
	private void connectToMyAp(String ssidname){
	}
	
	/**
	 * Joins mSsid with the password; every security mode other than SECURITY_NONE is joined as
	 * WPA.
	 */
	private void connectWifi(){
		if ( security_mode != SECURITY_NONE){
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
		} else {
			wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
		}
	}

	/**
	 * Stops whatever the chosen path started: the APHelper and receiver for 242, the UDP listener
	 * for 243, and the sound, multicast, config, timeout and progress ticks for every path.
	 */
	@Override
	protected void onDestroy()
	{
		Log.i("wifi","退出窗口1");
		if (enterType == 242)
		{
			mAPHelper.stopListen();
			if(mHelper!=null)
			{
				mHelper.StopListen();
			}
			unregisterReceiver(mReceiver);
		}
		else if (enterType == 243)
		{
			if(mHelper != null)
			{
				mHelper.StopListen();
			}
		}
		mRunning = false;
		handler.removeCallbacks(myrunable);
		if(alarmAudio!=null)
		{
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio=null;
		}
		mDone = false;
		mThread = null;
		WiFiDirectConfig.StopConfig();
		if (mHelper != null)
		{
			mHelper.StopListen();
		}
		if (player != null)
		{
			player.stop();
		}
		if (mMultiCast != null)
		{
			mMultiCast.mStartdFlag = false;
		}
		handler.removeCallbacks(myrunable);
		mProgressHandler.removeCallbacksAndMessages(null);
		finish();
		super.onDestroy();
	}
	
	/**
	 * While sending, stops every sender and the ticks and sets hasPause so onResume restarts the
	 * session; the frame animation keeps running.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		if(isSending){
			isSending = false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
			{
				mHelper.StopListen();
			}
			if (player != null)
			{
				player.stop();
			}
			if (mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			hasPause = true;
			handler.removeCallbacks(myrunable);
			mProgressHandler.removeCallbacksAndMessages(null);
			if(hasFinish)
												{
													sending_rel.setVisibility(View.GONE);
													control_add_status_rel.setVisibility(View.VISIBLE);
													add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
												}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		}
	}
	
	/**
	 * Restarts a paused, unfinished session with fresh mDone and mThread, then sets which buttons
	 * show by build variant and entry path; 242 and 243 hide the sound-wave and SoftAP controls.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(hasPause && !hasFinish)
		{
			mDone = false;
			mThread = null;
			connectionDevice();
			mProgressHandler.sendEmptyMessageDelayed(0, timeLength2*10);
		}
		if(UbiaApplication.getInstance().getVersionNameSub().equals("16")){
			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
		}else{
			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.VISIBLE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.VISIBLE);
			}
		}
		if(UIFuntionUtil.showFindCamAP()){
			startap_bt.setVisibility(View.VISIBLE);
			retry_playvoice_bt.setVisibility(View.VISIBLE);
		}else{
			startap_bt.setVisibility(View.GONE);
			retry_playvoice_bt.setVisibility(View.GONE);
		}
		if(UbiaApplication.isVersionNameSub("45")){
			startap_bt.setVisibility(View.GONE);
		}
		if(enterType == 242 || enterType == 243){
			startap_bt.setVisibility(View.GONE);
			retry_playvoice_bt.setVisibility(View.GONE);
			if (en_click_send_sound_wave_ll != null)
			{
				en_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
			if (ch_click_send_sound_wave_ll != null)
			{
				ch_click_send_sound_wave_ll.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Stops a running session on user request without marking it finished, so a later tap can
	 * start a new one; it does nothing when not sending.
	 */
	private void stopSendSoundWave() {
		if(isSending){
			if(isTryAgain){
				handler.removeCallbacks(myrunable);
			}
			isTryAgain = false;
			isSending = false;
			mRunning = false;
			mIvFrameAnim.stop();
			mProgressHandler.removeMessages(0);
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
			{
				mHelper.StopListen();
			}
			if (player != null)
			{
				player.stop();
			}
			if (mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			handler.removeCallbacks(myrunable);
			if(hasFinish)
				{
					sending_rel.setVisibility(View.GONE);
					control_add_status_rel.setVisibility(View.VISIBLE);
					add_ipc_img.setImageResource(R.drawable.add_btn_pics_click);
				}
			control_send_status_img.setImageResource(R.drawable.add_btn_click_send_play);
		}
	
}
	/**
	 * Sets the music stream to 60% of its maximum, cut toward zero; e.g. a maximum of 15 gives 9.
	 */
	public void autoSetAudioVolumn()
	{
		 AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		 // 最大音量 
		 int max = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC); 
		 // 设置当前系统音量 
		 mAudioManager.setStreamVolume( AudioManager.STREAM_MUSIC, (int)(max*0.6), 0); 
		
	}

	/**
	 * XORs each SSID byte with the password char at the same index, padding the shorter one with
	 * 0; e.g. SSID "A" (0x41) and password "B" (0x42) give 0x03.
	 */
	public int getCRC(String ssid, String pass)	{
		int i, m, n, crc = 0;
		int ssidlen, pwdlen, len;
		ssidlen = ssid.getBytes().length;
		pwdlen = pass.length();
		len = ssidlen>pwdlen?ssidlen:pwdlen;
		for (i=0;i<len; i++) {
			m = (i<ssid.getBytes().length)?(ssid.getBytes()[i]&0x0ff):0;
			n = (i<pass.length())?(pass.charAt(i)):0;
			crc ^= m;
			crc ^= n;
		}
		
		return  crc;
	}

	/**
	 * Confirming calls quit; cancel only closes the dialog.
	 */
	private void showComfirmExsitDialog()
	{
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getText(R.string.JingGao))
		.setMessage(getText(R.string.ZhengZaiLianJieSheBeiZSFFH))
		.setPositiveButton(getText(R.string.QueDing),
				new DialogInterface.OnClickListener()
		{
					
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						quit();
					}
				})
				.setNegativeButton(getText(R.string.QuXiao),
						new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					}
				})
				.show();
	}
	int mLocalIp;
	
	/**
	 * 退出，停止配置与发声
	 */
	public void quit() {
		
		// Senders are stopped only while a session is sending; finish runs in every case.
		if (isSending==true) {
			mDone = false;
			mThread = null;
			if (mAlertDialog != null){
				mAlertDialog.dismiss();
			}
			WiFiDirectConfig.StopConfig();
			mRunning = false;
			if (mHelper != null)
			{
				mHelper.StopListen();
			}
			if (player != null)
			{
				player.stop();
			}
			if (mMultiCast != null)
			{
				mMultiCast.mStartdFlag = false;
			}
			handler.removeCallbacks(myrunable);
		}
		finish();
	}
	
}
