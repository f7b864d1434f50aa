/*
 * One callback passing a device uid and an error code to the listener.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.Push_ErrorMessageCallback_Manager} relays to the screen that listens.
 */
public interface Push_ErrorMessageInterface {
	void push_ErrorMessage(String uid, int ErrorCode);
}
