/*
 * NVR callbacks: searching and listing deliver one DeviceInfo per call with isEnd, and add,
 * delete, edit and password changes report success per uid. getNvrInfo returns the channel count
 * and AP mode. Child-channel state arrives per channel with the requested and current channel
 * numbers, and a snapshot comes as a Bitmap per requested channel.
 */
package com.sylato.manager.callbackif;

import android.graphics.Bitmap;
import com.sylato.bean.DeviceInfo;

/**
 * Results that {@link com.sylato.manager.Nvr_Manager} relays to the screen that listens.
 */
public interface NvrManagerInterface {
	void searchNvrDeviceInfo(boolean isEnd, DeviceInfo obj);
	void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo obj);
	void addNvrDevice(String uid, boolean result);
	void delNvrDevice(String uid, boolean result);
	void editNvrDevice(String uid, boolean result);
	void getNvrInfo(String uid, boolean result, int oNvrMaxChannelNs, int mNvrApMode);
	void getNvrApAccout(String acc, String pwd, boolean isEnd);
	void startApConnectionListener(boolean isStartSuccess);
	void nvrChildConectInfo(DeviceInfo info, int conectionState);
	void replaceNvrChildChannel(boolean isSuccess);
	void startPlayLive(boolean isSuccess);
	void editNvrDevicePwd(String uid, boolean isSuccess);
	void getNvrChildDeviceConnectionState(String uid, int requestNvrChannel, int currentChannel, int conectionState, boolean isEnd);
	void channelHasNewChange(String uid);
	void getNvrChildDeviceCurrentImg(String uid, int requestNvrChannel, Bitmap bitmap);
}
