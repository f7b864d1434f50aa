/*
 * Relays finger lock user events to one registered listener: the user list, add, edit and delete
 * results, and open-lock results. getInstance lazily creates the single shared instance under a
 * class lock. setCallback stores the listener in a static field, so each call replaces the
 * previous one. Every dispatch method fetches the listener, forwards its arguments unchanged, and
 * drops the event when no listener is set.
 */
package com.sylato.manager;

import com.sylato.bean.FingerLockBean;
import com.sylato.manager.callbackif.FingerLockUserManagerInterface;

public class FingerLockUserManagerCallback implements FingerLockUserManagerInterface{

	private static FingerLockUserManagerCallback mFingerLockUserManagerCallback;
	/**
	 * Static, so it holds one listener for the whole process.
	 */
	private static FingerLockUserManagerInterface mFingerLockUserManagerInterface;
	
	private FingerLockUserManagerCallback(){};
	
	/**
	 * Holds the class lock for the whole check-and-create, so concurrent first calls still get the
	 * same instance.
	 */
	public static FingerLockUserManagerCallback getInstance(){
		synchronized(FingerLockUserManagerCallback.class){
		if(mFingerLockUserManagerCallback==null){
			mFingerLockUserManagerCallback = new FingerLockUserManagerCallback();
		}
			return mFingerLockUserManagerCallback;
	 }
	}
	
	public void setCallback(FingerLockUserManagerInterface mFingerLockUserManagerInterface){
		this.mFingerLockUserManagerInterface = mFingerLockUserManagerInterface;
	}
	
	public FingerLockUserManagerInterface getCallback(){
		if(mFingerLockUserManagerInterface!=null){
			return mFingerLockUserManagerInterface;
		}else{
			return null;
		}
	}
	/**
	 * isEnd is passed through as given, so the listener can tell the final entry of the user list
	 * from the earlier ones.
	 */
	@Override
	public void getFingerLockUsersList(boolean isEnd, FingerLockBean mFingerLockBean) {
		FingerLockUserManagerInterface mFingerLockUserManagerInterface = getCallback();
		if(mFingerLockUserManagerInterface!=null){
			mFingerLockUserManagerInterface.getFingerLockUsersList(isEnd, mFingerLockBean);
		}
		
	}

	/**
	 * uIndicator is passed through together with the success flag.
	 */
	@Override
	public void addFingerLockUser(boolean isSuccess, int uIndicator) {
		FingerLockUserManagerInterface mFingerLockUserManagerInterface = getCallback();
		if(mFingerLockUserManagerInterface!=null){
			mFingerLockUserManagerInterface.addFingerLockUser(isSuccess, uIndicator);
		}
	}

	@Override
	public void editFingerLockUser(boolean isSuccess) {
		FingerLockUserManagerInterface mFingerLockUserManagerInterface = getCallback();
		if(mFingerLockUserManagerInterface!=null){
			mFingerLockUserManagerInterface.editFingerLockUser(isSuccess);
		}
	}

	@Override
	public void delFingerLockUser(boolean isSuccess) {
		FingerLockUserManagerInterface mFingerLockUserManagerInterface = getCallback();
		if(mFingerLockUserManagerInterface!=null){
			mFingerLockUserManagerInterface.delFingerLockUser(isSuccess);
		}
	}

	@Override
	public void openLockCallback(boolean isSuccess) {
		FingerLockUserManagerInterface mFingerLockUserManagerInterface = getCallback();
		if(mFingerLockUserManagerInterface!=null){
			mFingerLockUserManagerInterface.openLockCallback(isSuccess);
		}
	}

}
