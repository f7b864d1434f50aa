/*
 * Passes device password results, per device uid, to one registered listener: login password
 * checks, setting a new security password, private-mode password checks for a boxId, and
 * private-mode password resets. Unlike the static-field callbacks, the listener here is an
 * instance field, so it belongs to the object returned by getInstance. setmCallback replaces the
 * listener, and null detaches it so that events are dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.LoginDeviceCallback;

public class LoginDeviceCallback_Manager implements LoginDeviceCallback {

	public static boolean isLog = true;// 日志log控制

	private static LoginDeviceCallback_Manager manager = null;

	private LoginDeviceCallback mCallback = null;

	public LoginDeviceCallback getCallback() {
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	/*
	 * 监听
	 */
	public void setmCallback(LoginDeviceCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * The whole method holds the class lock while it tests manager for null, so getInstance
	 * creates the object at most once even when first calls run concurrently.
	 */
	public static synchronized LoginDeviceCallback_Manager getInstance() {
		if (manager == null) {
			synchronized (LoginDeviceCallback_Manager.class) {
				manager = new LoginDeviceCallback_Manager();
			}
		}

		return manager;
	}

	@Override
	public void charmPassword(String uid, boolean isCharmPwdResult) {
		LoginDeviceCallback mCallback = getCallback();
		if (mCallback != null) {
			mCallback.charmPassword(uid, isCharmPwdResult);
		}
	}

	@Override
	public void CallBack_SetNewSecurityPassword(String uid, boolean isSucess) {
		LoginDeviceCallback mCallback = getCallback();
		if (mCallback != null) {
			mCallback.CallBack_SetNewSecurityPassword(uid, isSucess);
		}
	}

	@Override
	public void checkPrivateModePassword(String uid, int boxId, boolean isCharmPwdResult) {
		LoginDeviceCallback mCallback = getCallback();
		if (mCallback != null) {
			mCallback.checkPrivateModePassword(uid, boxId, isCharmPwdResult);
		}

	}

	@Override
	public void resetPrivateModePassword(String uid, boolean isResetPwdResult) {
		LoginDeviceCallback mCallback = getCallback();
		if (mCallback != null) {
			mCallback.resetPrivateModePassword(uid, isResetPwdResult);
		}

	}

}
