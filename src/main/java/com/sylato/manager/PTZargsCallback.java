/*
 * Passes PTZ argument read and write results from the shared instance to the listener last given
 * to setmCallback, and drops them when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PTZargsInterface;

public class PTZargsCallback implements PTZargsInterface
{
	/**
	 * A null return means no listener; both forwarding methods then do nothing.
	 */
	public PTZargsInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	public void setmCallback(PTZargsInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	private static PTZargsCallback manager = null;
	private PTZargsInterface mCallback = null;

	/**
	 * Lazy creation under the method lock; every later call returns the same object.
	 */
	public static synchronized PTZargsCallback getInstance()
	{
		if (manager == null)
		{
			synchronized (Nvr_Manager.class)
			{
				manager = new PTZargsCallback();
			}
		}
		return manager;
	}

	@Override
	public void getPTZargs(int pTZargs)
	{
		PTZargsInterface callback = getCallback();
		if (callback != null)
		{
			callback.getPTZargs(pTZargs);
		}

	}

	@Override
	public void setPTZargs(boolean isSucceed)
	{
		PTZargsInterface callback = getCallback();
		if (callback != null)
		{
			callback.setPTZargs(isSucceed);
		}
	}

}
