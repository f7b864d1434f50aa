/*
 * Singleton relay for push-note state results: producers get the shared instance and call its two
 * methods, which hand NoteInfoData or a status flag to the single listener registered with
 * setmCallback. Calls made before a listener is registered, or after it is cleared with null, are
 * lost rather than queued.
 */
package com.baidu.push;

import com.sylato.bean.NoteInfoData;

/**
 * 消息推送的回调管理
 *
 */
public class GetPushNoteStateCallback_Manager implements GetPushNoteStatebackInterface {

    private static GetPushNoteStateCallback_Manager manager = null;
    public static boolean isLog = true;
    /**
     * Each setmCallback call replaces this value rather than adding to it.
     */
    private GetPushNoteStatebackInterface mCallback = null;

    public GetPushNoteStatebackInterface getCallback() {

        if (mCallback != null) {
            return mCallback;
        } else {
            return null;
        }
    }

    public void setmCallback(GetPushNoteStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static synchronized GetPushNoteStateCallback_Manager getInstance() {

        if (manager == null) {
            synchronized (GetPushNoteStateCallback_Manager.class) {
                manager = new GetPushNoteStateCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void GetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean flag) {
        GetPushNoteStatebackInterface mCallback = getCallback();
        // Reading the field once into a local keeps the null check and the call on the same
        // listener.
        if (mCallback != null) {
            mCallback.GetPushNoteStatecallback(mNoteInfoData, flag);
        }
    }

    @Override
    public void SetPushNoteStatecallback(boolean flag) {
        GetPushNoteStatebackInterface mCallback = getCallback();
        if (mCallback != null) {
            mCallback.SetPushNoteStatecallback(flag);
        }
    }


}
