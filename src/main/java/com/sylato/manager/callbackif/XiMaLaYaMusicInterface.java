/*
 * Music callbacks for a device's online, downloaded and Bluetooth playback. List queries hand over
 * raw msgBody bytes with a result and an end flag, while the history, collection and last-time
 * lists hand over one DeviceMusicInfo per call. Commands report only a boolean result. Bluetooth
 * status comes as DeviceBlueToothMusicInfo and DeviceBlueToothSystemInfo beans.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;

/**
 * Results that {@link com.sylato.manager.XiMaLaYaMusicCallback} relays to the screen that listens.
 */
public interface XiMaLaYaMusicInterface {
	/**
	 * msgBody is the raw reply body; parsing it is up to the listener.
	 */
	void getMusicCategoryListCallback(boolean result, boolean end, byte[] msgBody);
	void getMusicTagCallback(boolean result, boolean end, byte[] msgBody);
	void getMusicAlbumListCallback(boolean result, boolean end, byte[] msgBody);
	void getAlbumVoiceFileListCallback(boolean result, boolean end, byte[] msgBody);
	void getMusicListCallback(boolean result, boolean end, byte[] msgBody);
	void getSongListCallback(boolean result, boolean end, byte[] msgBody);
	/**
	 * Overloaded: this form passes the play status as an int, and the form below passes a
	 * DeviceMusicInfo; a listener must implement both.
	 */
	void getCurrentMusicPlayStatusCallback(int playstatus);
	void controlMusicPlayStatusCallback(boolean result);
	void controlMusicPlayStatusWithTimeCallback(boolean result);
	void getCurrentMusicPlayStatusCallback(DeviceMusicInfo Info);
	void addFavoriteTrackCallback(boolean result);
	void delFavoriteTrackCallback(boolean result);
	/**
	 * Here MusicEnd, not end, is the last-entry flag, and it comes after the info.
	 */
	void getHistoryPlayListCallback(boolean result, DeviceMusicInfo Info, boolean MusicEnd);
	void delHistoryMusicCallback(boolean result);
	void setMusicPlayModeCallback(boolean result);
	void getCategoryRecommendCallback(boolean result, boolean end, byte[] msgBody);
	void getCollectionMusicCallback(boolean result, boolean end, DeviceMusicInfo playinfo);
	void getLastTimePlayListCallback(boolean result, boolean end, DeviceMusicInfo playinfo);
	void searchMusicCallback(boolean result, boolean end, byte[] msgBody);
	void delLastTimePlayListCallback(boolean result);
	void playHistoryMusicCallback(boolean result);
	void downLoadXMLYMusicCallback(boolean result);
	void getDownLoadMusicListCallback(boolean result, boolean end, byte[] msgBody);
	void delDownLoadMusicCallback(boolean result);
	void getDownLoadMusicStatusCallback(boolean result, boolean end, byte[] msgBody);
	void getBlueToothMusicListCallback(boolean result, boolean end, byte[] msgBody);
	void getCurBtPlayMusicStatusCallback(boolean result, DeviceBlueToothMusicInfo Info);
	void getBtPlaySystemStatusCallback(boolean result, DeviceBlueToothSystemInfo Info);
	void setBtPlayVoiceCallback(boolean result);
	void setBtPlayModeCallback(boolean result);
	void setBtPlayInputModeCallback(boolean result);
	void controlBtPlayModeCallback(boolean result);
	void selectBtPlayFileCallback(boolean result);
	void setBtPlayProgressCallback(boolean result);
	void playXMLYAlbumCallback(boolean result);
}
