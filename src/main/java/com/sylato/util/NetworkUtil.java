/*
 * Static helpers for connectivity and Wi-Fi display. They read the system connectivity, settings
 * and Wi-Fi services through a passed Context, map RSSI values to drawable ids, turn a
 * zero-terminated byte buffer into a String, and probe a device by UID through IOTCAPIs. No state
 * is kept between calls.
 */
package com.sylato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sylato.IOTC.IOTCAPIs;
import com.zhishi.NVRIPC.R;

public final class NetworkUtil {

    private final static String TAG = "NetworkUtil";

    /**
     * 网络是否已经链接
     *
     * @param context
     * @return
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, and the method
        // reports offline.
        return net != null && net.isConnected();
    }
    
    /**
	 * 飞行模式是否开启
	 * @param context
	 * @return
	 */
	public static boolean isAirModeOn(Context context) {
		// If the airplane setting is absent, the default 0 is read and the result is false.
		if (Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取wifi强度图片
	 * @param rssi 信号强度
	 * @return
	 */
	public static int getWifiLevelRes(int rssi)
	{
		// calculateSignalLevel with 4 levels returns 0 to 3; level 0 and any other value both map
		// to signal04.
		int level = WifiManager.calculateSignalLevel(rssi,4);
		switch(level)
		{
			case 1:
				return R.drawable.guide_connect_step03_wifi_signal01;
			case 2:
				return R.drawable.guide_connect_step03_wifi_signal02;
			case 3:
				return R.drawable.guide_connect_step03_wifi_signal03;
			case 0:
			default:
				return R.drawable.guide_connect_step03_wifi_signal04;
		}
	}

	/** 
	 * 将字节数组转换为字符串，遇到第一个空字节为止
	 *         
	 * @param b 字节数组
	 * 
	 * @return  
	 */
	public static String getString(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		// Reading stops at the first zero byte or at the end of the array. Each signed byte is
		// cast straight to char, so bytes of 0x80 and above become chars from U+FF80 up rather
		// than decoded text.
		for (int i = 0; i < b.length; i ++)
		{
			if (b[i] == 0)
			{				
				break;
			}
			sb.append((char)b[i]);
		}
		return sb.toString();
	}
	
	public static boolean scanLocalAreaNetwork(String mUID)
	{
		boolean bInfo = false;

		int sid = IOTCAPIs.UBIC_Get_SessionID();
		// Any non-negative return, or -49, counts as on the network. The session from
		// UBIC_Get_SessionID is closed on both paths.
		int nRet = IOTCAPIs.UBIC_Connect_ByUID_Parallel(mUID, sid);
		// 返回 -49 时也视为在网
		if((nRet < 0)&&(nRet!=-49))
		{
			LogHelper.d("设备网络查询  不在网");	  
			IOTCAPIs.UBIC_Session_Close(sid);
			bInfo = false;
		}
		else
		{
			IOTCAPIs.UBIC_Session_Close(sid);
			LogHelper.d("设备网络查询  在网");	
			bInfo = true;
		}
		
		return bInfo;
	}
	
	/** 
	 * 获取当前网络的ssid
	 * 
	 * @param context 
	 * 
	 * @return  
	 */
	public static String getCurrentSSID(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String currentSSID = "";
	   	ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
    	conn.getActiveNetworkInfo();
		
		// Reading the SSID switches Wi-Fi on if it is off, as a side effect.
		if (!wifiManager.isWifiEnabled())				
	    {
			wifiManager.setWifiEnabled(true);  
	    }
    	
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		currentSSID = wifiInfo.getSSID();
		return currentSSID;
	}
	
	/**
	 * 获取当前的WiFi信号icon
	 * @param rssi 信号强度
	 * @return icon res id
	 */
	public static int getCurWifiLevel(int rssi)
	{
		// The icon order is reversed compared with getWifiLevelRes: level 3, the strongest, maps
		// to door_wifi_01, and level 0 maps to door_wifi_04.
		int level = WifiManager.calculateSignalLevel(rssi, 4);
		switch(level)
		{
			case 1:
				return R.drawable.door_wifi_03;	
			case 2:
				return R.drawable.door_wifi_02;	
			case 3:
				return R.drawable.door_wifi_01;	
			case 0:
			default:
				return R.drawable.door_wifi_04;	
		}
	}
}
