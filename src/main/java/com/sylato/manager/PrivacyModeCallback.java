/*
 * Reports privacy mode set and read results for a device UID to one listener. The single instance
 * is created lazily under a class lock, while the listener is held in a static field shared by
 * every reference. Each method forwards its arguments unchanged when a listener is set and does
 * nothing otherwise.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PrivacyModeInterface;

public class PrivacyModeCallback implements PrivacyModeInterface
{

    private static PrivacyModeCallback mPrivacyModeCallback;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private PrivacyModeCallback()
    {
    }

    /**
     * The null check, the creation and the return all happen under the class lock.
     */
    public static PrivacyModeCallback getInstance()
    {
        synchronized (PrivacyModeCallback.class)
        {
            if (mPrivacyModeCallback == null)
            {
                mPrivacyModeCallback = new PrivacyModeCallback();
            }
            return mPrivacyModeCallback;
        }

    }

    /**
     * Static, so setCallback on any reference replaces the listener for all callers.
     */
    private static PrivacyModeInterface mPrivacyModeInterface;

    public void setCallback(PrivacyModeInterface privacyModeInterface)
    {
        mPrivacyModeInterface = privacyModeInterface;
    }

    public PrivacyModeInterface getCallback()
    {
        if (mPrivacyModeInterface != null)
            return mPrivacyModeInterface;
        else
            return null;
    }

    @Override
    public void setPrivateModeCallback(String UID, boolean isSuccessed)
    {
        PrivacyModeInterface privacyModeInterface = getCallback();
        if (privacyModeInterface != null)
        {
            privacyModeInterface.setPrivateModeCallback(UID, isSuccessed);
        }
    }

    @Override
    public void getPrivateModeCallback(String UID, boolean isSuccessed, int privateMode)
    {
        PrivacyModeInterface privacyModeInterface = getCallback();
        if (privacyModeInterface != null)
        {
            // privateMode is forwarded as received, together with the success flag; it is not
            // checked here.
            privacyModeInterface.getPrivateModeCallback(UID, isSuccessed, privateMode);
        }
    }

}
