/*
 * Forwards the traffic-overweight flag to one listener registered through setmCallback on the
 * getInstance singleton. When isLog is on, it also writes the flag to the network-traffic log
 * channel. While no listener is set, nothing is logged or delivered.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.util.LogHelper;

public class NetworkTraffic_Manager implements NetWorkTrafficInterface {

	public static boolean isLog = true;// 日志log控制

	private static NetworkTraffic_Manager manager = null;

	private NetWorkTrafficInterface mCallback = null;

	public NetWorkTrafficInterface getCallback() {
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	/*
	 * 监听
	 */
	public void setmCallback(NetWorkTrafficInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static synchronized NetworkTraffic_Manager getInstance() {
		if (manager == null) {
			synchronized (NetworkTraffic_Manager.class) {
				manager = new NetworkTraffic_Manager();
			}
		}

		return manager;
	}

	@Override
	public void isOverweight(boolean result) {
		NetWorkTrafficInterface mCallback = getCallback();
		if (mCallback != null) {
			// isLog is public and static, so any code can turn this logging off for every caller
			// at once.
			if (isLog) {
				LogHelper.tipOutPut_NWTraffic(getClass().getSimpleName(), "NWTraffic isOverweight = " + result);
			}
			mCallback.isOverweight(result);
		}
	}

}
