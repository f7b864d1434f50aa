/*
 * Delivers the push name reported for a device uid to one listener kept in a static field and
 * replaced by setCallback. getInstance lazily creates the single instance under a class lock, and
 * the callback method forwards uid and name unchanged, or drops them when no listener is
 * registered.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDevicePushNameInterface;

public class LoginDevicePushNameCallback implements LoginDevicePushNameInterface {

	private static LoginDevicePushNameCallback mLoginDevicePushNameCallback;

	/**
	 * Shared at class level; passing null to setCallback stops delivery.
	 */
	private static LoginDevicePushNameInterface mLoginDevicePushNameInterface;

	private LoginDevicePushNameCallback() {
	}

	public static LoginDevicePushNameCallback getInstance() {
		synchronized (LoginDevicePushNameCallback.class) {
			if (mLoginDevicePushNameCallback == null) {
				mLoginDevicePushNameCallback = new LoginDevicePushNameCallback();
			}
			return mLoginDevicePushNameCallback;
		}
	}

	public void setCallback(LoginDevicePushNameInterface mLoginDevicePushNameInterface) {
		LoginDevicePushNameCallback.mLoginDevicePushNameInterface = mLoginDevicePushNameInterface;
	}

	public LoginDevicePushNameInterface getCallback() {
		if (mLoginDevicePushNameInterface != null) {
			return mLoginDevicePushNameInterface;
		} else {
			return null;
		}
	}

	@Override
	public void getLoginDevicePushNameCallback(String uid, String name) {
		LoginDevicePushNameInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.getLoginDevicePushNameCallback(uid, name);
		}
	}

}
