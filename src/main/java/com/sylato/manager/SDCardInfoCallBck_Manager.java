/*
 * Forwards an SD card status report for one uid to a single listener on the shared instance. The
 * report holds seven flags: attach, mount, format not supported, write error, read error, bad
 * block and full. When no listener is set, the report is dropped.
 */
package com.sylato.manager;

import com.sylato.manager.callbackif.SDCardInfoInterface;

public class SDCardInfoCallBck_Manager implements SDCardInfoInterface
{

    private static SDCardInfoCallBck_Manager manager = null;

    private SDCardInfoInterface mCallback = null;

    public SDCardInfoInterface getCallback()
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

    public void setmCallback(SDCardInfoInterface mCallback)
    {
        this.mCallback = mCallback;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private SDCardInfoCallBck_Manager()
    {
    }

    /**
     * Synchronized lazy creation; every later call returns the same instance.
     */
    public static synchronized SDCardInfoCallBck_Manager getInstance()
    {
        if (manager == null)
        {
            synchronized (SDCardInfoCallBck_Manager.class)
            {
                manager = new SDCardInfoCallBck_Manager();
            }
        }
        return manager;
    }

    @Override
    public void getSDCardInfo(String uid, int fgAttach, int fgMount, int fgFormatNoSupport, int fgErrorWrite, int fgErrorRead, int fgHasBadBlock,
            int fgFull)
    {
        // The field is read directly here rather than through getCallback.
        if (mCallback != null){
            // The seven flags are passed in the same order they arrive, and the listener receives
            // them by position.
            mCallback.getSDCardInfo(uid, fgAttach, fgMount,fgFormatNoSupport,fgErrorWrite,fgErrorRead,fgHasBadBlock,fgFull);
        }
    }

}
