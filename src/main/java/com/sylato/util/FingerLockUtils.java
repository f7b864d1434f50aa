/*
 * Fetches lock passwords from a remote service. Each public get method puts its arguments into a
 * JSON object, POSTs it synchronously with OkHttp and, on a 2xx reply, passes the body to a
 * resolve method that extracts Data.Password. The resolve methods also store ExpiredAt, and
 * RstToken for the timeliness call, in static fields. Those fields therefore hold the values from
 * the latest successful parse and are shared by every caller. Every failure path yields null
 * rather than an exception.
 */
package com.sylato.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerLockUtils {
	/**
	 * Both resolve methods write this field, and it keeps its previous value when a parse fails
	 * before ExpiredAt is read.
	 */
	public static String mExpired;
	public static String RstToken;
	
	public static String getFingerLockPassword(int ClientId,String ClientSecret,int Timestamp,
			String Nonstr,String Token,String Secret,String Datetime,String DatetimeUtc,int Expired){
		// Stays null for a non-2xx status, an IOException, or a reply that lacks Data.Password.
		String mPassword = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClientId", ClientId);
			jsonObject.put("Timestamp", Timestamp);
			jsonObject.put("ClientSecret", ClientSecret);
			jsonObject.put("Nonstr", Nonstr);
			jsonObject.put("Token", Token);
			jsonObject.put("Secret", Secret);
			jsonObject.put("Datetime", Datetime);
			jsonObject.put("DatetimeUtc", DatetimeUtc);
			jsonObject.put("Expired", Expired);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		OkHttpClient client = new OkHttpClient();  
	    MediaType JSON = MediaType.parse("application/json");  	
	    RequestBody body = RequestBody.create(JSON,  jsonObject.toString());
		Request request = new Request.Builder().
	    	url(NetTarget.url("http://api.lockvendor.example:8070/v2/exlock_otp")).post(body).build(); 	
		 try {
			// 同步调用,返回Response
			 Response response;
			 // execute() blocks the calling thread until the reply arrives, so this method must
			 // run off the Android main thread.
			 response = client.newCall(request).execute();
			 if (response.isSuccessful()) {
				 mPassword = resolveData(response.body().string());
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
		}

		 return mPassword;
	}

	public static String getTimeLinessFingerLockPassword(int ClientId,String ClientSecret,int Timestamp,
			String Nonstr,String Token,String Secret,String Datetime,String DatetimeUtc,int Expired){
		String mPassword = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClientId", ClientId);
			jsonObject.put("Timestamp", Timestamp);
			jsonObject.put("ClientSecret", ClientSecret);
			jsonObject.put("Nonstr", Nonstr);
			jsonObject.put("Token", Token);
			jsonObject.put("Secret", Secret);
			jsonObject.put("Datetime", Datetime);
			jsonObject.put("DatetimeUtc", DatetimeUtc);
			jsonObject.put("Expired", Expired);
			// RstTokenExpired is sent with the same value as Expired.
			jsonObject.put("RstTokenExpired", Expired);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		OkHttpClient client = new OkHttpClient();  
	    MediaType JSON = MediaType.parse("application/json");  	
	    RequestBody body = RequestBody.create(JSON,  jsonObject.toString());
		Request request = new Request.Builder().
	    	url(NetTarget.url("http://api.lockvendor.example:8070/v2/exlock_rstpwd")).post(body).build(); 	
		 try {
			// 同步调用,返回Response
			 Response response;
			 response = client.newCall(request).execute();
			 if (response.isSuccessful()) {
				 String data = response.body().string();
				 mPassword = resolveTimeLinessData(data);

					// Logs the static mExpired, which resolveTimeLinessData has just updated if
					// the reply carried ExpiredAt.
					LogHelper.d("mExpiredTime:"+mExpired);
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
		}
		 return mPassword;
	}	
	
	public static String resolveData(String data){
		String password = null;
		try {
			JSONObject jsonObject = new JSONObject(data.toString());
			// Expects a body shaped like {"Data":{"Password":...,"ExpiredAt":...}}, and a missing
			// key or malformed JSON is caught below.
			JSONObject mJson = jsonObject.getJSONObject("Data");
			password = mJson.getString("Password");
			mExpired = mJson.getString("ExpiredAt");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return password;
	}

	public static String resolveTimeLinessData(String data){
		String password = null;
		try {
			JSONObject jsonObject = new JSONObject(data.toString());
			JSONObject mJson = jsonObject.getJSONObject("Data");
			// Keys are read in order, so if Password is present but RstToken is missing, the
			// password is still returned while RstToken and mExpired keep their old values.
			password = mJson.getString("Password");
			RstToken = mJson.getString("RstToken");
			mExpired = mJson.getString("ExpiredAt");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return password;
	}	
}
