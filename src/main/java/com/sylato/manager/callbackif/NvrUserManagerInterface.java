/*
 * NVR user callbacks: the list arrives one NvrUser per call with isEnd, while add, delete and edit
 * report success.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.NvrUser;

/**
 * Results that {@link com.sylato.manager.NvrUser_Manager} relays to the screen that listens.
 */
public interface NvrUserManagerInterface {
	void getNvrUserList(boolean isEnd, NvrUser nvrUser);
	void addNvrUser(boolean isAddSuccess);
	void delNvrUser(boolean isDelSuccess);
	void editNvrUser(boolean isEditSuccess);
}
