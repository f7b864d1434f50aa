/*
 * Relays force record set and get results to one registered listener. getInstance lazily creates a
 * single shared instance under a class lock. setCallback stores the listener in a static field,
 * replacing any earlier one. Each result is forwarded with its UID, success flag and mode
 * unchanged, and it is dropped when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.ForceRecordInterface;

public class ForceRecordCallbackImp implements ForceRecordInterface{

	private static ForceRecordCallbackImp mForceRecordCallbackImp;
	private static ForceRecordInterface mForceRecordInterface;
	
	private ForceRecordCallbackImp(){};
	
	public static ForceRecordCallbackImp getInstance(){
		synchronized(ForceRecordCallbackImp.class){
		if(mForceRecordCallbackImp==null){
			mForceRecordCallbackImp = new ForceRecordCallbackImp();
		}
			return mForceRecordCallbackImp;
	 }
	}
	
	public void setCallback(ForceRecordInterface mForceRecordInterface){
		this.mForceRecordInterface = mForceRecordInterface;
	}
	
	public ForceRecordInterface getCallback(){
		if(mForceRecordInterface!=null){
			return mForceRecordInterface;
		}else{
			return null;
		}
	}
	@Override
	public void setForceRecordCallback(String UID, boolean isSuccess) {
		ForceRecordInterface mForceRecordInterface = getCallback();
		if(mForceRecordInterface!=null){
			mForceRecordInterface.setForceRecordCallback(UID, isSuccess);
		}
	}

	@Override
	public void getForceRecordCallback(String UID, boolean isSuccess,int mode) {
		ForceRecordInterface mForceRecordInterface = getCallback();
		if(mForceRecordInterface!=null){
			mForceRecordInterface.getForceRecordCallback(UID, isSuccess,mode);
		}
	}

}
