/*
 * Handles callbacks from the MiPush SDK. Pass-through payloads are parsed as JSON, filtered by
 * their UTC seconds against the phone clock, and forwarded to MessageDealReceiver with the sender
 * account, event type and title. Arrived notifications set a per-UID flag and add an alarm row
 * stamped with the phone's time. Clicked notifications open MainActivity with the matching local
 * device's details and, where supported, a channel parsed from the title. Command results copy
 * successful arguments into instance fields, and a register result also sets a static flag on
 * UbiaApplication.
 */
package com.calmedor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import object.p2pipcam.system.SystemValue;

import org.json.JSONException;
import org.json.JSONObject;

// Receives MiPush messages and command results
public class DemoMessageReceiver extends PushMessageReceiver {
    /**
     * Set only from successful command results; each holds the first command argument, so an unset
     * result overwrites the value instead of clearing it.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;

    /**
     * mStartTime and mEndTime take the first and second accept-time arguments.
     */
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    public static int APP_ICON = 0;

    private DataBaseHelper helper = null;
    private String TAG = "xiaomi"; 
    String time="";
    static long timeLast=0;
    /**
     * Static so it outlives a single receiver instance; holds the wall-clock millis of the last
     * forwarded pass-through message.
     */
    static long timeLastnotify=0;
    final int delaycalltime = 5000;
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        LogHelper.v(TAG, "com.melsaro.cywifi      " + "推送 " + "xiaomiaaaa  onReceivePassThroughMessage is called. >>>>>" + message.toString());
        
        // The user account is the device UID passed on with the event.
        String messuid = message.getUserAccount();
        String title = message.getTitle();
        
        try {
			JSONObject jo = new JSONObject(message.getContent());
			// optInt yields 0 when "type" is missing or not numeric.
			int event=jo.optInt("type");
			try {
				// A missing time_utc gives 0, which skips the stale check because sec must exceed
				// 10000, and 0 is then stored below.
				int sec = jo.optInt("time_utc");
				// Stale means more than 3 seconds from the phone clock, e.g. now 1000010 and sec
				// 1000000 differ by 10. Such a message is dropped.
				if (Math.abs((System.currentTimeMillis()/1000)-sec)>3&&sec>10000){
					LogHelper.v(TAG, "推送过滤 xiaomi  返回 ");
					return;
				}
				// Records the event's seconds in shared static state for messages that pass the
				// filter.
				SystemValue.OSSSNAPPICTURETIME=sec;
			}catch (Exception e)
			{
				
			}
			// The message is handed on unless it was dropped as stale
			MessageDealReceiver mMessageDealReceiver= MessageDealReceiver.getInstance();
	        // Uses the application context, not the callback's context.
	        mMessageDealReceiver.onReceivePassThroughMessage(UbiaApplication.getInstance().getApplicationContext(), messuid, event, title);
			timeLastnotify=System.currentTimeMillis();
		} catch (JSONException e) {
			// Content that is not valid JSON is logged and never forwarded, nor is timeLastnotify
			// updated.
			e.printStackTrace();
		}
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called."+"message： "+message.toString());
        // Without a matching local device the click is ignored.
        DeviceInfo deviceInfo = MainCameraFragment. getLoaclDevice(message.getUserAccount());
        if (deviceInfo == null) {
        	LogHelper.e("error","  未在本地找到设备，通知点击无效");
        	return;
        }
    	 Bundle data = new Bundle();
         Intent intent = new Intent();
         // The channel is taken from the title only when H.265 decoding is supported; otherwise -1
         // is sent.
         if(UIFuntionUtil.isSupportH265Decode())
         {
		        String desc = message.getTitle();
				// The channel is the text after the two-character marker, minus the title's last
				// character; e.g. marker, "05", one trailing character gives "05", then "5",
				// channel 5. Empty text puts no channel entry at all.
				int index = desc.indexOf("通道");
		        if (index>=0) {
		        	desc = StringUtils.substring(desc, index + 2, desc.length() - 1);
		        		if (!StringUtils.isEmpty(desc)) {
		        			// Only one leading zero is removed, and a lone "0" is kept so it
		        			// parses as channel 0.
		        			if(desc.startsWith("0") && desc.length() > 1)
		        			{
		        				desc = StringUtils.substring(desc, 1);
		        			}
		        			int device_chnn=Integer.parseInt(desc);
		        				 data.putInt("channel", device_chnn);
		        		}
		        }else{
					data.putInt("channel", -1);
				}
         }else{
        	 data.putInt("channel", -1);
         }

         data.putString("dev_uid", deviceInfo.UID);
         data.putString("dev_uuid", deviceInfo.UUID);
         data.putString("dev_nickName", deviceInfo.nickName);
         data.putString("conn_status", deviceInfo.Status);
         data.putString("view_acc", deviceInfo.viewAccount);
         data.putString("view_pwd", deviceInfo.viewPassword);
         data.putInt("camera_channel", deviceInfo.getChannelIndex());
         // Tells MainActivity the launch came from a notification click.
         data.putBoolean("NotificationManager", true);//通知点击
         intent. putExtras (data);
         intent.setClass(context, MainActivity.class);
         // Required because the context here is not an Activity.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "xiaomi 推送 onNotificationMessageArrived is called."+"message： "+message.toString());
        try {
        	 String title = message.getTitle();
             String content = message.getDescription();
             String uid=message.getUserAccount();
             android. util.Log. v( "deviceinfo" , "推 deviceinfo = "+title+ "   " +content+ "   " +time+ "      "+uid);    
         	 // The flag key is the fixed prefix joined to the UID, so each device has its own
         	 // flag.
         	 PreferenceUtil. getInstance().putBoolean("IS_MESSAGE_COMING"+uid, true);
         	 // The stored time is the phone's arrival time, not anything in the message, and fills
         	 // both date columns.
         	 SimpleDateFormat sDateFormat=   new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");  
 			 String eventdate=sDateFormat.format(new Date());
             helper=DataBaseHelper. getInstance(UbiaApplication.getInstance( ).getApplicationContext());
 			 helper.insertAlarmLogToDB(uid,title, eventdate, eventdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "xiaomi onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null, and a successful result then stores null in the field.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 is treated as success for every command handled here.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;//注册成功
                // App-wide static flag; a failed register result resets it to false.
                UbiaApplication.registerPushScuess=true;
            } else {
                UbiaApplication.registerPushScuess=false;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
        	message.getReason();
        }
    }
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message){
    	String command = message.getCommand();
    	if ("register".equals(command)) {
        	if (message.getResultCode() == 0L) {
            }
        }
    } 
    @SuppressLint("SimpleDateFormat")
	private static String getSimpleDate() {
        
    	// Month-day and 12-hour clock time with no year or AM/PM marker, so morning and evening
    	// times look alike.
    	SimpleDateFormat sDateFormat=   new SimpleDateFormat("MM-dd hh:mm:ss");  
    	
        return sDateFormat.format(new Date());
    }

}
