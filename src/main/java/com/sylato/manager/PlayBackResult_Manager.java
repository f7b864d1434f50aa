/*
 * Forwards playback command results, given as a serial, a command id and a result code, from the
 * shared instance to one listener set through setmCallback. The three ints pass through unchanged,
 * and a result that arrives with no listener set is lost.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PlaybackResultInterface;

public class PlayBackResult_Manager implements PlaybackResultInterface
{
	public static boolean isLog = true;
	private static PlayBackResult_Manager manager = null;

	public PlaybackResultInterface getCallback()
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

	public void setmCallback(PlaybackResultInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	private PlaybackResultInterface mCallback = null;

	/**
	 * Synchronized, so concurrent first calls share one lazily created instance.
	 */
	public static synchronized PlayBackResult_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (PlayBackResult_Manager.class)
			{
				manager = new PlayBackResult_Manager();
			}
		}
		return manager;
	}
	@Override
	public void push_PlaybackResult(int cmdSerial, int commandId, int result)

	{
		// The listener is read into a local so the null check and the call use the same reference.
		PlaybackResultInterface callback = getCallback();
		if (callback != null)
		{
			callback.push_PlaybackResult(cmdSerial, commandId, result);
		}

	}

}
