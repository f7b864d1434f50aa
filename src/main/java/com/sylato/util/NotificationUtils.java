/*
 * Builds and posts a notification for one device; the device UID in mDevUID is appended to every
 * preference key read here. sendNotification picks the path by SDK level. On Android 8+ it
 * registers both channels and builds with getChannelNotification and Notification.Builder; below
 * that it uses getNotification_25 and NotificationCompat.Builder. Both paths choose sound and
 * vibration in the same order. Without a login the notification gets full defaults. A logged-in
 * type 44, 51 or 52 with a UIFuntionUtil flag set goes through the PIR voice and do-not-disturb
 * settings. Any other logged-in case uses MESSAGETYPE_VOICE.
 */
package com.sylato.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.zhishi.NVRIPC.R;

import java.util.Date;

/**
 * Describe：消息通知栏工具类
 */
public class NotificationUtils extends ContextWrapper {

	/**
	 * Alerting notifications post on "channel_1", which is created with IMPORTANCE_HIGH; silent ones
	 * post on "channel_2", created with IMPORTANCE_MIN. On Android 8+ the channel importance, not
	 * setPriority, decides how the notification alerts.
	 */
	public static final String id = "channel_1";
	public static final String name = "Notification";
	public static final String id2 = "channel_2";
	public static final String name2 = "Notification";
	/**
	 * Fetched lazily by getManager and reused for the life of this wrapper.
	 */
	private NotificationManager manager;
	/**
	 * getChannelNotification overwrites this on each call that takes its PIR branch;
	 * getNotification_25 reads the same preference into a local of the same name and leaves this
	 * field alone.
	 */
	private int choosePirVoice;
	/**
	 * Suffix for every preference key; the one-argument constructor leaves it null, and string
	 * concatenation then makes the keys end in "null".
	 */
	public String mDevUID;

	public NotificationUtils(Context base) {
		super(base);
	}
	
	public NotificationUtils(Context base,String devUid) {
		super(base);
		mDevUID = devUid;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public void createNotificationChannel() {
		// Both channels are registered before every post on Android 8+; Android keeps the
		// importance first set for an existing channel id, so later calls do not change how either
		// channel alerts.
		NotificationChannel channel2 = new NotificationChannel(id2, name2,
				NotificationManager.IMPORTANCE_MIN);
		getManager().createNotificationChannel(channel2);
		NotificationChannel channel = new NotificationChannel(id, name,
				NotificationManager.IMPORTANCE_HIGH);
		getManager().createNotificationChannel(channel);
	}
	
    /**
     * Integer.valueOf throws NumberFormatException for text that is not a decimal integer, so a
     * malformed stored time propagates out of sendNotification.
     */
    private int stringToInt(String str){
    	return Integer.valueOf(str);
    }

	private NotificationManager getManager() {
		if (manager == null) {
			manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		return manager;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public Notification.Builder getChannelNotification(String title, String content,
			PendingIntent pendingIntent,int type) {
		Notification.Builder mbuilder = null;
		// Without a stored successful login for this device, the notification uses the
		// high-importance channel and full defaults, ignoring every voice setting.
		boolean IS_LOGIN_SUCCESS = PreferenceUtil.getInstance()
				.getBoolean("IS_LOGIN_SUCCESS" + mDevUID);
		if (!IS_LOGIN_SUCCESS) {
			mbuilder = new Notification.Builder(getApplicationContext(), id)
					.setContentTitle(title).setContentText(content)
					.setSmallIcon(R.drawable.icon_144).setAutoCancel(true)
					.setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);
			mbuilder.setDefaults(Notification.DEFAULT_ALL);
		} else {
			// The PIR branch applies only to types 44, 51 and 52 when UIFuntionUtil.useKannSky()
			// or isWise() is true; every other logged-in case takes the MESSAGETYPE_VOICE branch
			// below.
			if((type==44||type==51||type==52)&&(UIFuntionUtil.useKannSky()||UIFuntionUtil.isWise())){
				// The defaults 00:00 and 23:59 span every minute of the day (0 to 86340), so with
				// do-not-disturb on and no saved times every such post is silent.
				String startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME"+mDevUID, "00:00");
				String endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME"+mDevUID, "23:59");
				Date mDate = new Date();
				int hours = mDate.getHours();
				int min = mDate.getMinutes();
				choosePirVoice=PreferenceUtil.getInstance().getInt("PIR_VOICE"+mDevUID);
				boolean isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED"+mDevUID, false);
				// Seconds are dropped, so the clock and both window bounds are whole minutes
				// counted in seconds since midnight.
				int curTime=hours*3600+min*60;
				// Splits at the first colon: "22:30" gives 22*3600 + 30*60 = 81000.
				int mStartTimeSec=stringToInt(startTime.substring(0, startTime.indexOf(":")))*3600+stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
				int mEndTimeSec=stringToInt(endTime.substring(0, endTime.indexOf(":")))*3600+stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
				Uri voiceDefault = Uri.parse("android.resource://"  
	                       + getPackageName() + "/" + R.raw.pir);
				Uri voicePeople = Uri.parse("android.resource://"  
		                       + getPackageName() + "/" + R.raw.peoplewasdetected);
				// PIR_VOICE 1 selects R.raw.pir; any other value selects R.raw.peoplewasdetected,
				// though 3 later clears sound altogether.
				Uri sound = (choosePirVoice == 1) ? voiceDefault : voicePeople;
				// If start is not after end, the window is start..end inclusive; otherwise it
				// wraps midnight. With start 22:00 (79200) and end 07:00 (25200), 23:30 is 84600,
				// not below 79200, so it is inside; 12:00 is 43200, neither at or above start nor
				// at or below end, so it is outside.
				if (isDontDisture&&(mStartTimeSec<=mEndTimeSec ? (curTime>=mStartTimeSec&&curTime<=mEndTimeSec) : (curTime>=mStartTimeSec||curTime<=mEndTimeSec))) {//如果处于免打扰时间内
					// Inside the window the post goes on the low-importance channel with sound and
					// vibration cleared, whatever PIR_VOICE holds.
					mbuilder = new Notification.Builder(getApplicationContext(), id2).setContentTitle(title)
							.setContentText(content).setSmallIcon(R.drawable.icon_144)
							.setAutoCancel(true).setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);
					mbuilder.setVibrate(null);
					mbuilder.setSound(null);
				}else {
					// PIR_VOICE 3 sends the post on the low-importance channel with sound and
					// vibration cleared; other values use the high-importance channel with the
					// sound chosen above.
					mbuilder = new Notification.Builder(getApplicationContext(), choosePirVoice==3 ? id2 : id).setContentTitle(title)
					.setContentText(content).setSmallIcon(R.drawable.icon_144)
					.setAutoCancel(true).setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);
					if(choosePirVoice==3){
						mbuilder.setVibrate(null);
						mbuilder.setSound(null);
					}else {
						mbuilder.setSound(sound);
					}
				}
				
			}else {
				// MESSAGETYPE_VOICE 2 silences the post; otherwise type 44 plays R.raw.pir and
				// every other type gets DEFAULT_ALL, all on the high-importance channel.
				int visitVoice = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE"+mDevUID);
				Uri sound = Uri.parse("android.resource://"  
		                       + getPackageName() + "/" + R.raw.pir);  
				mbuilder = new Notification.Builder(getApplicationContext(), id).setContentTitle(title)
					.setContentText(content).setSmallIcon(R.drawable.icon_144)
					.setAutoCancel(true).setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);
				if(visitVoice==2){
					mbuilder.setVibrate(null);
					mbuilder.setSound(null);
				}else {
					if(type!=44){
						mbuilder.setDefaults(Notification.DEFAULT_ALL);
					}
					else {
						mbuilder.setSound(sound);
					}
				}
			}
		}
		return mbuilder;
	}
	
	/**
	 * Same decision tree as getChannelNotification for devices below Android 8; with no channels,
	 * silencing rests only on clearing sound and vibration, and priority stays high in every
	 * branch.
	 */
	public NotificationCompat.Builder getNotification_25(String title,String content,PendingIntent pendingIntent,int type){
		NotificationCompat.Builder mbuilder=null;
		boolean IS_LOGIN_SUCCESS = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS"+mDevUID);
		if (!IS_LOGIN_SUCCESS) {
			mbuilder = new NotificationCompat.Builder(getApplicationContext())
			.setContentTitle(title).setContentText(content)
			.setSmallIcon(R.drawable.icon_144).setContentIntent(pendingIntent)
			.setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
			mbuilder.setDefaults(Notification.DEFAULT_ALL);
		}else {
			if((type==44||type==51||type==52)&&(UIFuntionUtil.useKannSky()||UIFuntionUtil.isWise())){
				String startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME"+mDevUID, "00:00");
				String endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME"+mDevUID, "23:59");
				Date mDate = new Date();
				int hours = mDate.getHours();
				int min = mDate.getMinutes();
				int choosePirVoice=PreferenceUtil.getInstance().getInt("PIR_VOICE"+mDevUID);
				boolean isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED"+mDevUID, false);
				int curTime=hours*3600+min*60;
				int mStartTimeSec=stringToInt(startTime.substring(0, startTime.indexOf(":")))*3600+stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
				int mEndTimeSec=stringToInt(endTime.substring(0, endTime.indexOf(":")))*3600+stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
				Uri voiceDefault = Uri.parse("android.resource://"  
	                       + getPackageName() + "/" + R.raw.pir);
				Uri voicePeople = Uri.parse("android.resource://"  
		                       + getPackageName() + "/" + R.raw.peoplewasdetected);
				Uri sound = (choosePirVoice == 1) ? voiceDefault : voicePeople;
				if (isDontDisture&&(mStartTimeSec<=mEndTimeSec ? (curTime>=mStartTimeSec&&curTime<=mEndTimeSec) : (curTime>=mStartTimeSec||curTime<=mEndTimeSec))) {//如果处于免打扰时间内
					mbuilder = new NotificationCompat.Builder(getApplicationContext())
					.setContentTitle(title).setContentText(content)
					.setSmallIcon(R.drawable.icon_144).setContentIntent(pendingIntent)
					.setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
					mbuilder.setVibrate(null);
					mbuilder.setSound(null);
				}else{
					mbuilder = new NotificationCompat.Builder(getApplicationContext())
					.setContentTitle(title).setContentText(content)
					.setSmallIcon(R.drawable.icon_144).setAutoCancel(true)
					.setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);
					if(choosePirVoice==3){
						mbuilder.setVibrate(null);
						mbuilder.setSound(null);
					}else {
						mbuilder.setSound(sound);
					}
				}
			}else {
				Uri sound = Uri.parse("android.resource://"  
	                       + getPackageName() + "/" + R.raw.pir);  
				int visitVoice = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE"+mDevUID);
				mbuilder = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle(title).setContentText(content)
				.setSmallIcon(R.drawable.icon_144).setContentIntent(pendingIntent)
				.setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH);
				if(visitVoice==2){
					mbuilder.setVibrate(null);
					mbuilder.setSound(null);
				}else {
					if(type!=44){
						mbuilder.setDefaults(Notification.DEFAULT_ALL);
					}
					else {
						mbuilder.setSound(sound);
					}
				}
			}
		}
		return mbuilder;
	}
	
	public void sendNotification(String title, String content,
			PendingIntent pendingIntent,int type) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
			Notification mbuilder = getChannelNotification(title, content,
					pendingIntent,type).build();
			// The id is the time of day in milliseconds: currentTimeMillis modulo 86,400,000 is at
			// most 86,399,999, so the int cast cannot overflow; posts at the same millisecond of
			// any day share an id, and a later notify with that id replaces the earlier
			// notification.
			if(mbuilder!=null)
			getManager().notify((int) (System.currentTimeMillis() % (24 * 3600 * 1000)),
					mbuilder);
		} else {
			Notification mbuilder = getNotification_25(title, content,
					pendingIntent,type).build();
			if(mbuilder!=null)
			getManager().notify((int) (System.currentTimeMillis() % (24 * 3600 * 1000)),
					mbuilder);
		}
	}
}
