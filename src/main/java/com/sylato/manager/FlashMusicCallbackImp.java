/*
 * Relays flash music set and get results to one registered listener. getInstance lazily creates a
 * single shared instance under a class lock. setCallback stores the listener in a static field,
 * replacing any earlier one. Each result is forwarded with its UID, success flag and state
 * unchanged, and it is dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.FlashMusicInterface;

public class FlashMusicCallbackImp implements FlashMusicInterface{

	private static FlashMusicCallbackImp mForceRecordCallbackImp;
	private static FlashMusicInterface mFlashMusicInterface;
	
	private FlashMusicCallbackImp(){};
	
	public static FlashMusicCallbackImp getInstance(){
		synchronized(FlashMusicCallbackImp.class){
		if(mForceRecordCallbackImp==null){
			mForceRecordCallbackImp = new FlashMusicCallbackImp();
		}
			return mForceRecordCallbackImp;
	 }
	}
	
	public void setCallback(FlashMusicInterface mFlashMusicInterface){
		this.mFlashMusicInterface = mFlashMusicInterface;
	}
	
	public FlashMusicInterface getCallback(){
		if(mFlashMusicInterface!=null){
			return mFlashMusicInterface;
		}else{
			return null;
		}
	}
	@Override
	public void setFlashMusicCallback(String UID, boolean isSuccess) {
		FlashMusicInterface mFlashMusicInterface =getCallback();
		if(mFlashMusicInterface!=null){
			mFlashMusicInterface.setFlashMusicCallback(UID, isSuccess);
		}
	}

	@Override
	public void getFlashMusicCallback(String UID, boolean isSuccess,int state) {
		FlashMusicInterface mFlashMusicInterface =getCallback();
		if(mFlashMusicInterface!=null){
			mFlashMusicInterface.getFlashMusicCallback(UID, isSuccess,state);
		}
	}

}
