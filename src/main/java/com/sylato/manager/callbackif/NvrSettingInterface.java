/*
 * NVR setting callbacks: channel conversion per uid, events one EventInfo per call with isEnd,
 * record types one channel per call with isEnd, the time zone as three ints, and edit successes.
 */
package com.sylato.manager.callbackif;

import com.sylato.EventDeviceFragment;

/**
 * Results that {@link com.sylato.manager.NvrSetting_Manager} relays to the screen that listens.
 */
public interface NvrSettingInterface {
	void setConversionNvrChannelResult(String uid, boolean isConversionSucess);
	void searchEventList(String uid, EventDeviceFragment.EventInfo event, boolean isEnd);
	void getNvrChildRecordType(int channel, int recodeType, boolean isEnd);
	void setNvrChildRecordType(boolean isEditSuccess);
	void getNvrTimeZone(int timeZone, int timeZoneDec, int timeZoneTab);
	void setNvrTimeZone(boolean isEditSuccess);
}
