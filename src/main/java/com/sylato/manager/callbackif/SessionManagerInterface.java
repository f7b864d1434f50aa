/*
 * Session callbacks: creating and leaving a session channel report success, and a reconnect
 * reports success per uid.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.Session_Manager} relays to the screen that listens.
 */
public interface SessionManagerInterface {
	void creatSessionChannel(boolean isSuccess);
	void exitSessionChannel(boolean isSuccess);
	void channelReCon(String uid, boolean success);
}
