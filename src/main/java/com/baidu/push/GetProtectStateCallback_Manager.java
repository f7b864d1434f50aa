/*
 * Singleton relay for protection-state results: it implements the listener interface and passes
 * each getAlarmProtectcallback to the one listener set via setmCallback. When isLog is true it
 * first logs the uid, channel and flag. Nothing is logged or delivered while no listener is
 * registered.
 */
package com.baidu.push;

import com.sylato.util.LogHelper;

/**
 * 防护状态设置的回调函数管理
 *
 */
public class GetProtectStateCallback_Manager implements ProtectStatebackInterface {

    private static GetProtectStateCallback_Manager manager = null;
    /**
     * Public and static, so this one switch controls logging for every caller; it starts as true.
     */
    public static boolean isLog = true;
    private ProtectStatebackInterface mCallback = null;

    public ProtectStatebackInterface getCallback() {

        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(ProtectStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static synchronized GetProtectStateCallback_Manager getInstance() {

        if (manager == null) {
            synchronized (GetProtectStateCallback_Manager.class) {
                manager = new GetProtectStateCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void getAlarmProtectcallback(String Uid, int channel, boolean isProtect) {

        ProtectStatebackInterface mCallback = getCallback();
        if (mCallback != null) {

            // The log sits inside the null check, so an event with no listener leaves no trace.
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "get alarm state uid = " + Uid + " , channel = " + channel + " , isAlarm = " + isProtect);
            }
            mCallback.getAlarmProtectcallback(Uid, channel, isProtect);
        }
    }

}
