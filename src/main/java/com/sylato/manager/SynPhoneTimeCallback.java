/*
 * Lazily created singleton that forwards the phone-time synchronization result to the one
 * registered SynPhoneTimeInterface listener; setCallback overwrites any earlier listener.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SynPhoneTimeInterface;

public class SynPhoneTimeCallback implements SynPhoneTimeInterface{
	private SynPhoneTimeInterface mSynPhoneTimeInterface;
	
	private static SynPhoneTimeCallback mSynPhoneTimeCallback ;
	
	private SynPhoneTimeCallback(){
		
	}

	public static SynPhoneTimeCallback getInstance() {
		synchronized (SynPhoneTimeCallback.class) {
			if (mSynPhoneTimeCallback == null) {
				mSynPhoneTimeCallback = new SynPhoneTimeCallback();
			}
			return mSynPhoneTimeCallback;
		}
	}
	
	public void setCallback(SynPhoneTimeInterface mSynPhoneTimeInterface){
		this.mSynPhoneTimeInterface = mSynPhoneTimeInterface;
	}
	
	public SynPhoneTimeInterface getCallback(){
		return this.mSynPhoneTimeInterface;
	}
	
	@Override
	public void setSynPhoneTimeCallback(boolean isSeccess) {
		// Re-storing the field leaves it unchanged; only the null check matters, so a result
		// arriving before setCallback is silently dropped.
		mSynPhoneTimeInterface = getCallback();
		if(mSynPhoneTimeInterface != null){
			mSynPhoneTimeInterface.setSynPhoneTimeCallback(isSeccess);
		}
	}

}
