/*
 * Receives JPush broadcasts, logs each intent's extras, and acts only on custom messages. For
 * those it parses the JSON extra for type, uid and time_utc and drops messages whose send time is
 * too far from the phone clock. It then records the accepted time in SystemValue and passes uid,
 * type and title to the shared MessageDealReceiver. Registration, notification, rich push and
 * connection intents are only logged. The outer catch swallows any exception, such as one from an
 * intent with no extras, and ends the call.
 */
package com.obsalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;
import com.calmedor.MessageDealReceiver;

import java.util.Iterator;

import object.p2pipcam.system.SystemValue;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override	// 推送
	public void onReceive(Context context, Intent intent) {	
		
	try {	
		Bundle bundle = intent.getExtras();
		// The extras dump is built for every intent, before the action is checked.
		Log.d(TAG, "com.melsaro.cywifi  推送 jpush [MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			        
		} 
		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			LogHelper.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));
			LogHelper.v(TAG,"onReceivePassThroughMessage is called. deal ");
			String title = bundle.getString("cn.jpush.android.TITLE");  // title
			String messuid = "";
			
			try{
				// A malformed extra throws JSONException, which skips the dispatch entirely.
				JSONObject jo = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));  // json string
				// Missing keys give defaults: type reads as 0 and uid as an empty string.
				int event = jo.optInt("type");  
				messuid = jo.optString("uid");  
				
				// a message more than 3 seconds from the phone clock is dropped
				try{
					int sendtime = jo.optInt("time_utc");
					
					// A missing time_utc reads as 0 and, with any value up to 10000, bypasses the
					// check. Example: now 1000010, sendtime 1000000, gap 10 > 3, so it logs and
					// returns without dispatching.
					if(Math.abs(System.currentTimeMillis() / 1000 - sendtime) > 3 && sendtime > 10000){
						LogHelper.v(TAG, "推送过滤 JPushInterface 返回 ");
						return;
					}
					
					// Stores the accepted send time in shared static state before the message is
					// dispatched; this is 0 when the key was missing.
					SystemValue.OSSSNAPPICTURETIME = sendtime;
				}catch(Exception e){
					
				}
				LogHelper.d(TAG, "推送 [MyReceiver] messuid: " + messuid);
				
				//处理消息
				MessageDealReceiver mMessageDealReceiver = MessageDealReceiver.getInstance();
				// Passes the application context, not the broadcast's context, along with the uid,
				// type and title.
				mMessageDealReceiver.onReceivePassThroughMessage(UbiaApplication.getInstance().getApplicationContext(), messuid, event, title);
			}catch(JSONException e){
				Log.d(TAG, "[MyReceiver] e.printStackTrace(): " + e.getMessage());
		        e.printStackTrace();
	        }
			
		}
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} 
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			 
		} 
		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} 
		else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} 
		else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			
			
		}
	
	}catch(Exception e){
		
	  }
	
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per extra. The notification id and the connection flag are read with
		// their typed getters. The JSON extra is expanded into one line per JSON key, each still
		// labelled with the bundle key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra is logged and left out of the dump.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				// Any other key is read with getString.
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
}
