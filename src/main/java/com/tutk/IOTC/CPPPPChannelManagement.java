/*
 * Routes app-level camera and NVR commands to MyCamera objects kept in one shared, synchronized
 * list keyed by device id. Nearly every public method follows the same path: it checks isNewP2P,
 * which returns false for every id here, finds the camera with getexistCamera, and, if one is
 * found, builds a byte payload and passes it to sendIOCtrl with a channel and a numeric command
 * type. Some methods also call start, startShow, stopShow, buffer or time-tick methods around that
 * send. A camera has to be registered through AddCameraItem or StartPPPP first; commands for an id
 * with no registered camera send nothing, StopPPPP aside. No reply is read here, and apart from
 * GetP2Pmode the int-returning methods return 0 on every path.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.Log;

import com.mp4.RecordHelperMp4v2;
import com.sylato.BridgeService;
import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Has no instance fields: every method works on the static CameraList, so the object getInstance
 * returns only serves as the access point to these methods.
 */
public class CPPPPChannelManagement {

	/**
	 * Set once, by the first getInstance call, and never reset here, so Init runs at most once
	 * through getInstance.
	 */
	private static CPPPPChannelManagement manager = null;
	/**
	 * Registry shared by every thread and every instance. Each id is meant to appear once, because
	 * AddCameraItem and StartPPPP add a camera only when getexistCamera finds none. It is public
	 * and static, so code outside this class can change it directly.
	 */
	public static List<com.sylato.MyCamera> CameraList=Collections.synchronizedList(new ArrayList<com.sylato.MyCamera>());
	
	/**
	 * The method is synchronized on the class, so the inner block takes a lock that is already
	 * held. The first caller creates the instance and starts Init, and every later caller gets
	 * that same object back.
	 */
	public synchronized static CPPPPChannelManagement getInstance(){
		if (manager == null) {
			synchronized (CPPPPChannelManagement.class) {
				manager = new CPPPPChannelManagement();
				// Init only starts a thread, so getInstance returns before library loading and
				// MyCamera.init have finished, and the first command can run while they are still
				// in progress.
				Init();
			}
		}
		return manager;
	}
	
	/**
	 * Runs LoadLibConfig.getInstance and then MyCamera.init on a new thread, off the calling
	 * thread. Any Exception is swallowed without a log, so a caller gets no sign that setup
	 * failed.
	 */
	public static void Init(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Called first, so whatever LoadLibConfig sets up is in place before
					// MyCamera.init runs on the same thread.
					LoadLibConfig.getInstance();
					MyCamera.init();
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	/**
	 * Disconnects the camera but leaves it in CameraList, so a later StartPPPP for the same id
	 * reuses this object. removeCameraItem is the call that also drops it from the list.
	 */
	public void Free(String did){
		MyCamera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.disconnect();
		}
	}
	
	/**
	 * Does the same as Free, with one log line before disconnect and one after, so the time spent
	 * in disconnect can be read from the log.
	 */
	public void FreeDoolBell(String did){
		MyCamera mycamera = getexistCamera(did);
		if(mycamera!=null){
			LogHelper.e("IOTCamera", "MainActivity>>>>>>>>>>>>>disconnect quitDoorbell start   "+mycamera.getmDevUID());
			mycamera.disconnect();
			LogHelper.e("IOTCamera", "MainActivity>>>>>>>>>>>>>disconnect quitDoorbell end   "+mycamera.getmDevUID());
		}
	}
	
	/**
	 * Registers a camera without connecting it. A second call with an id that is already listed is
	 * ignored, so the first nickname and credentials stay. The new entry is marked as NVR host.
	 */
	public int AddCameraItem(String nickname, String did, String user,String pwd){
		if(isNewP2P(did)){
			return 0;
		}
		MyCamera mycamera = getexistCamera(did);
		if(mycamera==null){
			MyCamera addcamera = new MyCamera(nickname, did, user, pwd);
			addcamera.setNvrHost(true);
			CameraList.add(addcamera);
		}
		return 0;
	}
	
	/**
	 * Connects and starts channel 0 for the id, and creates and registers the camera if none
	 * exists. For an existing camera the nickname argument is not applied; user and pwd go only to
	 * start.
	 */
	public int StartPPPP(String nickname, String did, String user,String pwd, String server){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			LogHelper.v("main", " Start wanghongbo P2p did ="+did);
			LogHelper.v("main", "CameraList.  StartPPPP did ="+did);
			mycamera.connect(did);
			mycamera.isNvrHost = true;
			mycamera.start(0, user, pwd);
		}else{
			MyCamera addcamera = new MyCamera(nickname, did, user, pwd);
			addcamera.connect(did);
			addcamera.setNvrHost(true);
			addcamera.start(0, user, pwd);
			// Added only after connect and start have returned, so getexistCamera cannot find this
			// camera while those two calls run.
			CameraList.add(addcamera);
			LogHelper.v("main", "CameraList.add(addcamera); did ="+did);
		}
		return 0;
	}

	/**
	 * Disconnects the registered camera and leaves it in the list. For an unknown id it builds a
	 * throwaway MyCamera with null nickname and credentials only to call disconnect on it; that
	 * object is never added to CameraList.
	 */
	public int StopPPPP(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			LogHelper.v("main", "CameraList.  StopPPPP did ="+did);
			mycamera.disconnect();
		}else{
			MyCamera addcamera = new MyCamera(null, did, null, null);
			addcamera.disconnect();
		}
		return 0;
	}

	/**
	 * Sends the same 511 request that StartPPPPLivestream sends, with stream 0, and only while the
	 * camera is not showing. It never starts or shows a channel.
	 */
	public int send1FFCmd(String did){

		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			if(!mycamera.isShowing())
			{
				LogHelper.d("main", "发送1FF命令！！！！");
				mycamera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			}
		}
		
		return 0;
	}
	
	/**
	 * Handles two cases. If the camera is not showing yet, it starts channel 0 with the view
	 * credentials, sends 511 with streamid and starts showing; in both cases it then sends 512
	 * with streamid. A call while the camera is already showing therefore sends only the 512
	 * request.
	 */
	public int StartPPPPLivestream(String did,int streamid){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			if(!mycamera.isShowing())
			{
				LogHelper.d("main", "发送链接命令！！！！");
				// Both credentials come from the device record that MainCameraFragment keeps for
				// the same id, and its fields are read directly. A record for this id therefore
				// has to exist before the call, here and in every other method that reads
				// viewAccount and viewPassword.
				mycamera.start(0, MainCameraFragment.getexistDevice(did).viewAccount, 
						MainCameraFragment.getexistDevice(did).viewPassword);
				mycamera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(streamid));
				mycamera.startShow(0, true);
			}

			// Sent whether or not the branch above ran, so each call asks for streamid again even
			// on a stream that is already showing.
			mycamera.sendIOCtrl(0, 512, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(streamid));
		}
		
		return 0;
	}
	
	public int PPPPDevCTL(String did,int cmd){
		return 0;
	}
	
	public int PPPPGetDevInfoCTL(String did){
		return 0;
	}
	
	/**
	 * The payload is the four bytes Packet.intToByteArray_Little gives for 0, sent on the caller's
	 * channel.
	 */
	public int PPPPGetDevAdvanceInfoCTL(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 8494,Packet.intToByteArray_Little(0) );
		}
		return 0;
	}
	
	/**
	 * Tears down in a fixed order: the 513 and 767 requests, stopShow on channel 0, a 100 ms
	 * pause, then a stop of any recording the camera's helper is saving. The camera stays
	 * registered and is not disconnected.
	 */
	public int StopPPPPLivestream(String did){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 513, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.sendIOCtrl(0, 767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.stopShow(0);
			try {
				// Blocks whichever thread called this method. An interrupt ends the wait early, is
				// printed, and the method goes on to the recording check.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The helper returned is used directly, so this path expects the camera to hold one;
			// setRecodeHelper is where one is attached.
			if (mycamera.getRecodeHelper().isSavingVideo()) {
				mycamera.stopRecode(0, true);
			}
		}
		return 0;
	}
	
	//云台控制
	public int PPPPPTZControl(String did,int command){
		return 0;
	}
	
	//摄像机控制
	public int PPPPCameraControl(String did,int param,int value){
		return 0;
	}
	
	public int PPPPGetCGI(String did,int cgi){
		return 0;
	}
	
	/**
	 * Starts local listening on the given channel. Any exception is printed and swallowed, so the
	 * caller still gets 0.
	 */
	public int PPPPStartAudio_Thread(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.startListening(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	/**
	 * Sends the 770 request on channel 0 whatever channel listening was started on.
	 * PPPPStopAudio_CMD_Live sends 771 on a channel the caller chooses.
	 */
	public int PPPPStartAudio_CMD_Live(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.sendIOCtrl(0, 770,AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	public int PPPPStopAudio_CMD_Live(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.sendIOCtrl(channel, 771,AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Counterpart of PPPPStartAudio_Thread; pass the channel that was used to start listening.
	 */
	public int PPPPStopAudioThread_Audio(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.stopListening(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Makes the same call as startTalkToNvr below: both wrap startSpeaking and swallow any
	 * exception.
	 */
	public int PPPPStartTalk(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.startSpeaking(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public int PPPPStopTalk(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.stopSpeaking(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Hands the buffer straight to avSendAudioData together with len and codeid. There is no try
	 * block, so an exception from it reaches the caller, unlike in the talk start and stop
	 * methods.
	 */
	public int PPPPTalkAudioData(String did,byte[] data,int len,int codeid){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.avSendAudioData(data, len, codeid);
		}
		
		return 0;
	}
	
	public int PPPPNetworkDetect(){
		
		return 0;
	}
	
	public int PPPPInitial(String svr){
		
		return 0;
	}
	
	public int PPPPSetCallbackContext(Context object){
		
		return 0;
	}
	
	public int PPPPRebootDevice(String did){
		
		return 0;
	}
	
	public int PPPPRestorFactory(String did){
		
		return 0;
	}
	
	/**
	 * Starts the channel, sends 511 with stream 0, starts showing, then sends the 796 playback
	 * request with 16 as its third field and resets the time tick. StopPlayBack,
	 * PausePlayPlayBack, PauseResumePlayBack and SeekPlayBack send the same 796 request with 1, 0,
	 * 8 and 6 in that field.
	 */
	public int StartPlayBack(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){		
			mycamera.start(channel, MainCameraFragment.getexistDevice(did).viewAccount, 
					MainCameraFragment.getexistDevice(did).viewPassword);
			mycamera.sendIOCtrl(channel, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.startShow(channel, true);
			// (int)offset keeps only the low 32 bits of the long. For example, an offset of
			// 4294967396 (2^32 + 100) goes out as 100; the other 796 senders cast the same way.
			mycamera.sendIOCtrl(channel, 796, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent((int)offset, 0, 16, Packet.intToByteArray_Little(0)));
			mycamera.setTimeTick(-1);
			mycamera.setTimeTickinit(false);
		}
		
		return 0;
	}
	
	/**
	 * Unlike StopPPPPLivestream, it neither pauses nor touches recording: it sends the 796 stop
	 * and the 767 request, then stops showing the given channel.
	 */
	public int StopPlayBack(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 796, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent((int)offset, 0, 1, Packet.intToByteArray_Little(0)));
			mycamera.sendIOCtrl(channel, 767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.stopShow(channel);
		}
		
		return 0;
	}
	
	public int PausePlayPlayBack(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 796, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent((int)offset, 0, 0, Packet.intToByteArray_Little(0)));
		}
		
		return 0;
	}
	
	public int PauseResumePlayBack(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 796, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent((int)offset, 0, 8, Packet.intToByteArray_Little(0)));
		}
		
		return 0;
	}
	
	/**
	 * Sends the seek on the given channel but clears channel 0's buffer, then sets the local time
	 * tick to seeksec. The payload itself carries offset, not seeksec.
	 */
	public int SeekPlayBack(String did,long offset,long seeksec,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 796, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent((int)offset, 0, 6, Packet.intToByteArray_Little(0)));
			mycamera.ClearBuf(0);
			mycamera.setTimeTick(seeksec);
		}
		
		return 0;
	}
	
	public int PPPPGetSDCardRecordFileList(String did,int startTime,int endTime){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int PPPPWifiSetting(String did,int enable,String ssid,int channel,int mode,int authtype,int encryp,int keyformat,int defkey,
							   String key1,String key2,String key3,String key4,int key1_bits,int key2_bits,int key3_bits,int key4_bits,String wpa_psk){
		return 0;
	}
	
	public int PPPPNetworkSetting(String did,String ipaddr,String netmask,String gateway,String dns1,String dns2,int dhcp,int port,int rtsport){
		return 0;
	}
	
	public int PPPPUserSetting(String did,String user1,String pwd1,String user2,String pwd2,String user3,String pwd3){
		return 0;
	}
	
	public int PPPPDatetimeSetting(String did,int now,int tz,int ntp_enable,String ntp_svr){
		return 0;
	}
	
	public int PPPPDDNSSetting(String did,int service,String user,String pwd,String host,String proxy_svr,int ddns_mode,int proxy_port){
		return 0;
	}
	
	public int PPPPMailSetting(String did,String svr,int port,String user,String pwd,int ssl,String sender,String receiver1,String receiver2,String receiver3,String receiver4){
		return 0;
	}
	
	public int PPPPFtpSetting(String did,String svr_ftp,String user,String pwd,String dir,int port,int mode,int upload_interval){
		return 0;
	}
	
	public int PPPPPTZSetting(String did,int led_mod,int ptz_center_onstart,int ptz_run_times,int ptz_patrol_rate,int ptz_patrul_up_rate,
			int ptz_patrol_down_rate,int ptz_patrol_left_rate,int ptz_patrol_right_rate,int disable_preset){
		return 0;
	}
	
	public int PPPPAlarmSetting(String did,int motion_armed,int motion_sensitivity,int input_armed,int ioin_level,int iolinkage,int ioout_level,
			int alarmpresetsit,int mail,int snapshot,int record,int upload_interval,int schedule_enable,int enable_alarm_audio,int schedule_sun_0,
			int schedule_sun_1,int schedule_sun_2,int schedule_mon_0,int schedule_mon_1,int schedule_mon_2,int schedule_tue_0,
			int schedule_tue_1,int schedule_tue_2,int schedule_wed_0,int schedule_wed_1,int schedule_wed_2,int schedule_thu_0,
			int schedule_thu_1,int schedule_thu_2,int schedule_fri_0,int schedule_fri_1,int schedule_fri_2,int schedule_sat_0,
			int schedule_sat_1,int schedule_sat_2){
		return 0;
	}
	
	public int PPPPSDRecordSetting(String did,int record_audio_enable,int record_cover_enable,int record_timer,int record_size,int record_time_enable,
			int record_schedule_sun_0,int record_schedule_sun_1,int record_schedule_sun_2,int record_schedule_mon_0,int record_schedule_mon_1,int record_schedule_mon_2,
			int record_schedule_tue_0,int record_schedule_tue_1,int record_schedule_tue_2,int record_schedule_wed_0,int record_schedule_wed_1,int record_schedule_wed_2,
			int record_schedule_thu_0,int record_schedule_thu_1,int record_schedule_thu_2,int record_schedule_fri_0,int record_schedule_fri_1,int record_schedule_fri_2,
			int record_schedule_sat_0,int record_schedule_sat_1,int record_schedule_sat_2){
		return 0;
	}
	
	public int PPPPGetSystemParams(String did,int paramType){
		return 0;
	}
	
	public int YUV4202RGB565(byte[] yuv,byte[] rgb,int width,int height){
		
		return 0;
	}
	
	public int DecodeH264Frame(byte[] h264frame,int bIFrame,byte[] yuvbuf,int length,int[] size){
		
		return 0;
	}
	
	public int OpenAviFileName(String did,String filename,String forcc,int height,int width,int framerate){
		return 0;
	}
	
	public int CloseAvi(String did){
		return 0;
	}
	
	public int WriteData(String did,byte[] data,int len,int keyframe){
		return 0;
	}
	
	public int WriteAudioData(String did,byte[] data,int len){
		return 0;
	}

	public int SetAPParam(String did,String ssid,String pwd){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int SetMICParam(String did,int channel,int volume){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// volume is cast to a byte, so only its low eight bits go out: 200 becomes the signed
			// byte -56, which has the same bits as 0xC8. SetSpeakParam builds the same payload
			// under command 902.
			mycamera.sendIOCtrl(channel, 906, AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq.parseContent(0, (byte)volume));
		}
		
		return 0;
	}
	
	public int FormatSD(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// The format request goes out as soon as this is called; nothing in this method asks
			// for confirmation.
			mycamera.sendIOCtrl(channel, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
		}
		
		return 0;
	}
	
	public int DeletFile(String did,String name){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}

	public int SetSpeakParam(String did,int volume,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 902, AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq.parseContent(0, (byte)volume));
		}
		
		return 0;
	}
	
	public int SetTimeZoneParam(String did,int timezoneindex,int gmtdiffhour,int gmtdiffmin,int chn){

		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// All three values are cast to bytes. A negative offset such as -5 hours keeps its
			// sign as the byte 0xFB, and a value outside -128..255 loses its high bits.
			mycamera.sendIOCtrl(chn, 8484, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone1.parseContent((byte)timezoneindex, (byte)gmtdiffhour, (byte)gmtdiffmin));
		}
		return 0;
	}
	public void startAudioFromNvr(String mDevUID, int nvrChannel, int streamType)
	{
		// Written before the isNewP2P check, so the log line appears even for a call that sends
		// nothing.
		LogHelper.d("startAudioFromNvr  nvrChannel:"+nvrChannel+"streamType:"+streamType);
		if(isNewP2P(mDevUID))
		{
			return;
		}
		
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null)
		{
			// Starts the NVR channel with the view credentials before the 16408 audio request is
			// sent on that same channel.
			mycamera.start(nvrChannel, MainCameraFragment.getexistDevice(mDevUID).viewAccount, 
					MainCameraFragment.getexistDevice(mDevUID).viewPassword);
			mycamera.sendIOCtrl(nvrChannel, 16408,
					AVIOCTRLDEFs.NvrInfo.startAudioFromNvr(nvrChannel, streamType));
		}
	}
	
	
	public void stopAudioFromNvr(String mDevUID,int sessionChannel)
	{
		if(isNewP2P(mDevUID))
		{
			return;
		}
		
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null)
		{
			try {
				// Local listening stops first. If stopListening throws, the error is printed and
				// the 16410 request still goes out, on channel 0, with a payload naming the
				// session channel.
				mycamera.stopListening(sessionChannel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mycamera.sendIOCtrl(0, 16410,
					AVIOCTRLDEFs.NvrInfo.stopAudioFromNvr(sessionChannel));
			
		}
	}
		
	public int SetIRParam(String did,int irmode,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// irmode is cut to a byte, as in SetMICParam. SetIRLedParam and SetPIRParam build the
			// same shape of payload under 8490 and 4673.
			mycamera.sendIOCtrl(channel, 4689, AVIOCTRLDEFs.SMsgIoctrlGSetIRModeCtrlReq.parseContent(0, (byte)irmode));
		}
		
		return 0;
	}
	
	public int SetIRLedParam(String did,int irLedmode,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 8490, AVIOCTRLDEFs.SMsgIoctrlGSetIRLEDModeCtrlReq.parseContent(0, (byte)irLedmode));
		}
		
		return 0;
	}
	
	public int SetPIRParam(String did,int pir_status,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 4673, AVIOCTRLDEFs.SMsgIoctrlGSetPIRCtrlReq.parseContent(0, (byte)pir_status));
		}
		
		return 0;
	}
	
	public int SetMotiondetectParam(String did,int sensitivity,int enable,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// sensitivity and enable go in as full ints, not cut to bytes like the IR and PIR
			// modes above.
			mycamera.sendIOCtrl(channel, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, sensitivity, enable));
		}
		return 0;
	}
	
	public int SetNVRAlarmModeParam(String did, int mode){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		
		// The four-byte buffer, with mode in byte 0 and zeros after it, is built before the camera
		// check. It is wrapped in the edit-info struct with 1033 and 4 and sent as command 16665.
		byte[] data=new byte[4];
		data[0]=(byte) mode;
		if(mycamera!=null){
			mycamera.sendIOCtrl(0,16665, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
		   			1033,4,0,0,data));
		}
		return 0;
		
		
	}
	public int getNVRAlarmModeParam(String did ){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		 
		if(mycamera!=null){
			// Same command and wrapper as SetNVRAlarmModeParam, but with 1032 and 0 as the first
			// two fields and a one-byte payload holding a space.
			mycamera.sendIOCtrl(0,16665, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
		   			1032,0,0,0," ".getBytes()));
		}
		return 0;
		
		
	}
	public int SetAlarmModeParam(String did,int mode,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Uses the same SetEnvironmentReq payload builder as SetEnvironmentModeParam, with
			// command 1030 instead of 864.
			mycamera.sendIOCtrl(channel, 1030, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(0, (byte)mode));
		}
		return 0;
	}
	
	public int SetRecordTypeParam(String did,int recordType){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int SetVideoModeParam(String did,int mode,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte)mode));
		}
		return 0;
	}
	
	public int SetEnvironmentModeParam(String did,int mode,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 864, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(0, (byte)mode));
		}
		return 0;
	}
	
	public int SetOSDItemParam(String did,int flag,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// flag is cast to char, which keeps its low 16 bits.
			mycamera.sendIOCtrl(channel, 948, AVIOCTRLDEFs.OSDItem.setData(0, (char)flag));
		}
		
		return 0;
	}

	public int GetSpeakParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int GetTimeZoneParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int GetIRParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int GetPIRParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int GetMotiondetectParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		
		return 0;
	}
	
	public int GetAlarmModeParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		return 0;
	}
	
	public int GetRecordTypeParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Sends 786 on channel 0 with the GetRecordReq payload built from 0.
			// GetRecordTimeParam uses the same builder with a type the caller gives, under 8488.
			mycamera.sendIOCtrl(0, 786, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
		}
		
		return 0;
	}
	
	public int GetVideoModeParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		return 0;
	}
	
	public int GetEnvironmentModeParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		return 0;
	}
	
	public int GetOSDItemParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		getexistCamera(did);
		return 0;
	}
	
	public int SetNewPasswordParam(String did,String oldpassword,String newpassword,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Old and new passwords go to SetPasswdReq in that order. SetNewPasswordForNvr passes
			// them to setNewPwdForNvr with the new one first.
			mycamera.sendIOCtrl(channel, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldpassword,newpassword));
		}
		return 0;
	}
	
	public int GetEventList(String did,long startime,long endtime,int event,int status,int channel)
	{
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// event and status are cut to bytes, while both times stay long. The payload builder
			// is named parseConent, not parseContent like the others.
			mycamera.sendIOCtrl(channel, 8480, 
					AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, startime,endtime,(byte)event,(byte)status));
			// Logged after the send, so this line is written only when a camera was found.
			LogHelper.tipOutPut(getClass().getSimpleName(), "getEventList start = "+startime+
					", end = "+endtime+", event = "+event+", channel = "+channel+", state = "+status);
		}
		return 0;
	}
	
	public int GetListWifiAp(String did, int channel) {
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera != null) {
			// The same argument-free list request is sent twice, under 832 and then under 10240,
			// both on the caller's channel.
			mycamera.sendIOCtrl(channel,832,
					AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
			
			mycamera.sendIOCtrl(channel, 10240, 
					AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
		}
		
		return 0;
	}
	
	public int SetWifiConnection(String did, String ssid, String password, int mode, int enctype, int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera != null) {
			// ssid and password become bytes in the platform default charset, so how non-ASCII
			// names are encoded depends on that charset. mode and enctype are cut to bytes.
			mycamera.sendIOCtrl(channel, 834,
					AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid.getBytes(), password.getBytes(), (byte)mode, (byte)enctype));
		}
		
		return 0;
	}
	
	
	public int Write433Data(String did, int cmd,byte[] data, int len, int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera != null) {
			// cmd and data pass through unchanged on the caller's channel, so the caller must
			// build the whole payload.
			mycamera.sendIOCtrl(channel, cmd, data);
		}
		
		return 0;
	}
	
	public int GetRecordTimeParam(String did,int type,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera=  getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 8488,	AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(type));
		}
		return 0;
	}
	
	public int SetRecordTimeParam(String did,byte[] setdata,int len,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera=  getexistCamera(did);
		if(mycamera!=null){
			// setdata is sent as given under 8486; the caller builds the whole layout.
			mycamera.sendIOCtrl(channel, 8486, setdata);
		}
		return 0;
	}

	/*******************以下是一些小工具***********************/
	public boolean isNewP2P(String id){
		// Returns false for every id, so each isNewP2P guard in this class lets the call through
		// and GetP2Pmode always takes its mode + 1 branch.
		return false;
	}
	
	/**
	 * Linear scan that returns the first camera whose UID equals the argument. An id that
	 * StringUtils.isEmpty reports as empty never matches, and cameras with an empty UID are
	 * skipped. Returns null when nothing matches; each caller here that uses the result checks it
	 * for null first.
	 */
	public MyCamera getexistCamera(String UID){
		MyCamera camera=null;
		for(int i=0;i<CameraList.size();i++){
			camera=CameraList.get(i);
			if (!StringUtils.isEmpty(UID) && !StringUtils.isEmpty(camera.getUID())
					&& camera.getUID().equals(UID)) {
				return camera;
			}
		}
		return null;
	}
	
	
	/**
	 * Registers only on the cameras listed right now. A camera added later by AddCameraItem or
	 * StartPPPP gets no listener until this runs again; the other set and unset loops below behave
	 * the same way.
	 */
	public void setMainCameraFragmentListener(BridgeService.PlayInterface mainCameraFragment) {
		for (int i = 0; i < CameraList.size(); i++) {
			MyCamera myCamera = CameraList.get(i);
			myCamera.registerMainListeners(mainCameraFragment);
		}
	}
	
	/**
	 * Counterpart of setPlayInterface; it removes the same object from each listed camera.
	 */
	public void unsetPlayInterface(BridgeService.PlayInterface playinterface) {
		for (int i = 0; i < CameraList.size(); i++) {
			MyCamera myCamera = CameraList.get(i);
			myCamera.unregisterIOTCListener(playinterface);
		}
	}
	
	public void setPlayInterface(BridgeService.PlayInterface playinterface) {
		for (int i = 0; i < CameraList.size(); i++) {
			MyCamera myCamera = CameraList.get(i);
			myCamera.registerIOTCListener(playinterface);
		}
	}
	
	/**
	 * Assigns the field directly, replacing whatever callback each camera held; passing null
	 * clears it on every listed camera.
	 */
	public void setgetCountBack(getCountBack playinterface) {
		for (int i = 0; i < CameraList.size(); i++) {
			MyCamera myCamera = CameraList.get(i);
			myCamera.mgetCountBack = playinterface;
		}
	}
	
	public void setCallBack_GSetSystemParmCallbackResult(
			BridgeService.CallBack_GSetSystemParmCallbackResult deviceSettingActivity) {
		for (int i = 0; i < CameraList.size(); i++) {
			MyCamera myCamera = CameraList.get(i);
			myCamera.registerGSListener(deviceSettingActivity);
		}
	}

	public void setPPPPPTZControl(String did, int channel, int direction) {
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// A 4097 PTZ command with direction and a fixed 8 in the first two fields. goPreset
			// uses the same command with 12 first and the position in the third field.
			mycamera.sendIOCtrl(channel,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) direction, (byte) 8,
							(byte) 0, (byte) 0, (byte) 0, (byte) 0));
		}
	}
	

	public void addPreset(String did, int channel, String name, int position) {
		Log.i("preset", " addPreset -- name = " + name + " , position = "
				+ position);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// Wraps a preset payload made of the name bytes and the position in the edit-info
			// struct with 6, 36, 0, 1. rePreset builds the identical message except for 5 as the
			// first field.
			mycamera.sendIOCtrl(
					channel,
					8496,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							6, 36, 0, 1,
							AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd.parseContent(
									name.getBytes(), position)));
		}
	}

	public void goPreset(String did, int channel, int position) {
		Log.i("preset", "goPreset -- index = " + position);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// position is cast to a byte, so values from 128 to 255 go out as negative bytes with
			// the same bits.
			mycamera.sendIOCtrl(channel,
					4097,
					AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
							(byte) 12,
							(byte) 0, (byte) position, (byte) 0, (byte) 0,
							(byte) 0));
		}
	}

	/**
	 * 获得预设位列表
	 */
	public void getPresetList(String did, int channel) {
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// Sends 2 and zeros with an empty array. The other preset calls on command 8496 differ
			// in this first field: delPresetOne 0, rePreset 5, addPreset 6, replacePreset 7,
			// addPresetGuards 8, rePresetGuards 9, getPresetGuards 10.
			mycamera.sendIOCtrl(
					channel,
					8496,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(
									2,
									0, 0, 0, ("").getBytes()));
		}
	}

	/**
	 * 删除一个预设位
	 * 
	 * @param did
	 * @param channel
	 * @param position
	 *            预设位位置
	 */
	public void delPresetOne(String did, int channel, int position) {
		Log.i("preset", " rePreset -- position = " + position);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// position goes into the third field as a byte, with the four bytes for 0 as the
			// payload.
			mycamera.sendIOCtrl(
					channel,
					8496,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(
									0,
									0, (byte) position, 0,
									Packet.intToByteArray_Little(0)));
		}
	}
	
	/***
	 * 添加预置位关联
	 * @param did
	 * @param presetIndex
	 * @param sensorIndex
	 * @param sensorChannel
	 * @param chn
	 */
	public void sensorAddPreset(String did, int presetIndex, int sensorIndex, int sensorChannel,int chn) {
		Log.d(getClass().getSimpleName(), "presetIndex = " + presetIndex+" , SensorIndex = "+sensorIndex+
				", sensorChannel = "+sensorChannel);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// Sent on chn. sensorDelPreset builds the same payload with 0 instead of 6 first, and
			// always sends on channel 0.
			mycamera.sendIOCtrl(
					chn,
					8498,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(
									6,
									4, 0, 0, 
									AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT.parseContent(
											sensorIndex, presetIndex, sensorChannel)
					));
		}
	}
	
	public void sensorDelPreset(String did, int presetIndex, int sensorIndex, int sensorChannel) {
		Log.d(getClass().getSimpleName(), "presetIndex = " + presetIndex+" , SensorIndex = "+sensorIndex+
				", sensorChannel = "+sensorChannel);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			mycamera.sendIOCtrl(
					0,
					8498,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(
									0,
									4, 0, 0, 
									AVIOCTRLDEFs.tSENSOR_ADD_PRESET_STRUCT.parseContent(
											sensorIndex, presetIndex, sensorChannel)
									));
		}
	}
	
	public void rePreset(String did, int channel, String name, int position) {
		Log.i("preset", " rePreset -- name = " + name + " , position = "
				+ position);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			mycamera.sendIOCtrl(
					channel,
					8496,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							5, 36, 0, 1,
							AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd.parseContent(
									name.getBytes(), position)));
		}
	}

	/**
	 * 更换现有预设位
	 * 
	 * @param did
	 * @param channel
	 * @param name
	 * @param position
	 *            更换的位置
	 */
	public void replacePreset(String did, int channel, String name,int position) {
		Log.i("preset", " replacePreset -- name = " + name
				+ " , position = " + position);
		if (isNewP2P(did)) {
			return;
		}
		Camera mycamera = getexistCamera(did);
		if (mycamera != null) {
			// The position goes into the third field, with 1 in the fourth and an empty payload.
			mycamera.sendIOCtrl(
					channel,
					8496,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							7, 0, position, 1,
							("").getBytes()));
		}
	}
	
	
	
	
	/**
	 * Runs a fixed sequence on the calling thread: it marks the camera as downloading under a
	 * fixed file name, sends 8514 on channel 0, sleeps one second and records filesize. It then
	 * starts channel 4, sends 511 with stream 0 on it and starts the download there. The sleep
	 * blocks the caller for the full second.
	 */
	public void downLoadEventFile(String mDevUID,String filename, int filesize,int time) {
		if(isNewP2P(mDevUID)){
			return;
		}
		
			Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null)
		{
			String name="事件文件.mp4";
			mycamera.setIsDownLoading(name, true);
			mycamera.sendIOCtrl(0, 8514, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(time, 4, 0, 2));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mycamera.setDownLoadfilesize(filesize);
			LogHelper.e("main", " ------------ IOTYPE_USER_IPCAM_START +DownloadActivity ");
			// Channel 4 here is the same value passed as the second field of the 8514 request
			// above.
			mycamera.start(4, MainCameraFragment.getexistDevice(mDevUID).viewAccount, 
					MainCameraFragment.getexistDevice(mDevUID).viewPassword);
			mycamera.sendIOCtrl(4, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			LogHelper.e("main", " ------------ IOTYPE_USER_IPCAM_START  1");
			mycamera.startDownLoad(4, true);
		}

	}
	
	
	/**
	 * 旧P2P模式返回 mode + 1, 新P2P模式原样返回 mode
	 */
	public int GetP2Pmode(String did,int mode){
		Log.i("CPPPP", " mode   = " + mode );
		// Because isNewP2P returns false, GetP2Pmode(did, 2) returns 3 for every did.
		if (isNewP2P(did)){
			return mode;
		}
		else {
			return mode + 1;
		}
	}
	
	
	/**
	 * Queries with the four bytes for 0 on the caller's channel. setUpdatefileinfo sends the
	 * caller's data under 8502. The NVR pair below uses 16438 and 16440 on channel 0.
	 */
	public void GetUpdatefileinfo(String did, int channel){
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera != null){
			mycamera.sendIOCtrl(channel,8500,	
					Packet.intToByteArray_Little(0));
		}

	}
	
/**
 * 获取主机升级最新版本信息
 * @param did
 */
	public void GetNvrUpdatefileinfo(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera != null){
			// Four zero bytes on channel 0. The NVR query methods further down send this same
			// payload.
			mycamera.sendIOCtrl(0,16438,	
					new byte[4]);
		}
	}
	
	public void setUpdatefileinfo(String did, byte[] data ,int channel){
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera != null){
			mycamera.sendIOCtrl(channel,8502,	
					data);
		}
	}
	/**
	 * 向Nvr主机发送升级指令
	 * @param did
	 */
	public void setNvrUpdatefileinfo(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera != null){
			mycamera.sendIOCtrl(0,16440,	
					new byte[4]);
		}
	}
	
	/**
	 * Sends two push registrations in a row: 8984 with SMsgPushInfo built from two fixed strings,
	 * then configGooglePush with a fixed token string. Logindevice calls this right after its
	 * login request, so every login also re-registers push.
	 */
	public void loginDeviceRegeditBaiduPush(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			mycamera.sendIOCtrl(0,8984,	
					AVIOCTRLDEFs.SMsgPushInfo.getData("YOUR_PUSH_APP_PACKAGE", "YOUR_BAIDU_PUSH_API_KEY"));
			
			configGooglePush(mDevUID, "YOUR_FCM_SERVER_KEY");
		}
	}

	/**
	 *  登陆NVR设备
	 * @param mDevUID
	 * @param name
	 * @param pwd
	 */
	public void Logindevice(String mDevUID, String name, String pwd) 
	{
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			LogHelper.d( "登陆设备  登陆 login IOTYPE_USER_IPCAM_LOGIN_NVR_REQ  0x4012 ");
			// The login goes out on channel 0 first. Push registration follows at once on the same
			// camera, without waiting for any login reply.
			mycamera.sendIOCtrl(0,16402,	
					AVIOCTRLDEFs.SMsguser.getData(name, pwd));
			loginDeviceRegeditBaiduPush(mDevUID);
		}
	}
	
	
    public void setStopPlaybacking(String mUid,boolean b) {

		if(isNewP2P(mUid)){
			return;
		}
		Camera mycamera = getexistCamera(mUid);
		if(mycamera != null){
				// Writes the camera's public Stop field directly; nothing is sent to the device.
				mycamera.Stop=b;
		}
	}
    

    
	/**
	 * 获得无线信息
	 * @param mDevUID
	 */
	public void getWifiState(String mDevUID,int channel) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// A one-byte payload holding a space. getDevIpAddress, getLastUpdateState and
			// getAllNoteInfo send the same payload under their own commands.
			mycamera.sendIOCtrl(channel,8672,
					" ".getBytes());
		}
	}
	
	/**
	 * 获取该设备的IP地址
	 */
	public void getDevIpAddress (String mDevUID ,int channel){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			mycamera.sendIOCtrl(channel,8576,
					" ".getBytes());
		}
	
	}


	/* *
	 * 开始和设备对讲.
	 * */
	public int startTalkToNvr(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				// Identical to PPPPStartTalk.
				mycamera.startSpeaking(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/* *
	 * 结束和设备对讲.
	 * */
	public int stopTalkToNvr(String did,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			try {
				mycamera.stopSpeaking(channel);
				// Logged only when stopSpeaking returns without throwing.
				LogHelper.tipOutPut_Talk(getClass().getSimpleName(), "talk request stop Channel = "+channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 获取固件升级消息
	 * @param mDevUID
	 * @param channel
	 */
	public void getLastUpdateState(String mDevUID,int channel) {
		LogHelper.i(getClass().getSimpleName(), "getLastUpdateState");
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 8688, " ".getBytes());
		}
	}

	
	/**
	 * 为直播回放清空两次直播遗留的播放数据.
	 * @param did
	 * */
	public int cameraClearBuf(String did){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Always clears channel 0, whatever channel the caller was playing.
			mycamera.ClearBuf(0);
		}
		return 0;
	}
	
	/**
	 * 清空遗留的播放数据并设置录像辅助对象.
	 * @param mDevUID
	 * */
	public void setRecodeHelper(String mDevUID,RecordHelperMp4v2 recodeHelper){
		Log.i(getClass().getSimpleName(), "setRecodeHelper");
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Clears channel 0's buffer before the new helper is attached. The clear goes through
			// cameraClearBuf, which looks the camera up a second time.
			cameraClearBuf(mDevUID);
			mycamera.setRecodeHelper(recodeHelper);
			
		}
	}
	
	public void getSDCardInfo(String mDevUID, int channel) {
	}
	
	
	public void getTelravioAllNoteInfo(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Wraps 8694 inside the 16665 edit-info struct, while getAllNoteInfo sends 8694
			// directly as the command. setNVRLocalNoteInfo and setNoteInfo differ in the same way
			// for 8692.
			mycamera.sendIOCtrl(0,
					16665,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(
									8694,
									0, 0, 0, (" ").getBytes()));
		}
	}

	public void getAllNoteInfo(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 8694, " ".getBytes());
		}
	}
	

	public void setNoteInfo(String mDevUID, int sensorindex, int state) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		byte[] data =new byte[4];
		// Payload: sensorindex in byte 0, state in byte 1, bytes 2 and 3 zero. For sensor 3 set to
		// state 1 that is 03 01 00 00. setNoteInfoForNvr sends the same bytes on a channel the
		// caller gives.
		data[0]=(byte)sensorindex;
		data[1]=(byte)state;
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 8692, data);
		}
	}
	public void setNVRLocalNoteInfo(String mDevUID, int sensorindex, int state) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		byte[] data =new byte[4];
		data[0]=(byte)sensorindex;
		data[1]=(byte)state;
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16665, AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
		   			8692,4,0,0,data));
		}
	}


	/**检测视频连接***/

	/**
	 * 发送命令，是否连接摄像机
	 * */
	public int StartPPPPLivestreamFromNvr(String did,int streamid,int nvrChannel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			if(!mycamera.isShowing())
			{
				LogHelper.tipOutPut(getClass().getSimpleName(), "发送NVR链接命令！！！！   nvrChannel = "+nvrChannel);
				mycamera.start(nvrChannel, MainCameraFragment.getexistDevice(did).viewAccount, 
						MainCameraFragment.getexistDevice(did).viewPassword);
				mycamera.sendIOCtrl(nvrChannel, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(streamid));
				mycamera.startShow(nvrChannel, true);
			}
			
			// Sent on every call, showing or not, after the start step above. The time tick is
			// then reset to -1, the channel's buffer cleared and the live-stream flag set;
			// StartPlayBackForNvr and the seek methods set that flag back to false.
			mycamera.sendIOCtrl(nvrChannel, 16404,
					AVIOCTRLDEFs.NvrInfo.startNvrLive(nvrChannel, streamid));
		
			mycamera.setTimeTick(-1);
			mycamera.ClearBuf(nvrChannel);
			mycamera.setStartLiveStream(true);
		}
		return 0;
	}
	
	
	/**
	 * 未在显示时接入前端设备.
	 * @param did
	 * @param nvrChannel
	 * @return
	 */
	public int StartPPPPFromNvr(String did,int nvrChannel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Only starts the channel, with no stream request, and only when the camera is not
			// showing. creatSessionChannel uses this as its first step.
			if(!mycamera.isShowing())
			{
				LogHelper.tipOutPut(getClass().getSimpleName(), "发送NVR链接命令！！！！   nvrChannel = "+nvrChannel);
				mycamera.start(nvrChannel, MainCameraFragment.getexistDevice(did).viewAccount, 
						MainCameraFragment.getexistDevice(did).viewPassword);
			}
		}
		
		return 0;
	}
	
	public int StopPPPPLivestreamFromNvr(String did,int sessionChannel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			byte[] stopChannelByte = new byte[4];
			// Like StopPPPPLivestream but for a session channel: four zero bytes under 16406 and
			// the 767 request on that channel, stopShow, a 100 ms pause, a stop of any recording
			// on channel 0, then a buffer clear and the live flag reset.
			mycamera.sendIOCtrl(sessionChannel, 16406, stopChannelByte);
			mycamera.sendIOCtrl(sessionChannel, 767, 
					AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.stopShow(sessionChannel);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mycamera.getRecodeHelper().isSavingVideo()) {
				mycamera.stopRecode(0, true);
			}
			mycamera.ClearBuf(sessionChannel);
			mycamera.setStartLiveStream(false);
		}
		return 0;
	}

	/**
	 * NVR 相关命令
	 * */
	
	public void searchNvrConnectedDevices(String mDevUID){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Queries like this one send four zero bytes on channel 0 and read nothing back here.
			mycamera.sendIOCtrl(0, 16384,
					new byte[4]);
		}
	}
	
	public void getNvrDeviceList(String mDevUID){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16386,
					new byte[4]);
		}
	}
	
	/**
	 * 给NVR添加前端设备
	 * @param mDevUID
	 * @param nvr
	 */
	public void addDeviceToNvr(String mDevUID, DeviceInfo nvr) {
		
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16388,
					AVIOCTRLDEFs.NvrInfo.addDeviceToNvr(nvr));
		}
		
	}
	
	/**
	 * 移除前端设备
	 * @param mDevUID  NVR主机ID
	 * @param iChannel 所需要移除的nvr前端设备的通道号
	 * 
	 */
	public void delDeviceFromNvr(String mDevUID, int iChannel) {
		
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			byte[] delData = new byte[8];
			// Eight bytes: 0–3 stay zero, and 4–7 take the first four bytes that
			// Packet.intToByteArray_Little returns for iChannel. setOtherChannelSetting uses the
			// same layout with -1.
			System.arraycopy(Packet.intToByteArray_Little(iChannel), 0, delData, 4, 4);
			mycamera.sendIOCtrl(0, 16390,
					delData);
		}
	}
	/**
	 * 修改前端设备的名字
	 * @param mDevUID
	 * @param channel
	 * @param dName
	 * **/
	public void editDeviceFromNvr(String mDevUID,int channel,String dName){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16392,
					AVIOCTRLDEFs.NvrInfo.editDeviceFromNvr(channel, dName));
		}
 	}
	
	public void editDevicePwdFromNvr(String mDevUID,int channel,String accout,String pwd){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16642,
					AVIOCTRLDEFs.NvrInfo.editDevicePwdFromNvr(channel, accout, pwd));
		}
	}
	
	public void getNvrUserList(String mDevUID){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16396,
					new byte[4]);
		}
	}
	
	public void addNvrUser(String mDevUID,NvrUser nvrUser){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16394,
					AVIOCTRLDEFs.NvrUserInfo.addNvrUser(nvrUser));
		}
	}
	
	public void editNvrUser(String mDevUID,NvrUser nvrUser){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16398,
					AVIOCTRLDEFs.NvrUserInfo.editNvrUser(nvrUser));
		}
	}
	
	public void delNvrUser(String mDevUID,int userIndex){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			byte[] delData = new byte[8];
			// Only the low byte of userIndex goes to byte 4, so an index of 300 would go out as
			// 44. Compare delDeviceFromNvr, which writes a full int at the same offset.
			delData[4] = (byte) userIndex;
			
			mycamera.sendIOCtrl(0, 16400,
					delData);
		}
	}
	/**
	 * 回放前端设备时,使用请求通道与实际通道连接第一步
	 * @param mDevUID
	 * @param sessionChannel
	 * @param nvrChannel
	 */
	public void creatSessionChannel(String mDevUID,int sessionChannel,int nvrChannel){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Starts the session channel first, only if the camera is not showing yet, then sends
			// the 16412 request on channel 0. In its payload byte 0 is sessionChannel and byte 1
			// is nvrChannel, each cut to a byte. For session 2 and NVR channel 5 the payload is 02
			// 05 00 00.
			StartPPPPFromNvr(mDevUID,sessionChannel);
			
			byte[] sData = new byte[4];
			sData[0] = (byte) sessionChannel;
			sData[1] = (byte) nvrChannel;
			mycamera.sendIOCtrl(0, 16412,
					sData);
			LogHelper.tipOutPut(getClass().getSimpleName(),
					"Session request creatChannel sessionChannel = "+sessionChannel+" , nvrChannel = "+nvrChannel);
		}
	}
	
	/**
	 * 退出会话通道
	 * @param mDevUID
	 * @param sessionChannel
	 */
	public void exitSessionChannel(String mDevUID,int sessionChannel){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		// The sessionChannel > 0 test skips channel 0 and negative values, so channel 0 is never
		// exited here. The request goes out on the session channel itself, whereas
		// creatSessionChannel sends on channel 0.
		if(mycamera!=null && sessionChannel > 0){
			
			byte[] sData = new byte[4];
			sData[0] = (byte) sessionChannel;
			mycamera.sendIOCtrl(sessionChannel, 16414,
					sData);
			LogHelper.tipOutPut(getClass().getSimpleName(),
					"Session request exitChannel channel = "+sessionChannel);
		}
	}
	
	/**
	 * 停止会话通道
	 * @param mDevUID
	 * @param sessionChannel
	 */
	public void stopSessionChannel(String mDevUID,int sessionChannel){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Stops only the local channel; no request goes to the device. exitSessionChannel is
			// the call that sends the device a request.
			mycamera.stop(sessionChannel);
		}
	}
	/**
	 * 查看nvr的状态，网络模块是否在线，前端设备个数
	 * @param mDevUID
	 */
	public void getNvrInfo(String mDevUID){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16416,
					new byte[4]);
		}
	}
	/**
	 * 转换通道
	 * @param mDevUID	NVR主机UID
	 * @param originalChannel	nvr直播/回放通道
	 * @param nvrChannel		所需要转换的nvr中前端设备通道
	 */
	public void setConversionNvrChannel(String mDevUID,int originalChannel,int nvrChannel
			,int videoType ,int audioType, int talkType){
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			// Clears every buffer before the switch request, so nothing buffered before the switch
			// remains. Then it sends 16424 on originalChannel, resets the time tick and records
			// nvrChannel on the camera.
			mycamera.ClearAllBuf();
			mycamera.sendIOCtrl(originalChannel, 16424,

					AVIOCTRLDEFs.NvrInfo.conversionCn(nvrChannel, videoType, audioType, talkType));
			mycamera.setTimeTick(-1);
			mycamera.setConversionVideoChannel(nvrChannel);
		}
	}
	
	/**
	 * 获取当前主机设备信息
	 * @param mDevUID
	 */
	public void getMainDeviceInfo(String mDevUID)
	{
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16428,
					new byte[4]);
		}
	}
	

	/***
	 * 获取NVR各子通道的录像文件
	 * @param did 设备ID
	 * @param eventType 按事件类型搜索
	 * @param eventOrigin 按事件来源搜索
	 * @param selectChannel 子通道
	 * @param startime 搜索开始时间
	 * @param endtime  搜索结束时间
	 * */
	public int GetNvrChildEventList(String did, int eventType, int eventOrigin, int selectChannel, long startime, long endtime)
	{
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// The last value is the device's standard UTC offset in seconds. getRawOffset gives
			// milliseconds and leaves out daylight saving, so UTC+8 gives 28800000 / 1000 = 28800,
			// and a summer-time shift is not included.
			mycamera.sendIOCtrl(0, 16422, 
					AVIOCTRLDEFs.NvrInfo.searchNvrChildEvents(eventType, eventOrigin, selectChannel, 
							startime, endtime, TimeZone.getDefault().getRawOffset() / 1000));
		}
		return 0;
	}

	
	/********NVR 子通道回放控制相关*******/
	public int StartPlayBackForNvr(String did,long startime,int selectChannel){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.start(0, MainCameraFragment.getexistDevice(did).viewAccount, 
					MainCameraFragment.getexistDevice(did).viewPassword);
			
			mycamera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.startShow(0, true);
			
			// Playback uses channel 0 here, with the child channel carried inside the payload; 16
			// is the same start value StartPlayBack passes. The stop, resume, pause and seek
			// methods below send 1, 8, 0 and 6 in that place.
			mycamera.sendIOCtrl(0, 16418,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEvents(startime, selectChannel
							, 16));
			mycamera.setTimeTick(-1); 
			mycamera.setTimeTickinit(false);
			// Clears the live flag that StartPPPPLivestreamFromNvr sets.
			mycamera.setStartLiveStream(false);
		}
		
		return 0;
	}
	
	/***
	 * 回放停止
	 * **/
	public int StopPlayBackForNvr(String did, int selectChannel)
	{
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16418,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEvents(0, selectChannel
							, 1));
			// stopShow is on channel 0, where StartPlayBackForNvr started showing.
			mycamera.stopShow(0);
		}
		return 0;
	}

	public int ResumePlayBackForNvr(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16418,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEvents(0, channel
							, 8));
		}
		return 0;
	}
	
	public int PausePlayBackForNvr(String did,long offset,int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16418,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEvents(0, channel
							, 0));
		}
		return 0;
	}

	public int SeekPlayBackForNvr(String did, long offset, long seeksec, int channel, int bPercentage){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// offset goes out as a long, together with bPercentage. The local time tick is set to
			// seeksec after channel 0's buffer has been cleared.
			mycamera.sendIOCtrl(0, 16418,

					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSeek(offset, channel,
							6, bPercentage) );
			mycamera.ClearBuf(0);
			mycamera.setTimeTick(seeksec);
			mycamera.setStartLiveStream(false);
		}
		return 0;
	}
	
	/************以上都是NVR的录像回放相关***************/
	/************以下是NVR子设备本地录像相关***************/
	public int StartPlayBackForNvrChildSD(String did,long startime,int selectChannel, int apChn){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Unlike the NVR playback above, this starts and shows selectChannel itself, and apChn
			// goes into the 16644 payload.
			mycamera.start(selectChannel, MainCameraFragment.getexistDevice(did).viewAccount, 
					MainCameraFragment.getexistDevice(did).viewPassword);
			
			mycamera.sendIOCtrl(selectChannel, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			mycamera.startShow(selectChannel, true);
			
			mycamera.sendIOCtrl(selectChannel, 16644,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSD(startime, apChn 
							, 16));
			mycamera.setTimeTick(-1); 
			mycamera.setTimeTickinit(false);
			mycamera.setStartLiveStream(false);
		}
		return 0;
	}
	
	public int StopPlayBackForNvrChildSD(String did, int selectChannel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// The payload carries selectChannel here, where the start call carried apChn.
			mycamera.sendIOCtrl(selectChannel, 16644,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSD(0, selectChannel
							, 1));
			// Clears the channel's video queue instead of calling stopShow.
			mycamera.clearVideoQueue(selectChannel);
		}
		return 0;
	}
	
	public int ResumePlayBackForNvrChildSD(String did, long offset, int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 16644,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSD(0, channel
							, 8));
		}
		return 0;
	}
	
	public int PausePlayBackForNvrChildSD(String did, long offset, int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 16644,
					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSD(0, channel
							, 0));
		}
		return 0;
	}
	
	public int SeekPlayBackForNvrChildSD(String did, long offset, long seeksec, int channel, int bPercentage){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 16644,

					AVIOCTRLDEFs.NvrInfo.playBackNvrChildEventsSeekSD(offset, channel,
							6, bPercentage) );
			mycamera.ClearBuf(channel);
			mycamera.setTimeTick(seeksec);
			mycamera.setStartLiveStream(false);
		}
		return 0;
	}

	/***
	 * 当设置第X通道图像而原通道的前端设备不在线的时候,
	 * 通知主机默认设定的通道不在线
	 * @param did
	 * @return
	 */
	public int setOtherChannelSetting(String did, int channel){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			byte[] d = new byte[8];
			// -1 fills bytes 4–7, and bytes 0–3 stay zero; the request is sent on the caller's
			// channel rather than channel 0.
			System.arraycopy(Packet.intToByteArray_Little(-1), 0, d, 4, 4);
			mycamera.sendIOCtrl(channel, 16450, d);
		}
		return 0;
	}
	/**
	 * NVR主机硬盘信息.
	 * @param did
	 */
	public void getNvrDiskInfo(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16434, new byte[4]);
		}
	}
	/**
	 * NVR主机Child录像类型.
	 * @param did
	 */
	public void getNvrChildRecordType(String did){
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16436, new byte[4]);
		}
	}
	/**
	 * NVR设置录像模式 
	 * @param did 
	 * @param childChannel nvr前端设备通道值
	 * @param recordType 录像模式
	 */
	public void setNvrChildRecordType(String did,int childChannel,int recordType){
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16426, 
					AVIOCTRLDEFs.NvrInfo.setNvrChildRecordType(childChannel, recordType));
		}
	}
	
	/***
	 * 获取时区设置
	 * @param did
	 */
	public void getNvrTimeZone(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16430, new byte[4]);
		}
	}
	
	/**
	 * 设置时区
	 * @param did
	 * @param timeZone
	 * @param timeZoneDec
	 * @param timeZoneTab
	 */
	public void setNvrTimeZone(String did, int timeZone, int timeZoneDec, int timeZoneTab) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16432, 
					AVIOCTRLDEFs.NvrInfo.setNvrTimeZone(timeZone, timeZoneDec, timeZoneTab));
		}
	}
	
	/**
	 * 获取AP账号
	 * @param did
	 */
	public void getApAccout(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16448, new byte[4]);
		}
	}
	/**
	 * 监听APP
	 * @param did
	 */
	public void startApConnectionListener(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16444, new byte[4]);
		}
	}
	/**
	 * 结束监听APP
	 * @param did
	 */
	public void stopApConnectionListener(String did) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16446, new byte[4]);
		}
	}
	
	public void replaceNvrChildChannel(String did, int channelA, int channelB) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null) {
			byte[] rd = new byte[8];
			// channelA goes to byte 4 and channelB to byte 5, each as its low byte only; bytes
			// 0–3, 6 and 7 stay zero.
			rd[4] = (byte) channelA;
			rd[5] = (byte) channelB;
			mycamera.sendIOCtrl(0, 16452,rd);
		}
	}

	public int SetNewPasswordForNvr(String did,String oldpassword,String newpassword){
		if(isNewP2P(did)){
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16640,
					AVIOCTRLDEFs.NvrInfo.setNewPwdForNvr(newpassword, oldpassword));
		}
		return 0;
	}
	
	/**NVR通道设置下的PTZ单独控制命令.**/
	
	public void setPTZControl(String did ,int key ,int channel) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			
			// Four bytes: the short 0x8888 at 0–1, then key as a short at 2–3. The cast keeps
			// key's low 16 bits, so 70000 would go out as 4464.
			byte[] data = new byte[4];
			System.arraycopy(Packet.shortToByteArray_Little((short)0x8888),
					0, data, 0, 2);
			System.arraycopy(Packet.shortToByteArray_Little((short)key),
					0, data, 2, 2);
			mycamera.sendIOCtrl(channel,8674,
					data);
		}
	}
	
	
	/**
	 * 获取NVR前端设备连接状态
	 * **/
	public void getNvrChildDeviceConnectionState(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0, 16648, new byte[4]);
		}
	}
	
	/*********触发器相关******************/
	
	public void setNoteInfoForNvr(String mDevUID, int sensorindex, int state, int chn) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		byte[] data =new byte[4];
		data[0]=(byte)sensorindex;
		data[1]=(byte)state;
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 8692, data);
		}
	}
	
	public void getAllNoteInfoForNvr(String mDevUID, int chn) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 8694, " ".getBytes());
		}
	}
	
	public void getAllNoteInfoForNvrNew(String mDevUID, int chn) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 8696, " ".getBytes());
		}
	}
	
	public void userIPCRecordBitmap(String uID,int chn ,int startTime,int endTime){
		Camera mycamera = getexistCamera(uID);
		if(mycamera!=null)
		{
			// The same chn is used both as the IO channel and inside the payload. This method and
			// the two bitmap methods below have no isNewP2P check.
			mycamera.sendIOCtrl(chn, 10259,
					AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp.parseContent(
							chn, startTime, endTime));
		}
	}
	
	public void getUserNVR_IPCRecordBitmap(String uID,int chn ,int datachannel,int startTime,int endTime){
		Camera mycamera = getexistCamera(uID);
		String log;
		if(mycamera!=null){
			log=String.format(" NVRcmd.starttime[%d]  NVRcmd.endtime[%d] channel[%d]", startTime,  endTime,datachannel);
			LogHelper.d(log);
			// Sent on chn, while datachannel goes into the payload, so the IO channel and the data
			// channel can differ.
			mycamera.sendIOCtrl(chn, 10259,
					AVIOCTRLDEFs.UBIA_IO_RecordBitmapReqRsp.parseContent(
							datachannel, startTime, endTime));
		}
	}
	
	public void getUserNVR_NVRRecordBitmap(String uID,int chn ,int datachannel,int startTime,int endTime){
		Camera mycamera = getexistCamera(uID);
		String log;
		// Sends two requests under the same 16656 command, one with the payload from
		// parseAlarmContent and one from parseAllDayContent, both for the same datachannel and
		// time range.
		if(mycamera!=null){
			log=String.format(" NVRcmd.starttime[%d]  NVRcmd.endtime[%d] channel[%d]", startTime,  endTime,datachannel);
			LogHelper.d(log);
			//移动侦测
			mycamera.sendIOCtrl(chn, 16656,
					AVIOCTRLDEFs.UBIA_NVR_IO_RecordBitmapReqRsp.parseAlarmContent(
							datachannel, startTime, endTime));
			//全天录像
			mycamera.sendIOCtrl(chn, 16656,
					AVIOCTRLDEFs.UBIA_NVR_IO_RecordBitmapReqRsp.parseAllDayContent(
							datachannel, startTime, endTime));
		}
	}
	
	public int StopAllPPPPLivestream(String did,int chn){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 10263, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
		}
		return 0;
	}
	
	
	
	public void setShouldClearBufferBack(ShouldClearBuffer playinterface) {
		// Same pattern as setgetCountBack, using a for-each loop over the list.
		for(MyCamera myCamera : CameraList) {
			myCamera.setmShouldClearBuffer(playinterface);
		}
	}
	
	public int SeekSDBitMapPlayBack(String did,int chn ,int playchannel,long offset,long seeksec,int bReqSerial,int bPlayType){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// bReqSerial travels twice: its low byte goes into the payload, and the full int is
			// stored with setbOptionIdex. PauseBitMapPlayPlayBack and PauseBitMapResumePlayBack
			// later cast that stored value back to a byte, so for 257 the seek and the later pause
			// both send 1. Those pause and resume calls reuse the serial of the last seek on this
			// camera.
			mycamera.sendIOCtrl(chn, 16652, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parsebitmapContent((int)offset, playchannel, 6, (byte)(bReqSerial & 0xFF), (byte)bPlayType));
			mycamera.ClearBuf(0);
			mycamera.setbOptionIdex( bReqSerial);
			mycamera.setTimeTick(offset);
			mycamera.setTimeTickinit(false);
			mycamera.setStartLiveStream(false);
		}

		return 0;
	}
	public int SeekNVRBitMapPlayBack(String did,int chn ,int playchannel,long offset,long seeksec,int bReqSerial,byte bPlayType){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){

			// Same bookkeeping as SeekSDBitMapPlayBack, but with the NVR payload builder under
			// command 16658. The time tick is again set from offset.
			mycamera.sendIOCtrl(chn, 16658,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseNvrContent((int)offset, playchannel,
							6, (byte)(bReqSerial & 0xFF)));
			mycamera.ClearBuf(0);
			mycamera.setbOptionIdex( bReqSerial);
			mycamera.setTimeTick(offset);
			mycamera.setTimeTickinit(false);
			mycamera.setStartLiveStream(false);
		}

		return 0;
	}
	
	
	public int PauseBitMapPlayPlayBack(String did,int chn ,byte bPlayType) {
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// chn serves as both the IO channel and the payload channel, whereas
			// PauseBitMapResumePlayBack puts 0 in the payload's channel field.
			mycamera.sendIOCtrl(chn, 16652, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parsebitmapContent(0, chn, 0, (byte)mycamera.getbOptionIdex(), bPlayType));
		}
		return 0;
	}
	
	public int PauseBitMapResumePlayBack(String did,int chn ,byte bPlayType) {
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 16652, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parsebitmapContent(0, 0, 8, (byte)mycamera.getbOptionIdex(), bPlayType));
		}
		return 0;
	}
	
	public int PauseNVRBitMapPlayPlayBack(String did,int chn ) {
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(chn, 16658,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseNvrContent(0, chn,
							0, (byte)mycamera.getbOptionIdex()));
		}
		return 0;
	}
	
	public int PauseNVRBitMapResumePlayBack(String did,int chn ) {
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			
			mycamera.sendIOCtrl(chn, 16658,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseNvrContent(0, chn,
							8, (byte)mycamera.getbOptionIdex()));
		}
		return 0;
	}
	

	/**添加预(警)置位**
	 * 
	 * @param chn
	 */
	public void addPresetGuards(String did, String name, int position, int fgSwitch, int wDelaySec, int chn) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Same 8496 wrapper as addPreset, but with 8 first and a guard payload holding
			// position, switch, delay and name. The first string argument is a fixed label passed
			// to editGuardsPreset.
			mycamera.sendIOCtrl(chn, 8496, 
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							8, 36, 0, 1,
							AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd.editGuardsPreset("NVR - addGuardsPreset", 
									position, fgSwitch, wDelaySec, name)));
		}
		
	}
	
	/**编辑预(警)置位**
	 * @param did
	 * 
	 * @param channel
	 */
	public void rePresetGuards(String did, int channel, String name, int position, int fgSwitch, int wDelaySec) {
		if(isNewP2P(did)){
			return;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(channel, 8496, 
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							9, 36, 0, 1,
							AVIOCTRLDEFs.SMsgAVIoctrlPrestAddCmd.editGuardsPreset("NVR - editGuardsPreset",
									position, fgSwitch, wDelaySec, name)));
		}
	}

	public void getPresetGuards(String did, int channel) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			// Sends 10 with an empty payload, and 1 in the fourth field where getPresetList has 0.
			mycamera.sendIOCtrl(channel, 8496, 
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
							10,
							0, 0, 1, ("").getBytes()));
		}
	}
	

	/**抓拍**/

	public void getCurrentImage(String did ,int streamid,int channel) {
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null) {
			// The capture request always goes out first, on channel 0, with the stream id cut to a
			// byte and the channel inside the payload.
			mycamera.sendIOCtrl(0, 16663,
					AVIOCTRLDEFs.tP2P_CAPTURE_LIVE_VIDEO_REQ.getData((byte)streamid, channel));
			// If the camera is not showing, it also sends 511 with streamid and marks itself
			// showing; startShow(0, true) below runs in every case. Unlike StartPPPPLivestream,
			// this never calls start for a channel.
			if (!mycamera.isShowing()) {  
				mycamera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(streamid));
				mycamera.setShowing(true);
			}
			mycamera.startShow(0, true);
		}
	}
	
	public int SetbAlarmSoundSwitchParam(String did, int flag) {
		if(isNewP2P(did)) {
			return 0;
		}
		
		Camera mycamera = getexistCamera(did);
		if(mycamera != null) {
			byte[] data = new byte[4];
			// flag goes to byte 0 and bytes 1–3 stay zero.
			data[0] = (byte)flag;
			mycamera.sendIOCtrl(0,10272, data);
		}
		
		return 0;
	}
	
	/**
	 * 根据日期/年/月/日/报警类型 获取Note相关的报警记录
	 * 
	 * */
	public void getTELRAVIOLog(String did,int year, int mon, int day, int type){
		if(isNewP2P(did)){
			return;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera != null) {
			// year is narrowed to a short, which holds any four-digit year; month, day and type
			// stay ints. The struct's first field repeats the command number 16665.
			mycamera.sendIOCtrl(0,
					16665,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(16665, 20, 0, 1,
							AVIOCTRLDEFs.SMsgAVIoctrlTelravioLogReq.parseContent((short)year, mon, day, type)));
		}
	}

	public void getMusicCategoryList(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// The payload is just the command number itself as four bytes. The music calls below
			// also open their payload with their own command number.
			mycamera.sendIOCtrl(0, 16664, Packet.intToByteArray_Little(16664));
			
		}
	}
	
	/**
	 * @param mDevUID 
	 * @param Cat_id 分类ID
	 * @param tag   
	 */
	public void getMusicTag(String mDevUID, int Cat_id, int tag) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			
			// 12 bytes: the command at 0–3, Cat_id at 4–7 and tag at 8–11.
			byte[] data = new byte[12];
			byte[] cmd = Packet.intToByteArray_Little(16666);
			byte[] mCat_id = Packet.intToByteArray_Little(Cat_id);
			byte[] mTag = Packet.intToByteArray_Little(tag);
			System.arraycopy(cmd, 0, data, 0, 4);
			System.arraycopy(mCat_id, 0, data, 4, 4);
			System.arraycopy(mTag, 0, data, 8, 4);
			
			mycamera.sendIOCtrl(0,16666, data);
		}
	}

	/**
	 * 
	 * @param mDevUID
	 * @param Cat_id
	 * @param tag_name
	 * @param calc_dimen
	 * @param page
	 * @param count
	 */
	public void getMusicAlbumList(String mDevUID,int Cat_id,String tag_name,int calc_dimen,int page,int count) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// 84 bytes: the command at 0–3, Cat_id at 4–7, the tag name at 8–71, calc_dimen at
			// 72–75, page at 76–79 and count at 80–83.
			byte[] data = new byte[84];
			byte[] cmd = Packet.intToByteArray_Little(16668);
			byte[] mCat_id = Packet.intToByteArray_Little(Cat_id);
			byte[] mTagName = tag_name.getBytes();
			byte[] mCalc_dimen = Packet.intToByteArray_Little(calc_dimen);
			byte[] mPage = Packet.intToByteArray_Little(page);
			byte[] mCount = Packet.intToByteArray_Little(count);
			System.arraycopy(cmd, 0, data, 0, 4);
			System.arraycopy(mCat_id, 0, data, 4, 4);
			// The name is cut to 64 bytes: a 70-byte name keeps its first 64, and a name of
			// exactly 64 bytes leaves no zero byte before calc_dimen.
			if (mTagName.length <= 64) {
				System.arraycopy(mTagName, 0, data, 8, mTagName.length);
			}else {
				System.arraycopy(mTagName, 0, data, 8, 64);
			}
			System.arraycopy(mCalc_dimen, 0, data, 72, 4);
			System.arraycopy(mPage, 0, data, 76, 4);
			System.arraycopy(mCount, 0, data, 80, 4);
			
			mycamera.sendIOCtrl(0, 16668, data);
		}
	}

	/**
	 * @param mDevUID
	 * @param album_id
	 * @param sort	
	 * @param page
	 * @param count
	 */
	public void getAlbumVoiceFileList(String mDevUID,int album_id,int sort,int page,int count) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// 20 bytes: the command at 0–3, then album_id, sort, page and count, four bytes each,
			// in that order.
			byte[] data = new byte[20];
			byte[] cmd = Packet.intToByteArray_Little(16670);
			byte[] mAlbum_id = Packet.intToByteArray_Little(album_id);
			byte[] mSort = Packet.intToByteArray_Little(sort);
			byte[] mPage = Packet.intToByteArray_Little(page);
			byte[] mCount = Packet.intToByteArray_Little(count);
			
			System.arraycopy(cmd, 0, data, 0, 4);
			System.arraycopy(mAlbum_id, 0, data, 4, 4);
			System.arraycopy(mSort, 0, data, 8, 4);
			System.arraycopy(mPage, 0, data, 12, 4);
			System.arraycopy(mCount, 0, data, 16, 4);
			
			mycamera.sendIOCtrl(0, 16670, data);
		}
	}

	/**根据ID列表获取 声音文件列表
	 * 
	 * @param mDevUID
	 * @param list
	 */
	public void getMusicList(String mDevUID,List<Integer> list) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// Four bytes of command, then four bytes per id in list order. For ids 7 and 9 the
			// buffer is 12 bytes, with 7 at 4–7 and 9 at 8–11; an empty list sends only the
			// command.
			byte[] mData = new byte[4 + list.size() * 4];
			byte[] cmd = Packet.intToByteArray_Little(16672);
			System.arraycopy(cmd, 0, mData, 0, 4);
			for(int i = 0;i < list.size();i++) {
				byte[] id = Packet.intToByteArray_Little(list.get(i));
				System.arraycopy(id,0,mData,i*4 + 4,4);
			}
			mycamera.sendIOCtrl(0, 16672, mData);
		}
	}
	
	/**
	 * 
	 * @param mDevUID
	 * @param cat_id
	 * @param page
	 * @param count
	 * @param keyWord 搜索的关键字
	 */
	public void getSongList(String mDevUID,int cat_id,int page,int count,String keyWord) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null) {
			// 148 bytes: the command at 0–3, cat_id at 4–7, the fixed value 3 at 8–11, page at
			// 12–15, count at 16–19 and the keyword at 20–147.
			byte[] mData = new byte[148];
			System.arraycopy(Packet.intToByteArray_Little(16688),0, mData, 0, 4);
			byte[] mCat_id = Packet.intToByteArray_Little(cat_id);
			System.arraycopy(mCat_id, 0, mData, 4, 4);
			System.arraycopy(Packet.intToByteArray_Little(3), 0, mData, 8, 4);
			System.arraycopy(Packet.intToByteArray_Little(page),0, mData, 12, 4);
			System.arraycopy(Packet.intToByteArray_Little(count),0, mData, 16, 4);
			
			byte[] mKeyWords = keyWord.getBytes();
			// A keyword of 128 bytes or more is cut to its first 128; at exactly 128 bytes both
			// branches copy the same bytes.
			if (mKeyWords.length >= 128) {
				System.arraycopy(mKeyWords, 0, mData, 20, 128);
			}else {
				System.arraycopy(mKeyWords, 0, mData, 20, mKeyWords.length);
			}
			mycamera.sendIOCtrl(0, 16688, mData);
		}
	}
	
	/**获取当前播放状态 
	 * 
	 * @param mDevUID
	 */
	public void getCurrentMusicPlayStatus(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			mycamera.sendIOCtrl(0, 16690, "".getBytes());
		}
	}
	
	/**控制当前音乐播放状态
	 * 
	 * @param mDevUID
	 * @param status
	 */
	public void controlMusicPlayStatus(String mDevUID,int status) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// 8 bytes: the command at 0–3 and status at 4–7. controlMusicPlayStatusWithTime uses
			// the same layout with 16692 and time.
			byte[] data = new byte[8];
			byte[] cmd = Packet.intToByteArray_Little(16694);
			byte[] mStatus = Packet.intToByteArray_Little(status);
			System.arraycopy(cmd, 0, data, 0, 4);
			System.arraycopy(mStatus, 0, data, 4, 4);
			
			mycamera.sendIOCtrl(0, 16694, data);
		}
	}
	
	public void controlMusicPlayStatusWithTime(String mDevUID,int time) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			byte[] data = new byte[8];
			byte[] cmd = Packet.intToByteArray_Little(16692);
			byte[] mTime = Packet.intToByteArray_Little(time);
			System.arraycopy(cmd, 0, data, 0, 4);
			System.arraycopy(mTime, 0, data, 4, 4);
			mycamera.sendIOCtrl(0, 16692, data);
		}
	}

	public void controlSOSsend(String mDevUID) {
		if(isNewP2P(mDevUID)) {
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null) {
			mycamera.sendIOCtrl(0, 16748, " ".getBytes());
		}
	}
	
	
	public int SetTELRAVIOAlarmSOSModeParam(String did){
		if(isNewP2P(did)){
			return 0;
		}
		Camera mycamera = getexistCamera(did);
		if(mycamera!=null){
			mycamera.sendIOCtrl(0,
					16665,
					AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT
							.parseContent(1040,
									0, 0, 0, "".getBytes()));
		}
		
		return 0;
	}
	
	public void configGooglePush(String mDevUID, String cGooglePushToken) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// 260 bytes: the command 0x290A at 0–3 and the token at 4–259.
			byte[] data = new byte[4+256];
			byte[] cmd = Packet.intToByteArray_Little(0x290A);
			byte[] mcGooglePushToken = cGooglePushToken.getBytes();
			System.arraycopy(cmd, 0, data, 0, 4);
			// A token under 256 bytes is copied whole and followed by zeros. A token of 256 bytes
			// or more fills all 256 with its first 256 bytes, leaving no zero byte after it.
			if (mcGooglePushToken.length < 256) {
				System.arraycopy(mcGooglePushToken, 0, data, 4, mcGooglePushToken.length);
			}else {
				System.arraycopy(mcGooglePushToken, 0, data, 4, 256);
			}
			
			mycamera.sendIOCtrl(0, 0x290A, data);
		}
	}
	
	public int removeCameraItem(String did) {
		// Goes through StopPPPP, which looks the camera up again and disconnects it, before
		// removing it from the list. Unlike a bare StopPPPP call, an unknown id does nothing here.
		Camera mycamera = getexistCamera(did);
		if(mycamera != null){
			StopPPPP(did);
			CameraList.remove(mycamera);
		}
		return 0;
	}
	
	public void addTelravioUser(String mDevUID,String userName,String pwd) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// 72 bytes: command at 0–3; 56 at 4–7, which is the buffer size less a 16-byte head;
			// zero at 8–23; user name at 24–47; password at 48–71. Each string is cut to 24 bytes.
			// getTelravioUserList sends a buffer of that same 16 bytes, and delTelravioUser puts its id
			// right after them.
			byte[] data = new byte[72];
			byte[] cmd = Packet.intToByteArray_Little(0x502);
			byte[] DataSize = Packet.intToByteArray_Little(56);
			// getBytes uses the default charset, so the 24-byte limits count encoded bytes, not
			// characters; in UTF-8 one character can take up to four bytes.
			byte[] userNameByte = userName.getBytes();
			byte[] pwdByte = pwd.getBytes();
			System.arraycopy(cmd, 0, data, 0, cmd.length);
			System.arraycopy(DataSize, 0, data, 4, DataSize.length);
			if (userNameByte.length <= 24) {
				System.arraycopy(userNameByte, 0, data, 24, userNameByte.length);
			}else {
				System.arraycopy(userNameByte, 0, data, 24, 24);
			}
			if (pwdByte.length <= 24) {
				System.arraycopy(pwdByte, 0, data, 48, pwdByte.length);
			}else {
				System.arraycopy(pwdByte, 0, data, 48, 24);
			}
			// Sent on channel 0 under 16665, as getTelravioUserList and delTelravioUser are.
			mycamera.sendIOCtrl(0, 16665, data);
		}
	}
	
	public void getTelravioUserList(String mDevUID) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			byte[] data = new byte[16];
			byte[] cmd = Packet.intToByteArray_Little(0x501);
			System.arraycopy(cmd, 0, data, 0, cmd.length);
			mycamera.sendIOCtrl(0, 16665, data);
		}
	}
	public void delTelravioUser(String mDevUID,int id) {
		if(isNewP2P(mDevUID)){
			return;
		}
		Camera mycamera = getexistCamera(mDevUID);
		if(mycamera != null){
			// Same 72-byte size as addTelravioUser, but bytes 4–7 stay zero; only the command and
			// the id at 16–19 are set.
			byte[] data = new byte[72];
			byte[] cmd = Packet.intToByteArray_Little(0x503);
			byte[] idByte = Packet.intToByteArray_Little(id);
			System.arraycopy(cmd, 0, data, 0, cmd.length);
			System.arraycopy(idByte, 0, data, 16, idByte.length);
			mycamera.sendIOCtrl(0, 16665, data);
		}
	}
}
