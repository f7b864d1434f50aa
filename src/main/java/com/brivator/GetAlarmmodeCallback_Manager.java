/*
 * Keeps one instance for the whole process and forwards alarm mode get and set results to the
 * AlarmmodeStatebackInterface registered last. Results that arrive while none is registered are
 * dropped.
 */
package com.brivator;

/**
 * 获取防区状态回调广播
 */
public class GetAlarmmodeCallback_Manager implements AlarmmodeStatebackInterface {

    public static boolean isLog = true;
    private static GetAlarmmodeCallback_Manager manager = null;

    private AlarmmodeStatebackInterface mCallback = null;

    public AlarmmodeStatebackInterface getCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setmCallback(AlarmmodeStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Creates the instance on the first call. The method-level lock keeps two threads from
     * creating separate instances.
     */
    public static synchronized GetAlarmmodeCallback_Manager getInstance() {
        if (null == manager) {
            synchronized (GetAlarmmodeCallback_Manager.class) {
                manager = new GetAlarmmodeCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void GetAlarmmodecallback(int whitch, boolean bEnable) {
        // Reads the listener once, so the null check and the call use the same reference.
        AlarmmodeStatebackInterface callback = getCallback();
        if (callback != null) {
            callback.GetAlarmmodecallback(whitch,bEnable);
        }
    }

    @Override
    public void SetAlarmmodecallback(boolean bSuccess) {
        AlarmmodeStatebackInterface callback = getCallback();
        if (callback != null) {
            callback.SetAlarmmodecallback(bSuccess);
        }
    }

}
