/*
 * Two callbacks for registration pushes: one carries a token and an email for an admin, the other
 * only a flag for a guest.
 */
package com.sylato.manager;

/**
 * User registration pushes that {@link com.sylato.manager.callbackif.PushCallback_Manager} relays
 * to the screen that listens.
 */
public interface Push_UserInfoInterface {
	void push_admin_registerUser(String token, String email);

	void push_guest_registerUser(boolean fupdate);
}
