/*
 * Signals a user-info change, carrying one int option, from the shared instance to the listener
 * set through setmCallback. With isLog on, the event name is logged just before forwarding, and
 * with no listener set the event is dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Push_UserInofChangeInterface;
import com.sylato.util.LogHelper;

public class Push_UserInfoChangeCallback_Manager implements Push_UserInofChangeInterface
{
	public static boolean isLog = true;
	private static Push_UserInfoChangeCallback_Manager manager = null;
	private Push_UserInofChangeInterface mCallback = null;
	
	public Push_UserInofChangeInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	public void setmCallback(Push_UserInofChangeInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * Synchronized, so only one instance is ever created even under concurrent first calls.
	 */
	public static synchronized Push_UserInfoChangeCallback_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (Push_UserInfoChangeCallback_Manager.class)
			{
				manager = new Push_UserInfoChangeCallback_Manager();
			}
		}
		return manager;
	}
	@Override
	public void push_UserInofChange(int OPTION_REPORT_ENUM)
	{
		Push_UserInofChangeInterface callback = getCallback();
		if (callback != null)
		{
			// The log line records only the event name, not the option value.
			if (isLog)
				LogHelper.d(this.getClass().getSimpleName(), "回调 push_UserInofChange  ");
			// The int is passed on untouched; its meaning is left to the listener.
			callback.push_UserInofChange(OPTION_REPORT_ENUM);
		}

	}

}
