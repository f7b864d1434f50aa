/*
 * Receives the results of the user operations on a device: listing, adding, editing and removing
 * users, temporary users and their codes, login requests, and signing out.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;

/**
 * Listener that UserInfoCallbackManager forwards device replies to.
 */
public interface UserInfoInterface {
	void getUserListback(SmartHomeUserInfo mSmartHomeUserInfo, boolean flag);
	void delUserback(boolean flag);
	void createUserback(boolean flag);
	void editUserback(boolean flag);
	void createTempUserback(tempUser mTempUser);
	/** A screen that doesn't ask to log in leaves this answer unhandled. */
	default void applyforLoginback(boolean flag) {
	}
	void applyforLoginbackSHUI(SmartHomeUserInfo mUser);
	void temporaryAuthenticationCode(String strCode, int result);
	/**
	 * Overloads the default applyforLoginback(boolean); every implementer must supply this one,
	 * while the boolean-only one stays empty unless overridden.
	 */
	void applyforLoginback(tempUser mTempUser, boolean flag);
	void exitUser(boolean flag);
	void qrCodeTimeOut(boolean flag);
	void newUserLoginSuccess();
	void applicationCovered();
}
