package com.sylato.base;

/**
 * Keys and messages shared by the screens.
 */
public class Constants {

	/**
	 * Preference key of the remembered smart-lock login; the value is account, this key and
	 * password joined, so the key also serves as the separator.
	 */
	public static final String LOGIN_USER_ACCOUNT_AND_PWD = "LOGIN_USER_ACCOUNT_AND_PWD";

	/** Event posted once the user has logged in; the welcome screen closes on it. */
	public static final String MESSAGE_USER_LOGIN = "MESSAGE_USER_LOGIN";
}
