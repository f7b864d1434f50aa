/*
 * Singleton relay that forwards WIFI/4G mode results, each tagged with a device UID, to one
 * registered WIFI4GModeInterface listener and drops them when none is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.WIFI4GModeInterface;

public class WIFI4GModeCallbackImp  implements WIFI4GModeInterface {
	
	/**
	 * Static, so the listener belongs to the class rather than the instance; setCallback replaces
	 * it for every caller.
	 */
	private static  WIFI4GModeInterface mWIFI4GModeInterface;
	private static  WIFI4GModeCallbackImp  mWIFI4GModeCallbackImp = null;
	
	private WIFI4GModeCallbackImp(){
		
	}
	
	public static WIFI4GModeCallbackImp getInstance(){
		synchronized (WIFI4GModeCallbackImp.class) {
			if (mWIFI4GModeCallbackImp == null) {
				mWIFI4GModeCallbackImp = new  WIFI4GModeCallbackImp();
			}
			return mWIFI4GModeCallbackImp;
		}	
	}
	
	public void setCallback(WIFI4GModeInterface mForceRecordInterface){
		mWIFI4GModeInterface = mForceRecordInterface;
	}
	
	public  WIFI4GModeInterface getCallback(){
		// Both branches of the conditional yield the field, so this is a plain read that may
		// return null.
		return (mWIFI4GModeInterface !=null)?mWIFI4GModeInterface:null ;
	}

	@Override
	public void set4GModeWIFICallback(String UID, boolean isSuccess) {
		// Copying the listener into a local first means a concurrent setCallback(null) between the
		// check and the call cannot cause a NullPointerException.
		WIFI4GModeInterface mForceRecordInterface = getCallback();
		if(mForceRecordInterface != null){
			mForceRecordInterface.set4GModeWIFICallback(UID, isSuccess);
		}
	}

	@Override
	public void getWIFICallback(String UID, boolean isSuccess, int onoff) {
		WIFI4GModeInterface mForceRecordInterface = getCallback();
		if(mForceRecordInterface != null){
			mForceRecordInterface.getWIFICallback(UID, isSuccess, onoff);
		}
	}
	
}
