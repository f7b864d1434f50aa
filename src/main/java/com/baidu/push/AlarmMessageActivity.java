/*
 * Shows a pop-up for a pushed alarm message: onCreate works out which camera or NVR channel raised
 * it, may loop an alarm sound, fills the labels and wires the buttons. Every button path and the
 * background ticker's timeout end the same way: release the player if there is one, clear isruning
 * so the ticker stops, and finish without an animation. The static showMessage flag is true from
 * onCreate until onDestroy. findDeviceInfo and getLocalTime are helpers that read the device table
 * and format a millisecond time.
 */
package com.baidu.push;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.EventShowUpActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlarmMessageActivity extends Activity {
	/**
	 * Looping player, created only when the alarm is not muted; it is null otherwise and after
	 * release, so every release site checks for null first.
	 */
	MediaPlayer alarmAudio;
	private final static String TAG = "AlarmMessageActivity";
	private ImageView alarmimage;
	private int alarmChannel;
	private DeviceInfo deviceInfo;
	/**
	 * Cleared by every dismissal path and by the timeout; the ticker thread checks it before each
	 * tick, so clearing it ends that thread within about 300 ms.
	 */
	protected boolean isruning;
	/**
	 * Set in onCreate and cleared in onDestroy, which also runs after the early finish when no
	 * device is found, so it stays true only while this pop-up exists.
	 */
	public static boolean showMessage=false;
	/**
	 * Nickname of the parent device, used in the title when the alarm comes from an NVR channel;
	 * it stays empty when no device is found.
	 */
	private String nvrName="";
	public static MainCameraFragment.DialogCallBack callBack;
	/**
	 * Loaded from preferences when the class loads; onCreate reads the preference again but then
	 * replaces the value with one derived from the message's event notification setting.
	 */
	public static boolean Pushmute=PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
	/**
	 * Read from preferences at class load and again on each onCreate.
	 */
	public static int soundid=PreferenceUtil.getInstance().getInt("ALARMSOUND");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		this.setTitle(R.string.FaXianJingBao);
		isruning = true;
		showMessage=true;
		
		// The alarm arrives as a serialized extra; if it is missing, the activity finishes below
		// before anything is shown.
		AlarmMessage alarmMessage = (AlarmMessage) getIntent().getSerializableExtra("alarmMessage");
		if(deviceInfo == null && alarmMessage!=null && !StringUtils.isEmpty(alarmMessage.getUid()))
		{
			// Looks up the device in the camera list by the alarm's UID; if none is found,
			// deviceInfo stays null and the activity closes.
			DeviceInfo mde = MainCameraFragment.getexistDevice(alarmMessage.getUid());
			if (null != mde) {
				nvrName = mde.nickName;
				List<DeviceInfo> tempDev=mde.getNvrList();
				
				// For a device with child channels, picks the child whose channel equals alarmChn;
				// e.g. alarmChn 3 selects the child whose getiChannel() is 3, and if no child
				// matches, the parent device is used.
				if(tempDev!=null&&tempDev.size()>0){
				
			        for (int i=0;i<tempDev.size();i++)
			        {
			        	if(tempDev.get(i).getiChannel()==alarmMessage.alarmChn){
			        		deviceInfo = tempDev.get(i);
			        		break;
			        	}
			        }
				
				if(deviceInfo==null){
					deviceInfo = MainCameraFragment.getexistDevice(alarmMessage.getUid());
				}}
				else{
					deviceInfo = MainCameraFragment.getexistDevice(alarmMessage.getUid());
				}
			}
		}
		// Without a resolved device or message there is nothing to show, so the activity closes
		// before any sound, view or ticker is set up.
		if (null == deviceInfo || alarmMessage == null) {
			this.finish();
		} else {

			Pushmute=PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
			LogHelper.v("deviceinfo", "alarmMessage.getEventNotification() ="+alarmMessage.getEventNotification()+" getAlarmarea ="+alarmMessage.getAlarmarea()+" getAlarmsensor ="+alarmMessage.getAlarmsensor()+"   name="+alarmMessage.getAlarminfo());
			// A notification setting of 0 or 2 mutes the sound; any other value plays it.
			if(alarmMessage.getEventNotification()==0||alarmMessage.getEventNotification()==2){
				Pushmute=true;
			}else{Pushmute=false;}
			soundid=PreferenceUtil.getInstance().getInt("ALARMSOUND");
			if(!Pushmute){
				
			
			// The sound resource depends on the app's version sub-string; either sound loops until
			// it is released.
			if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
				alarmAudio = MediaPlayer.create(this, R.raw.keeper_carina);
			}else{
				alarmAudio = MediaPlayer.create(this, R.raw.dee);
			}
			
			alarmAudio.setLooping(true);
			alarmAudio.start();
			}
			long utcTime = System.currentTimeMillis();
			String 	time = deviceInfo.nickName + "\n" + DateUtil.formatToNormalStyle(utcTime);
			AlwaysMarqueeTextView alarmName = (AlwaysMarqueeTextView) findViewById(R.id.alarmName);
			// For an NVR channel the title shows the parent's name and the child row shows the
			// channel's name and number; a plain camera shows only its own name.
			if(deviceInfo.isNvr)
			{
				alarmName.setText(getText(R.string.LuXiangJi) + " :"  + nvrName);
				AlwaysMarqueeTextView alarm_child_tv = (AlwaysMarqueeTextView) findViewById(R.id.alarm_child_tv);
				alarm_child_tv.setText(deviceInfo.nickName+"("+getString(R.string.TongDao)+deviceInfo.getiChannel()+")");
			}
			else{
				alarmName.setText(getText(R.string.SheXiangJi) + " :" +  deviceInfo.nickName);
			}
			alarmimage=(ImageView)findViewById(R.id.alarmimage);
			
			TextView alarmType = (TextView) findViewById(R.id.alarmType);
			alarmType.setText(getText(R.string.ShiJianLeiXing) + " "  + alarmMessage.getAlarminfo());
			
			TextView alarmAreaName = (TextView)findViewById(R.id.alarmAreaName);
			TextView txtEventSensorArea = (TextView)findViewById(R.id.alarmSensorName);
			// Versions 23 and 29 merge area and sensor into one line and hide the separate sensor
			// row; e.g. area "Hall" and sensor "Door" give "Hall   Door". The checks after this
			// block still hide that line whenever the area alone is null or blank.
			if(UbiaApplication.getInstance().getVersionNameSub().equals("23")||UbiaApplication.getInstance().getVersionNameSub().equals("29"))
			{
				AlwaysMarqueeTextView alarm_child_tv = (AlwaysMarqueeTextView) findViewById(R.id.alarm_child_tv);
				alarm_child_tv.setVisibility(View.GONE);
				String tempArea = alarmMessage.getAlarmarea();
				String tempEventSensorArea = alarmMessage.getAlarmsensor();
				String temArealll = "";
				if(tempArea != null)
					temArealll += tempArea;
				if(tempEventSensorArea != null)
					temArealll += "   " +tempEventSensorArea;
				
				if(temArealll.equals("")){
					alarmAreaName.setVisibility(View.GONE);
				}else{
					alarmAreaName.setText(temArealll);
				}
				txtEventSensorArea.setVisibility(View.GONE);
				
				if(alarmMessage.getAlarmsensor() != null && alarmMessage.getAlarmsensor().trim().equals("") && alarmMessage.getAlarmarea() != null && alarmMessage.getAlarmarea().trim().equals(""))
				{
					alarmAreaName.setVisibility(View.GONE);
				}
			}
			else
			{
				// Other versions label area and sensor separately and show each row only when its
				// text is neither null nor blank.
				AlwaysMarqueeTextView alarm_child_tv = (AlwaysMarqueeTextView) findViewById(R.id.alarm_child_tv);
				alarm_child_tv.setVisibility(View.GONE);
				alarmAreaName.setText(getText(R.string.SheBeiFangQu) + " "  + alarmMessage.getAlarmarea());
				txtEventSensorArea.setText(getText(R.string.ChuanGanQi) + " "  +alarmMessage.getAlarmsensor());
				if(alarmMessage.getAlarmarea() == null || (alarmMessage.getAlarmarea() != null && (alarmMessage.getAlarmarea().trim().equals(""))))
				{
					alarmAreaName.setVisibility(View.GONE);
				}
				else
				{
					alarmAreaName.setVisibility(View.VISIBLE);
				}
				if(alarmMessage.getAlarmsensor() == null || (alarmMessage.getAlarmsensor() != null && (alarmMessage.getAlarmsensor().trim().equals(""))))
				{
					txtEventSensorArea.setVisibility(View.GONE);
				}
				else
				{
					txtEventSensorArea.setVisibility(View.VISIBLE);
				}
			}
			
			
			// Event types 1 and 43 never show the area or sensor rows, whatever the version.
			if((alarmMessage.getEventtype()==1)||(alarmMessage.getEventtype()==43)){
				alarmAreaName.setVisibility(View.GONE);
				txtEventSensorArea.setVisibility(View.GONE);
			}
			
			// These checks run for every version after the branches above, so a null or blank area
			// or sensor always ends up hidden.
			if(alarmMessage.getAlarmarea() == null || (alarmMessage.getAlarmarea() != null && (alarmMessage.getAlarmarea().trim().equals(""))))
			{
				alarmAreaName.setVisibility(View.GONE);
			}
			if(alarmMessage.getAlarmsensor() == null || (alarmMessage.getAlarmsensor() != null && (alarmMessage.getAlarmsensor().trim().equals(""))))
			{
				txtEventSensorArea.setVisibility(View.GONE);
			}
			Button seeJBButton = (Button) findViewById(R.id.seeJB);
			seeJBButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the session channel for this device and channel before handing over to
					// the event screen.
					CPPPPChannelManagement.getInstance().creatSessionChannel(deviceInfo.UID,deviceInfo.getiChannel(),deviceInfo.getiChannel());


					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					bundle.putString("dev_uuid", deviceInfo.UUID);
					bundle.putString("dev_uid", deviceInfo.UID);
					bundle.putString("dev_nickName", deviceInfo.nickName);
					bundle.putString("view_acc", deviceInfo.viewAccount);
					bundle.putString("view_pwd", deviceInfo.viewPassword);
					bundle.putInt("camera_channel", deviceInfo.channelIndex);
					
					bundle.putInt("nvrChannel", deviceInfo.getiChannel());
					
					bundle.putBoolean("isLive", true);
					intent.putExtras(bundle);
					intent.setClass(AlarmMessageActivity.this,
							EventShowUpActivity.class);

					startActivity(intent);
					// The player is released only when the alarm was not muted, the only case in
					// which it was created.
					if (alarmAudio != null) {
						if(!Pushmute){
						alarmAudio.release();
						alarmAudio = null;}
					}
					isruning = false;
					AlarmMessageActivity.this.finish();
					overridePendingTransition(0, 0);
				}
			});
			
			// An sdSize of 0 hides the event button and the fgview row; any other value shows
			// both.
			if (alarmMessage.sdSize == 0) {
				findViewById(R.id.seeJB).setVisibility(View.GONE);
				findViewById(R.id.fgview).setVisibility(View.GONE);
				seeJBButton.setVisibility(View.GONE);
			} else {
				findViewById(R.id.seeJB).setVisibility(View.VISIBLE);
				seeJBButton.setVisibility(View.VISIBLE);
				findViewById(R.id.fgview).setVisibility(View.VISIBLE);
			}
			
			
			Button seeLVButton = (Button) findViewById(R.id.seeLV);
			seeLVButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("dev_uid", deviceInfo.UID);
					bundle.putString("dev_uuid", deviceInfo.UUID);
					bundle.putString("dev_nickName", deviceInfo.nickName);
					bundle.putString("conn_status",
							deviceInfo.Status);
					bundle.putString("view_acc", deviceInfo.viewAccount);
					bundle.putString("view_pwd", deviceInfo.viewPassword);
					bundle.putInt("camera_channel", deviceInfo.channelIndex);
					bundle.putInt("nvrChannel", deviceInfo.getiChannel());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					
					// NVR hosts and NVR channels only open the session channel and close the
					// pop-up, without starting an activity.
					if(deviceInfo.isNvrHost  || deviceInfo.isNvr){
						
						CPPPPChannelManagement.getInstance().creatSessionChannel(deviceInfo.UID,deviceInfo.getiChannel(),deviceInfo.getiChannel());
						if (alarmAudio != null) {
							alarmAudio.release();
							alarmAudio = null;
						}
						isruning = false;
						AlarmMessageActivity.this.finish();
						overridePendingTransition(0, 0);
					}else{
						
						// Plain cameras open the live view with the bundle built above.
						intent.setClass(AlarmMessageActivity.this,
								LiveViewYLianIPCActivity.class);
						startActivity(intent);
						if (alarmAudio != null) {
							alarmAudio.release();
							alarmAudio = null;
						}
						isruning = false;
						AlarmMessageActivity.this.finish();
						overridePendingTransition(0, 0);
					}
				}
			});
			
			Button caneJBButton = (Button) findViewById(R.id.caneJB);
			caneJBButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alarmAudio != null) {
				
						alarmAudio.release();
						alarmAudio = null;
					}
					isruning = false;
					AlarmMessageActivity.this.finish();
					overridePendingTransition(0, 0);
				}
			});
			
			Button notshowagain = (Button) findViewById(R.id.notshowagain);
			// The "do not show again" row appears only when showHomeSwitchNotify() is true;
			// otherwise both the row and its line are hidden.
			if(UIFuntionUtil.showHomeSwitchNotify()){
				findViewById(R.id.notshowagain_ll).setVisibility(View.VISIBLE);
				notshowagain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(deviceInfo != null){
							DatabaseManager mDM = new DatabaseManager(AlarmMessageActivity.this);
							// Clears the in-memory alarm flag and stores 0 as this UID's
							// harassment value in the database.
							deviceInfo.isAlarm = false;
							mDM.updateIsHarassment(deviceInfo.UID , 0);
						}
						
						if (alarmAudio != null) {
					
							alarmAudio.release();
							alarmAudio = null;
						}
						isruning = false;
						AlarmMessageActivity.this.finish();
						overridePendingTransition(0, 0);
					}
				});
			}else{
				findViewById(R.id.notshowagain_ll).setVisibility(View.GONE);
				findViewById(R.id.notshowagain_lline).setVisibility(View.GONE);
			}

			// Ticks every 300 ms; handler1 closes the dialog on tick 20
			new Thread() {
				public void run() {
					// Tick numbers start at 0, so tick 20 is sent about 20 × 300 ms = 6 s after
					// start, unless a button clears isruning first.
					int i = 0;
					while (isruning) {
						Message msg = new Message();
						msg.what = i++;
						handler1.sendMessage(msg);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
		}
	}

	/**
	 * Formats a millisecond epoch time in the default time zone; e.g. 0 becomes "1970-01-01
	 * 00:00:00" when that zone is UTC.
	 */
	public String getLocalTime(long utcTime) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(pattern);
		return localSimpleDateFormat.format(utcTime);
	}

	/**
	 * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
	 * the activity, which lets it call finish() on that thread.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				LogHelper.v("deviceinfo", "what ="+ msg.what);
				// Only tick 20 acts; earlier ticks are only logged, and clearing isruning here
				// stops the ticker.
				if (msg.what == 20) {

					isruning = false;
					AlarmMessageActivity.this.finish();
					overridePendingTransition(0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Scans up to 50 device rows ordered by _id (the LIMIT rides on the order clause) and returns
	 * a DeviceInfo for the first row whose UID equals auid, or null if none matches.
	 */
	private DeviceInfo findDeviceInfo(String auid) {
		DeviceInfo deviceInfo = null;
		DatabaseManager DBM = new DatabaseManager(this);
		SQLiteDatabase db = DBM.getReadableDatabase();
		Cursor cursor = db.query("device",
				new String[] { "_id",
						"dev_nickName",
						"dev_uid",
						"dev_name",
						"dev_pwd",
						"view_acc",
						"view_pwd",
						"event_notification",
						"camera_channel",
						"snapshot",
						"ask_format_sdcard",
						"camera_public",
						"is_harassment" }, null, null, null,
				null, "_id LIMIT 50");
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String nickName = cursor.getString(1);
			String uid = cursor.getString(2);
			String viewAccount = cursor.getString(5);
			String viewPassword = cursor.getString(6);
			int notification = cursor.getInt(7);
			int channelIndex = cursor.getInt(8);
			byte[] curBmpPNG = cursor.getBlob(9);
			int askFormatSDcard = cursor.getInt(10);
			int isPublic = cursor.getInt(11);
			int isHarassment = cursor.getInt(12);
			LogHelper.v("deviceinfo", "isHarassment =" + isHarassment);
			if (uid.equals(auid)) {
				boolean isPub = false;
				// A stored harassment value of 1 turns alarms off and any other value turns them
				// on; the public flag is always false here, whatever camera_public holds.
				boolean isAla = isHarassment == 1 ? false : true;
				deviceInfo = new DeviceInfo(id, nickName, uid,
						viewAccount, viewPassword, notification, channelIndex,
						isPub, isAla);
				break;
			}
		}
		// Cursor and database are closed on the normal return, including when no row matched.
		cursor.close();
		db.close();
		return deviceInfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed, so the pop-up can only be left through its buttons or the timeout.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alarmAudio != null) {
			alarmAudio.release();
			alarmAudio = null;
		}
		showMessage=false;
	}
}
