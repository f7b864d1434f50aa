/*
 * Singleton relay for device Wi-Fi state pushes: PushWifiStatecallback passes a device uid and an
 * integer state to the single listener set with setmCallback. It does nothing when no listener is
 * set.
 */
package com.baidu.push;

/**
 * 推送设备wifi状态回调管理类
 */
public class PushWifiStateCallback_Manager implements PushWifiStatebackInterface {

    private static PushWifiStateCallback_Manager manager = null;
    public static boolean isLog = true;
    /**
     * Only the most recent setmCallback value receives events.
     */
    private PushWifiStatebackInterface mCallback = null;

    public PushWifiStatebackInterface getCallback() {

        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(PushWifiStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Created lazily on the first call; the synchronized method makes that creation happen once.
     */
    public static synchronized PushWifiStateCallback_Manager getInstance() {
        if (manager == null) {
            synchronized (PushWifiStateCallback_Manager.class) {
                manager = new PushWifiStateCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void PushWifiStatecallback(String uid, int flag) {
        PushWifiStatebackInterface mCallback = getCallback();
        if (mCallback != null) {
            mCallback.PushWifiStatecallback(uid, flag);
        }
    }
}
