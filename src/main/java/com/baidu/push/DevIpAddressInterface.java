/*
 * Receives the results of asking a device for its IP address and type and its last gateway update,
 * and of setting its network.
 */
package com.baidu.push;

import com.sylato.bean.DevIpInfo;

/**
 * Listener that DevIpAddressCallback_Manager forwards device replies to.
 */
public interface DevIpAddressInterface {
	void getDevIpAddress(boolean getSuccess, String ipAddress);
	void getNetGateLastUpdateState(boolean reqSuccess, boolean updateSuccess);
	void getDevIpAndType(DevIpInfo dii);
	void setNetWorkInfo(boolean isSuccess);
}
