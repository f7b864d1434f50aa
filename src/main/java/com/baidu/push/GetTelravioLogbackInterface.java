/*
 * Receives a device's Telravio logs and users one item per call, each with an end flag, and the
 * results of adding or removing a user.
 */
package com.baidu.push;

import com.sylato.bean.TelravioDeviceLogBean;
import com.sylato.bean.TelravioUserBean;

/**
 * Listener that GetTelravioLogCallback_Manager forwards device replies to.
 */
public interface GetTelravioLogbackInterface {
	void GetLoginBeancallback(TelravioDeviceLogBean mTelravioDeviceLogBean,boolean state);
	void addTelravioUser(boolean isSucceed);
	void delTelravioUser(boolean isSucceed);
	void getTelravioUserList(TelravioUserBean mTelravioUserBean, boolean isEnd);
	void getAllTelravioLog(byte[] data, boolean isEnd);
}
