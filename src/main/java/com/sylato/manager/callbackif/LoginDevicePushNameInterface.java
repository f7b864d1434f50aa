/*
 * One callback that hands a device uid and its name to the listener.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.LoginDevicePushNameCallback} relays to the screen that listens.
 */
public interface LoginDevicePushNameInterface {
	void getLoginDevicePushNameCallback(String uid, String name);
}
