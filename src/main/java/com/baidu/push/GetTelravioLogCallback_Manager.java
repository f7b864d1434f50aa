/*
 * Passes login-bean, user add and delete, user-list and raw log-data results unchanged to one
 * registered listener on a shared instance. getInstance creates that instance on first use and
 * setmCallback swaps the listener. Each forwarder checks for a listener first, so results that
 * arrive before one is registered, or after it is cleared with null, are lost. The isEnd flags of
 * the list and log forwarders are passed on as given.
 */
package com.baidu.push;

import com.sylato.bean.TelravioDeviceLogBean;
import com.sylato.bean.TelravioUserBean;

public class GetTelravioLogCallback_Manager implements GetTelravioLogbackInterface
{

	public static boolean isLog = true;
	private GetTelravioLogbackInterface mCallback = null;
	
	
	
	public GetTelravioLogbackInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}
	
	public void setmCallback(GetTelravioLogbackInterface mCallback)
	{
		this.mCallback = mCallback;
	}
	private static GetTelravioLogCallback_Manager manager = null;
	public static synchronized GetTelravioLogCallback_Manager getInstance()
	{
		if (null == manager)
		{
			synchronized (GetTelravioLogCallback_Manager.class)
			{
				manager = new GetTelravioLogCallback_Manager();
			}
		}
		return manager;
	}
	
	@Override
	public void GetLoginBeancallback(TelravioDeviceLogBean mTelravioDeviceLogBean,boolean state)
	{
		GetTelravioLogbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.GetLoginBeancallback(mTelravioDeviceLogBean, state);
		}
		
	}
	
	@Override
	public void addTelravioUser(boolean isSucceed)
	{
		GetTelravioLogbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.addTelravioUser(isSucceed);
		}
		
	}
	
	@Override
	public void delTelravioUser(boolean isSucceed)
	{
		GetTelravioLogbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.delTelravioUser(isSucceed);
		}
		
	}
	
	@Override
	public void getTelravioUserList(TelravioUserBean mTelravioUserBean, boolean isEnd)
	{
		GetTelravioLogbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.getTelravioUserList(mTelravioUserBean, isEnd);
		}
		
	}
	
	@Override
	public void getAllTelravioLog(byte[] data, boolean isEnd) {
		GetTelravioLogbackInterface mCallback = getCallback();
		if (null != mCallback)
		{
			mCallback.getAllTelravioLog(data, isEnd);
		}
	}
	
}
