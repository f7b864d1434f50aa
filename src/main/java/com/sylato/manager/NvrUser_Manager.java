/*
 * Forwards NVR user-management results to one listener registered through setmCallback on the
 * getInstance singleton: user list entries with an isEnd flag, and success flags for adding,
 * deleting and editing a user. Every method drops its event when no listener is set. The add,
 * delete and edit results are also logged while isLog is true.
 */
package com.sylato.manager;

import com.sylato.bean.NvrUser;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.util.LogHelper;

public class NvrUser_Manager implements NvrUserManagerInterface {

	public static boolean isLog = true;// 日志log控制

	private static NvrUser_Manager manager = null;

	private NvrUserManagerInterface mCallback = null;

	public NvrUserManagerInterface getCallback() {
		if (mCallback != null)
			return mCallback;
		else
			return null;
	}

	/*
	 * 监听
	 */
	public void setmCallback(NvrUserManagerInterface mCallback) {
		this.mCallback = mCallback;
	}

	public static synchronized NvrUser_Manager getInstance() {
		if (manager == null) {
			synchronized (NvrUser_Manager.class) {
				manager = new NvrUser_Manager();
			}
		}

		return manager;
	}

	@Override
	public void getNvrUserList(boolean isEnd, NvrUser nvrUser) {
		NvrUserManagerInterface mCallback = getCallback();
		if (mCallback != null) {
			mCallback.getNvrUserList(isEnd, nvrUser);
		}
	}

	@Override
	public void addNvrUser(boolean isAddSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NvrUser respon AddNvrUser result = " + isAddSuccess);
			}
			mCallback.addNvrUser(isAddSuccess);
		}
	}

	@Override
	public void delNvrUser(boolean isDelSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NvrUser respon delNvrUser result = " + isDelSuccess);
			}
			mCallback.delNvrUser(isDelSuccess);
		}
	}

	@Override
	public void editNvrUser(boolean isEditSuccess) {
		NvrUserManagerInterface mCallback = getCallback();
		if (mCallback != null) {
			if (isLog) {
				LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon editNvrUser result = " + isEditSuccess);
			}
			mCallback.editNvrUser(isEditSuccess);
		}
	}

}
