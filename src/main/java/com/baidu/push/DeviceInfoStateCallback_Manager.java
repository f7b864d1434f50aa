/*
 * Passes device state changes, a UID plus a state code, to one listener held by a shared instance
 * created on first use; calls made while no listener is set are ignored, and setmCallback replaces
 * any earlier listener.
 */
package com.baidu.push;

public class DeviceInfoStateCallback_Manager implements DeviceInfoStatecallbackInterface
{

	public static boolean isLog = true;
	private DeviceInfoStatecallbackInterface mCallback = null;
	
	
	
	public DeviceInfoStatecallbackInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}
	
	public void setmCallback(DeviceInfoStatecallbackInterface mCallback)
	{
		this.mCallback = mCallback;
	}
	private static DeviceInfoStateCallback_Manager manager = null;
	/**
	 * Synchronized, so every caller gets the same single instance.
	 */
	public static synchronized DeviceInfoStateCallback_Manager getInstance()
	{
		if (null == manager)
		{
			synchronized (DeviceInfoStateCallback_Manager.class)
			{
				manager = new DeviceInfoStateCallback_Manager();
			}
		}
		return manager;
	}
	
	@Override
	public void DeviceInfoStatecallback(String uid, int state)
	{
		DeviceInfoStatecallbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.DeviceInfoStatecallback(uid, state);
		}
		
	}


	
}
