/*
 * Relays NVR events to one registered listener. The single shared instance from getInstance
 * implements the same NvrManagerInterface it forwards to, so event producers call the manager.
 * Each method looks up the current listener, may write a log line, and passes its arguments on
 * unchanged. The listener sits in one field set by setmCallback; while that field is null, every
 * event is dropped without a trace. searchNvrDeviceInfo, getNvrDeviceList and
 * getNvrChildDeviceCurrentImg forward without logging.
 */
package com.sylato.manager;

import android.graphics.Bitmap;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.LogHelper;

public class Nvr_Manager implements NvrManagerInterface
{
	/**
	 * Static, so switching it off silences the log lines of every caller at once. It is read at
	 * each event, so a change takes effect on the next one, while forwarding continues either way.
	 */
	public static boolean isLog = true;
	private static Nvr_Manager manager = null;
	/**
	 * The one downstream listener; setmCallback replaces it rather than adding a second one.
	 */
	private NvrManagerInterface mCallback = null;
	
	/**
	 * Returns the listener, or null when none is set; every forwarding method below checks for
	 * null before calling it.
	 */
	public NvrManagerInterface getCallback()
	{
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	public void setmCallback(NvrManagerInterface mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * The method-level lock makes the null check and the creation one step, so concurrent first
	 * calls share one instance; later calls just return it.
	 */
	public static synchronized Nvr_Manager getInstance()
	{
		if (manager == null)
		{
			synchronized (Nvr_Manager.class)
			{
				manager = new Nvr_Manager();
			}
		}
		return manager;
	}
	@Override
	public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo obj)
	{
		// The listener is read once into a local, so the null check and the call use the same
		// reference even if setmCallback runs in between.
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			callback.searchNvrDeviceInfo(isEnd, obj);
		}

	}
	@Override
	public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo obj)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			callback.getNvrDeviceList(uid, isEnd, obj);
		}

	}
	@Override
	public void addNvrDevice(String uid, boolean result)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			// Logging sits inside the listener check, so nothing is logged when no listener is
			// set.
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon addNvrDevice result = " + result);
			callback.addNvrDevice(uid, result);
		}

	}
	@Override
	public void delNvrDevice(String uid, boolean result)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon delNvrDevice result = " + result);
			callback.delNvrDevice(uid, result);
		}

	}
	@Override
	public void editNvrDevice(String uid, boolean result)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon editNvrDevice result = " + result);
			callback.editNvrDevice(uid, result);
		}

	}
	@Override
	public void getNvrInfo(String uid, boolean result, int oNvrMaxChannelNs, int mNvrApMode)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon getNvrInfo result = " + result+" , nvrMaxChannelNs = "+oNvrMaxChannelNs+" , nvrApMode = "+mNvrApMode);
			callback.getNvrInfo(uid, result, oNvrMaxChannelNs, mNvrApMode);
		}

	}
	@Override
	public void getNvrApAccout(String acc, String pwd, boolean isEnd)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			// The password is masked in the log; only acc and isEnd are written in clear.
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon getNvrApAccout acc = " + acc+" , pwd = ***"+" , isEnd = "+isEnd);
			callback.getNvrApAccout(acc, pwd, isEnd);
		}

	}
	@Override
	public void startApConnectionListener(boolean isStartSuccess)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon startApConnectionListener result = " + isStartSuccess);
			callback.startApConnectionListener(isStartSuccess);
		}

	}
	@Override
	public void nvrChildConectInfo(DeviceInfo info, int conectionState)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			// info is checked here only because the log line dereferences it; a null info is still
			// forwarded to the listener.
			if (isLog && info!=null)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon nvrChildConectInfo channel = " + info.getiChannel()+" , ip = "+info.getNvrIpStr()+" , nickName = "+info.nickName+" , conectionState = "+conectionState);
			callback.nvrChildConectInfo(info, conectionState);
		}

	}
	@Override
	public void replaceNvrChildChannel(boolean isSuccess)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon replaceChannel result = " + isSuccess);
			callback.replaceNvrChildChannel(isSuccess);
		}

	}
	@Override
	public void startPlayLive(boolean isSuccess)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon startPlayLive result = " + isSuccess);
			callback.startPlayLive(isSuccess);
		}

	}
	@Override
	public void editNvrDevicePwd(String uid, boolean isSuccess)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon editNvrDevicePwd result = " + isSuccess);
			callback.editNvrDevicePwd(uid, isSuccess);
		}

	}
	@Override
	public void getNvrChildDeviceConnectionState(String uid, int requestNvrChannel, int currentChannel,int conectionState,boolean isEnd)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			// The value labelled result in this log line is requestNvrChannel.
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon getNvrChildDeviceConnectionState result = " + requestNvrChannel+", channel = "+currentChannel+", conState = "+conectionState+", isEnd = "+isEnd);
			callback.getNvrChildDeviceConnectionState(uid, requestNvrChannel, currentChannel,conectionState,isEnd);
		}

	}
	@Override
	public void channelHasNewChange(String uid)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			if (isLog)
				LogHelper.tipOutPut(this.getClass().getSimpleName(), "NVR respon channelHasNewChange uid = " + uid);
			callback.channelHasNewChange(uid);
		}

	}
	@Override
	public void getNvrChildDeviceCurrentImg(String uid, int requestNvrChannel,Bitmap bitmap)
	{
		NvrManagerInterface callback = getCallback();
		if (callback != null)
		{
			// The bitmap is handed over as received, with no copy or check here.
			callback.getNvrChildDeviceCurrentImg(uid, requestNvrChannel,bitmap);
		}

	}


}
