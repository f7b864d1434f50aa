/*
 * Lazily created singleton holding one User; getUser never returns null, because it creates an
 * empty User when none is held.
 */
package com.sylato.manager;

import com.sylato.bean.User;

/**
 * Holds the user of this session. After setUser(null), for example on logout, the next getUser()
 * starts a new, signed-out user.
 */
public class UserManager {

	private static UserManager manager;
	private User mUser;

	public static synchronized UserManager getInstance() {
		if (manager == null) {
			manager = new UserManager();
		}
		return manager;
	}

	public synchronized User getUser() {
		if (mUser == null) {
			mUser = new User();
		}
		return mUser;
	}

	public synchronized void setUser(User user) {
		// null is allowed and only defers the creation to the next getUser.
		mUser = user;
	}
}
