/*
 * Relays four match-code outcomes from the shared instance to one listener set through
 * setmCallback. The success and exist events carry an sSensorMatchCodeInfoType object, while
 * timeout and invalid carry no data. Any event is dropped when no listener is registered.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.Match_codeInterface;

public class PushMatchCode_Manager implements Match_codeInterface
{
	public static boolean isLog = true;
	private static PushMatchCode_Manager manager = null;
	private Match_codeInterface mCallback = null;

	public Match_codeInterface getCallback()
	{
		if (mCallback != null)
		{
			return mCallback;
		}
		else
		{
			return null;
		}
	}

	public void setmCallback(Match_codeInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * The method-level lock ensures one instance even when several threads make the first call at
	 * once.
	 */
	public static synchronized PushMatchCode_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (PushMatchCode_Manager.class)
			{
				manager = new PushMatchCode_Manager();
			}
		}
		return manager;
	}

	@Override
	public void push_MatchcodeSuccess(sSensorMatchCodeInfoType info)
	{
		// The listener is read into a local so the null check and the call see the same object.
		Match_codeInterface callback = getCallback();
		if (callback != null)
		{
			callback.push_MatchcodeSuccess(info);
		}

	}

	@Override
	public void push_MatchcodeTimeout()
	{
		// With no payload, the listener learns only that this outcome happened.
		Match_codeInterface callback = getCallback();
		if (callback != null)
		{
			callback.push_MatchcodeTimeout();
		}

	}

	@Override
	public void push_MatchcodeExist(sSensorMatchCodeInfoType info)
	{
		Match_codeInterface callback = getCallback();
		if (callback != null)
		{
			callback.push_MatchcodeExist(info);
		}

	}

	@Override
	public void push_MatchcodeInvalid()
	{
		Match_codeInterface callback = getCallback();
		if (callback != null)
		{
			callback.push_MatchcodeInvalid();
		}

	}

}
