/*
 * Reading returns the PTZ argument as an int; writing returns success.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.PTZargsCallback} relays to the screen that listens.
 */
public interface PTZargsInterface {
	void getPTZargs(int pTZargs);
	void setPTZargs(boolean isSucceed);
}
