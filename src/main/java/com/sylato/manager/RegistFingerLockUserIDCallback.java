/*
 * Forwards an int registration type to one listener. The single instance is created lazily under a
 * lock, and the listener is held in a static field, so setCallback on any reference replaces it
 * for all. With no listener set, registType does nothing.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.RegistFingerLockIDInterface;

public class RegistFingerLockUserIDCallback implements RegistFingerLockIDInterface
{

    private static RegistFingerLockUserIDCallback mRegistFingerLockUserIDCallback;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private RegistFingerLockUserIDCallback()
    {
    }

    public static RegistFingerLockUserIDCallback getInstance()
    {
        // The lock is taken on FingerLockUserManagerCallback's class object, so creation here is
        // serialized with any other code that locks that same class.
        synchronized (FingerLockUserManagerCallback.class)
        {
            if (mRegistFingerLockUserIDCallback == null)
            {
            	mRegistFingerLockUserIDCallback = new RegistFingerLockUserIDCallback();
            }
            return mRegistFingerLockUserIDCallback;
        }

    }

    /**
     * Static, so the last listener set applies to every caller.
     */
    private static RegistFingerLockIDInterface mRegistFingerLockIDInterface;

    public void setCallback(RegistFingerLockIDInterface registFingerLockIDInterface)
    {
        mRegistFingerLockIDInterface = registFingerLockIDInterface;
    }

    public RegistFingerLockIDInterface getCallback()
    {
        if (mRegistFingerLockIDInterface != null)
            return mRegistFingerLockIDInterface;
        else
            return null;
    }

    @Override
    public void registType(int type)
    {
        RegistFingerLockIDInterface registFingerLockIDInterface = getCallback();
        if (registFingerLockIDInterface != null)
        {
        	registFingerLockIDInterface.registType(type);
        }
    }

}
