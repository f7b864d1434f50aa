/*
 * Relays push registration events to one registered Push_UserInfoInterface through a process-wide
 * instance from getInstance. Callers register the real handler with setmCallback, and each
 * interface method then fetches it, logs when isLog is on and passes the arguments through
 * unchanged. When no handler is set, the event is silently dropped.
 */
package com.sylato.manager.callbackif;

import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.util.LogHelper;

public class PushCallback_Manager implements Push_UserInfoInterface {
    /**
     * Static, so one switch controls the debug logging of every forwarded call.
     */
    public static boolean isLog=true;
    private Push_UserInfoInterface mCallback = null;
    private static PushCallback_Manager manager = null;

    public Push_UserInfoInterface getCallback() {
        if (mCallback != null)
            return mCallback;
        else
            return null;
    }

    public void setmCallback(Push_UserInfoInterface cb) {
        this.mCallback = cb;
    }

    /**
     * The whole method holds the class lock, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized PushCallback_Manager getInstance() {
        if (manager == null) {
            synchronized (PushCallback_Manager.class) {
                manager = new PushCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void push_admin_registerUser(String token, String email) {
        // Reading the handler once into a local means the null check and the call use the same
        // object even if setmCallback runs in between.
        Push_UserInfoInterface pi = getCallback();
        if (pi != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 push_admin_registerUser");
            }
            pi.push_admin_registerUser(token, email);
        }
    }

    @Override
    public void push_guest_registerUser(boolean fupdate) {
        Push_UserInfoInterface pi = getCallback();
        if (pi != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 push_guest_registerUser");
            }
            pi.push_guest_registerUser(fupdate);
        }
    }
}
