/*
 * Delivers PIR sensitivity set and read results to one listener. The class keeps a single
 * instance, built lazily under a class lock. The listener itself is held in a static field, so
 * calling setCallback on any reference replaces it for all. Each result method reads that field
 * and forwards its arguments unchanged, or does nothing when the field is null.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.PirSensitivetyLevelInterface;

public class PirSensitivetyLevelCallback implements PirSensitivetyLevelInterface
{

    private static PirSensitivetyLevelCallback mKPirSensitivetyLevelCallback;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private PirSensitivetyLevelCallback()
    {
    }

    /**
     * The whole check-and-create sequence, including the return, runs under the class lock.
     */
    public static PirSensitivetyLevelCallback getInstance()
    {
        synchronized (PirSensitivetyLevelCallback.class)
        {
            if (mKPirSensitivetyLevelCallback == null)
            {
                mKPirSensitivetyLevelCallback = new PirSensitivetyLevelCallback();
            }
            return mKPirSensitivetyLevelCallback;
        }

    }

    /**
     * Static rather than per object, so the latest setCallback call wins across the whole process.
     */
    private static PirSensitivetyLevelInterface mPirSensitivetyLevelInterface;

    public void setCallback(PirSensitivetyLevelInterface pirSensitivetyLevelInterface)
    {
        mPirSensitivetyLevelInterface = pirSensitivetyLevelInterface;
    }

    public PirSensitivetyLevelInterface getCallback()
    {
        if (mPirSensitivetyLevelInterface != null)
            return mPirSensitivetyLevelInterface;
        else
            return null;
    }

    @Override
    public void setPirSensitivetyCallback(boolean boolValue)
    {
        PirSensitivetyLevelInterface pirSensitivetyLevelInterface = getCallback();
        if (pirSensitivetyLevelInterface != null)
        {
            pirSensitivetyLevelInterface.setPirSensitivetyCallback(boolValue);
        }
    }

    @Override
    public void getPirSensitivetyLevelCallback(boolean boolValue,int level)
    {
        PirSensitivetyLevelInterface pirSensitivetyLevelInterface = getCallback();
        if (pirSensitivetyLevelInterface != null)
        {
            // level is passed through unchecked; its range is left to the listener.
            pirSensitivetyLevelInterface.getPirSensitivetyLevelCallback(boolValue, level);
        }
    }

}
