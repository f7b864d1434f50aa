/*
 * Singleton relay that implements the login-log listener interface itself and forwards each call
 * to one listener registered with setmCallback. Producers call getInstance() and invoke its
 * methods; when no listener is set, events are dropped without error.
 */
package com.baidu.push;

import com.sylato.bean.LoginBean;

/**
 * 回调管理类
 */
public class GetLoginLogCallback_Manager implements GetLoginLogbackInterface {
    private static GetLoginLogCallback_Manager manager = null;
    public static boolean isLog = true;
    /**
     * Holds one listener only: each setmCallback replaces the previous one, and setting null stops
     * all forwarding.
     */
    private GetLoginLogbackInterface mCallback = null;

    public GetLoginLogbackInterface getCallback() {
        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(GetLoginLogbackInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The method is synchronized, so concurrent first calls share one instance.
     */
    public static synchronized GetLoginLogCallback_Manager getInstance() {

        if (manager == null) {
            synchronized (GetLoginLogCallback_Manager.class) {
                manager = new GetLoginLogCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void GetLoginBeancallback(LoginBean mLoginBean, boolean flag) {
        GetLoginLogbackInterface mCallback = getCallback();
        if (mCallback != null) {
            mCallback.GetLoginBeancallback(mLoginBean, flag);
        }
    }

    @Override
    public void SetLoginBeancallback(boolean flag) {
        GetLoginLogbackInterface mCallback = getCallback();
        if (mCallback != null) {
            mCallback.SetLoginBeancallback(flag);
        }
    }
}
