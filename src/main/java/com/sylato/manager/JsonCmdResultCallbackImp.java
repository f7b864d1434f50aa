/*
 * Relays JSON command results to one registered listener. getInstance lazily creates a single
 * shared instance under a class lock, and setCallback stores the listener in a static field that a
 * later call overwrites. Set results carry the UID, command code and success flag; get results
 * also pass the mode and the JSONCMDIO buffer. If no listener is set, the result is dropped.
 */
package com.sylato.manager;

import com.tutk.IOTC.JSONCMDIO;
import com.sylato.manager.callbackif.JsonCmdResultInterface;

public class JsonCmdResultCallbackImp implements JsonCmdResultInterface{

	private static JsonCmdResultCallbackImp mForceRecordCallbackImp;
	private static JsonCmdResultInterface mForceRecordInterface;
	
	private JsonCmdResultCallbackImp(){};
	
	public static JsonCmdResultCallbackImp getInstance(){
		synchronized(JsonCmdResultCallbackImp.class){
		if(mForceRecordCallbackImp==null){
			mForceRecordCallbackImp = new JsonCmdResultCallbackImp();
		}
			return mForceRecordCallbackImp;
	 }
	}
	
	public void setCallback(JsonCmdResultInterface mForceRecordInterface){
		this.mForceRecordInterface = mForceRecordInterface;
	}
	
	public JsonCmdResultInterface getCallback(){
		if(mForceRecordInterface!=null){
			return mForceRecordInterface;
		}else{
			return null;
		}
	}
	@Override
	public void setJsonCmdResultCallback(String UID, int cmd, boolean isSuccess) {
		JsonCmdResultInterface mForceRecordInterface =getCallback();
		if(mForceRecordInterface!=null){
			mForceRecordInterface.setJsonCmdResultCallback(UID, cmd, isSuccess);
		}
	}

	@Override
	public void getJsonCmdResultCallback(String UID, int cmd, boolean isSuccess,int mode,JSONCMDIO buffer) {
		JsonCmdResultInterface mForceRecordInterface =getCallback();
		if(mForceRecordInterface!=null){
			mForceRecordInterface.getJsonCmdResultCallback(UID, cmd, isSuccess,mode,buffer);
		}
	}

}
