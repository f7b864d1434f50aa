/*
 * Singleton relay for cloud user-management results: it implements UserInfoInterface and forwards
 * each call to the one listener set via setmCallback. These calls cover the user list, create,
 * edit, delete, temporary user, login application, QR timeout and exit events. Each method fetches
 * the listener once, logs through LogHelper when the static isLog flag is true, then delegates.
 * With no listener the event is dropped, and only getUserListback logs that case.
 */
package com.baidu.push;

import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.util.LogHelper;

/**
 * 云端用户管理的回调函数
 *
 */
public class UserInfoCallbackManager implements UserInfoInterface {
    private static UserInfoCallbackManager manager = null;
    public static boolean isLog = true;
    /**
     * A single slot: registering a new listener detaches the previous one without notice.
     */
    private UserInfoInterface mCallback = null;

    public UserInfoInterface getCallback() {

        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(UserInfoInterface mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two relays.
     */
    public static synchronized UserInfoCallbackManager getInstance() {

        if (manager == null) {
            synchronized (UserInfoCallbackManager.class) {
                manager = new UserInfoCallbackManager();
            }
        }
        return manager;
    }

    @Override
    public void getUserListback(SmartHomeUserInfo mSmartHomeUserInfo, boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 getUserListback");
            }
            mCallback.getUserListback(mSmartHomeUserInfo, flag);

        } else {
            // Logged regardless of isLog, which makes a missing listener visible for this event
            // only.
            LogHelper.d(getClass().getSimpleName(), "回调 getUserListback is null");
        }
    }

    @Override
    public void delUserback(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 delUserback");
            }
            mCallback.delUserback(flag);

        }
    }

    @Override
    public void createUserback(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 createUserback");
            }
            mCallback.createUserback(flag);
        }
    }

    @Override
    public void editUserback(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 editUserback");
            }
            mCallback.editUserback(flag);
        }
    }

    @Override
    public void createTempUserback(tempUser mTempUser) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 createTempUserback");
            }
            mCallback.createTempUserback(mTempUser);
        }
    }

    @Override
    public void applyforLoginback(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 applyforLoginback");
            }
            mCallback.applyforLoginback(flag);
        }
    }

    @Override
    public void applyforLoginbackSHUI(SmartHomeUserInfo mUser) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 applyforLoginbackSHUI");
            }
            mCallback.applyforLoginbackSHUI(mUser);
        }
    }


    @Override
    public void temporaryAuthenticationCode(String strCode, int result) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            // Here the listener runs before the log line, so a listener that throws prevents the
            // result code from being logged.
            mCallback.temporaryAuthenticationCode(strCode, result);
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "临时Code result = " + result);
            }
        }
    }

    @Override
    public void applyforLoginback(tempUser mTempUser, boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            // When isLog is on, mTempUser must be non-null: the log line reads its temp user name
            // after delegation, so a null argument would throw after the listener has already run.
            mCallback.applyforLoginback(mTempUser, flag);
            if (isLog) {
                LogHelper.tipOutPut(getClass().getSimpleName(), "临时登录帐号 = " + mTempUser.getcTempUserName());
            }
        }
    }

    @Override
    public void exitUser(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                // The flag value itself goes into the log, unlike the create, edit and delete
                // relays.
                LogHelper.d(getClass().getSimpleName(), "回调 exitUser = " + flag);
            }
            mCallback.exitUser(flag);
        }
    }

    @Override
    public void qrCodeTimeOut(boolean flag) {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 qrCodeTimeOut = " + flag);
            }
            mCallback.qrCodeTimeOut(flag);
        }
    }

    /**
     * Carries no arguments, so the listener can only react to the event having occurred.
     */
    @Override
    public void newUserLoginSuccess() {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 newUserLoginSuccess");
            }
            mCallback.newUserLoginSuccess();
        }
    }

    @Override
    public void applicationCovered() {
        UserInfoInterface mCallback = getCallback();
        if (mCallback != null) {
            if (isLog) {
                LogHelper.d(getClass().getSimpleName(), "回调 applicationCovered");
            }
            mCallback.applicationCovered();
        }
    }

}
