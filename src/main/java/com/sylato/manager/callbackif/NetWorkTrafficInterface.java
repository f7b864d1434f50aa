/*
 * One callback passing a single boolean result to the listener.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.NetworkTraffic_Manager} relays to the screen that listens.
 */
public interface NetWorkTrafficInterface {
	void isOverweight(boolean result);
}
