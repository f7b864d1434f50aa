/*
 * Builds the byte commands that drive single-channel cameras, doorbells, locks and their music
 * players, and sends them through the camera list kept by the parent manager. Most public methods
 * pack their arguments into a little-endian payload with the small helpers at the end (ints,
 * shorts, fixed, cat, list, uids, user), then hand it to send. send finds the camera for the UID
 * and writes the payload on AV channel 0. The overloads without a channel argument forward to the
 * parent's channel-taking methods with channel 0. No reply is read here: every command method
 * returns nothing or a fixed or forwarded code.
 */
package com.tutk.IOTC;

import android.os.Build;
import android.os.Looper;

import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.MusicDifTypeBean;
import com.sylato.bean.SmartHomeUserInfo;

import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The channel management of single cameras, doorbells and locks (IPCs). It shares CameraList with
 * CPPPPChannelManagement, so a command for a UID reaches the same MyCamera whichever of the two
 * the caller uses; a UID with no camera is ignored.
 */
public class CPPPPIPCChannelManagement extends CPPPPChannelManagement {

	/**
	 * Lazily created singleton; it is read and written only inside the synchronized getInstance,
	 * so two threads cannot each build one.
	 */
	private static CPPPPIPCChannelManagement ipcManager = null;

	public synchronized static CPPPPIPCChannelManagement getInstance() {
		if (ipcManager == null) {
			ipcManager = new CPPPPIPCChannelManagement();
			// Its return value is dropped, so the call is made only for whatever setup the
			// parent's getInstance does on first use.
			CPPPPChannelManagement.getInstance();
		}
		return ipcManager;
	}

	public static boolean isMainThread() {
		// A worker thread without a Looper gets null from myLooper, so this is true only on the
		// thread that owns the main Looper.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Connects and logs in on channel 0; with startStream the live video follows the login. */
	public int StartPPPP(String nickname, String did, String user, String pwd, String server, boolean startStream) {
		// The login call comes first so the stream command follows it. The result of that call is
		// not passed on: this overload always returns 0.
		StartPPPP(nickname, did, user, pwd, server);
		if (startStream) {
			StartTempPPPPLivestream(did, 0);
		}
		return 0;
	}

	/** Connects as a temporary user, whose key stands in for the password. */
	public int StartPPPPTempUser(String nickname, String did, String user, String key, String server) {
		// The key travels in the password slot of the ordinary login, so the device sees the same
		// login shape for both kinds of user.
		return StartPPPP(nickname, did, user, key, server);
	}

	/** Starts the live video of a camera on channel 0 without asking for the stored device. */
	public void StartTempPPPPLivestream(String did, int stream) {
		// An unknown UID yields no camera, and then neither the stream request nor the display
		// start happens.
		Camera camera = getexistCamera(did);
		if (camera != null) {
			// Command 511 carries the chosen stream and goes out before startShow(0, true) begins
			// showing channel 0.
			camera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(stream));
			camera.startShow(0, true);
		}
	}

	/** Asks for another stream of the running live video. */
	public void StartLiveCmd(String did, int stream) {
		// Unlike StartTempPPPPLivestream this sends command 512 only and leaves the display alone,
		// so it suits a stream that is already showing.
		send(did, 512, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(stream));
	}

	/** Whether any connected camera is a battery device (doorbell or lock). */
	public boolean containDoorBell() {
		// The list's monitor is held for the whole scan; the first low-power camera returns true,
		// and an empty list gives false.
		synchronized (CameraList) {
			for (MyCamera camera : CameraList) {
				if (camera.isLowPowerDevice()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Gives every battery device back its own sleep time (0 = the device's default). */
	public void resetAllDeviceSleepTime() {
		synchronized (CameraList) {
			for (MyCamera camera : CameraList) {
				if (camera.isLowPowerDevice()) {
					// ints(0) is four zero bytes. The command goes straight to each camera object
					// already in hand rather than through a UID lookup.
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_SET_SLEEP_TIME, ints(0));
				}
			}
		}
	}

	/** The phone's Wi-Fi MAC address, or "" when it cannot be read. */
	public String getMac() {
		try {
			// getNetworkInterfaces can throw, and that is caught below as "". The first interface
			// whose name starts with wlan and that has a 6-byte address wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length == 6 && ni.getName().startsWith("wlan")) {
					// Formatter prints a negative byte as unsigned with %02X, so byte -1 becomes
					// FF rather than a sign.
					return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4],
							mac[5]);
				}
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/** The phone's model name. */
	public String GetDeviceName() {
		return Build.MODEL;
	}

	/** Links cameras to a doorbell: what it does (action) and how long (seconds), then their UIDs. */
	public void addDoorBellResponseDeviceList(String did, int action, int seconds, List<DeviceInfo> devices) {
		// Payload is action and seconds as two 4-byte ints, then the uids block; two devices give
		// 8 + 4 + 2×20 = 52 bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_ADD_LINKED_DEVICES, cat(ints(action, seconds), uids(devices)));
	}

	public void delDoorBellLinkedDeviceList(String did, List<DeviceInfo> devices) {
		// Same UID block without the leading action and seconds: n devices give 4 + 20n bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_LINKED_DEVICES, uids(devices));
	}

	/** Seconds of idle before a battery device sleeps. */
	public void setSleepTime(String did, int seconds) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_SLEEP_TIME, ints(seconds));
	}

	/** Privacy mode on (1) or off (0). */
	public void setPrivateMode(String did, int mode) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PRIVATE_MODE, ints(mode));
	}

	/** Privacy mode with the privacy password. */
	public void setPrivateMode(String did, int mode, byte[] password) {
		// The mode int is followed by the password cut or zero-padded to 32 bytes, 36 bytes in
		// all; a null password sends 32 zero bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PRIVATE_MODE, cat(ints(mode), fixed(password, 32)));
	}

	public void getPrivateMode(String did) {
		// Get requests here carry one zero int, a 4-byte payload that holds no setting.
		send(did, AVIOCTRLDEFs.IOTYPE_GET_PRIVATE_MODE, ints(0));
	}

	public void setPirSensitive(String did, int level) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PIR_SENSITIVE, ints(level));
	}

	public void getPirSensitive(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_PIR_SENSITIVE, ints(0));
	}

	/** PIR setting, channel and delay in seconds. */
	public void setPIRSensitiveLever(String did, int pir, int channel, short delay) {
		// Payload is pir and channel as 4-byte ints, followed by the bytes
		// Packet.shortToByteArray_Little gives for delay.
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PIR_SENSITIVE_LEVEL, cat(ints(pir, channel), shorts(delay)));
	}

	public void getPIRSensitiveLever(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_PIR_SENSITIVE_LEVEL, ints(0));
	}

	/** One named PIR field and its value. */
	public void setPirInformation(String did, String field, int value, int channel) {
		// Here the 32-byte field name comes first, then value and channel, 40 bytes in all.
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PIR_INFO, cat(fixed(field, 32), ints(value, channel)));
	}

	public void getPirInfomation(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_PIR_INFO, ints(0));
	}

	public void setLowPowerConsumptionEnable(String did, int enable) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_LOW_POWER, ints(enable));
	}

	public void getSettingInfomation(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_SETTING_INFO, ints(0));
	}

	public void getDoorbellBattery(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_BATTERY, ints(0));
	}

	public void makeDoorBellSleep(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_DOORBELL_SLEEP, ints(0));
	}

	/** Tells a doorbell woken by its push that the app is watching. */
	public void setStartFromPush(String did) {
		// The payload is 1, not the zero placeholder the get requests use.
		send(did, AVIOCTRLDEFs.IOTYPE_START_FROM_PUSH, ints(1));
	}

	public void getDoorBellLogs(String did, int startSeconds, int endSeconds, boolean fromServer) {
		// Three ints, with fromServer mapped to 1 or 0, make a 12-byte payload.
		send(did, AVIOCTRLDEFs.IOTYPE_GET_DOORBELL_LOGS, ints(startSeconds, endSeconds, fromServer ? 1 : 0));
	}

	/** The picture taken with the alarm of that second. */
	public void getDoorBellBitmap(String did, int alarmSeconds) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_DOORBELL_BITMAP, ints(alarmSeconds));
	}

	public void getDoorBellLinkedDevice(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_LINKED_DEVICES, ints(0));
	}

	public void openLock(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_OPEN_LOCK, ints(1));
	}

	public void getFingerLockUsersList(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_LOCK_USERS, ints(0));
	}

	public void addFingerLockUser(String did, FingerLockBean user) {
		// The payload layout comes entirely from FingerLockBean; a null user throws
		// NullPointerException before anything is sent.
		send(did, AVIOCTRLDEFs.IOTYPE_ADD_LOCK_USER, user.getAddFingerLockBeanBytesMore4Finger());
	}

	public void editFingerLockUser(String did, FingerLockBean user) {
		send(did, AVIOCTRLDEFs.IOTYPE_EDIT_LOCK_USER, user.getEditFingerLockBeanBytesMore4Finger());
	}

	public void delFingerLockUser(String did, int indicator) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_LOCK_USER, ints(indicator));
	}

	/** Starts taking a fingerprint, card or code for a lock user. */
	public void registFingerLockUserID(String did, int indicator, int idType) {
		// indicator picks the lock user and idType the kind of credential; both go as 4-byte ints.
		send(did, AVIOCTRLDEFs.IOTYPE_REGIST_LOCK_ID, ints(indicator, idType));
	}

	public void stopRegistFingerLockUserID(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_STOP_REGIST_LOCK_ID, ints(0));
	}

	public void getFingerLockLogs(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_LOCK_LOGS, ints(0));
	}

	public void getUserList(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_USERS, ints(0));
	}

	public void createTempUserNew(String did, SmartHomeUserInfo user) {
		// All four user commands send the same 68-byte record from user(), so the device tells
		// them apart only by command type.
		send(did, AVIOCTRLDEFs.IOTYPE_CREATE_TEMP_USER, user(user));
	}

	public void approveUser(String did, SmartHomeUserInfo user) {
		send(did, AVIOCTRLDEFs.IOTYPE_APPROVE_USER, user(user));
	}

	public void disapproveUser(String did, SmartHomeUserInfo user) {
		send(did, AVIOCTRLDEFs.IOTYPE_DISAPPROVE_USER, user(user));
	}

	public void delUser(String did, SmartHomeUserInfo user) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_USER, user(user));
	}

	public void applyforUserLogin(String did, String name) {
		// The name is cut at 64 bytes or zero-padded to 64, so a shorter name always ends in zero
		// bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_APPLY_LOGIN, fixed(name, 64));
	}

	public void getUserLoginKey(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_LOGIN_KEYS, ints(0));
	}

	public void addUserLoginKey(String did, String key) {
		// The key block is 128 bytes, twice the size used for names and temporary-user keys.
		send(did, AVIOCTRLDEFs.IOTYPE_ADD_LOGIN_KEY, fixed(key, 128));
	}

	public void delUserLoginKey(String did, int keyIndex) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_LOGIN_KEY, ints(keyIndex));
	}

	public void getLoginLog(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_LOGIN_LOG, ints(0));
	}

	public void checkSecurityPassword(String did, String password) {
		send(did, AVIOCTRLDEFs.IOTYPE_CHECK_SECURITY_PASSWORD, fixed(password, 32));
	}

	public void setNewSecurityPasswordParam(String did, String oldPassword, String newPassword) {
		// Old password first, then new, each fixed at 32 bytes, 64 bytes in all.
		send(did, AVIOCTRLDEFs.IOTYPE_SET_SECURITY_PASSWORD, cat(fixed(oldPassword, 32), fixed(newPassword, 32)));
	}

	/** The name the device's push messages carry. */
	public void LogindeviceSetPushName(String did, String name) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_PUSH_NAME, fixed(name, 64));
	}

	public void getLoginDevicePushName(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_PUSH_NAME, ints(0));
	}

	public void testPush(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_TEST_PUSH, ints(0));
	}

	public void getAllNoteInfoNew(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_NOTE_INFO_NEW, ints(0));
	}

	public void deviceReboot(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_REBOOT, ints(0));
	}

	public void deviceReset(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_RESET, ints(0));
	}

	public void specifyPathToUpgrade(String did, String url) {
		// A URL shorter than 256 bytes is zero-padded; a longer one is cut at 256 bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_UPGRADE_FROM_URL, fixed(url, 256));
	}

	public void specifyPathToUpgradeLib(String did, String url) {
		send(did, AVIOCTRLDEFs.IOTYPE_UPGRADE_LIB_FROM_URL, fixed(url, 256));
	}

	/** Play, pause, next or previous on the device's music player. */
	public void controlBtPlayMode(String did, int control) {
		send(did, AVIOCTRLDEFs.IOTYPE_BT_PLAY_CONTROL, ints(control));
	}

	public void setBtPlayMode(String did, int mode) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_BT_PLAY_MODE, ints(mode));
	}

	public void setBtPlayInputMode(String did, int mode) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_BT_INPUT_MODE, ints(mode));
	}

	public void setBtPlayProgress(String did, int index, int progress) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_BT_PROGRESS, ints(index, progress));
	}

	public void setBtPlayVoice(String did, int volume) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_BT_VOLUME, ints(volume));
	}

	public void setMusicPlayMode(String did, int mode) {
		send(did, AVIOCTRLDEFs.IOTYPE_SET_MUSIC_PLAY_MODE, ints(mode));
	}

	public void getBlueToothMusicList(String did, int page, int pageSize) {
		// Paging goes as page then pageSize, each a 4-byte int.
		send(did, AVIOCTRLDEFs.IOTYPE_GET_BT_MUSIC_LIST, ints(page, pageSize));
	}

	public void getBtPlaySystemStatus(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_BT_SYSTEM_STATUS, ints(0));
	}

	public void getCurBtPlayMusicStatus(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_BT_MUSIC_STATUS, ints(0));
	}

	public void getHistoryPlayList(String did) {
		send(did, AVIOCTRLDEFs.IOTYPE_GET_HISTORY_PLAYLIST, ints(0));
	}

	public void playSelectMusics(String did, List<Integer> tracks) {
		// list() writes a count and then each id, so tracks [3, 7] give 12 bytes: 2, 3, 7.
		send(did, AVIOCTRLDEFs.IOTYPE_PLAY_SELECTED, list(tracks));
	}

	public void delFavoriteTrack(String did, List<Integer> tracks) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_FAVORITE, list(tracks));
	}

	public void playXMLYAlbum(String did, int albumId) {
		// Same two-int layout as playXMLYAlbumWithDifType, with the type fixed at 0.
		send(did, AVIOCTRLDEFs.IOTYPE_PLAY_ONLINE_ALBUM, ints(albumId, 0));
	}

	public void playXMLYAlbumWithDifType(String did, int albumId, int type) {
		send(did, AVIOCTRLDEFs.IOTYPE_PLAY_ONLINE_ALBUM, ints(albumId, type));
	}

	public void playBAIDUAlbum(String did, int albumId) {
		// This album command sends only the album id, as a single int.
		send(did, AVIOCTRLDEFs.IOTYPE_PLAY_RADIO_ALBUM, ints(albumId));
	}

	/** Logs in a temporary user with the key from its QR code. */
	public void loginTempUser(String did, String key) {
		// Key cut or zero-padded to 64 bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_LOGIN_TEMP_USER, fixed(key, 64));
	}

	/* A single camera has one AV channel, 0: these are the commands above on that channel. */

	public int FormatSD(String did) {
		// From here on each overload passes channel 0 to the parent method of the same name; only
		// the position of the channel argument differs.
		return FormatSD(did, 0);
	}

	public int GetEventList(String did, long startSeconds, long endSeconds, int event, int status) {
		return GetEventList(did, startSeconds, endSeconds, event, status, 0);
	}

	public int GetListWifiAp(String did) {
		return GetListWifiAp(did, 0);
	}

	public int GetRecordTimeParam(String did, int type) {
		return GetRecordTimeParam(did, type, 0);
	}

	public int SetRecordTimeParam(String did, byte[] data, int len) {
		return SetRecordTimeParam(did, data, len, 0);
	}

	public void GetUpdatefileinfo(String did) {
		GetUpdatefileinfo(did, 0);
	}

	public void setUpdatefileinfo(String did, byte[] data) {
		setUpdatefileinfo(did, data, 0);
	}

	public int PPPPGetDevAdvanceInfoCTL(String did) {
		return PPPPGetDevAdvanceInfoCTL(did, 0);
	}

	public int PPPPStartAudio_Thread(String did) {
		return PPPPStartAudio_Thread(did, 0);
	}

	public int PPPPStopAudioThread_Audio(String did) {
		return PPPPStopAudioThread_Audio(did, 0);
	}

	/** Opens talk to the device with the volume its speaker plays it at; mode 1 is talk. */
	public int PPPPStartTalk(String did, byte volume, byte mode) {
		// volume & 0xFF reads the byte as unsigned, so (byte) -56 sets 200, not -56. The speaker
		// volume is set on channel 0 before talk starts.
		SetSpeakParam(did, volume & 0xFF, 0);
		return PPPPStartTalk(did, 0);
	}

	public int PPPPStopTalk(String did) {
		return PPPPStopTalk(did, 0);
	}

	public int StartPlayBack(String did, long offset) {
		return StartPlayBack(did, offset, 0);
	}

	public int StopPlayBack(String did, long offset) {
		return StopPlayBack(did, offset, 0);
	}

	public int PausePlayPlayBack(String did, long offset) {
		return PausePlayPlayBack(did, offset, 0);
	}

	public int PauseResumePlayBack(String did, long offset) {
		return PauseResumePlayBack(did, offset, 0);
	}

	public int SeekPlayBack(String did, long offset, int seekSeconds) {
		return SeekPlayBack(did, offset, seekSeconds, 0);
	}

	public int SetNewPasswordParam(String did, String oldPassword, String newPassword) {
		return SetNewPasswordParam(did, oldPassword, newPassword, 0);
	}

	public int SetPIRParam(String did, int status) {
		return SetPIRParam(did, status, 0);
	}

	public int SetSpeakParam(String did, int volume) {
		return SetSpeakParam(did, volume, 0);
	}

	public int SetTimeZoneParam(String did, int index, int gmtDiffHour, int gmtDiffMin) {
		return SetTimeZoneParam(did, index, gmtDiffHour, gmtDiffMin, 0);
	}

	/** Starts the live video for one screen, which gets the frames and states of this camera. */
	public int StartPPPPLivestream(String did, int stream, BridgeService.PlayInterface screen) {
		// An unknown UID skips both steps but still returns 0.
		Camera camera = getexistCamera(did);
		if (camera != null) {
			// The screen is registered before the stream is requested, so it is in place when
			// frames begin.
			camera.registerIOTCListener(screen);
			StartTempPPPPLivestream(did, stream);
		}
		return 0;
	}

	public int StopAllPPPPLivestream(String did) {
		return StopAllPPPPLivestream(did, 0);
	}

	public int Write433Data(String did, int cmd, byte[] data, int len) {
		return Write433Data(did, cmd, data, len, 0);
	}

	public void getPresetList(String did) {
		getPresetList(did, 0);
	}

	public void delPresetOne(String did, int position) {
		// The parent's delPresetOne takes the channel before position, while sensorAddPreset takes
		// it last; keep each parent signature's order.
		delPresetOne(did, 0, position);
	}

	public void rePreset(String did, String name, int position) {
		rePreset(did, 0, name, position);
	}

	public void getPresetGuards(String did) {
		getPresetGuards(did, 0);
	}

	public void rePresetGuards(String did, String name, int position, int fgSwitch, int delaySec) {
		rePresetGuards(did, 0, name, position, fgSwitch, delaySec);
	}

	public void sensorAddPreset(String did, int presetIndex, int sensorIndex, int sensorChannel) {
		sensorAddPreset(did, presetIndex, sensorIndex, sensorChannel, 0);
	}

	public void getDevIpAddress(String did) {
		getDevIpAddress(did, 0);
	}

	public void getLastUpdateState(String did) {
		getLastUpdateState(did, 0);
	}

	public void getWifiState(String did) {
		getWifiState(did, 0);
	}

	/** Keeps a track among the device's favourites: id, 64-byte name, downloaded state. */
	public void addFavoriteTrack(String did, int trackId, String name, int downloaded) {
		// Payload is trackId, the name in 64 bytes, then downloaded: 4 + 64 + 4 = 72 bytes.
		send(did, AVIOCTRLDEFs.IOTYPE_ADD_FAVORITE, cat(cat(ints(trackId), fixed(name, 64)), ints(downloaded)));
	}

	public void delHistoryMusic(String did, int trackId) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_HISTORY_MUSIC, ints(trackId));
	}

	/** Has the device download an online track to play it offline. */
	public void downLoadXMLYMusic(String did, int trackId) {
		send(did, AVIOCTRLDEFs.IOTYPE_DOWNLOAD_ONLINE_MUSIC, ints(trackId));
	}

	/** Plays the chosen tracks: a count, then each track's id and kind. */
	public void playSelectMusicsWitDifType(String did, List<MusicDifTypeBean> tracks) {
		// A count comes first, then an id and kind pair per track; two tracks give 4 + 2×8 = 20
		// bytes.
		byte[] data = ints(tracks.size());
		for (MusicDifTypeBean t : tracks) {
			data = cat(data, ints(t.getTrackId(), t.getMusicType()));
		}
		send(did, AVIOCTRLDEFs.IOTYPE_PLAY_SELECTED_TYPED, data);
	}

	/** Plays one file of the device's own music. */
	public void selectBtPlayFile(String did, int trackId) {
		send(did, AVIOCTRLDEFs.IOTYPE_SELECT_BT_FILE, ints(trackId));
	}

	/** Removes one fingerprint, card or code (index) from a lock user. */
	public void delFingerwID(String did, int indicator, int index) {
		send(did, AVIOCTRLDEFs.IOTYPE_DEL_LOCK_USER_ID, ints(indicator, index));
	}

	/**
	 * Every command in this class passes through here on AV channel 0. An unknown UID is dropped,
	 * and the caller is not told because nothing is returned.
	 */
	private void send(String did, int type, byte[] data) {
		Camera camera = getexistCamera(did);
		if (camera != null) {
			camera.sendIOCtrl(0, type, data);
		}
	}

	private static byte[] ints(int... values) {
		// Four bytes per value, low byte first: ints(1, 2) gives 01 00 00 00 02 00 00 00, and no
		// values give an empty array.
		ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	private static byte[] shorts(short value) {
		return Packet.shortToByteArray_Little(value);
	}

	private static byte[] fixed(byte[] bytes, int len) {
		// Arrays.copyOf truncates or pads with zeros to exactly len; fixed of the bytes "ab" with
		// len 4 gives 'a', 'b', 0, 0, and null gives len zeros.
		return Arrays.copyOf(bytes == null ? new byte[0] : bytes, len);
	}

	private static byte[] fixed(String s, int len) {
		// String.getBytes uses the platform default charset, so len counts encoded bytes, not
		// characters.
		return fixed(s == null ? null : s.getBytes(), len);
	}

	private static byte[] cat(byte[] a, byte[] b) {
		// A new array holding a's bytes then b's; neither input is changed.
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** A count, then each number. */
	private static byte[] list(List<Integer> values) {
		// A null list, or a null element once unboxed, throws NullPointerException.
		byte[] out = ints(values.size());
		for (Integer v : values) {
			out = cat(out, ints(v));
		}
		return out;
	}

	/** A count, then each device's 20-byte UID. */
	private static byte[] uids(List<DeviceInfo> devices) {
		byte[] out = ints(devices.size());
		for (DeviceInfo d : devices) {
			// Each UID takes exactly 20 bytes, whatever its length.
			out = cat(out, fixed(d.UID, 20));
		}
		return out;
	}

	/** A user as the device keeps it (68 bytes): name, key, enabled, manager, list index. */
	private static byte[] user(SmartHomeUserInfo user) {
		// Each flag and the index is cast to one byte, keeping only its low 8 bits, so index 300
		// is sent as 44. The trailing 0 pads the record to 32 + 32 + 4 = 68 bytes.
		return cat(cat(fixed(user.getcUserName(), 32), fixed(user.getcUserKey(), 32)), new byte[] {
				(byte) user.getbEnable(), (byte) user.getbManager(), (byte) user.getSaveInListIndex(), 0 });
	}
}
