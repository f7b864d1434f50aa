/*
 * Finger-lock user callbacks: the list comes one FingerLockBean per call plus an isEnd flag, while
 * add (with a uIndicator), edit, delete and lock opening report success.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.FingerLockBean;

/**
 * Results that {@link com.sylato.manager.FingerLockUserManagerCallback} relays to the screen that listens.
 */
public interface FingerLockUserManagerInterface {
	void getFingerLockUsersList(boolean isEnd, FingerLockBean mFingerLockBean);
	void addFingerLockUser(boolean isSuccess, int uIndicator);
	void editFingerLockUser(boolean isSuccess);
	void delFingerLockUser(boolean isSuccess);
	void openLockCallback(boolean isSuccess);
}
