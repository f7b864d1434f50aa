/*
 * Passes device error codes to one registered listener, but only negative codes reach it. When a
 * listener is set and isLog is true, every code is logged first. A code of 0 or above then stops
 * here, and with no listener nothing happens at all.
 */
package com.sylato.manager;

import android.util.Log;

import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.LogHelper;

public class Push_ErrorMessageCallback_Manager implements Push_ErrorMessageInterface
{
	public static boolean isLog = true;
	private static Push_ErrorMessageCallback_Manager manager = null;
	private Push_ErrorMessageInterface mCallback = null;
	
	public Push_ErrorMessageInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	public void setmCallback(Push_ErrorMessageInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * Synchronized lazy creation; every call returns the same instance.
	 */
	public static synchronized Push_ErrorMessageCallback_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (Push_ErrorMessageCallback_Manager.class)
			{
				manager = new Push_ErrorMessageCallback_Manager();
			}
		}
		return manager;
	}
	@Override
	public void push_ErrorMessage(String uid, int ErrorCode)
	{
		Push_ErrorMessageInterface callback = getCallback();
		if (callback != null)
		{
			// Both log lines run before the sign check, so codes that are not forwarded still
			// appear in the log.
			if (isLog){
				LogHelper.d(this.getClass().getSimpleName(), "回调 push_ErrorMessage ErrorCode= " + ErrorCode);
				Log.i("re",ErrorCode+"====================ErrorCode");
			}
			// For example, -3 is forwarded to the listener, while 0 or 5 go no further.
			if(ErrorCode<0)
			callback.push_ErrorMessage(uid, ErrorCode);
		}

	}

}
