/*
 * One callback with a device uid and seven int flags covering its SD card's attach, mount and
 * error states.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.SDCardInfoCallBck_Manager} relays to the screen that listens.
 */
public interface SDCardInfoInterface {
	void getSDCardInfo(String uid, int fgAttach, int fgMount, int fgFormatNoSupport, int fgErrorWrite, int fgErrorRead, int fgHasBadBlock, int fgFull);
}
