/*
 * Reports session channel creation, exit and reconnect results from the shared instance to one
 * listener set through setmCallback. When isLog is on, each result is logged just before it is
 * forwarded. With no listener set, nothing is logged and the result is lost.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.LogHelper;

public class Session_Manager implements SessionManagerInterface
{
	public static boolean isLog = true;
	private static Session_Manager manager = null;
	/**
	 * The one downstream listener; setting a new one replaces the old.
	 */
	private SessionManagerInterface mCallback = null;
	
	public SessionManagerInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	public void setmCallback(SessionManagerInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * The method-level lock makes the null check and creation one step, so concurrent first calls
	 * share one instance.
	 */
	public static synchronized Session_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (Session_Manager.class)
			{
				manager = new Session_Manager();
			}
		}
		return manager;
	}
	@Override
	public void creatSessionChannel(boolean isSuccess)
	{
		// The listener is read once into a local, so the null check and the call use the same
		// reference.
		SessionManagerInterface callback = getCallback();
		if (callback != null)
		{
			// Logging sits inside the listener check, so results are logged only when someone
			// receives them.
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon creatChannel result = " + isSuccess);
			callback.creatSessionChannel(isSuccess);
		}

	}
	@Override
	public void exitSessionChannel(boolean isSuccess)
	{
		SessionManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon exitChannel result = " + isSuccess);
			callback.exitSessionChannel(isSuccess);
		}
	}
	
	@Override
	public void channelReCon(String uid,boolean success)
	{
		SessionManagerInterface callback = getCallback();
		if (callback != null)
		{
			// Unlike create and exit, the reconnect result carries the uid, and the log line
			// includes it.
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "Session respon channelReCon uid = " + uid+" , result = "+success);
			callback.channelReCon(uid, success);
		}
	}

}
