/*
 * Relays door bell and finger lock log results through one shared object. getInstance lazily
 * creates the single instance under a class lock, and setCallback registers one listener.
 * getDoorBellLog and getFingerLockLogs pass their arguments to that listener unchanged. The
 * listener sits in a static field, so a later setCallback replaces the earlier one, and events
 * that arrive while none is set are dropped.
 */
package com.sylato.manager;

import com.sylato.bean.DoorBellLog;
import com.sylato.manager.callbackif.DoorBellLogInterface;

public class DoorBellLogCallBack implements DoorBellLogInterface{

	private static DoorBellLogCallBack mDoorBellLogCallBack;
	private static DoorBellLogInterface mDoorBellLogInterface;
	
	private DoorBellLogCallBack(){};
	
	public static DoorBellLogCallBack getInstance(){
		synchronized(DoorBellLogCallBack.class){
		if(mDoorBellLogCallBack==null){
			mDoorBellLogCallBack = new DoorBellLogCallBack();
		}
			return mDoorBellLogCallBack;
	 }
	}
	
	public void setCallback(DoorBellLogInterface mDoorBellLogInterface){
		this.mDoorBellLogInterface = mDoorBellLogInterface;
	}
	
	/**
	 * Returns the stored listener, or null when none is set; both dispatch methods check for null
	 * before forwarding.
	 */
	public DoorBellLogInterface getCallback(){
		if(mDoorBellLogInterface!=null){
			return mDoorBellLogInterface;
		}else{
			return null;
		}
	}
	
	@Override
	public void getDoorBellLog(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
		DoorBellLogInterface mDoorBellLogInterface = getCallback();
		if(mDoorBellLogInterface!=null){
			mDoorBellLogInterface.getDoorBellLog(isSuccees, isEnd, mDoorBellLog);
		}
	}

	@Override
	public void getFingerLockLogs(boolean isSuccees, boolean isEnd,
			DoorBellLog mDoorBellLog) {
		DoorBellLogInterface mDoorBellLogInterface = getCallback();
		if(mDoorBellLogInterface!=null){
			mDoorBellLogInterface.getFingerLockLogs(isSuccees, isEnd, mDoorBellLog);
		}
	}

}
