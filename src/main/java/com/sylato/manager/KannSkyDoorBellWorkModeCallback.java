/*
 * Relays PIR information results for the doorbell's low-power work mode to one registered
 * listener. getInstance lazily creates a single shared instance under a class lock. setCallback
 * stores the listener in a static field, replacing any earlier one. getPirInfomation forwards the
 * success flag and the JSONObject as received, setPirInfomation forwards only the success flag,
 * and both drop the result when no listener is set.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.KannskyDoorbellLowPowerWorkModeInterface;

import org.json.JSONObject;

public class KannSkyDoorBellWorkModeCallback implements KannskyDoorbellLowPowerWorkModeInterface {

	private static KannSkyDoorBellWorkModeCallback mKannSkyDoorBellWorkModeCallback;
	private static KannskyDoorbellLowPowerWorkModeInterface mKannskyDoorbellLowPowerWorkModeInterface;
	
	private KannSkyDoorBellWorkModeCallback(){};
	
	public static KannSkyDoorBellWorkModeCallback getInstance(){
		synchronized(KannSkyDoorBellWorkModeCallback.class){
		if(mKannSkyDoorBellWorkModeCallback==null){
			mKannSkyDoorBellWorkModeCallback = new KannSkyDoorBellWorkModeCallback();
		}
			return mKannSkyDoorBellWorkModeCallback;
	 }
	}
	
	/**
	 * Writes the static field, so registering a new listener silently replaces the old one.
	 */
	public void setCallback(KannskyDoorbellLowPowerWorkModeInterface mKannskyDoorbellLowPowerWorkModeInterface){
		this.mKannskyDoorbellLowPowerWorkModeInterface = mKannskyDoorbellLowPowerWorkModeInterface;
	}
	
	public KannskyDoorbellLowPowerWorkModeInterface getCallback(){
		if(mKannskyDoorbellLowPowerWorkModeInterface!=null){
			return mKannskyDoorbellLowPowerWorkModeInterface;
		}else{
			return null;
		}
	}

	

	@Override
	public void getPirInfomation(boolean isSuccess, JSONObject mObject) {
		KannskyDoorbellLowPowerWorkModeInterface mKannskyDoorbellLowPowerWorkModeInterface = getCallback();
		if(mKannskyDoorbellLowPowerWorkModeInterface!=null){
			mKannskyDoorbellLowPowerWorkModeInterface.getPirInfomation(isSuccess,mObject);
		}
	}

	@Override
	public void setPirInfomation(boolean isSuccess) {
		KannskyDoorbellLowPowerWorkModeInterface mKannskyDoorbellLowPowerWorkModeInterface = getCallback();
		if(mKannskyDoorbellLowPowerWorkModeInterface!=null){
			mKannskyDoorbellLowPowerWorkModeInterface.setPirInfomation(isSuccess);
		}
	}

}
