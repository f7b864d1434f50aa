/*
 * Relays NVR settings results to one listener registered with setmCallback on the getInstance
 * singleton: the channel conversion outcome, event search entries, the per-channel record type,
 * the time zone, and the success flags of the matching edits. Each method fetches the listener and
 * returns early when there is none. Otherwise it writes a log line when isLog is true, then
 * forwards the arguments unchanged. Logging therefore happens only for events that are actually
 * delivered.
 */
package com.sylato.manager;

import com.sylato.EventDeviceFragment;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.LogHelper;

public class NvrSetting_Manager implements NvrSettingInterface {

	/**
	 * Public static switch shared by every method below; it gates only logging, never delivery.
	 */
	public static boolean isLog = true;// 日志log控制

	private static NvrSetting_Manager manager = null;

	private NvrSettingInterface mCallback = null;

	public NvrSettingInterface getCallback() {
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	/*
	 * 监听
	 */
	public void setmCallback(NvrSettingInterface mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * The whole method holds the class lock, so manager is created at most once even with
	 * concurrent first calls.
	 */
	public static synchronized NvrSetting_Manager getInstance() {
		if (manager == null) {
			synchronized (NvrSetting_Manager.class) {
				manager = new NvrSetting_Manager();
			}
		}

		return manager;
	}

	@Override
	public void setConversionNvrChannelResult(String uid, boolean isConversionSucess) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon ConversionNvrChannel result = " + isConversionSucess);
			}
			mCallback.setConversionNvrChannelResult(uid, isConversionSucess);
		}
	}

	@Override
	public void searchEventList(String uid, EventDeviceFragment.EventInfo event, boolean isEnd) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				// A null event cannot be dereferenced, so only isEnd is logged; the null event is
				// still forwarded, so the listener must handle it.
				if (event == null) {
					LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon searchEvent isEnd = " + isEnd);
				} else {
					LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon searchEvent eventSubordinateChannel = " + event.eventSubordinateChannel
							+ " , eventType = " + event.eventType + " , eventStartTime = " + event.eventStartTime + " , eventEndTime = " + event.eventEndTime
							+ " , filesize = " + event.filesize + " , isEnd = " + isEnd);
				}
			}
			mCallback.searchEventList(uid, event, isEnd);
		}
	}

	@Override
	public void getNvrChildRecordType(int channel, int recodeType, boolean isEnd) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				// isEnd is left out of this log line, though it is still passed on.
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getRecodeType channel = " + channel + " , recodeType = " + recodeType);
			}
			mCallback.getNvrChildRecordType(channel, recodeType, isEnd);
		}
	}

	@Override
	public void setNvrChildRecordType(boolean isEditSuccess) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon setRecodeType isEditSuccess = " + isEditSuccess);
			}
			mCallback.setNvrChildRecordType(isEditSuccess);
		}
	}

	@Override
	public void getNvrTimeZone(int timeZone, int timeZoneDec, int timeZoneTab) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				// The three time-zone ints are logged and forwarded exactly as received, with no
				// conversion.
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon getTime timeZone = " + timeZone + " , timeZoneDec = " + timeZoneDec
						+ " , timeZoneTab = " + timeZoneTab);
			}
			mCallback.getNvrTimeZone(timeZone, timeZoneDec, timeZoneTab);
		}
	}

	@Override
	public void setNvrTimeZone(boolean isEditSuccess) {
		NvrSettingInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon setTimeZone isEditSuccess = " + isEditSuccess);
			}
			mCallback.setNvrTimeZone(isEditSuccess);
		}
	}

}
