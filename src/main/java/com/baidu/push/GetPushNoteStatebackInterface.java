/*
 * Receives a device's push note settings with a flag, and whether changing them succeeded.
 */
package com.baidu.push;

import com.sylato.bean.NoteInfoData;

/**
 * Listener that GetPushNoteStateCallback_Manager forwards device replies to.
 */
public interface GetPushNoteStatebackInterface {
	void GetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean flag);
	void SetPushNoteStatecallback(boolean flag);
}
