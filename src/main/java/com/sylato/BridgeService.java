/*
 * Registers itself as Camera's one reply handler when created and fans each camera callback out to
 * that camera's listeners. Screens are told apart by interface. PlayInterface screens get status,
 * frames and a per-reply result. Settings screens (CallBack_GSetSystemParmCallbackResult,
 * registered on the camera or set globally here) get settings replies. onIOCtrl runs each reply
 * through three passes in order: the settings switch, one type-specific decoder that feeds the
 * singleton callback managers, and a final play-screen pass. Replies are read as little-endian
 * ints with the result first, and most decoders send list items one by one, then a call flagged as
 * the end.
 */
package com.sylato;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.GetTelravioLogCallback_Manager;
import com.baidu.push.UserInfoCallbackManager;
import com.brivator.GetAlarmmodeCallback_Manager;
import com.brivator.UpgradeCallback_Manager;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.LoginBean;
import com.sylato.bean.NoteInfoData;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.NvrUser;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.TelravioUserBean;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.FingerLockUserManagerCallback;
import com.sylato.manager.JsonCmdResultCallbackImp;
import com.sylato.manager.RegistFingerLockUserIDCallback;
import com.sylato.manager.KeeperplusDoorBellScenesCallback;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.NvrUser_Manager;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.PushMatchCode_Manager;
import com.sylato.manager.sSensorMatchCodeInfoType;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.Arrays;

/**
 * The bridge between the device link and the screens. While it runs, every reply, frame and
 * connection state that a camera receives is handed to the screens registered on that camera and
 * to the one settings screen registered here.
 */
public class BridgeService extends Service implements Camera.ReplyHandler {

	/** Push of an alarm event from the device. */
	public static final int IOTYPE_ALARM_EVENT = 0x5000;

	/**
	 * Null means none; each call to setCallBack_GSetSystemParmCallbackResult replaces the previous
	 * screen.
	 */
	private static CallBack_GSetSystemParmCallbackResult mGSetSystemParmCallback;

	/**
	 * A listener on a camera that implements this gets the camera's status, its video frames and,
	 * in onIOCtrl's last pass, a result for most reply types.
	 */
	public interface PlayInterface extends IRegisterIOTCListener {
		void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenum, int timesec, int chn,
				AVFrame frame);

		void callBack_PlayBackControlResult(String did, int paramType, int result);

		void callBackMessageNotify(String did, int msgType, int param);

		void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event,
				int filesize, int length, int end);

		void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
				int saturation, int flip, int fram);

		void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total,
				int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
				int alarmmode, int recordmode, int audioCodec);

		void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec);

		void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time);

		void callBackSetSystemParamsResult(String did, int paramType, int result);

		void callBackGetSystemParamsResult(String did, int paramType, int result);

		void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
				int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
				int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
				int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
				int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
				String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer,
				int fgSupportWatchPreset);

		void callBackGetWIFIList(String did, byte[] pcm, int len);

		void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype,
				int t_of_day_sec, int EndFlag, int len, int result, int chn);

		void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
				int alarmmode, int EndFlag, int len, int result, int chn);

		void Callback_GetPresetList(String name, int bIndex, boolean isEnd);

		void callback_presetAddSuccess(boolean isAddSuccess);

		void callback_presetDelOneSuccess(boolean isDelOneSuccess);

		void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
				int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
				int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
				int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
				int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
				int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
				int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes,
				int fgSupportAudioIn);

		void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts,
				int saveIndex, int EndFlag, int len, int result);

		void callback_presetReSuccess(boolean isReSuccess);

		void callback_GetPresetGuradsInfo(String did, String name, int position, int fgSwitch, int wDelaySec);

		void playStartError(int error);
	}

	/**
	 * A listener that implements this gets onIOCtrl's settings pass. One that implements both
	 * interfaces is kept out of the play pass for the alarm event only.
	 */
	public interface CallBack_GSetSystemParmCallbackResult extends IRegisterIOTCListener {
		void callBackGetNvrDiskInfo(NvrDiskInfo ndi);

		void callBackIpcAllConfiguration(boolean isConfigurationSuccess);

		void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer, String appVer,
				String manufacturer, String deviceModel, String deviceName, byte[] resverd);

		void getWifiState(String ssid, int state, int strenth);

		void CallBack_DelSensorToPreset(boolean isDelSuccess);

		void CallBack_SetSensorAddPreset(boolean isAddSuccess);

		void CallBack_SetFormatSDParamCallback(String did, int result, int type);

		void CallBack_SetWifiParamCallback(String did, int result, int type);

		void CallBack_SetNewPasswordParamCallback(String did, int result, int type);

		void CallBack_SetOSDItemParamCallback(String did, int result, int type);

		void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type);

		void CallBack_SetVideoModeParamCallback(String did, int result, int type);

		void CallBack_SetRecordTypeParamCallback(String did, int result, int type);

		void CallBack_SetAlarmModeParamCallback(String did, int result, int type);

		void CallBack_SetMotiondetectParamCallback(String did, int result, int type);

		void CallBack_SetPIRParamCallback(String did, int result, int type);

		void CallBack_SetIRLedParamCallback(String did, int result, int type);

		void CallBack_SetIRParamCallback(String did, int result, int type);

		void CallBack_SetTimeZoneParamCallback(String did, int result, int type);

		void CallBack_SetSpeakParamCallback(String did, int result, int type);

		void CallBack_SetMICParamCallback(String did, int result, int type);

		void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts,
				int saveIndex, int EndFlag, int len, int result);

		void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
				int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
				int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
				int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
				int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
				String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer,
				int fgSupportWatchPreset);

		void CallBackGetWIFIList(String did, byte[] body, int length);

		void CallBack_GetRecordTimeWeekResult(String did, byte[] body, int length);

		void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
				int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
				int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
				int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
				int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode,
				int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
				int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes,
				int fgSupportAudioIn);

		void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
				int alarmmode, int EndFlag, int len, int result, int chn);

		void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype,
				int t_of_day_sec, int EndFlag, int len, int result, int chn);

		void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType);
	}

	public interface IpcamClientInterface {
	}

	public interface AddCameraInterface {
		void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
				String strIpAddr, int port);
	}

	/** The settings screen that gets every camera's settings replies, besides those it registered on. */
	public static void setCallBack_GSetSystemParmCallbackResult(CallBack_GSetSystemParmCallbackResult callback) {
		mGSetSystemParmCallback = callback;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The reply handler is set after init; from then on every camera's status, frames and
		// replies come to this service.
		Camera.init();
		Camera.setReplyHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, which runs onCreate
		// and sets the handler again; the intent is not used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The handler is cleared only while it is still this instance, so a newer service that has
		// set itself is not unhooked.
		if (Camera.getReplyHandler() == this) {
			Camera.setReplyHandler(null);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	/**
	 * Connection state of a channel: message type 0 with the state as the parameter. The session's
	 * state is also kept on the device of the home's list, which shows and reconnects by it.
	 */
	@Override
	public void onStatus(Camera camera, int channel, int status) {
		// Only channel 0 updates the listed device; the states of other channels reach the play
		// screens only.
		DeviceInfo device = channel == 0 ? MainCameraFragment.getexistDevice(camera.getmDevUID()) : null;
		if (device != null) {
			device.connectionStatus = status;
		}
		// Screens that are only settings screens do not get status.
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (l instanceof PlayInterface) {
				((PlayInterface) l).callBackMessageNotify(camera.getmDevUID(), 0, status);
			}
		}
	}

	@Override
	public void onVideoFrame(Camera camera, int channel, AVFrame frame) {
		// Received frames count as download traffic.
		countTraffic(false, frame.frmData.length);
		for (IRegisterIOTCListener l : camera.getListeners()) {
			// type is 1 for a key frame and 0 otherwise, the online count is always 1, and the
			// time stamp is cut to an int.
			if (l instanceof PlayInterface) {
				((PlayInterface) l).callBackH264Data(camera.getmDevUID(), frame.frmData, frame.isIFrame() ? 1 : 0,
						frame.frmData.length, 1, (int) frame.getTimeStamp(), channel, frame);
			}
		}
	}

	/** Hands one reply of the device to the callback that waits for its type. */
	@Override
	public void onIOCtrl(Camera camera, int channel, int type, byte[] data) {
		// Every reply's bytes count as download traffic, whatever its type.
		countTraffic(false, data.length);
		String did = camera.getmDevUID();
		// A reply shorter than 4 bytes gives -1, so every result == 0 test below reads it as a
		// failure.
		int result = data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : -1;
		// First pass: every settings screen sees every reply. The switch calls the method for the
		// types it knows and passes over the rest.
		for (IRegisterIOTCListener l : settingsListeners(camera)) {
			CallBack_GSetSystemParmCallbackResult gs = (CallBack_GSetSystemParmCallbackResult) l;
			try { // one screen's failure keeps the reply from none of the others
			switch (type) {
			// Settings results pass the result and the reply's own type.
			case 805: gs.CallBack_SetMotiondetectParamCallback(did, result, type); break;
			case 819: gs.CallBack_SetNewPasswordParamCallback(did, result, type); break;
			case 16641: gs.CallBack_SetNewPasswordParamCallback(did, result, type); break; // the NVR's
			case 835: gs.CallBack_SetWifiParamCallback(did, result, type); break;
			case 865: gs.CallBack_SetEnvironmentModeParamCallback(did, result, type); break;
			case 881: gs.CallBack_SetVideoModeParamCallback(did, result, type); break;
			case 897: gs.CallBack_SetFormatSDParamCallback(did, result, type); break;
			case 903: gs.CallBack_SetSpeakParamCallback(did, result, type); break;
			case 907: gs.CallBack_SetMICParamCallback(did, result, type); break;
			case 949: gs.CallBack_SetOSDItemParamCallback(did, result, type); break;
			case 1031: gs.CallBack_SetAlarmModeParamCallback(did, result, type); break;
			case 4674: gs.CallBack_SetPIRParamCallback(did, result, type); break;
			case AVIOCTRLDEFs.IOTYPE_GET_BATTERY + 1: // result, battery: the screens read it with 10496
				// Here the result argument carries the fixed 10496 and the type argument carries
				// the battery, read as the int at 4.
				gs.CallBack_SetPIRParamCallback(did, 10496, Packet.byteArrayToInt_Little(data, 4));
				break;
			case 4690: gs.CallBack_SetIRParamCallback(did, result, type); break;
			case 8485: gs.CallBack_SetTimeZoneParamCallback(did, result, type); break;
			case 8491: gs.CallBack_SetIRLedParamCallback(did, result, type); break;
			case 8489: gs.CallBack_GetRecordTimeWeekResult(did, data, data.length); break;
			case 16429: // NVR versions, maker, model, address
				// Each field is read up to its first zero byte within its 16- or 32-byte slot; the
				// last argument is empty.
				gs.getNvrDeviceInfoCallback(text(data, 0, 16), text(data, 16, 16), text(data, 32, 16), text(data, 48, 16),
						text(data, 64, 32), text(data, 96, 32), text(data, 128, 16), new byte[0]);
				break;
			// The SSID is read from 32 bytes at 8, the result is passed as the state, and the int
			// at 4 as the strength.
			case 8673: gs.getWifiState(text(data, 8, 32), result, Packet.byteArrayToInt_Little(data, 4)); break;
			case 16435:
				// Two ints at 0 and 4, and the byte at 8 as a flag that is true when not zero.
				gs.callBackGetNvrDiskInfo(new NvrDiskInfo(Packet.byteArrayToInt_Little(data, 0),
						Packet.byteArrayToInt_Little(data, 4), data[8] != 0));
				break;
			case 8501: // the firmware offered: result, the parts it updates, the version; 16439 an NVR's
			case 16439:
				// UpdateType reads the reply itself and is also given the 16-byte version text at
				// 8.
				UpdateType update = new UpdateType(data, text(data, 8, 16));
				update.setNvrData(update.hasNewVersion(), update.getIpcupgVer());
				gs.CallBack_Get_Updatefileinfo(did, update);
				break;
			case IOTYPE_ALARM_EVENT:
				// The first int is passed as the event type, the int at 4 as the time of day and
				// byte 16 as the alarm mode, with end flag 1.
				gs.callBack_PushEventData(did, data, type, result, Packet.byteArrayToInt_Little(data, 4), data[16], 1,
						data.length, 0, channel);
				break;
			default: break;
			}
			} catch (RuntimeException e) {
				failed(l, type, e);
			}
		}
		// Second pass: at most one branch of this chain runs, decoding the reply for the managers
		// of its kind.
		if (type == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP || type == 10241) {
			wifiList(camera, data);
		} else if (type == 8481) {
			eventList(camera, data);
		} else if (type == 8495) {
			advanceInfo(camera, data);
		} else if (type >= 16385 && type <= 16401 || type == 16417 || type == 16449 || type == 16453) {
			nvrReply(did, type, result, data);
		} else if (type == 8577) {
			DevIpAddressCallback_Manager.getInstance().getDevIpAddress(true, text(data, 0, 16));
		} else if (type == 8689) { // result, 1 when the last update succeeded
			DevIpAddressCallback_Manager.getInstance().getNetGateLastUpdateState(result == 0, Packet.byteArrayToInt_Little(data, 4) == 1);
		} else if (type == 8503) {
			UpgradeCallback_Manager.getInstance().SetUpgradUrlcallback(result == 0);
		} else if (type == 16666) {
			editReply(data);
		} else if (type == 16431 || type == 16433 || type == 16437 || type == 16427) {
			nvrSettingReply(type, result, data);
		} else if (type == 16423) { // the NVR's recordings: count, 4 reserved, then channel, type, start, end, size each
			// The count is the int at 0, re-read on each loop. Record i starts at 8 + 20i (the
			// third at 48) and holds five ints. The call with null and true ends the list.
			for (int i = 0; i < Packet.byteArrayToInt_Little(data, 0); i++) {
				int at = 8 + 20 * i;
				NvrSetting_Manager.getInstance().searchEventList(did, new EventDeviceFragment.EventInfo(Packet.byteArrayToInt_Little(data, at),
						Packet.byteArrayToInt_Little(data, at + 4), Packet.byteArrayToInt_Little(data, at + 8),
						Packet.byteArrayToInt_Little(data, at + 12), Packet.byteArrayToInt_Little(data, at + 16)), false);
			}
			NvrSetting_Manager.getInstance().searchEventList(did, null, true);
		} else if (type == 16413) {
			// Session, channel and live results count as success when the result is 0.
			Session_Manager.getInstance().creatSessionChannel(result == 0);
		} else if (type == 16415) {
			Session_Manager.getInstance().exitSessionChannel(result == 0);
		} else if (type == 16405) {
			Nvr_Manager.getInstance().startPlayLive(result == 0);
		} else if (type == 8497) {
			presetReply(camera, data);
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_DOORBELL_LOGS + 1) {
			// Record i spans bytes 8 + 8i to 16 + 8i, so the third spans 24 to 32. The last call,
			// with null, marks the end.
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				DoorBellLogCallBack.getInstance().getDoorBellLog(true, false,
						new DoorBellLog(Arrays.copyOfRange(data, 8 + 8 * i, 16 + 8 * i)));
			}
			DoorBellLogCallBack.getInstance().getDoorBellLog(true, true, null);
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_LOCK_LOGS + 1) { // count, then 40 bytes per unlock (second, type, user at 8)
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				// Record i spans bytes 8 + 40i to 48 + 40i.
				DoorBellLogCallBack.getInstance().getFingerLockLogs(true, false,
						new DoorBellLog(Arrays.copyOfRange(data, 8 + 40 * i, 48 + 40 * i), true, false));
			}
			DoorBellLogCallBack.getInstance().getFingerLockLogs(true, true, null);
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_DOORBELL_BITMAP + 1 && result == 0) { // result, second, picture
			// The picture runs from byte 8 to the end of the reply and is read only when the
			// result is 0.
			Nvr_Manager.getInstance().getNvrChildDeviceCurrentImg(did, channel,
					BitmapFactory.decodeByteArray(data, 8, data.length - 8));
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_SETTING_INFO + 1) { // the settings block, kept as the devices restore it
			// The whole reply is stored as hex under the UID plus "DEVICE_ADVANCE_DATAINFO", even
			// when the device is not in the home's list. Only a listed device is updated and
			// reported.
			PreferenceUtil.getInstance().putString(did + "DEVICE_ADVANCE_DATAINFO", StringUtils.bytesToHexString(data));
			DeviceInfo device = MainCameraFragment.getexistDevice(did);
			if (device != null) {
				device.setSettingInfomation(data);
				SettingInfomationCallback.getInstance().getSettingInfomationCallback(device);
			}
		} else if (type == AVIOCTRLDEFs.IOTYPE_SET_PRIVATE_MODE + 1) {
			PrivacyModeCallback.getInstance().setPrivateModeCallback(did, result == 0);
		} else if (type == AVIOCTRLDEFs.IOTYPE_SET_SECURITY_PASSWORD + 1) {
			LoginDeviceCallback_Manager.getInstance().CallBack_SetNewSecurityPassword(did, result == 0);
		} else if (type == AVIOCTRLDEFs.IOTYPE_CHECK_SECURITY_PASSWORD + 1) {
			LoginDeviceCallback_Manager.getInstance().charmPassword(did, result == 0);
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_PRIVATE_MODE + 1) {
			// The mode is the int at 4.
			PrivacyModeCallback.getInstance().getPrivateModeCallback(did, result == 0, Packet.byteArrayToInt_Little(data, 4));
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_LINKED_DEVICES + 1) { // result, count, 20-byte UIDs of the home's devices
			// Here the count is the int at 4, after the result, and UID i is the text at 8 + 20i.
			// UIDs not in the home's list are skipped, and the end call carries the reply's
			// result.
			int count = Packet.byteArrayToInt_Little(data, 4);
			for (int i = 0; i < count; i++) {
				DeviceInfo linked = MainCameraFragment.getexistDevice(text(data, 8 + 20 * i, 20));
				if (linked != null) {
					KeeperplusDoorBellScenesCallback.getInstance().getLinkedCameraListCallback(true, false, linked);
				}
			}
			KeeperplusDoorBellScenesCallback.getInstance().getLinkedCameraListCallback(result == 0, true, null);
		} else if (type == AVIOCTRLDEFs.IOTYPE_ADD_LINKED_DEVICES + 1) {
			KeeperplusDoorBellScenesCallback.getInstance().addLinkedCameraCallback(result == 0);
		} else if (type == AVIOCTRLDEFs.IOTYPE_DEL_LINKED_DEVICES + 1) {
			KeeperplusDoorBellScenesCallback.getInstance().delLinkedCemeraListCallback(result == 0);
		} else if (type >= AVIOCTRLDEFs.IOTYPE_GET_LOCK_USERS + 1 && type <= AVIOCTRLDEFs.IOTYPE_STOP_REGIST_LOCK_ID + 1
				|| type == AVIOCTRLDEFs.IOTYPE_OPEN_LOCK + 1) {
			// A reply's type is its command plus one, so subtracting one gives the command
			// lockReply switches on. The music, online music and user branches use the same rule.
			lockReply(type - 1, result, data);
		} else if (type == AVIOCTRLDEFs.IOTYPE_DEL_LOCK_USER_ID + 1) { // the lock user screen reads it as JSON command 1027
			JsonCmdResultCallbackImp.getInstance().setJsonCmdResultCallback(did, 1027, result == 0);
		} else if (type >= AVIOCTRLDEFs.IOTYPE_BT_PLAY_CONTROL + 1 && type <= AVIOCTRLDEFs.IOTYPE_GET_BT_MUSIC_STATUS + 1
				|| type == AVIOCTRLDEFs.IOTYPE_SELECT_BT_FILE + 1) {
			// The body starts after the result and 4 more bytes; a reply of 8 bytes or fewer gives
			// an empty body.
			musicReply(type - 1, result, data.length > 8 ? Arrays.copyOfRange(data, 8, data.length) : new byte[0]);
		} else if (type == 16691 || type == 16695 || type == AVIOCTRLDEFs.IOTYPE_PLAY_SELECTED + 1
				|| type == AVIOCTRLDEFs.IOTYPE_PLAY_SELECTED_TYPED + 1 || type == AVIOCTRLDEFs.IOTYPE_PLAY_ONLINE_ALBUM + 1) {
			// 16691 and 16695 become 16690 and 16694, the commands onlineMusicReply tests.
			onlineMusicReply(type - 1, result, data);
		} else if (type == 8451 || type == 8455 || type == 8457 || type == 8459) {
			// recordReply is given the reply type itself, not the command.
			recordReply(camera, type, data);
		} else if (type == 8193) { // a sensor paired: event 0 learnt, 2 already paired
			sSensorMatchCodeInfoType paired = new sSensorMatchCodeInfoType(did, channel, data);
			if (paired.event == 0) {
				PushMatchCode_Manager.getInstance().push_MatchcodeSuccess(paired);
			} else if (paired.event == 2) {
				PushMatchCode_Manager.getInstance().push_MatchcodeExist(paired);
			}
		} else if (type == 8695) {
			// Count at 0, then 36-byte notes from byte 8; the call with null and true ends the
			// list.
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(
						new NoteInfoData(Arrays.copyOfRange(data, 8 + 36 * i, 8 + 36 * (i + 1))), false);
			}
			GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(null, true);
		} else if (type == 8693) {
			GetPushNoteStateCallback_Manager.getInstance().SetPushNoteStatecallback(result == 0);
		} else if (type == AVIOCTRLDEFs.IOTYPE_GET_LOGIN_LOG + 1) {
			// The reply is read as text in the platform charset, one record per line, and empty
			// lines are skipped.
			for (String line : new String(data).split("\n")) {
				if (!line.isEmpty()) {
					// The -1 limit keeps empty fields at a line's end instead of dropping them.
					GetLoginLogCallback_Manager.getInstance().GetLoginBeancallback(new LoginBean(line.split(",", -1)), false);
				}
			}
			GetLoginLogCallback_Manager.getInstance().GetLoginBeancallback(null, true);
		} else if (type >= AVIOCTRLDEFs.IOTYPE_GET_USERS + 1
				&& type <= AVIOCTRLDEFs.IOTYPE_DEL_LOGIN_KEY + 1) {
			// The user replies form one contiguous range of types.
			userReply(type - 1, result, data);
		} else if (type == AVIOCTRLDEFs.IOTYPE_LOGIN_TEMP_USER + 1) { // result, 4 reserved, the invited user (name 32, key 32, ...)
			UserInfoCallbackManager.getInstance().applyforLoginbackSHUI(
					result == 0 ? new SmartHomeUserInfo(Arrays.copyOfRange(data, 8, 76), true) : null);
		}
		// Third pass: each play screen gets at most one call per reply.
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (!(l instanceof PlayInterface)) {
				continue;
			}
			PlayInterface play = (PlayInterface) l;
			// Settings screens already had the alarm event in the first pass, so a screen that is
			// both kinds is not called twice.
			if (type == IOTYPE_ALARM_EVENT && !(l instanceof CallBack_GSetSystemParmCallbackResult)) {
				play.callBack_PushEventData(did, data, type, result, Packet.byteArrayToInt_Little(data, 4), data[16],
						1, data.length, 0, channel);
			} else if (type == 16403) {
				// Answer to the login on an NVR: 2 online, 8 wrong password.
				play.callBackMessageNotify(did, 0, result == 0 ? Camera.STATUS_ONLINE : Camera.STATUS_WRONG_PASSWORD);
			} else if (type == 797) { // result, the playback command carried out
				// The result is the int at 0, and the command carried out is the int at 4.
				play.callBack_PlayBackControlResult(did, Packet.byteArrayToInt_Little(data, 4), result);
			} else if (type != IOTYPE_ALARM_EVENT) {
				// All other types reach each play screen here, including those decoded above; for
				// example, an 8503 reply goes both to the upgrade manager and here.
				play.callBackSetSystemParamsResult(did, type, result);
			}
		}
	}

	/** Count, then 36-byte access points: to the Wi-Fi manager one by one, and the whole list. */
	private static void wifiList(Camera camera, byte[] data) {
		int count = Packet.byteArrayToInt_Little(data, 0);
		// The entry size comes from SWifiAp, and entry i starts at 4 + i times that size, so the
		// second starts at 40 when entries are 36 bytes.
		int size = AVIOCTRLDEFs.SWifiAp.getTotalSize();
		for (int i = 0; i < count; i++) {
			int at = 4 + i * size;
			// Each entry gives its 32-byte name and the single bytes at 32 to 35, sent with its
			// index and a last-entry flag.
			WifiApCallbackManager.getInstance().getSWifiApCallback(new AVIOCTRLDEFs.SWifiAp(
					Arrays.copyOfRange(data, at, at + 32), data[at + 32], data[at + 33], data[at + 34], data[at + 35]),
					1, i, i == count - 1);
		}
		// The raw reply then goes, unparsed, to the settings and play screens.
		for (IRegisterIOTCListener l : settingsListeners(camera)) {
			((CallBack_GSetSystemParmCallbackResult) l).CallBackGetWIFIList(camera.getmDevUID(), data, data.length);
		}
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (l instanceof PlayInterface) {
				((PlayInterface) l).callBackGetWIFIList(camera.getmDevUID(), data, data.length);
			}
		}
	}

	/** Count, then 16 bytes per event (second, type, length, size); a call with second 0 ends. */
	private static void eventList(Camera camera, byte[] data) {
		int count = Packet.byteArrayToInt_Little(data, 0);
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (!(l instanceof PlayInterface)) {
				continue;
			}
			PlayInterface play = (PlayInterface) l;
			// Each play screen gets every event, then its own end call. For event i at 4 + 16i,
			// the values passed are the second at +0, the type at +4, the size at +12 and the
			// length at +8, in the callback's order.
			for (int i = 0; i < count; i++) {
				int at = 4 + 16 * i;
				play.callBackRecordFileSearchResult(camera.getmDevUID(), Arrays.copyOfRange(data, at, at + 16), count,
						Packet.byteArrayToInt_Little(data, at), Packet.byteArrayToInt_Little(data, at + 4),
						Packet.byteArrayToInt_Little(data, at + 12), Packet.byteArrayToInt_Little(data, at + 8), 0);
			}
			// The end call has end flag 1, zeros for the values, and the whole reply as its
			// buffer.
			play.callBackRecordFileSearchResult(camera.getmDevUID(), data, count, 0, 0, 0, 0, 1);
		}
	}

	/**
	 * Version and channel (ints at 32 and 36), SD total and free (40, 44), the single bytes valid to
	 * mic volume (48 to 59), the GMT offset (int at 60), OSD, motion on (70, 71), IR LED (74), the
	 * capability (int at 100, bytes 105 to 107), model and vendor (108, 140: 32 each), a second
	 * capability (172) and five version ints (240 to 256); kept as the device's advance data, which
	 * the device home reads at its next start.
	 */
	private static void advanceInfo(Camera camera, byte[] data) {
		int[] v = new int[26]; // the callback's values in its order; PTZ steps and zoom (16 to 20) stay 0
		// v[0] to v[3] are the ints at 32, 36, 40 and 44.
		for (int i = 0; i < 4; i++) {
			v[i] = Packet.byteArrayToInt_Little(data, 32 + 4 * i);
		}
		for (int i = 4; i < 16; i++) {
			// v[4] to v[15] are the unsigned bytes 48 to 59 (44 + i), so v[4] comes from byte 48.
			v[i] = data[44 + i] & 0xff;
		}
		v[21] = Packet.byteArrayToInt_Little(data, 60);
		v[22] = data[70] & 0xff;
		v[23] = data[71] & 0xff;
		v[24] = data[74] & 0xff;
		v[25] = Packet.byteArrayToInt_Little(data, 100);
		String model = text(data, 108, 32);
		String vendor = text(data, 140, 32);
		String[] ver = new String[5];
		for (int i = 0; i < 5; i++) {
			// The five version ints at 240, 244, 248, 252 and 256 are turned into text by
			// StringUtils.getVersion.
			ver[i] = StringUtils.getVersion(Packet.byteArrayToInt_Little(data, 240 + 4 * i));
		}
		// The whole reply is stored as hex under the UID plus "DEVICE_ADVANCE_DATA" before any
		// screen is called.
		PreferenceUtil.getInstance().putString(camera.getmDevUID() + "DEVICE_ADVANCE_DATA", StringUtils.bytesToHexString(data));
		String did = camera.getmDevUID();
		// Both screen kinds get the same values, with the whole reply as the preset bytes and 0 as
		// fgSupportWatchPreset.
		for (IRegisterIOTCListener l : settingsListeners(camera)) {
			try { // one screen's failure keeps the reply from none of the others
			((CallBack_GSetSystemParmCallbackResult) l).CallBackCameraAdvanceInfo(did, model, vendor, v[0], v[1], v[2],
					v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17],
					v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], data, ver[0], ver[1], ver[2], ver[3],
					ver[4], 0);
			} catch (RuntimeException e) {
				failed(l, 8495, e);
			}
		}
		for (IRegisterIOTCListener l : camera.getListeners()) {
			try {
			if (l instanceof PlayInterface) {
				((PlayInterface) l).callBackCameraAdvanceInfo(did, model, vendor, v[0], v[1], v[2], v[3], v[4], v[5],
						v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19],
						v[20], v[21], v[22], v[23], v[24], v[25], data, ver[0], ver[1], ver[2], ver[3], ver[4], 0);
			}
			} catch (RuntimeException e) {
				failed(l, 8495, e);
			}
		}
	}

	/**
	 * The NVR's lists: cameras on it (UID 20, user 32, password 32, name 32 each), users (as NvrUser
	 * reads them) and its own hotspots, then the results of adding, removing and editing.
	 */
	private static void nvrReply(String did, int type, int result, byte[] data) {
		boolean ok = result == 0;
		switch (type) {
		case 16417:
			// Passes the ints at 0 and 4.
			Nvr_Manager.getInstance().getNvrInfo(did, true, Packet.byteArrayToInt_Little(data, 0),
					Packet.byteArrayToInt_Little(data, 4));
			break;
		case 16387: {
			int count = Packet.byteArrayToInt_Little(data, 0);
			// The record size is worked out from the reply: 128 bytes with count 3 gives (128 - 8)
			// / 3 = 40 bytes each. Count 0 gives size 0 and avoids the division.
			int size = count == 0 ? 0 : (data.length - 8) / count;
			for (int i = 0; i < count; i++) {
				int at = 8 + i * size;
				DeviceInfo child = new DeviceInfo();
				child.getNvrDevice(Arrays.copyOfRange(data, at, at + size)); // channel, name, state
				child.isNvr = true;
				// Each child keeps its position in the reply.
				child.uSendPacketIndex = i;
				Nvr_Manager.getInstance().getNvrDeviceList(did, false, child);
			}
			// The end call carries an empty DeviceInfo, not null.
			Nvr_Manager.getInstance().getNvrDeviceList(did, true, new DeviceInfo());
			break;
		}
		case 16385: { // the cameras the NVR sees, 24 bytes each
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				DeviceInfo seen = new DeviceInfo();
				// Record i spans bytes 8 + 24i to 32 + 24i.
				seen.setSearchResult(Arrays.copyOfRange(data, 8 + 24 * i, 32 + 24 * i));
				Nvr_Manager.getInstance().searchNvrDeviceInfo(false, seen);
			}
			Nvr_Manager.getInstance().searchNvrDeviceInfo(true, null);
			break;
		}
		case 16449: // the NVR's own hotspots: name and password, 32 bytes each
			for (int i = 0; i < Packet.byteArrayToInt_Little(data, 0); i++) {
				// Hotspot i has its name at 8 + 64i and its password at 40 + 64i.
				Nvr_Manager.getInstance().getNvrApAccout(text(data, 8 + 64 * i, 32), text(data, 40 + 64 * i, 32), false);
			}
			Nvr_Manager.getInstance().getNvrApAccout(null, null, true);
			break;
		case 16453: Nvr_Manager.getInstance().replaceNvrChildChannel(ok); break;
		case 16389: Nvr_Manager.getInstance().addNvrDevice(did, ok); break;
		case 16391: Nvr_Manager.getInstance().delNvrDevice(did, ok); break;
		case 16393: Nvr_Manager.getInstance().editNvrDevice(did, ok); break;
		case 16397: {
			int count = Packet.byteArrayToInt_Little(data, 0);
			// The record size follows the same rule as the camera list above.
			int size = count == 0 ? 0 : (data.length - 8) / count;
			for (int i = 0; i < count; i++) {
				NvrUser_Manager.getInstance().getNvrUserList(false,
						new NvrUser(Arrays.copyOfRange(data, 8 + i * size, 8 + (i + 1) * size)));
			}
			NvrUser_Manager.getInstance().getNvrUserList(true, null);
			break;
		}
		case 16395: NvrUser_Manager.getInstance().addNvrUser(ok); break;
		case 16399: NvrUser_Manager.getInstance().editNvrUser(ok); break;
		case 16401: NvrUser_Manager.getInstance().delNvrUser(ok); break;
		default: break;
		}
	}

	/**
	 * Answer to a preset command (8496): head, result, then 36-byte presets (name, position, and
	 * for guard presets switch and delay).
	 */
	private static void presetReply(Camera camera, byte[] data) {
		AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead head = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
		// The result is the int at 16, after the head; presets start at byte 20.
		boolean ok = Packet.byteArrayToInt_Little(data, 16) == 0;
		// The head's getEngFlag value is taken as the preset count.
		int count = head.getEngFlag();
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (!(l instanceof PlayInterface)) {
				continue;
			}
			PlayInterface play = (PlayInterface) l;
			// Every play screen gets the same decoded answer.
			switch (head.getCmd()) {
			case 6: play.callback_presetAddSuccess(ok); break;
			case 0: play.callback_presetDelOneSuccess(ok); break;
			case 5: case 7: case 8: case 9: play.callback_presetReSuccess(ok); break;
			case 2:
				for (int i = 0; i < count; i++) {
					int at = 20 + 36 * i;
					// Preset i sits at 20 + 36i: its name in 32 bytes, then its index in the byte
					// after.
					play.Callback_GetPresetList(text(data, at, 32), data[at + 32], false);
				}
				// The end call has an empty name and index -1.
				play.Callback_GetPresetList("", -1, true);
				break;
			case 10:
				for (int i = 0; i < count; i++) {
					int at = 20 + 36 * i;
					// Guard presets add the switch byte at +33 and a short delay at +34; no end
					// call follows.
					play.callback_GetPresetGuradsInfo(camera.getmDevUID(), text(data, at, 32), data[at + 32],
							data[at + 33], Packet.byteArrayToShort_Little(data, at + 34));
				}
				break;
			default: break;
			}
		}
	}

	/**
	 * Answer to a sensor (8450), defence area (8454) or zone sensor (8456) command: head (sub-command,
	 * size, index, count), result, records. The screens get the records, then an end packet (end flag
	 * 1); of the alarm control's answer (8458) the whole, the arming at byte 24.
	 */
	private static void recordReply(Camera camera, int type, byte[] data) {
		AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead head = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
		int result = Packet.byteArrayToInt_Little(data, 16);
		// Records start at 20, after the head and the result; the alarm control's answer keeps the
		// whole reply.
		byte[] records = Arrays.copyOfRange(data, type == 8459 ? 0 : 20, data.length);
		// settingsListeners returns a new list, so play screens can be added without touching the
		// camera's own list, and a screen already in it is not added twice.
		java.util.List<IRegisterIOTCListener> targets = settingsListeners(camera);
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (l instanceof PlayInterface && !targets.contains(l)) {
				targets.add(l);
			}
		}
		for (IRegisterIOTCListener l : targets) {
			try { // one screen's failure keeps the records from none of the others
			// Each screen gets two calls: the records with end flag 0, then an empty array with
			// end flag 1. A screen that is both kinds gets only the settings method.
			for (int end = 0; end <= 1; end++) {
				byte[] part = end == 0 ? records : new byte[0];
				if (l instanceof CallBack_GSetSystemParmCallbackResult) {
					((CallBack_GSetSystemParmCallbackResult) l).callBack433Data(camera.getmDevUID(), part, type,
							head.getCmd(), head.getEngFlag(), head.getSaveIndex(), end, part.length, result);
				} else {
					((PlayInterface) l).callBack433Data(camera.getmDevUID(), part, type, head.getCmd(),
							head.getEngFlag(), head.getSaveIndex(), end, part.length, result);
				}
			}
			} catch (RuntimeException e) {
				failed(l, type, e);
			}
		}
	}

	/** A screen's callback threw on a reply: it is logged, and the reply goes on to the other screens. */
	private static void failed(IRegisterIOTCListener l, int type, RuntimeException e) {
		android.util.Log.e("BridgeService", "reply " + type + " failed in " + l.getClass().getName(), e);
	}

	/**
	 * Users of a lock (204 bytes each, read by FingerLockBean.setData), then the results of adding
	 * (with the new indicator), editing, removing and opening; an enrolment's status (0 enrolled ...
	 * 4 cancelled, 6 user exists) is the result.
	 */
	private static void lockReply(int command, int result, byte[] data) {
		FingerLockUserManagerCallback locks = FingerLockUserManagerCallback.getInstance();
		boolean ok = result == 0;
		switch (command) {
		case AVIOCTRLDEFs.IOTYPE_GET_LOCK_USERS:
			// User i spans bytes 8 + 204i to 8 + 204(i + 1); the null call ends the list.
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				FingerLockBean user = new FingerLockBean();
				user.setData(Arrays.copyOfRange(data, 8 + 204 * i, 8 + 204 * (i + 1)));
				locks.getFingerLockUsersList(false, user);
			}
			locks.getFingerLockUsersList(true, null);
			break;
		case AVIOCTRLDEFs.IOTYPE_ADD_LOCK_USER:
			// The new indicator is the int at 4, or -1 on failure.
			locks.addFingerLockUser(ok, ok ? Packet.byteArrayToInt_Little(data, 4) : -1);
			break;
		case AVIOCTRLDEFs.IOTYPE_EDIT_LOCK_USER: locks.editFingerLockUser(ok); break;
		case AVIOCTRLDEFs.IOTYPE_DEL_LOCK_USER: locks.delFingerLockUser(ok); break;
		case AVIOCTRLDEFs.IOTYPE_OPEN_LOCK: locks.openLockCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_REGIST_LOCK_ID:
		// Both commands pass the raw result, which is the enrolment status.
		case AVIOCTRLDEFs.IOTYPE_STOP_REGIST_LOCK_ID: RegistFingerLockUserIDCallback.getInstance().registType(result); break;
		default: break;
		}
	}

	/** Replies of the device's music player; a body follows the result of the reads. */
	private static void musicReply(int command, int result, byte[] body) {
		XiMaLaYaMusicCallback music = XiMaLaYaMusicCallback.getInstance();
		boolean ok = result == 0;
		switch (command) {
		// The list body goes on unparsed, flagged as complete.
		case AVIOCTRLDEFs.IOTYPE_GET_BT_MUSIC_LIST: music.getBlueToothMusicListCallback(ok, true, body); break;
		case AVIOCTRLDEFs.IOTYPE_GET_BT_SYSTEM_STATUS:
			// The info is built only on success; otherwise null is passed.
			music.getBtPlaySystemStatusCallback(ok, ok ? new DeviceBlueToothSystemInfo(body) : null);
			break;
		case AVIOCTRLDEFs.IOTYPE_GET_BT_MUSIC_STATUS:
			music.getCurBtPlayMusicStatusCallback(ok, ok ? new DeviceBlueToothMusicInfo(body) : null);
			break;
		case AVIOCTRLDEFs.IOTYPE_BT_PLAY_CONTROL: music.controlBtPlayModeCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SET_BT_PLAY_MODE: music.setBtPlayModeCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SET_BT_INPUT_MODE: music.setBtPlayInputModeCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SET_BT_PROGRESS: music.setBtPlayProgressCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SET_BT_VOLUME: music.setBtPlayVoiceCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SET_MUSIC_PLAY_MODE: music.setMusicPlayModeCallback(ok); break;
		case AVIOCTRLDEFs.IOTYPE_SELECT_BT_FILE: music.selectBtPlayFileCallback(ok); break;
		default: break;
		}
	}

	/** The device's online player: its state and song (id, second, length, title), control and play results. */
	private static void onlineMusicReply(int command, int result, byte[] data) {
		XiMaLaYaMusicCallback music = XiMaLaYaMusicCallback.getInstance();
		if (command == 16690 && result == 0) {
			// The play state is the int at 8 and is reported before the song.
			music.getCurrentMusicPlayStatusCallback(Packet.byteArrayToInt_Little(data, 8));
			DeviceMusicInfo song = new DeviceMusicInfo();
			// The song's fields are read only from a reply of 24 bytes or more; a shorter one
			// reports an empty DeviceMusicInfo.
			if (data.length >= 24) {
				song.setTrack_id(Packet.byteArrayToInt_Little(data, 12));
				song.setCur_play_sec(Packet.byteArrayToInt_Little(data, 16));
				song.setTotal_time_sec(Packet.byteArrayToInt_Little(data, 20));
				int end = 24;
				// The title runs to the first zero byte or the end, so a 30-byte reply without a
				// zero gives the 6 bytes from 24.
				while (end < data.length && data[end] != 0) {
					end++;
				}
				song.setSongName(new String(data, 24, end - 24, java.nio.charset.StandardCharsets.UTF_8));
			}
			music.getCurrentMusicPlayStatusCallback(song);
		} else if (command == 16694) {
			music.controlMusicPlayStatusCallback(result == 0);
		} else if (command == AVIOCTRLDEFs.IOTYPE_PLAY_ONLINE_ALBUM) {
			music.playXMLYAlbumCallback(result == 0);
		} else if (command != 16690) {
			music.playHistoryMusicCallback(result == 0);
		}
	}

	/** Users of a camera (68 bytes each, read as SmartHomeUserInfo does), then the results. */
	private static void userReply(int command, int result, byte[] data) {
		UserInfoCallbackManager users = UserInfoCallbackManager.getInstance();
		switch (command) {
		case AVIOCTRLDEFs.IOTYPE_GET_USERS:
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				// User i spans bytes 8 + 68i to 8 + 68(i + 1); the null call ends the list.
				users.getUserListback(new SmartHomeUserInfo(Arrays.copyOfRange(data, 8 + 68 * i, 8 + 68 * (i + 1)), true),
						false);
			}
			users.getUserListback(null, true);
			break;
		case AVIOCTRLDEFs.IOTYPE_CREATE_TEMP_USER: // result, then the code the waiting user logs in with
			// The code is the text in 32 bytes at 8, or empty when the reply is shorter than 40
			// bytes.
			users.temporaryAuthenticationCode(data.length >= 40 ? text(data, 8, 32) : "", result);
			break;
		case AVIOCTRLDEFs.IOTYPE_APPROVE_USER: users.editUserback(result == 0); break;
		case AVIOCTRLDEFs.IOTYPE_DISAPPROVE_USER:
		// Disapproving and deleting report through the same callback.
		case AVIOCTRLDEFs.IOTYPE_DEL_USER: users.delUserback(result == 0); break;
		case AVIOCTRLDEFs.IOTYPE_GET_LOGIN_KEYS: // keys of 68 bytes, the name taking 64
			for (int i = 0; i < Packet.byteArrayToInt_Little(data, 0); i++) {
				// Keys go through the same user list callback, built without the flag; the count
				// is re-read on each loop.
				users.getUserListback(new SmartHomeUserInfo(Arrays.copyOfRange(data, 8 + 68 * i, 8 + 68 * (i + 1))), false);
			}
			users.getUserListback(null, true);
			break;
		case AVIOCTRLDEFs.IOTYPE_ADD_LOGIN_KEY: users.editUserback(result == 0); break;
		case AVIOCTRLDEFs.IOTYPE_DEL_LOGIN_KEY: users.delUserback(result == 0); break;
		default: break;
		}
	}

	/**
	 * Answer to an edit command (16665): the NVR's alarm mode read (1032) or written (1033), its
	 * push list (8694: count, 4 reserved, 36-byte notes) and a sensor's push switch set (8692); the
	 * NVR's users (0x501: count, 4 reserved, 56 bytes each as TelravioUserBean reads them), a user
	 * added (0x502) or removed (0x503); the NVR's log (16665: a 32-byte head, the records' size at
	 * 8, then the records), then its end.
	 */
	private static void editReply(byte[] data) {
		AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead head = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
		if (head.getCmd() == 1032) {
			// The alarm mode is the byte at 16, right after the head.
			GetAlarmmodeCallback_Manager.getInstance().GetAlarmmodecallback(data[16], true);
		} else if (head.getCmd() == 1033) {
			// Set commands report success when the int at 16 is 0.
			GetAlarmmodeCallback_Manager.getInstance().SetAlarmmodecallback(Packet.byteArrayToInt_Little(data, 16) == 0);
		} else if (head.getCmd() == 8694) {
			// Count at 16, then 36-byte notes from byte 24.
			int count = Packet.byteArrayToInt_Little(data, 16);
			for (int i = 0; i < count; i++) {
				GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(
						new NoteInfoData(Arrays.copyOfRange(data, 24 + 36 * i, 24 + 36 * (i + 1))), false);
			}
			GetPushNoteStateCallback_Manager.getInstance().GetPushNoteStatecallback(null, true);
		} else if (head.getCmd() == 8692) {
			GetPushNoteStateCallback_Manager.getInstance().SetPushNoteStatecallback(Packet.byteArrayToInt_Little(data, 16) == 0);
		} else if (head.getCmd() == 0x501) {
			int count = Packet.byteArrayToInt_Little(data, 16);
			// User i spans bytes 24 + 56i to 24 + 56(i + 1).
			for (int i = 0; i < count; i++) {
				GetTelravioLogCallback_Manager.getInstance().getTelravioUserList(
						new TelravioUserBean(Arrays.copyOfRange(data, 24 + 56 * i, 24 + 56 * (i + 1))), false);
			}
			GetTelravioLogCallback_Manager.getInstance().getTelravioUserList(null, true);
		} else if (head.getCmd() == 0x502) {
			GetTelravioLogCallback_Manager.getInstance().addTelravioUser(Packet.byteArrayToInt_Little(data, 16) == 0);
		} else if (head.getCmd() == 0x503) {
			GetTelravioLogCallback_Manager.getInstance().delTelravioUser(Packet.byteArrayToInt_Little(data, 16) == 0);
		} else if (head.getCmd() == 16665) {
			// Everything after the head goes in one call, followed by an empty end call.
			GetTelravioLogCallback_Manager.getInstance().getAllTelravioLog(Arrays.copyOfRange(data, 16, data.length), false);
			GetTelravioLogCallback_Manager.getInstance().getAllTelravioLog(new byte[0], true);
		}
	}

	/**
	 * The NVR's time zone (16431: hour, minute, index as set; -1 each when the NVR has none) and
	 * its confirmation (16433); the channels' record types (16437: count, 4 reserved, then channel
	 * and type each) and a type's confirmation (16427).
	 */
	private static void nvrSettingReply(int type, int result, byte[] data) {
		NvrSetting_Manager settings = NvrSetting_Manager.getInstance();
		if (type == 16431) {
			// A reply under 12 bytes means no time zone, so all three values are -1. Otherwise the
			// first int, passed as result, is the hour, followed by the ints at 4 and 8.
			boolean has = data.length >= 12;
			settings.getNvrTimeZone(has ? result : -1, has ? Packet.byteArrayToInt_Little(data, 4) : -1,
					has ? Packet.byteArrayToInt_Little(data, 8) : -1);
		} else if (type == 16433) {
			settings.setNvrTimeZone(result == 0);
		} else if (type == 16437) {
			int count = Packet.byteArrayToInt_Little(data, 0);
			for (int i = 0; i < count; i++) {
				// Entry i has its channel at 8 + 8i and its type at 12 + 8i.
				settings.getNvrChildRecordType(Packet.byteArrayToInt_Little(data, 8 + 8 * i),
						Packet.byteArrayToInt_Little(data, 12 + 8 * i), false);
			}
			// The end call passes 0 and 0.
			settings.getNvrChildRecordType(0, 0, true);
		} else {
			// The only other type sent here is 16427, which reports its result.
			settings.setNvrChildRecordType(result == 0);
		}
	}

	private static String text(byte[] data, int from, int len) {
		int end = from;
		// Reads at most len bytes and stops at the first zero or the end of the data. For example,
		// from 8 with len 32 in a 20-byte reply gives at most 12 bytes, decoded in the platform
		// charset.
		while (end < Math.min(data.length, from + len) && data[end] != 0) {
			end++;
		}
		return new String(data, from, end - from);
	}

	/**
	 * Counts bytes the device link sent (upload) or received (download) in NetworkTraffic while its
	 * monitoring is on, not suspended, and the phone is on mobile data. The count that crosses the
	 * limit suspends the monitoring and reports the overweight, once until the tip counts anew.
	 */
	public static void countTraffic(boolean sent, int bytes) {
		// Checked first without the lock, so the common cases return without taking it.
		if (!com.sylato.bean.NetworkTraffic.isMonitoring || com.sylato.bean.NetworkTraffic.isSuspendMonitoring
				|| !onMobileData()) {
			return;
		}
		synchronized (com.sylato.bean.NetworkTraffic.class) {
			// Checked again under the lock, because another thread may have suspended monitoring
			// in the meantime.
			if (com.sylato.bean.NetworkTraffic.isSuspendMonitoring) {
				return;
			}
			if (sent) {
				com.sylato.bean.NetworkTraffic.UploadTraffic += bytes;
			} else {
				com.sylato.bean.NetworkTraffic.DownloadTraffic += bytes;
			}
			if (!com.sylato.bean.NetworkTraffic.isOverweight()) {
				return;
			}
			com.sylato.bean.NetworkTraffic.isSuspendMonitoring = true;
		}
		// Reported once, by the thread that set the suspension; later counts return at the first
		// check.
		com.sylato.manager.NetworkTraffic_Manager.getInstance().isOverweight(true);
	}

	private static boolean onMobileData() {
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) UbiaApplication.getInstance()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo active = connectivity.getActiveNetworkInfo();
		// No active network counts as not mobile, so nothing is counted then.
		return active != null && active.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
	}

	/** The settings screens registered on the camera, then the one registered here, each once. */
	private static java.util.List<IRegisterIOTCListener> settingsListeners(Camera camera) {
		// A new list on each call, so callers may add to it.
		java.util.List<IRegisterIOTCListener> list = new java.util.ArrayList<IRegisterIOTCListener>();
		for (IRegisterIOTCListener l : camera.getListeners()) {
			if (l instanceof CallBack_GSetSystemParmCallbackResult) {
				list.add(l);
			}
		}
		CallBack_GSetSystemParmCallbackResult global = mGSetSystemParmCallback;
		// The global screen comes last, and only when it is not also on the camera, so it is
		// called once.
		if (global != null && !list.contains(global)) {
			list.add(global);
		}
		return list;
	}
}
