/*
 * Results of JSON commands per device UID and command number cmd; a get also carries a mode and
 * the JSONCMDIO buffer.
 */
package com.sylato.manager.callbackif;

import com.tutk.IOTC.JSONCMDIO;

/**
 * Results that {@link com.sylato.manager.JsonCmdResultCallbackImp} relays to the screen that listens.
 */
public interface JsonCmdResultInterface {
	void setJsonCmdResultCallback(String UID, int cmd, boolean isSuccess);
	void getJsonCmdResultCallback(String UID, int cmd, boolean isSuccess, int mode, JSONCMDIO buffer);
}
