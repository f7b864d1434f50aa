/*
 * Forwards white-light results, a pair of on-durations and the success flag of a write, to one
 * registered WhiteLightInfoInterface listener, using a shared instance from getInstance.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.WhiteLightInfoInterface;

public class WhiteLightInfoCallbackManager implements WhiteLightInfoInterface {
	private WhiteLightInfoInterface mCallback;
	
	private static WhiteLightInfoCallbackManager manager = null;
	public  WhiteLightInfoInterface getCallback() {
		return (mCallback != null) ? mCallback : null;
	}
	
	public  void setmCallback(WhiteLightInfoInterface mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * The constructor is public, so an object made with new has its own listener, separate from
	 * the one on the getInstance instance.
	 */
	public WhiteLightInfoCallbackManager() {
		mCallback = null;
	}
	/**
	 * The method is synchronized on this class, so only the first call creates the shared
	 * instance.
	 */
	public synchronized static WhiteLightInfoCallbackManager getInstance() {
		if (manager == null) {
			synchronized (Nvr_Manager.class) {
				manager = new WhiteLightInfoCallbackManager();
			}
		}
		return manager;
	}
	@Override
	public void getWhiteLightInfo(int uForceModeOnSec, int uNormalModeOnSec) {
		WhiteLightInfoInterface callback = getCallback();
		if(callback != null){
			callback.getWhiteLightInfo(uForceModeOnSec, uNormalModeOnSec);
		}
	}
	@Override
	public void setWhiteLightInfo(boolean isSucceed) {
		WhiteLightInfoInterface callback = getCallback();
		if(callback != null){
			callback.setWhiteLightInfo(isSucceed);
		}
	}
	
}
