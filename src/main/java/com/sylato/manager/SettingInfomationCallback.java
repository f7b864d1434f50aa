/*
 * Relays device-settings results to whichever SettingInfomationInterface listener is registered,
 * through one lazily created instance that itself implements the same interface. Code producing
 * results calls the methods on getInstance(), and each method forwards its arguments unchanged to
 * the listener, or drops the event when none is set. setCallback replaces the single listener, so
 * only the latest registration receives events and passing null silences them. Only creation of
 * the instance is synchronized; reading and replacing the listener are not.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.callbackif.SettingInfomationInterface;

public class SettingInfomationCallback implements SettingInfomationInterface {
	/**
	 * The one registered listener; null until setCallback is called, and null again after
	 * setCallback(null).
	 */
	private SettingInfomationInterface mSettingInfomationInterface;
	private static SettingInfomationCallback mSettingInfomationCallback;
	
	private SettingInfomationCallback(){
		
	}

	/**
	 * The instance is created under the class lock, so concurrent first calls still share one
	 * object.
	 */
	public static SettingInfomationCallback getInstance() {
		synchronized (SettingInfomationCallback.class) {
			if (mSettingInfomationCallback == null) {
				mSettingInfomationCallback = new SettingInfomationCallback();
			}
			return mSettingInfomationCallback;
		}
	}
	
	public void setCallback(SettingInfomationInterface mSettingInfomationInterface){
		this.mSettingInfomationInterface = mSettingInfomationInterface;
	}
	
	public SettingInfomationInterface getCallback(){
		return this.mSettingInfomationInterface;
	}
	
	@Override
	public void getSettingInfomationCallback(DeviceInfo mDeviceInfo) {
		// Reading the listener through getCallback and storing it back into the same field leaves
		// it unchanged; the null check is what lets results arrive before registration without
		// failing.
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.getSettingInfomationCallback(mDeviceInfo);
		}
	}

	@Override
	public void setDoorbellWorkMode(boolean isSuccess) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setDoorbellWorkMode(isSuccess);
		}
	}

	@Override
	public void setDoorbellDelayCloseTime(boolean isSuccess) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setDoorbellDelayCloseTime(isSuccess);
		}
	}



	@Override
	public void setDoorBellPirSensitive(int which, int value) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setDoorBellPirSensitive(which,value);
		}
	}

	@Override
	public void setDoorBellBattery(int which, int mBattery) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setDoorBellBattery(which,mBattery);
		}
	}

	@Override
	public void setLPCDisable(String uid, boolean isOpen) {
		mSettingInfomationInterface = getCallback();
		if(mSettingInfomationInterface != null){
			mSettingInfomationInterface.setLPCDisable(uid, isOpen);
		}
	}

}
