/*
 * One callback telling whether syncing the phone's time succeeded.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.SynPhoneTimeCallback} relays to the screen that listens.
 */
public interface SynPhoneTimeInterface {
	void setSynPhoneTimeCallback(boolean isSeccess);
}
