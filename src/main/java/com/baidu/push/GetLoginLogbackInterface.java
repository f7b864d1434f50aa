/*
 * Receives a device's login record with a flag, and whether setting it succeeded.
 */
package com.baidu.push;

import com.sylato.bean.LoginBean;

/**
 * Listener that GetLoginLogCallback_Manager forwards device replies to.
 */
public interface GetLoginLogbackInterface {
	void GetLoginBeancallback(LoginBean mLoginBean, boolean flag);
	void SetLoginBeancallback(boolean flag);
}
