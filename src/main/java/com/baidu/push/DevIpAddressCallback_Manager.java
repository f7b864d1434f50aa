/*
 * Passes device network results to one registered listener: getInstance returns a shared instance
 * created on first use, setmCallback replaces the listener, and each interface method hands its
 * arguments on unchanged. When no listener is set, results are dropped. Three of the four
 * forwarders also log the values first while isLog is true.
 */
package com.baidu.push;

import android.util.Log;

import com.sylato.bean.DevIpInfo;
import com.sylato.util.LogHelper;

public class DevIpAddressCallback_Manager implements DevIpAddressInterface
{

	public static boolean isLog = true;
	/**
	 * Holds a single listener; setting a new one replaces the old, and setting null stops
	 * forwarding.
	 */
	private DevIpAddressInterface mCallback = null;
	
	
	
	public DevIpAddressInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}
	
	public void setmCallback(DevIpAddressInterface mCallback)
	{
		this.mCallback = mCallback;
	}
	private static DevIpAddressCallback_Manager manager = null;
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized DevIpAddressCallback_Manager getInstance()
	{
		if (null == manager)
		{
			synchronized (DevIpAddressCallback_Manager.class)
			{
				manager = new DevIpAddressCallback_Manager();
			}
		}
		return manager;
	}
	
	@Override
	public void getDevIpAddress(boolean getSuccess, String ipAddress)
	{
		DevIpAddressInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.getDevIpAddress(getSuccess, ipAddress);
		}		
	}



	@Override
	public void getNetGateLastUpdateState(boolean reqSuccess,
			boolean updateSuccess)
	{
		DevIpAddressInterface mCallback = getCallback();
		if (null != mCallback)
		{
			if (isLog)
			{
				Log.i("" + this.getClass().getSimpleName(), "回调 getNetGateLastUpdateState reqSuccess = " + reqSuccess + " , updateSuccess = " + updateSuccess);
			}
			mCallback.getNetGateLastUpdateState(reqSuccess, updateSuccess);
		}
		
	}



	@Override
	public void getDevIpAndType(DevIpInfo dii)
	{
		DevIpAddressInterface mCallback = getCallback();
		if (null != mCallback)
		{
			if (isLog)
			{
				// dii is read for logging only when a listener is set and isLog is true.
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "getDevIpAndType ipAddress = " + dii.ipAddress + ", subNetMask = " + dii.subNetMask + ", gateway = " + dii.gateway + ", dns = " + dii.dns + ", fgDhcp = " + dii.fgDhcp + ", iCurLinkType = " + dii.iCurLinkType);
			}
			mCallback.getDevIpAndType(dii);
		}
		
	}

	@Override
	public void setNetWorkInfo(boolean isSuccess)
	{
		DevIpAddressInterface mCallback = getCallback();
		if (null != mCallback)
		{
			if (isLog)
			{
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "setNetWorkInfo result = " + isSuccess);
			}
			mCallback.setNetWorkInfo(isSuccess);
		}
	}
}
