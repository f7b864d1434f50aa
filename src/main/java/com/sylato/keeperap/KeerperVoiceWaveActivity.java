/*
 * Lets the user choose a Wi-Fi network and password, with the password stored per SSID in
 * preferences if they choose, and sends them to a device over three paths at once:
 * WiFiDirectConfig, a looping multicast on a background thread, and an audio tone sequence played
 * through VoicePlayer. A UDPHelper listens on port 24240. When its handler gets message 2 carrying
 * a UID, every sender is stopped, and one second later ConfigAddDeviceInfoActivity is started for
 * request 1113; its result 1114 is passed back to this activity's caller. The mRunning flag is
 * shared by the sender thread, the wait thread and the delayed tone runnable, and every stop path
 * clears it. The hasSend, hasPause and hasFinish flags decide whether pausing tears sending down
 * and whether resuming starts it again. connectionDevice reads ssid and pwd, which are only set by
 * the Next click.
 */
package com.sylato.keeperap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.util.ByteUtil;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class KeerperVoiceWaveActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private EditText wifi_name_edit;
	private EditTextDrawable wifi_pwd_edit;
	private TextView camera_reset_next;
	private LinearLayout exchange_wifi_ll;
	private LinearLayout wifi_arrow_ll;
	private LinearLayout save_wifi_pwd_ll;
	private RelativeLayout wifi_name_rel;
	private RelativeLayout title_rel;
	private View title_line;
	private ImageView save_wifi_pwd_img;
	private ImageView wifi_arrow;
	private ListView mWifiList;
	private ImageView mIvFrame;
	private AnimationDrawable mIvFrameAnim;
	private WifiListAdapter mAdapter;
	private boolean flag_showpsd=true;
	
	private WifiAdmin wifiAdmin;

	/**
	 * 是否需要保存密码
	 */
	private boolean isSavePwd;

	/**
	 * Set when a row of the network list is clicked; the row's SSID and stored password are copied
	 * into the two fields.
	 */
	public ScanResult mCurSelectedScanResult;

	/**
	 * Backing list for WifiListAdapter. It is replaced on each initWiFiList call and is an empty
	 * list rather than null when the scan gives nothing.
	 */
	private List<ScanResult>wifiList;


	/**
	 * 是否显示wifi列表
	 */
	private boolean isShowWiFiList;
	/**
	 * Becomes true once a Next click passes the SSID check. onPause and onDestroy only stop the
	 * senders, and onPause only sets hasPause, when it is true.
	 */
	private boolean hasSend;

	private String content;

	/**
	 * Lock held by the multicast thread for its whole loop, so a sender thread started by a later
	 * connectionDevice call waits until the earlier one sees mRunning false and exits.
	 */
	private Object object;
	/**
	 * Each row shows SSID, signal-level icon and a password icon. Clicking a row fills the name
	 * field and the password saved under that SSID, then hides the list.
	 */
	private class WifiListAdapter extends BaseAdapter{

		private Context mContext;

		public WifiListAdapter(Context context){
			this.mContext=context;
		}

		@Override
		public int getCount() {
			return wifiList!=null?wifiList.size():0;
		}

		@Override
		public ScanResult getItem(int position) {
			// Returns null for a position past the end instead of throwing.
			return wifiList!=null&&wifiList.size()>position?wifiList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its cached ViewHolder so findViewById runs only when a row
			// is first inflated.
			if(convertView==null){
				convertView=View.inflate(mContext, R.layout.item_wifi_list, null);
				holder=new ViewHolder();
				holder.wifissid=(TextView) convertView.findViewById(R.id.tv_wifi_ssid);
				holder.needPwd=(ImageView) convertView.findViewById(R.id.iv_wifi_needpwd);
				holder.level=(ImageView) convertView.findViewById(R.id.iv_wifi_level);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final ScanResult model=getItem(position);
			if(model!=null){
				holder.wifissid.setText(model.SSID);
				holder.level.setBackgroundResource(NetworkUtil.getWifiLevelRes(model.level));
			}
			// A security value of 0 hides the password icon; any other value shows it.
			if(ENC_TYPE.getSecurity(model)==0){
				holder.needPwd.setVisibility(View.GONE);
			}else{
				holder.needPwd.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCurSelectedScanResult=getItem(position);
					wifi_pwd_edit.setText(mPreferenceUtil.getString(mCurSelectedScanResult.SSID));
					wifi_name_edit.setText(mCurSelectedScanResult.SSID);
					mWifiList.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
		private class ViewHolder{
			TextView wifissid;
			ImageView needPwd;
			ImageView level;
		}
	}

	/**
	 * Builds a new WifiAdmin on each call. It warns by toast when Wi-Fi is off and falls back to
	 * an empty list, so the adapter count is 0.
	 */
	public void initWiFiList() {
		wifiAdmin=new WifiAdmin(this);
		wifiAdmin.startScan();
		if(!wifiAdmin.isWifiEnabled()){
			ToastUtils.showShort(this, getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ)+"");
		}else{
			wifiAdmin.startScan();
		}
		if (wifiAdmin.getWifiList()!=null&&wifiAdmin.getWifiList().size()>0) {
			wifiList=wifiAdmin.getWifiList();
		}else{
			wifiList = new ArrayList<ScanResult>();
		}
		mAdapter = new WifiListAdapter(this);
		mWifiList.setAdapter(mAdapter);
	}
	/**密码获取类**/
	private PreferenceUtil mPreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keerper_voice_wave);
		
		// Preferences must be ready before onResume, because initWiFiList clicks and showSavePwd
		// read saved passwords from it.
		mPreferenceUtil=PreferenceUtil.getInstance();
		mPreferenceUtil.init(KeerperVoiceWaveActivity.this);
		// Created before any connectionDevice call, so every sender thread synchronizes on the
		// same lock.
		object = new Object();
		initView();
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initWiFiList();
		showSavePwd();
		// Clearing mDone and mThread makes connectionDevice take the sending branch again and
		// start a fresh wait thread, instead of the stop branch it would take while mDone is still
		// true.
		if(hasPause&&!hasFinish)//如果前面已经点击了配置后离开了此页面，回来后重新开始配置
		{
			mDone=false;
			mThread=null;
			connectionDevice();
		}
		String ssidBefore = wifiAdmin.getSSID();
		if (ssidBefore!=null&&ssidBefore.startsWith("\"")) {
			if (ssidBefore.length()>2) {
			}
		}
		wifi_pwd_edit.setText(mPreferenceUtil.getString(ssidBefore));
		wifi_name_edit.setText(""+ssidBefore);
	}
	/**
	 * Built in the UDP callback and launched by the CONNECT_NVR_SUCCESS message one second later.
	 */
	public Intent intent33;

	private int socket_src_ipaddr;

	private boolean isTryAgain;

	/**
	 * Set when a UID arrives; it stops onResume from restarting and lets the connecting prompt
	 * play on a later connectionDevice call.
	 */
	private boolean hasFinish;

	private UDPHelper mHelper;

	/**
	 * Set by onPause once sending has begun; onResume then restarts sending without the prompt
	 * sound. connectionDevice clears it after listening starts.
	 */
	private boolean hasPause;

	/**
	 * Loop flag for the multicast thread, the wait thread and the delayed tone runnable; every
	 * stop path sets it false.
	 */
	private boolean mRunning;

	/**
	 * Filled by the callback registered in startSendSoundWave; the callback replaces the contents
	 * but keeps the same list object.
	 */
	private ArrayList<AVIOCTRLDEFs.SWifiAp> mSWifiApWifiList;

	MediaPlayer alarmAudio ;
	@Override
	protected void onPause() {
		// Stops the senders and listener but keeps ssid, pwd and flags, so onResume can restart
		// with the same data.
		super.onPause();
		if(hasSend)
		{
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if(player != null)
				player.stop();
			if(mMultiCast != null)
				mMultiCast.mStartdFlag = false;
			hasPause=true;
		}
	}
	@Override
	protected void onDestroy(){
		Log.i("wifi", "退出窗口1");
		// Besides stopping the senders, this also releases the prompt player and resets mDone and
		// mThread.
		if(hasSend)
		{
			mRunning = false;
			if(alarmAudio!=null){
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio=null;
			}
			mDone = false;
			mThread = null;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			
			if(player != null)
				player.stop();
			if(mMultiCast != null)
				mMultiCast.mStartdFlag = false;
		}
		finish();
		super.onDestroy();
	}
	public void initView() {

		title_rel = (RelativeLayout) this
				.findViewById(R.id.title_father);
		// The title bar colour is only changed when the build is not Keeperplus.
		if(!UIFuntionUtil.isKeeperplus()){
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line = (View) findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShengBoLianJie));

		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		exchange_wifi_ll = (LinearLayout) findViewById(R.id.exchange_wifi_ll);
		exchange_wifi_ll.setOnClickListener(this);

		wifi_name_edit = (EditText) findViewById(R.id.wifi_name_edit);
		wifi_pwd_edit = (EditTextDrawable) findViewById(R.id.wifi_pwd_edit);

		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		mWifiList = (ListView) findViewById(R.id.wifi_listview);
		wifi_arrow = (ImageView) findViewById(R.id.wifi_arrow);
		wifi_arrow_ll = (LinearLayout) findViewById(R.id.wifi_arrow_ll);
		mIvFrame = (ImageView) findViewById(R.id.tip_bg_iv3);
		mIvFrame.setBackgroundResource(R.drawable.keeper_send_sound_wave2);
		save_wifi_pwd_ll = (LinearLayout) findViewById(R.id.save_wifi_pwd_ll);
		save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
		camera_reset_next.setOnClickListener(this);
		save_wifi_pwd_ll.setOnClickListener(this);
		wifi_arrow_ll.setOnClickListener(this);
		new PasswordUnSeeUtil(this, wifi_pwd_edit).pwdUnSee(R.drawable.add_icon_new_seen,R.drawable.add_icon_new_unseen);

		wifi_name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the name field reloads the stored password and save-toggle state for the
				// SSID that was typed.
				if(!hasFocus){
					showSavePwd();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.exchange_wifi_ll:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); //进入手机中的wifi网络设置界面
			break;
		case R.id.camera_reset_next:
			 // Trimmed SSID and password are saved under the SSID key, or cleared to an empty
			 // string, before sending. isStart makes startSendSoundWave run once per activity
			 // instance, so later clicks only update the stored password.
			 ssid = wifi_name_edit.getText()
					.toString().trim();
			 pwd = wifi_pwd_edit.getText()
					.toString().trim();
			if (StringUtils.isEmpty(ssid)) {
				ToastUtils.show(this, getString(R.string.QingXuanZeYaoLianJieDWiFi), Toast.LENGTH_SHORT);
				return;
			}
			if (isSavePwd) {
			mPreferenceUtil.putString(ssid, pwd);
			} else {
				mPreferenceUtil.putString(ssid, "");
			}
			hasSend=true;
			if(!isStart){
				startSendSoundWave();
			}
			isStart=true;
			break;
		case R.id.save_wifi_pwd_ll:
			// Only changes the toggle and its icon; the password is written on the next Next
			// click.
			isSavePwd = !isSavePwd;
			if (isSavePwd) {
				save_wifi_pwd_img
						.setImageResource(R.drawable.add_icon_save_password_normal);
			} else {
				save_wifi_pwd_img
						.setImageResource(R.drawable.add_icon_save_password);
			}
			break;
		case R.id.wifi_arrow_ll:
			isShowWiFiList = !isShowWiFiList;
			if (isShowWiFiList) {
				mWifiList.setVisibility(View.VISIBLE);
			} else {
				mWifiList.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the add-device screen's 1114 result for request 1113 back to this activity's
		// caller and closes.
		if (resultCode == 1114 && requestCode == 1113) {
			setResult(1114, data);
			finish();
		}
	}
	private boolean isStart;
	/**
	 * Starts the frame animation set as the background in initView, then sending, then registers
	 * for device network-list callbacks.
	 */
	private void startSendSoundWave() {
		wifiAdmin=new WifiAdmin(this);
		mSWifiApWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
		mIvFrameAnim.start();
		connectionDevice();
		
		WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
			
			@Override
			public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList) {
				mSWifiApWifiList.clear();
				mSWifiApWifiList.addAll(mSWifiApList);
			}
		});
	}
	
	 /**
	  * XORs each SSID byte with each password char at the same index, over the longer length, with
	  * zero for the shorter one. Example: SSID "ab" (0x61, 0x62) and password "c" (0x63) give
	  * 0x61^0x63 = 0x02, then 0x02^0x62 = 0x60. The value fits the two hex digits used in
	  * connectionDevice only when every password char is below 256.
	  */
	 public int getCRC(String ssid, String password)
	    {
	    	int crc = 0;
	    	int ssidlen = ssid.getBytes().length;
	    	int pwdlen = password.length();
	    	int len = ssidlen > pwdlen ? ssidlen : pwdlen;
	    	for (int i=0; i<len; i++)
	    	{
	    		int mdata = 0;
	    		int ndata = 0;
	    		if (i < ssid.getBytes().length)
	    		{
	    			mdata = ssid.getBytes()[i] & 0xFF;
	    		}
	    		
	    		if (i < password.length())
	    		{
	    			ndata = (int)password.charAt(i);
	    		}
	    		
	    		crc = crc ^ mdata ^ ndata;
	    		
	    	}
	    	return crc;
	    }
	 public void autoSetAudioVolumn(){  
	       AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
	        int streamType = AudioManager.STREAM_MUSIC;  
	        //获取系统最大音量  
	        int audioMaxVolumn = mAudioManager.getStreamMaxVolume(streamType);  
	        // Sets the music stream to half its maximum, truncated, with no UI flags; a maximum of
	        // 15 gives 7.
	        mAudioManager.setStreamVolume(streamType, (int)(0.5F*audioMaxVolumn), 0);  
	 }
	 
	 
	 private MultiCast mMultiCast = new MultiCast();
	 private String mMultiCastkey;
	 private String mMultiCastssid;
	 
	 /**
	  * Builds the tone payload: a char equal to '0' plus the SSID length, the SSID chars, a char
	  * equal to '0' plus the key length, the key chars, then 8 hex digits of htonl of the source
	  * IP. For SSID "home" and key "pw12" the text starts "4home4pw12". connectionDevice's limit
	  * of 120 keeps an ASCII SSID and key within the 128-char buffer.
	  */
	 private String getSendData(String ssidStr, String key)
		{
			int ssidlen = ssidStr.length();
			int keylen = key.length();
			char[] sonicTokens = new char[128];
			short socket_src_port=0;
			int socket_src_ipaddr = 0;
			
			// The body runs exactly once, because the port is set to 24240 inside it; its only
			// effect is a 200 ms delay before the IP is read.
			while(socket_src_port==0) 
			{ 
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				
				socket_src_port=24240;
				socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
			}
			
			
			for(int i=0;i<128;i++)
			{
				sonicTokens[i] = 0;
			}
			
			sonicTokens[0] = (char) (ssidlen+48);
			
			char[] ssidarray = ssidStr.toCharArray();
			for(int i=0;i<ssidlen;i++)
			{
				sonicTokens[i+1] = ssidarray[i];
			}
			
			sonicTokens[ssidlen+1] = (char)(keylen+48);
			if(keylen > 0)
			{
				char[] keyarray = key.toCharArray();
				for(int i=0;i<keylen;i++)
				{
					sonicTokens[ssidlen+1+1+i] = keyarray[i];
				}
			}
			
			int ip = socket_src_ipaddr;
			
			int networkNum = (ip>>24) & 0xFF;
			int locatNum1 = (ip>>16) & 0xFF;
			int locatNum2 = (ip>>8) & 0xFF;
			int locatNum3 = ip & 0xFF;
			
			String ssidtest = ""+networkNum+"."+locatNum1+"."+locatNum2+"."+locatNum3;
			String ssidkey = new String(sonicTokens);
			// trim drops the unused zero chars left at the end of the 128-char buffer before the
			// hex IP is appended.
			String content = String.format("%s%08x", ssidkey.trim(), ByteUtil.htonl(socket_src_ipaddr));
			LogHelper.v("token ", "ssidkey generated");
			return content;
		}
	 
	
	 /**
	  * Wait thread; null means connectionDevice may start a new one.
	  */
	 Thread mThread = null;
	/**
	 * True while a configuration run is listening. A connectionDevice call made while it is true
	 * takes the stop branch instead.
	 */
	boolean mDone = false;
	 
	 private String ssid;
	 private String pwd;
	 private VoicePlayer player; 
	  private static final int CONNECT_NVR_SUCCESS = 999;
		/**
		 * Created on the main thread. On CONNECT_NVR_SUCCESS it stops every sender, then launches
		 * intent33 for request 1113.
		 */
		private Handler handler = new Handler() {
			byte[] src = null;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case CONNECT_NVR_SUCCESS:
					
					mRunning = false;
					WiFiDirectConfig.StopConfig();
					if (mHelper != null)
						mHelper.StopListen();
					if(player != null)
						player.stop();
					if(mMultiCast != null)
						mMultiCast.mStartdFlag = false;
					startActivityForResult(intent33, 1113);
					
					break;
				}
			}
		};
	 /**
	  * Needs ssid and pwd to be non-null. Password char length plus SSID byte length must stay
	  * below 120; for example 60 plus 60 is rejected with a message and nothing is started.
	  */
	 @SuppressLint("HandlerLeak")
	private void connectionDevice() {
		if(pwd.length() + ssid.getBytes().length >= 120){
			getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
			return;
		}
		//注：数据参数需满足：len1+len2 < 120
		 WiFiDirectConfig.StartnetConfig("", ssid, pwd, 50000);
		 
		 if(!mDone){

		 if(alarmAudio!=null){
			 alarmAudio.stop();
			 alarmAudio.release();
			 alarmAudio=null;
		 }
		 // The connecting prompt plays on a first start or after a UID arrived, but not on a
		 // restart from onResume, where only hasPause is true.
		 if(!hasPause||isTryAgain||hasFinish){//如果已经配置过了，并且没有销毁页面
				if(UbiaApplication.isChinaSetting()){
					 alarmAudio=MediaPlayer.create(KeerperVoiceWaveActivity.this, R.raw.connecting_ch2);
				}else{
					 alarmAudio=MediaPlayer.create(KeerperVoiceWaveActivity.this, R.raw.connecting2);
				}
				 alarmAudio.setLooping(false);
				 alarmAudio.start();
		 }
		 
			socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
			
			 // Example for SSID "home" and password "pw12": '=' then '4' and '4', then two hex
			 // digits of getCRC, then 8 hex digits of the IP in network order.
			 content = String.format("%c%c%c%02x%08x",61, (
					ssid.getBytes().length+48),  (pwd.getBytes().length+48),  
					 getCRC(ssid, pwd), 
					ByteUtil.htonl(socket_src_ipaddr));
			 
			 mMultiCast.mStartdFlag = true;// 开启服务
			 
			  // Two hex digits of the password byte length, "08", the password, then the IP as 8
			  // hex digits; "pw12" gives "0408pw12" followed by the IP.
			  mMultiCastkey = String.format("%02x%02x%s%08x",
					 pwd.getBytes().length,  8, pwd, ByteUtil.htonl(socket_src_ipaddr));
			  
			  // The format has four specifiers, so the last argument is unused and the 8 hex
			  // digits are zeros, e.g. "0408home00000000".
			  mMultiCastssid = String.format("%02x%02x%s%08x",
					  ssid.getBytes().length, 8, ssid,0,0);
			 
			 autoSetAudioVolumn();
			 
			 mRunning = true;
			 // Each round sends, waits 2 s and then 5 s, clears mStartdFlag, then waits 7 s, so
			 // about 14 s per round. mRunning is checked between steps, so a stop takes effect
			 // after the current sleep of up to 7 s.
			 new Thread(){
				 public void run(){
					 synchronized(object) { //同步锁
						 while(mRunning)
							{
								 if(!mRunning)
									  break;
								 mMultiCast.startSendMultiCast(mMultiCastssid, mMultiCastkey);
								 LogHelper.e("smart","StartSmartConnection 一键配置mMultiCastssid："+mMultiCastssid);
								 try {
									sleep(2000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								
								 if(!mRunning)
									  break;
								     
								 try {
									sleep(5000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								 if(!mRunning)
									  break;
								 mMultiCast.mStartdFlag = false;
								 
								 if(!mRunning)
									  break;
								 try {
									sleep(7000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								 
							}
					 }
					
				 };
			 }.start();
			 player = MyVoicePlayer.getInstance();
 			 // After 2 s, and only if still running, plays the encoded getSendData text on 19
 			 // frequencies from 4000 Hz to 4000 + 18 × 150 = 6700 Hz.
 			 handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mRunning){
					 int[] freqs = new int[19];
						final int base_freq = 4000;
						final int delata_freq = 150;
						for (int i = 0; i < freqs.length; i++) 
							freqs[i] = base_freq + i * delata_freq;

						player.setFreqs(freqs);
						String encodeData = DataEncoder.encodeString(getSendData(ssid, pwd));
						player.play(encodeData, 300, 3000);
					}
				}
			}, 2000);
			 
		  isTryAgain=false;
		  hasFinish=false;

			 WifiManager manager=(WifiManager) getSystemService(WIFI_SERVICE);
			 // Listens on the same port, 24240, that getSendData puts in the tone payload.
			 mHelper = new UDPHelper(24240,manager);
			 mHelper.setCallBack(new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					
					switch (msg.what) {

					// Message 2 carries the device UID. Both handlers run on the main looper, so
					// intent33 is built before the delayed CONNECT_NVR_SUCCESS message is handled.
					case 2:
						String UID = msg.getData().getString("UID");
						hasFinish = true;
						mDone = false;
						mThread = null;
						
						mRunning=false;
						 // 关闭发送
					WiFiDirectConfig.StopConfig();
					if (mHelper != null)
						mHelper.StopListen();
					if(player != null)
						player.stop();
					if(mMultiCast != null)
						mMultiCast.mStartdFlag = false;
					
					handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
					
					intent33 = new Intent();
					intent33.setClass(KeerperVoiceWaveActivity.this, ConfigAddDeviceInfoActivity.class);// 获取到UID之后，需要跳转到一键配置页面
					intent33.putExtra("SCANRESULT_STR", UID);// 设备返回的UID

					// The add-device screen receives the UID, the fixed password "admin" and the
					// isOne flag.
					intent33.putExtra("selectPWD", "admin");//传输一键配置的密码
					intent33.putExtra("isOne", true);//是否是一键配置
						
						break;
					}
				}
			});
			// mDone is set before listening starts, so a second call made during this run takes
			// the stop branch.
			mDone = true;
			mHelper.StartListen();
			hasPause=false;
		 
		 if(mThread==null)//mThread为空时开启等待线程
		 {
			 // Only sleeps in 32.2 s steps and ends within one step after mDone or mRunning is
			 // cleared.
			 mThread = new Thread() {
					@Override
					public void run() {
						while (mDone&&mRunning){
							try {
								sleep(32200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
				};

			mThread.start();
		 }
		 }else{
			 // Stop branch: clears the flags and shuts down every sender and the listener.
			 mDone = false;
				mThread = null;
				mRunning = false;
				 // 关闭发送
			WiFiDirectConfig.StopConfig();
			if (mHelper != null)
				mHelper.StopListen();
			if(player != null)
				player.stop();
			if(mMultiCast != null)
				mMultiCast.mStartdFlag = false;
		 }
	}
	/**
	 * 根据当前wifi名称显示已保存的密码
	 */
	public void showSavePwd() {
		// isSavePwd and its icon follow whether a non-empty password is stored for the SSID in the
		// name field. If none is stored, the password field is cleared.
		String ssidStr = wifi_name_edit.getText().toString();
		String pwd =mPreferenceUtil.getString(ssidStr);
		if (!StringUtils.isEmpty(pwd)) {
			isSavePwd = true;
			save_wifi_pwd_img
					.setImageResource(R.drawable.add_icon_save_password_normal);
			wifi_pwd_edit.setText(pwd);
		} else {
			isSavePwd = false;
			wifi_pwd_edit.setText("");
			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
		}
	}

}
