/*
 * Outcomes of pairing a sensor by match code: success and already-exists carry the sensor's info,
 * while timeout and invalid carry nothing.
 */
package com.sylato.manager.callbackif;

import com.sylato.manager.sSensorMatchCodeInfoType;

/**
 * Results that {@link com.sylato.manager.PushMatchCode_Manager} relays to the screen that listens.
 */
public interface Match_codeInterface {
	void push_MatchcodeSuccess(sSensorMatchCodeInfoType info);
	void push_MatchcodeTimeout();
	void push_MatchcodeExist(sSensorMatchCodeInfoType info);
	void push_MatchcodeInvalid();
}
