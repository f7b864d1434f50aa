/*
 * Shows a full-screen incoming-call screen for the doorbell alarm passed in the intent's
 * alarmMessage extra. It wakes the screen, rings according to a per-device preference, and offers
 * buttons that open live view or decline. onCreate looks up the device by UID and restores
 * capability bytes cached in preferences. It then starts a 100 ms polling thread that refreshes
 * the snapshot, nudges low-power cameras and ends the call after about 20 seconds. The static flag
 * isActivityruning stops a second instance from setting itself up, while the instance flag
 * isruning keeps the polling thread alive until a button, the screen-off/home receiver or the
 * timeout clears it.
 */
package com.calmedor;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.bean.AlarmMessage;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;

import object.p2pipcam.system.SystemValue;

public class PhoneMessageActivity extends BaseActivity  {
	private static final String TAG = "PhoneMessageActivity";
	/**
	 * Device matched by the alarm's UID in onCreate. It stays null when the extra is missing, the
	 * UID is unknown or setup was skipped, which is why onResume checks it.
	 */
	DeviceInfo deviceInfo;
	/**
	 * Looping ring player. Every stop site stops, releases and nulls it, so a null value also
	 * means the ring is already off.
	 */
	MediaPlayer mMediaPlayer;
	ImageView camerasnap_iv;
	
	private LoadingDialog dialog = null;
	private OssService ossService;

	public boolean isFrontGround() {
		return frontGround;
	}

	public void setFrontGround(boolean frontGround) {
		this.frontGround = frontGround;
	}

	/**
	 * Copied from the alarm in onCreate. When false, the decline button also sends the
	 * android.intent.phone.cancel broadcast; when true it does not.
	 */
	private boolean frontGround = false;

	//播放来电铃声
	private void startAlarm(String uid){

		// Per-device ring choice stored under MESSAGETYPE_VOICE plus the UID. 0 plays the bundled
		// bell, 2 uses a player set to volume 0, and any other value plays the system default
		// ringtone.
		int voiceType=PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE"+uid);
		if (voiceType==0){
			//自带的响铃声音
			mMediaPlayer=MediaPlayer.create(this,R.raw.bell_ringing);
		}else if(voiceType==2){
			//静音
			mMediaPlayer=new MediaPlayer();
			mMediaPlayer.setVolume(0,0);
		}else {
			Uri mediaUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mMediaPlayer=MediaPlayer.create(this,mediaUri);
		}
		// MediaPlayer.create returns null when it cannot prepare the media, so the player may be
		// absent. When present, it loops until one of the stop sites releases it.
		if (mMediaPlayer!=null) {
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
		}
	}
	/**
	 * Stop, release and null, in that order. Release frees the player's resources, and nulling the
	 * field lets later stop sites skip it.
	 */
	public void stopAlarm(){
		if(mMediaPlayer!=null){
	    	mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
	    }
	}
	
	/**
	 * 接收阿里云OSS图片
	 */
	private Handler aliHandler = new Handler(){
		// Created with the no-argument constructor while the activity is built, so it handles
		// messages on the main thread. OssService receives it via setHandler and posts decoded
		// snapshots here with what 5 and the Bitmap in obj, so the ImageView is updated on the UI
		// thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 5:// 获取阿里云图片
					camerasnap_iv.setImageBitmap((Bitmap) msg.obj);
					break;
				default:
					break;	
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonemessage);
		// Static guard. If another instance is already running, this one only inflates its layout
		// and does no further setup, leaving deviceInfo null and the receiver unregistered.
		if(isActivityruning){
			return;
		}else{
			isActivityruning = true;
		}
		//锁屏时显示并点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
		wakeUpAndUnlock();
		dialog=new LoadingDialog(this);
		dialog.setCancelable(true);
		// Must be true before the polling thread starts, because the loop exits as soon as it
		// reads false.
		isruning = true;
		AlarmMessage alarmMessage=(AlarmMessage)getIntent().getSerializableExtra("alarmMessage");
		if(alarmMessage!=null){
			LogHelper.v("deviceinfo", "deviceinfo = "+alarmMessage.getUid()+"   "+alarmMessage.getAlarminfo()+"   "+alarmMessage.getAlarmTime()+"   alarmMessage.isFrontGround()："+alarmMessage.isFrontGround());
			startAlarm(alarmMessage.getUid());
			MainCameraFragment.initCameraListBackground();
			String uid = alarmMessage.getUid();
			deviceInfo =  MainCameraFragment.getexistDevice(uid);
			frontGround = alarmMessage.isFrontGround();
			// With no matching device, finish() is called and none of the setup below runs: no
			// buttons, polling thread or receiver.
			if(deviceInfo == null){
				Log.d(TAG, "deviceInfo not found");
				finish();
			}
			else{
				if(deviceInfo.getSupportOssServer()){
					// OSS setup runs on its own thread, so ossService can still be null when the
					// first snapshot requests are made. The null checks at those calls skip them
					// until it is assigned.
					new Thread(new Runnable() {
					
						@Override
						public void run() {
							ossService = OssService.initOSS();
							ossService.setHandler(aliHandler);
						}
					}).start();
				}
				// Cached advanced data for this UID, stored as a string and turned back into
				// bytes. The array must hold at least 108 bytes, since index 107 is read. It is
				// read as little-endian ints at 40 and 100 and as single bytes at 75, 79, 105, 106
				// and 107.
				String advanString=PreferenceUtil.getInstance().getString(deviceInfo.UID+"DEVICE_ADVANCE_DATA");
				if(!advanString.equals("")){
					byte[] adData=StringUtils.StringToBytes(advanString);
					if(deviceInfo!=null){
						deviceInfo.SetCapability106(adData[106]);
						deviceInfo.SetCapability107(adData[107]);
						deviceInfo.SetCapability75(adData[75]);
						int Capability=Packet.byteArrayToInt_Little(adData, 100);
						deviceInfo.SetCapability(Capability,adData[105]);
						deviceInfo.sdSize = Packet.byteArrayToInt_Little(adData, 40);
						byte[] jp2pVersion = new byte[1];
						// Byte 79 is copied into a one-byte array, converted with
						// byteArrayToInt_Little and cast back to byte for setbP2pVersion.
						System.arraycopy(adData, 79, jp2pVersion, 0, 1);
						int versionData = Packet.byteArrayToInt_Little(jp2pVersion);
						deviceInfo.setbP2pVersion((byte)versionData);
					}
				}
				
				TextView camera_name_tv=(TextView)findViewById(R.id.camera_name_tv);
				camera_name_tv.setText(deviceInfo.nickName+getString(R.string.LaiDianHuJiao));
				final Button seeJBButton = (Button) findViewById(R.id.seeJB);
				// Silences the ring and opens live view with the device's UID, name, view
				// credentials, channel and isdoolbeel 100. isReceiveCall 1 is added only when
				// showCallingViewLive() is true and getFgSupportDbFpLock() returns 1. This button
				// neither finishes the activity nor clears isruning, so the polling thread keeps
				// running.
				seeJBButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {   
						if(mMediaPlayer!=null){
					    	mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
					    }
						Bundle extras = new Bundle();
						Intent intent = new Intent();
						extras.putString("dev_uuid", deviceInfo.UID);
						extras.putString("dev_uid", deviceInfo.UID);
						extras.putString("dev_nickName", deviceInfo.nickName);
						extras.putString("view_acc", deviceInfo.viewAccount);
						extras.putString("view_pwd", deviceInfo.viewPassword);
						extras.putInt("camera_channel",deviceInfo.getChannelIndex());
						extras.putInt("isdoolbeel", 100);
						if(UIFuntionUtil.showCallingViewLive()){
							if(deviceInfo.getFgSupportDbFpLock() == 1){
								extras.putInt("isReceiveCall", 1);
							}
						}
						intent.putExtras(extras);
						CPPPPIPCChannelManagement.getInstance().setStartFromPush(deviceInfo.UID);
						intent.setClass(PhoneMessageActivity.this,LiveViewYLianIPCActivity.class);
						startActivity(intent);
					}
				});
				ImageButton seeLVButton = (ImageButton) findViewById(R.id.seeLV);
				// After launching live view, it also clears the pending connect UID, stops the
				// polling loop and finishes this screen.
				seeLVButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {   
						if(mMediaPlayer!=null){
					    	mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
					    }
						// Both branches open LiveViewYLianIPCActivity with the same extras. The
						// isVelbevo branch also starts the stream and marks the push start first.
						if(UIFuntionUtil.isVelbevo()){
							CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(deviceInfo.UID,1);
							Bundle extras = new Bundle();
							extras.putString("dev_uid", deviceInfo.UID);
							extras.putString("dev_uuid", deviceInfo.UID);
							extras.putString("dev_nickName", deviceInfo.nickName);
							extras.putString("conn_status", deviceInfo.Status);
							extras.putString("view_acc", deviceInfo.viewAccount);
							extras.putString("view_pwd", deviceInfo.viewPassword);
							extras.putInt("camera_channel",deviceInfo.getChannelIndex());
							extras.putInt("isdoolbeel", 100);
							if(UIFuntionUtil.showCallingViewLive()){
								if(deviceInfo.getFgSupportDbFpLock() == 1){
									extras.putInt("isReceiveCall", 1);
								}
							}
							CPPPPIPCChannelManagement.getInstance().setStartFromPush(deviceInfo.UID);
							Intent intent = new Intent();
							intent.putExtras(extras);
							intent.setClass(PhoneMessageActivity.this, LiveViewYLianIPCActivity.class);
							startActivity(intent);
							MainCameraFragment.getInstance().setNeedConnectUID("");
							isruning = false;
							finish();
						}
						else{
							Bundle extras = new Bundle();
							extras.putString("dev_uid", deviceInfo.UID);
							extras.putString("dev_uuid", deviceInfo.UID);
							extras.putString("dev_nickName", deviceInfo.nickName);
							extras.putString("conn_status", deviceInfo.Status);
							extras.putString("view_acc", deviceInfo.viewAccount);
							extras.putString("view_pwd", deviceInfo.viewPassword);
							extras.putInt("camera_channel",deviceInfo.getChannelIndex());
							extras.putInt("isdoolbeel", 100);
							if(UIFuntionUtil.showCallingViewLive()){
								if(deviceInfo.getFgSupportDbFpLock() == 1){
									extras.putInt("isReceiveCall", 1);
								}
							}
							Intent intent = new Intent();
							intent.putExtras(extras);
							intent.setClass(PhoneMessageActivity.this, LiveViewYLianIPCActivity.class);
							startActivity(intent);
							MainCameraFragment.getInstance().setNeedConnectUID("");
							isruning = false;
							finish();
						}
						
					}
				});
				ImageButton caneJBButton = (ImageButton) findViewById(R.id.caneJB);
				caneJBButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {   
						if(mMediaPlayer!=null){
					    	mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
					    }
						// Decline puts the doorbell to sleep before stopping its streams. It then
						// clears the pending connect UID and both running flags before finishing.
						CPPPPIPCChannelManagement.getInstance().makeDoorBellSleep(deviceInfo.UID);
						CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(deviceInfo.UID);
						MainCameraFragment.getInstance().setNeedConnectUID("");
						isruning = false;
						Intent intent = new Intent();
						// The cancel broadcast is sent only when the alarm was not marked as
						// foreground.
						if(!frontGround){
							intent.setAction("android.intent.phone.cancel");
			        		sendBroadcast(intent);
						}
						isActivityruning = false;
						finish();
					}
				});
				camerasnap_iv=(ImageView)findViewById(R.id.camerasnap_iv);
				// Polling loop, one pass per 100 ms while isruning is true. Every 20th pass (about
				// 2 s) it requests a fresh snapshot. For a low-power camera with connectionStatus
				// 2 that is not showing, it also resends StartLiveCmd on channel 1.
				new Thread(){
					public void run() {
						int count = 0;
						while(isruning){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								// An interrupt only cuts this wait short; the loop still checks
								// isruning and continues.
								e.printStackTrace();
							}
							// Checked with this class's simple name. A false answer silences the
							// ring, clears both flags and finishes, without the timeout's device
							// commands.
							if(!MainCameraFragment.getRunningActivityName(PhoneMessageActivity.this.getClass().getSimpleName())){
						    	if(mMediaPlayer!=null){
						    		mMediaPlayer.stop();
						    		mMediaPlayer.release();
						    		mMediaPlayer = null;
						    	}
					    		isActivityruning = false;
								isruning = false;
								finish();
								break;
							}
							count++;
							if((count%20 == 0)){
								if(deviceInfo.getSupportOssServer()){
									if(ossService != null){
										// The object key is UID/snapshot/<time>.jpg. The time
										// comes from DateUtils.getLocalTimeOss, given
										// OSSSNAPPICTURETIME multiplied by 1000L.
										ossService.asyncGetJPGImg(deviceInfo.UID+"/"+"snapshot"+"/"+DateUtils.getLocalTimeOss(SystemValue.OSSSNAPPICTURETIME*1000L)+".jpg");
									}
								}
								MyCamera mycam = CPPPPIPCChannelManagement.getInstance().getexistCamera(deviceInfo.UID);
			        			if(mycam != null){
			        				if(mycam.isLowPowerDevice()){
			        					if(mycam.connectionStatus == 2 && !mycam.isShowing()){
					        				CPPPPIPCChannelManagement.getInstance().StartLiveCmd(deviceInfo.UID,1);
			        					}
			        				}
			        			}
							}
							// Timeout, first true on pass 201 (201 × 100 ms ≈ 20 s). Unlike
							// decline, it calls StopPPPP one second after makeDoorBellSleep and
							// sends the cancel broadcast whatever frontGround holds.
							if(count > 200){
						    	if(mMediaPlayer!=null){
						    		mMediaPlayer.stop();
						    		mMediaPlayer.release();
						    		mMediaPlayer = null;
						    	}
								CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(deviceInfo.UID);
								CPPPPIPCChannelManagement.getInstance().makeDoorBellSleep(deviceInfo.UID);
								SystemClock.sleep(1000);
								CPPPPIPCChannelManagement.getInstance().StopPPPP(deviceInfo.UID);
								isruning = false;
								Intent intent = new Intent();
								intent.setAction("android.intent.phone.cancel");
				        		sendBroadcast(intent);
								isActivityruning = false;
								finish();
								break;
							}
						}				
					};				
				}.start();
				// Registered only once a device was found, which is why onDestroy must tolerate an
				// unregistered receiver.
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				registerReceiver(mHomeKeyEventReceiver, filter);
				if(deviceInfo.getSupportOssServer()){
					if(ossService != null){
						// One immediate request for the .h264 logsnapshot key, sent only if the
						// init thread has already assigned ossService.
						ossService.asyncGetJPGImg(deviceInfo.UID+"/logsnapshot/"+SystemValue.OSSSNAPPICTURETIME+".h264");
					}
				}
			}
		}
		
	}
	/**
	 * Formats epoch milliseconds in the default time zone. For example, 0 gives 1970-01-01
	 * 00:00:00 when that zone is UTC.
	 */
	public String getLocalTime(long time) {
	    String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	    
	    SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
	    

	    return sdf.format(time);
	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogHelper.e("","onKeyDown keyCode:"+keyCode);
	    // Back is consumed, so it cannot dismiss the call screen. The screen ends through its
	    // buttons, the receiver or the polling thread.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	return true;
	    } else {
	       return super.onKeyDown(keyCode, event);
	    }
	}
	 /**
	 * 唤醒屏幕、解锁
	 */
	public static void wakeUpAndUnlock() {
		 // Static and built on the application context, so it needs no activity instance. When the
		 // screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on; it is
		 // acquired with a 10 s timeout and released right after.
		 PowerManager pm = (PowerManager) UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
		 boolean screenOn = pm.isScreenOn();
		 if (!screenOn) {
			 PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"bright");
			// 点亮屏幕
			 wl.acquire(10000);
			// 释放
			 wl.release();
		 }
	// 屏幕解锁
		 KeyguardManager km = (KeyguardManager) UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		 // The keyguard lock named unLock is re-enabled first and then disabled.
		 KeyguardManager.KeyguardLock keylock = km.newKeyguardLock("unLock");
	// 屏幕锁定
		 keylock.reenableKeyguard();
		 keylock.disableKeyguard(); // 解锁
	}
	 
	 /**
	  * Set true only in onCreate. It is cleared by stopActivity, the live-view and decline
	  * buttons, and the polling thread's own exits.
	  */
	 protected boolean isruning;
	 /**
	  * Static, so all instances share it. onCreate sets it, and the decline button, the polling
	  * thread's exits and onDestroy reset it.
	  */
	 protected static boolean isActivityruning = false;
	 
	//在这里监听Home键的代码
		private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		    String SYSTEM_REASON = "reason";
		    String SYSTEM_HOME_KEY = "homekey"; //home key
		    String SYSTEM_HOME_KEY_LONG = "recentapps"; //long home key
			@Override
		    public void onReceive(Context context, Intent intent) {
		    	String action = intent.getAction();
		        String reason = intent.getStringExtra(SYSTEM_REASON);
		        LogHelper.e("","Phone 应用 action："+action+"  reason:"+reason+"  isBackgroundRunning："+MainActivity.isBackgroundRunning);
		        // For ACTION_CLOSE_SYSTEM_DIALOGS, the reason extra decides: homekey and lock end
		        // the call through stopActivity, while recentapps does nothing.
		        if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){			        	
		        	if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
		        		LogHelper.e("","Phone 应用退到后台");
		        		stopActivity(deviceInfo);
		        		Boolean.valueOf(PreferenceUtil.getInstance().getBoolean("FRONT_GROUND_ACTIVITY", false));
		            }
		            else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
		            	
		            }
		            else if(TextUtils.equals(reason, "lock")){
		            	stopActivity(deviceInfo);
		            }
		    	}
		    	if(Intent.ACTION_SCREEN_ON.equals(action)){
		    		LogHelper.e("","Phone 应用 开屏");
		    	}else if(Intent.ACTION_SCREEN_OFF.equals(action)){
		    		LogHelper.e("","Phone 应用 MMMMMMm锁屏");
		    		// Turning the screen off also ends the call through stopActivity.
		    		stopActivity(deviceInfo);
		    	}else if(Intent.ACTION_USER_PRESENT.equals(action)){
		    		LogHelper.e("","Phone 应用 解锁");
		    	}else if("android.intent.phone.cancel".equals(action)){
		    		LogHelper.e("","Phone 应用 取消接听电话");
		    		PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
		    		moveTaskToBack(true);
		    		quitDoorbell();
		    	}		    	
		    }
		};
		
		@Override
		protected void onPause() {
			super.onPause();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				// Throws IllegalArgumentException when the receiver was never registered, which
				// also happens after the early return for an already running instance.
				unregisterReceiver(mHomeKeyEventReceiver);
			} catch (IllegalArgumentException e) {
				// 设备未找到时接收器未注册
			}
			if(mMediaPlayer!=null){
		    	mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
		    }
			isActivityruning = false;
		}
		/**
		 * Shared exit for the receiver. It silences the ring, stops this UID's streams, clears the
		 * pending connect UID and ends the polling loop before finishing, and leaves
		 * isActivityruning for onDestroy to reset. deviceInfo is non-null here because the
		 * receiver is registered only after a device was found.
		 */
		private void stopActivity(DeviceInfo deviceInfo) {
			if(mMediaPlayer!=null){
		    	mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
		    }
			CPPPPIPCChannelManagement.getInstance().StopAllPPPPLivestream(deviceInfo.UID);
			MainCameraFragment.getInstance().setNeedConnectUID("");
			isruning = false;
			finish();
		}
		/**
		 * For each listed device whose camera is found and is low power, it resets the connection
		 * and calls FreeDoolBell; other devices are skipped. It then cancels notifications 0 and 1
		 * when the fragment instance exists, sets checkSDStatu to 0 and cancels notification 1514
		 * in every case.
		 */
		private void quitDoorbell(){
			for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) {
				MyCamera mycam=CPPPPIPCChannelManagement.getInstance().getexistCamera(mDeviceInfo.UID);
				if(mycam != null){
					if(mycam.isLowPowerDevice()){
						mDeviceInfo.reSetConnect();
						CPPPPIPCChannelManagement.getInstance().FreeDoolBell(mDeviceInfo.UID);
					}
				}
			}
			if (MainCameraFragment.mainCameraFragment!=null) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(0);
				notificationManager.cancel(1);//清除未读通知
			}
			SystemValue.checkSDStatu = 0;
			final int ALARM_NOTIFY_ID = 1514;
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(ALARM_NOTIFY_ID);
		}
		
		@Override
		protected void onResume() {
			// The base class receives deviceInfo when it is known. Each resume restarts the stream
			// with the same arguments as the isVelbevo path.
			if(deviceInfo != null){
				super.onResume(deviceInfo);
			}else {
				super.onResume();
			}
			if(deviceInfo != null){
				CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(deviceInfo.UID,1);
			}
		}
}
