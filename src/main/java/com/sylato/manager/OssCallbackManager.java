/*
 * Forwards OSS switch and flag-clear results from the single shared instance to one listener set
 * through setmCallback. While no listener is set, both events are dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.OSSInterface;

public class OssCallbackManager implements OSSInterface
{

    public OSSInterface getCallback()
    {
        if (mCallback != null)
        {
            return mCallback;
        }
        else
        {
            return null;
        }
    }

    public void setmCallback(OSSInterface mCallback)
    {
        this.mCallback = mCallback;
    }

    private static OssCallbackManager manager = null;

    private OSSInterface mCallback = null;

    /**
     * Synchronized, so concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public static synchronized OssCallbackManager getInstance()
    {
        if (manager == null)
        {
            synchronized (Nvr_Manager.class)
            {
                manager = new OssCallbackManager();
            }
        }
        return manager;
    }

    @Override
    public void setOssSwitchCallback(String UID, boolean isSuccessed)
    {
        // The listener is read into a local so the null check and the call see the same object.
        OSSInterface callback = getCallback();
        if (null != callback)
        {
            callback.setOssSwitchCallback(UID, isSuccessed);
        }
    }

    @Override
    public void clearOssFlagCallback(String uid, boolean isSuccess)
    {
        OSSInterface callback = getCallback();
        if (null != callback)
        {
            callback.clearOssFlagCallback(uid, isSuccess);
        }
    }

   
}
