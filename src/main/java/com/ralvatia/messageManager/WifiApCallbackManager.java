/*
 * Collects Wi-Fi access point entries that arrive one at a time and passes the assembled list to a
 * single registered WifiCallBackInterface. A shared instance comes from getInstance; a listener is
 * registered with setmCallback, then entries are fed through the four-argument getSWifiApCallback,
 * where a sendid of 0 starts a new list and an entry flagged as last with state 1 triggers
 * delivery.
 */
package com.ralvatia.messageManager;

import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

public class WifiApCallbackManager implements WifiCallBackInterface{

	
	private  WifiCallBackInterface mCallback=null;
	
	public  WifiCallBackInterface getCallback() {
		if(mCallback != null)
			return mCallback;
		return null;
	}
	public  void setmCallback(WifiCallBackInterface mCallback) {
		this.mCallback = mCallback;
	}
	
	private static WifiApCallbackManager manager = null;
	public static boolean isLog = true;
	
	public static synchronized WifiApCallbackManager getInstance(){
		if (manager == null) {
			synchronized (WifiApCallbackManager.class) {
				manager = new WifiApCallbackManager();
			}
		}
		return manager;
	}
	
	List<AVIOCTRLDEFs.SWifiAp> mSWifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	
	public WifiApCallbackManager () {
	}
	
	public void getSWifiApCallback(AVIOCTRLDEFs.SWifiAp mSWifiAp, final int sendState ,final int sendid,final boolean isend) {//接受到wifi
		if(mSWifiApList == null)
			mSWifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		
		if (sendid == 0) {
			mSWifiApList.clear();
		}
		
		// With sendid 0 the list was already cleared above, so states 2 and 3 end up just like any
		// other first entry: a non-null entry is added.
		if((sendState == 3 || sendState == 2) && sendid == 0){
			mSWifiApList.clear();//如果第一条消息报错，清楚消息
			if(mSWifiAp != null)
				mSWifiApList.add(mSWifiAp);
		}else{
			if(mSWifiAp != null)
				mSWifiApList.add(mSWifiAp);	
		}
		
	
		
		// Example: entries with sendid 0, 1 and 2, the last with isend true and state 1, deliver a
		// three-entry list; if the last one arrives with another state nothing is delivered. The
		// listener gets this same list object, which the next sendid 0 clears.
		if(isend == true && sendState == 1){
			if((mCallback != null) && (mCallback != null)){
				mCallback.getSWifiApCallback(mSWifiApList);
			}

		}
		
	}
	@Override
	public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList){
		// A null list is replaced with an empty one, so the listener never receives null.
		if(mSWifiApList==null) mSWifiApList=new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		if(mCallback!=null){
			mCallback.getSWifiApCallback(mSWifiApList);
		}
	}
	public void clearWifiList(){
		if(mSWifiApList == null)
			mSWifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		
		mSWifiApList.clear();
	}
}
