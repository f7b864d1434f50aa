/*
 * One callback passing an int, named OPTION_REPORT_ENUM, of a user-info change.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.Push_UserInfoChangeCallback_Manager} relays to the screen that listens.
 */
public interface Push_UserInofChangeInterface {
	void push_UserInofChange(int OPTION_REPORT_ENUM);
}
