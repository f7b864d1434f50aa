/*
 * Holds what the app tracks about one camera or NVR: identity and login, connection state,
 * per-device settings, and capability flags unpacked from device replies. Most constructors fill
 * identity fields and then restore two per-UID preference entries: the model string and an
 * advanced-settings byte string, which setSettingInfomation unpacks. The SetCapability methods and
 * setSettingInfomation split packed integers and bytes into int flags. Several getters combine a
 * stored flag with the model string, the P2P version or app-wide UI switches before answering. An
 * NVR host keeps its child channels in nvrList, which update refreshes whenever an Observable
 * publishes a new list; equality and hashing use UID only, and sorting uses sortid.
 */
package com.sylato.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.BitmapUtil;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.zhishi.NVRIPC.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serializable lets an instance be written whole except the transient snapshot, Comparable orders
 * devices by sortid, and Observer lets an Observable push a fresh child-device list into update.
 */
public class DeviceInfo implements Serializable, Comparable<DeviceInfo>,Observer {
	private static final int ROOMDEFALUTINDEX = 254;
	private static final long serialVersionUID = 1L;
	public long DBID;
	public String UID;
	public String location;
	public String viewAccount = "admin";
	public String viewPassword = "admin";
	public int EventNotification;
	public int channelIndex;
	public boolean isPublic;
	public boolean isPrivate;
	public boolean isShare;
	public boolean isAlarm;
	public String shareUser;
	public String shareMessage;
	/**
	 * Raw channel state of an NVR child: getNvrDevice and getiState treat 1 as online and every
	 * other value as offline.
	 */
	int iState ;
	public boolean isMy;
	public boolean ChangePassword = false;
	public boolean hasNewMsg;
	public boolean isOpen;
	public boolean isPhotoSelect;
	public boolean isPhotoAllSelected;
	public boolean isPhotoOpen ;
	public boolean isSelected;
	public boolean isCheck;
	public int LastAudioMode;
	public int Mode;
	public int StatusP2Pmode;
	public int af_max_amp;
	public int count_unauth;
	public int enable;
	public int lens_param;
	public int lock_delay_restore;
	public int mdt_enable;
	public int share;
	public boolean isFgSupportApMode;
	private boolean isHarassment;
	public boolean isHttpLogin;
	public boolean isLinked;
	public boolean isPrivacy;
	public int fgLowPwrConsumptionControl;
	public int fgDisableLowPwrConsumptionControl;
	public int fgDisableDigitalZoom;
	public int fgCfgPtzcruise;
	public int fgPtzCuriseEnable;
	public int fgYunEnable;
	public int fgNeedclearYunInfo;
	public byte db_work_mod;
	public int play_flash_music_state;
	public int fgMainStreamH265VideoEnc;
	public int fgSubStreamH265VideoEnc;
	public boolean isNvr = false;
	public String UUID = "";// same as UID

	public String tvCameraStateText;
	/**
	 * Sort key read by compareTo. Field initialisation gives 254, the no-argument constructor
	 * changes it to 255555 so those instances sort after default ones, and the constructor taking
	 * sortid sets it from the caller.
	 */
	public int sortid = 254;
	
	public String nickName = "";
	/**
	 * online and offline are kept as opposites by getNvrDevice, getiState, setSleep and
	 * reSetConnect; writing one field directly does not change the other.
	 */
	public boolean online = false;
	public boolean offline = true; 
	public boolean lineing = false;
	public boolean hasMotiondetection = false;
	
	/**
	 * Starts at 144. setSettingParam overwrites it with the device value, and getAudioCodec puts
	 * 144 back for an NVR host when the value is 0.
	 */
	private  int audioCodec = 144;
	public int[] mdata = new int[8];
	public boolean hasData = false;
	public int sdSize = 0;
	public int LoginCount = 0;
	public int bFramesradio = 0;
	public boolean isShowNvrPanel = false;//NVR软件端相关
	public boolean isGetingNvrChildList = false;//NVR软件端相关，是否正在获取NVR子设备列表
	public int onePageShowNvrSum = 4;//NVR 子设备一页显示数目
	public int currentPage = 0;//nvr子设备当前页
	/**
	 * Child channels of an NVR host. The list object is created once and never replaced;
	 * setNvrList and update only change its contents, so a reference obtained from getNvrList
	 * keeps seeing later changes. Each single call on it is synchronized by
	 * Collections.synchronizedList, but an indexed loop over it is several separate calls.
	 */
	private List<DeviceInfo> nvrList=Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * update clears this list at the end of every notification.
	 */
	public List<DeviceInfo> tempNvrList=Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public List<DoorBellLog> mDoorBellLogList=new ArrayList<DoorBellLog>();
	public byte[] preset;
	
	public int updateNvrListSum=0;
	/**
	 * Stays -1 until setInstallmode is called; getInstallmode maps -1 and 0 to the same result.
	 */
	private int installmode=-1;
	public int vrmode=-1;
	public List<DeviceInfo> mAllOnLineIPCList=new ArrayList<DeviceInfo>();
	/**
	 * Kept in the range 0 to 255 by setbP2pVersion. setTelravioDeviceStatus treats 0 as unset, and
	 * a value below 18 makes getFgSupportMusicXMLY answer 0.
	 */
	private int bP2pVersion = 0;//p2p版本
	public boolean isLowPowerDevice = false;
	
	public String Status="";
	public int connect_count = 0;
	public int n_gcm_count = 0;
	public int connectionNumber = 0;
	/**
	 * Set to -1 by reSetConnect and to 12 by setSleep.
	 */
	public int connectionStatus=-1;
	public boolean isNvrHost = false;
	public int index;
	public boolean isHaveIframe=false;
	public boolean isMultiChannelPlay=false;
	public boolean isAdmin=true;
	public boolean isPlay = false;
	public int uSendPacketIndex=-1;
	public String jmodel = "";
	public String jvendor;
	public int version = -1;
	/**
	 * sdTotal and sdFree keep these sentinel values until setSettingParam supplies the card
	 * figures.
	 */
	public int sdTotal = -111;
	public int sdFree = -1;
	private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs=Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());
	public int valid = -1;// 判断是否有录像权限
	/**
	 * The settings from here down to ir_led_mode stay -1 until setSettingParam fills them;
	 * setSettingParam also sets isNewSettingParams to true.
	 */
	public int videoquality = -1;
	public int videoflips = -1;
	public int envmode = -1;
	public int motionsensitivity = -1;
	public int alarmmode = -1;
	public int recordmode = -1;
	public int pirsetting = -1;
	public int irsetting = -1;
	public int speakervolume = -1;
	public int micvolume = -1;
	public int Xstep_total = -1;
	public int Xstep_pos = -1;
	public int Ystep_total = -1;
	public int Ystep_pos = -1;
	public int zoomsetting = -1;
	public int nGMTDiff = -1;
	public int osdEnable = -1;
	public int MotionEnableSwitch = -1;
	public int ir_led_mode = -1;
	public boolean isNewSettingParams=false;
	private boolean isSelectedSendBroadcastDevice = false;
	/**
	 * Skipped by Java serialization because it is transient, so a deserialized instance starts
	 * with null and getSnapshot rebuilds it from the saved file or from the default image.
	 */
	private transient Bitmap snapshot; 
	private int nIsSupportTimeZone=0; 
	private int mEventCount=0;
	private boolean isNeedGetChildImg=true;
	public boolean isIPCSelect;
	int nvrIp;
	String nvrIpStr;
	String macAddress;
	int nvrDeviceId;
	int nvrMaxChannelNs;
	int nvrApMode;
	int recodeTypeForNvr=-1;
	int fgFullViewDevInstallWay;


	public boolean bIsIOAlarm;//是否为IOAlarm报警标记, true为IOAlarm报警信号

	public boolean ShowTipsForFormatSDCard;// 为true时需要进行格式化SD卡的提示
	byte fgEnableSummerTime;
	byte fgEnableUserKeyEncrypt;
	byte bitAlarmSoundSwitch;
	public    int bitSummerTimeSwitch;//夏令时开关	               0：关闭 1：开启 
	private boolean isPTZ;
	
	private boolean isIR;
	private boolean isPIR;
	private boolean isZOOM;
	private boolean isSMARTHOME;
	private boolean isPRESET;
	private boolean isXY;
	private boolean isLINKA;
	private boolean isLINKB;
	private boolean isDOWNLOADFILE;
	/**
	 * The capability fields below hold 0 or 1 once a SetCapability method has run. The exceptions
	 * are fgUserSettingAr0130Type, which takes two bits (0 to 3), and fgTimeZoneTab, which takes
	 * seven bits (0 to 127).
	 */
	int fgSupportPir=0;//是否支持PIR
	int fgSupportRF=0; //是否支持RF开关
	int fgSupportMotor=0;//是否支持摇头  电机
	int fgSupportAudioDuplex=0;//是否支持双向语音 
	int fgSupportBt=0;//是否支持蓝牙
	int fgNoGlobalDefense=0;
	int fgCmosResetDirNormal=0;
	int fgSupportZibeeMode=0;//是否支持zigbee设备
	int fgSupportPreset=0 ;//是否支持预置位
	int fgSupport1080p = 0 ;//是否支持1080P
	int fgSupportUpg=0;
	int fgSupportSetMotorTimer=0;
	int fgSupportTimerRf=0;
	int fgSupportAfsk=0;
	int fgSupportAudioIn=0;//是否支持录音
	int fgSupportOsd=0;//是否支持时间戳
	int fgSupportMotion=0;//是否支持移动侦测
	int fgSupportSpeaker=0;//是否支持喇叭调节.
	int fgSupportEventPush=0;//是否支持事件推送
	int fgSupportIrSet=0; 
	int fgSupportVideoFlip=0;
	int fgSupportEnvSet=0;
	int fgSupportWatchPreset=0;//页面头部是否显示预置位窗口
	int fgNoSupport720P=0;//不支持720P
	int fgSupportFullView=0;//是否支持全景
	int fgSupportSummerTime=0;//是否支持夏令时
	int fgSupportXiaomiPush=0;//是否支持小米推送
	int fgSupportSoundAlarm=0;//是否支持声音报警
	int fgSupportMusicXMLY=0;
	/**
	 * Stays -1 until SetCapability passes its second argument through.
	 */
	int newAtrr = -1;
	int fgSupportP2P_2=0;
	int gSupportUartBt=0;
	int fgSupportUserKeyEncript=0;
	/**
	 * Starts at 1, so a device counts as a camera until SetCapability reads bit 31.
	 */
	int fgIsCamera=1;
	/**
	 * Channel number of an NVR child, -1 until getNvrDevice or setiChannel sets it. update and
	 * setChildDevConnectionState match children on this value.
	 */
	int iChannel=-1;
	public boolean isSave=false;
	/**
	 * setSearchResult sets this only to 0 or 1; any other type code leaves the previous value.
	 */
	public int channelIpcType=0;
	int fgWiFiPowerControl;
	int fgResetMotorHMirror; //电机水平方向镜像
	int fgResetMotorVMirror;//电机垂直方向镜像
	int fgSigLedOn;//wifi指示灯长亮
	
	
	int fgUartRecvEn;//串口收发数据
	int fgUserSettingAr0130Type;
	int fgIrcutLineInverse;//IRCUT GPIO电平反向
	int fgIrcutDrvUseAmp;//设置IRCUT控制线是否用ALSA方式控制
	int fgIrcutDetectInverse;//IRCUT检测GPIO点亮反向
	int fgConnWifiUseNl80211;
	int fgDefaultEncodeModeIsNTSC;
	int fgIpcDevCfgDingDong;//设备支持ringPlay命令
	int fgIsDoorbellDev;//是否为门铃设备
	int fgTimeZoneTab;
	int fgIrLedUseArrayLed;
	int fgForceRecordControl; 
	int fgCmosFlip90;
	int fgPirAlarmMode1;
	int fgPlayFlashMusic;
	int fgUse4GModule;
	int fgUseAudioAmpSw;
	int fgUseDsa;
	int fgDsaCtrlMotor;
	int fgSupportDbFpLock;
	int fgSupportDetectionPTZ;
	int fgSupportWhiteLight;
	int fgSupportAutoFocus;//是否支持自动变焦
	int fgNoSupportPtzFuncLevel;
	int fgNoSupportPtzFuncVer;
	public int fgSupportApMode;// 是否支持ap模式
	public int fgBak;
	public int fgBakk;
	int fgSupportAlarmSoundSwitch;

	int fgSupportOssServer;// 是否支持OSS服务器
	
	public boolean isReplaceSelected;
	public String dwUbootVer;
	public String dwEnvVer;
	public String dwKernelVer;
	public String dwRootfsVer;
	public String sAppVer;
	public int dwSupportMaxChannelNs;
	public boolean isDwSupportMaxChannelNs;

	public int type;
	public int force_record_enable;

	public int mPirDelayLever;
	public byte pir_sensitivity;
	public short pir_gap;
	public int pir_enable;
	public int whitelight_mode;
	public int whitelight_delay_force;
	public int whitelight_delay_md;

    /**
     * Answers 0 when the app is not in the China setting, the device is low power, its P2P version
     * is below 18, or UIFuntionUtil.showHAICHUI is true. Only otherwise does it return the stored
     * flag, which SetCapability106 takes from bit 5. Example: a stored flag of 1 with P2P version
     * 17 gives 0.
     */
    public int getFgSupportMusicXMLY() {
        LogHelper.d(UID+" showHomeSwitchMusic ：fgSupportMusicXMLY："+fgSupportMusicXMLY);
        if(!UbiaApplication.isChinaSetting()||isLowPowerDevice||getP2pVersion()<18|| UIFuntionUtil.showHAICHUI()){
            return 0;
        }
        return fgSupportMusicXMLY;
    }

    public void setFgSupportMusicXMLY(int fgSupportMusicXMLY) {
        this.fgSupportMusicXMLY = fgSupportMusicXMLY;
        LogHelper.d(UID+" showHomeSwitchMusic ：setFgSupportMusicXMLY："+this.fgSupportMusicXMLY);
    }

    /**
     * Becomes true once setSettingInfomation accepts a non-empty array; nothing in this class sets
     * it back to false.
     */
    public  boolean getMoreSettingInfo=false;

	public int getChannelIndex() {
		return channelIndex;
	}

	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
		LogHelper.v("", "updateChannel setChannelIndex camera_channel------->>>>"+channelIndex);
	}

	// bat
	
	public int bat;

	/**
	 * Reads no preferences and leaves identity fields at their defaults; sortid is the only field
	 * it changes.
	 */
	public DeviceInfo() {
		sortid = 255555;
	}

	
	
	// use for device list 
	public DeviceInfo(long DBID, String NickName, String UID, String View_Account, String View_Password, int EventNotification,int ChannelIndex, boolean isShare,boolean  isAlarm) {
		this.DBID = DBID;
		this.nickName = NickName;
		this.UID = UID;
		this.UUID = UID;
		this.viewAccount = View_Account;
		this.viewPassword = View_Password;
		this.EventNotification = EventNotification;
		this.channelIndex=ChannelIndex;
		this.online = false;
		this.ShowTipsForFormatSDCard=true;//为true时则表示在切换过来时需要进行格SD卡的提示了
		this.isShare=isShare;
		this.isAlarm=isAlarm;

		// A cached model string is used only when it is longer than two characters; otherwise
		// jmodel keeps its empty default.
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
		}
		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		// An empty stored string means no advanced data is cached for this UID. Otherwise the
		// string is turned back into bytes and unpacked exactly as a live reply would be.
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	
	/**
	 * Works like the list constructor but also applies the low-power check to the cached model.
	 * The trailing String argument is not read.
	 */
	public DeviceInfo(long DBID, String NickName, String UID, String View_Account, String View_Password, int EventNotification,int ChannelIndex, boolean isShare,boolean  isAlarm,String ss) {
		this.DBID = DBID;
		this.nickName = NickName;
		this.UID = UID;
		this.UUID = UID;
		this.viewAccount = View_Account;
		this.viewPassword = View_Password;
		this.EventNotification = EventNotification;
		this.channelIndex=ChannelIndex;
		this.online = false;
		this.ShowTipsForFormatSDCard=true;//为true时则表示在切换过来时需要进行格SD卡的提示了
		this.isShare=isShare;
		this.isAlarm=isAlarm;

		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}

		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	
	/**
	 * Keeps a separate UUID and Status and stores the snapshot reference directly, without the
	 * scaling that setSnapshot applies.
	 */
	public DeviceInfo(long dbId, String UUID, String nickName,
			String UID, String viewAccount, String viewPassword,String Status,
			int EventNotification,int channelIndex, Bitmap snapshot) {
		this.DBID = dbId;
		this.UUID = UUID;
		this.nickName = nickName;
		this.UID = UID;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.Status=Status;
		this.EventNotification = EventNotification;
		this.channelIndex = channelIndex;
		this.snapshot = snapshot;
		this.online = false;
		ShowTipsForFormatSDCard=true;//为true时则表示在切换过来时需要进行格SD卡的提示了
		
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}

		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	
	/**
	 * Sets every sharing field and then, like the other constructors, restores the cached model
	 * and advanced settings.
	 */
	public DeviceInfo(long DBID, String NickName, String UID,String location,
			String View_Account, String View_Password,String Status,
			int EventNotification,int ChannelIndex, Bitmap Snapshot,boolean isPrivate,boolean isPublic,boolean isShare,boolean  isAlarm,boolean my,String shareUser,String shareMessage) {
		this.DBID = DBID;
		this.UUID = UID;
		this.nickName = NickName;
		this.UID = UID;
		this.location = location;
		this.viewAccount = View_Account;
		this.viewPassword = View_Password;
		this.Status=Status;
		this.EventNotification = EventNotification;
		this.channelIndex = ChannelIndex;
		this.snapshot = Snapshot;
		this.online = false;
		ShowTipsForFormatSDCard=true;//为true时则表示在切换过来时需要进行格SD卡的提示了
		this.isPublic=isPublic;
		this.isPrivate=isPrivate;
		this.isShare=isShare;
		this.isAlarm=isAlarm;
		this.isMy = my;
		this.shareUser=shareUser;
		this.shareMessage=shareMessage;

		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}

		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	
	/**
	 * Unlike the constructor before it, this one leaves EventNotification, Status, snapshot and
	 * ShowTipsForFormatSDCard at their defaults.
	 */
	public DeviceInfo(long DBID, String UUID, String nickName,
			String UID,String location, String viewAccount, String viewPassword,
			int channelIndex,boolean isPrivate,boolean isPublic,boolean isShare,boolean  isAlarm,boolean my,String shareUser,String shareMessage) {
		this.DBID = DBID;
		this.UUID = UUID;
		this.nickName = nickName;
		this.UID = UID;
		this.location = location;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;		
		this.channelIndex = channelIndex;
		this.online = false;		
		this.isPublic=isPublic;
		this.isPrivate=isPrivate;
		this.isShare=isShare;
		this.isAlarm=isAlarm;
		this.isMy = my;
		this.shareUser=shareUser;
		this.shareMessage=shareMessage;
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}
		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	/**
	 * Sets sortid from the caller and leaves UUID empty. It reads only the cached model; it skips
	 * the advanced settings and the low-power check.
	 */
	public DeviceInfo(String id, String name,
                      String user, String pwd, int sortid) {
		this.nickName = name;
		this.UID = id;	
		this.viewAccount = user;
		this.viewPassword = pwd;	
		this.sortid = sortid;	
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
		}
	}

	// 用于把最后的一代数据库信息通过 dpc_get_all_devive_info 可以获取到的数据组装一起构造一个新对象，用于添加设备或者分享设备等界面设置信息显示
	public DeviceInfo(String uid, String name, String location,
			String shareUser, String shareMessage, boolean online) {
		this.UID = uid;
		this.UUID=uid;
		this.location = location;
		this.nickName = name;
		this.shareUser = shareUser;
		this.shareMessage = shareMessage;
		this.isMy = false;
		this.online = online;
		this.viewAccount = "admin";
		this.viewPassword = "admin";
		// reSetConnect resets Status, the online and offline flags, connect_count,
		// connectionStatus and LoginCount before the cached model is read.
		reSetConnect();
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}

		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}
	}
	
	/**
	 * Whatever the online argument holds is what remains in online. channelIndex is fixed at 0 and
	 * isAlarm at false.
	 */
	public DeviceInfo(String UID, String NickName,String location, boolean isPrivate,boolean isPublic,boolean isShare,boolean online) {
		this.UID = UID;
		this.UUID = UID;
		this.nickName = NickName;
		this.location = location;
		this.viewAccount = "admin";
		this.viewPassword = "admin";
		this.channelIndex = 0;
		this.online = false;
		this.isPublic=isPublic;
		this.isPrivate=isPrivate;
		this.isShare=isShare;
		this.online = online;
		this.isAlarm=false;

		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+this.UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}

		//根據ID獲取高級設置標志
		String moresettingString = PreferenceUtil.getInstance().getString(UID+ "DEVICE_ADVANCE_DATAINFO");
		if (!moresettingString.equals("")) {
			byte[] adDataMore =  StringUtils.StringToBytes(moresettingString);
			setSettingInfomation(adDataMore);
		}

	}

	
	
	/**
	 * True when either stream reports H.265 in bit 1 or bit 2 of byte 19 of the advanced settings.
	 * Both flags stay 0 when that byte was absent.
	 */
	public boolean supportH265(){
		return ((fgMainStreamH265VideoEnc==1)||(fgSubStreamH265VideoEnc==1))?true:false;
	}

	
	/**
	 * Unpacks the advanced-settings bytes, little-endian. Bytes 0 to 3 are single values, bytes
	 * 4-5 hold pir_gap, bytes 6-7 a set of switches, and bytes 8-9 and 12-13 the two white-light
	 * delays. These are read without a length check, so the array needs at least 14 bytes; bytes
	 * 10-11 and 14-15 are skipped. Bytes 16 to 19 are read only when present, and earlier values
	 * stay when they are absent. A null or empty array changes nothing.
	 */
	public void setSettingInfomation(byte[] data){
		if (data != null && data.length > 0) {
			getMoreSettingInfo=true;
			db_work_mod = data[0];
			// Masking with 0xff reads the byte as 0 to 255, so a stored 0xC8 becomes 200 rather
			// than -56.
			lock_delay_restore = data[1]&0xff;
			bat = data[2]&0xff;
			// pir_sensitivity stays a signed byte, so values above 127 appear negative.
			pir_sensitivity = data[3];
			pir_gap = Packet.byteArrayToShort_Little(data, 4);
			short ennableValue = Packet.byteArrayToShort_Little(data, 6);
			// Each bit of the little-endian short at bytes 6-7 is one switch: bit 0 PIR, bit 1
			// motion detection, bit 2 forced recording, and so on up to bit 8. Example: bytes
			// 0x05, 0x01 give 0x0105, so pir_enable, force_record_enable and fgPtzCuriseEnable
			// become 1 and the other switches 0.
			pir_enable = ennableValue&0x0001;
			// pirsetting is overwritten with the same PIR bit, which replaces any value
			// setSettingParam stored earlier.
			pirsetting =  pir_enable ;
			mdt_enable = (ennableValue>>1)&0x0001;
			force_record_enable = (ennableValue>>2)&0x0001;
			play_flash_music_state = (ennableValue>>3)&0x0001;
			fgNeedclearYunInfo = (ennableValue>>4)&0x0001;
			fgYunEnable = (ennableValue>>5)&0x0001;
			fgLowPwrConsumptionControl = (ennableValue>>6)&0x0001;
			fgCfgPtzcruise = (ennableValue>>7)&0x0001;
			fgPtzCuriseEnable = (ennableValue>>8)&0x0001;
			whitelight_delay_force = Packet.byteArrayToShort_Little(data, 8);
			whitelight_delay_md = Packet.byteArrayToShort_Little(data, 12);
			if (data.length>=17) {
				whitelight_mode = data[16]&0xff;
			}

			//control lens
			if (data.length>=18) {
				lens_param = data[17]&0xff;
			}

			// 新增最大增益
			if (data.length>=19) {
				af_max_amp = data[18]&0xff;
			}

			// Byte 19 packs four switches: bit 0 disables digital zoom, bits 1 and 2 mark H.265 on
			// the main and sub stream (read by supportH265), and bit 3 disables low-power control.
			// Example: 0x06 sets both H.265 flags and leaves the other two at 0.
			if (data.length>=20) {
				fgDisableDigitalZoom = (int) (data[19] & 0x01);
				fgMainStreamH265VideoEnc = ( data[19]>>1) & 0x01;
				fgSubStreamH265VideoEnc = ( data[19]>>2) & 0x01;
				fgDisableLowPwrConsumptionControl = ( data[19]>>3) & 0x01;
			}

			// mPirDelayLever copies pir_gap widened to int, so a negative short stays negative.
			mPirDelayLever = pir_gap;

			LogHelper.d(UID+"  bat:"+bat+"  db_work_mod:"+db_work_mod+"  fgLowPwrConsumptionControl:"+fgLowPwrConsumptionControl
					+"  fgDisableLowPwrConsumptionControl:"+fgDisableLowPwrConsumptionControl
					+"  pir_sensitivity："+pir_sensitivity
					+"  mdt_enable："+mdt_enable
					+"  pir_gap："+pir_gap
					+"  force_record_enable："+force_record_enable
					+"  play_flash_music_state："+play_flash_music_state
					+"  fgNeedclearYunInfo："+fgNeedclearYunInfo
					+"  fgYunEnable："+fgYunEnable
					+"  force_record_enable："+force_record_enable
					+"  whitelight_mode："+whitelight_mode
					+"  whitelight_delay_force："+whitelight_delay_force
					+"  whitelight_delay_md："+whitelight_delay_md
					+"  fgDisableDigitalZoom："+fgDisableDigitalZoom
					+"  fgPtzCuriseEnable："+fgPtzCuriseEnable
					+"  fgCfgPtzcruise："+fgCfgPtzcruise
					+" fgMainStreamH265VideoEnc:"+fgMainStreamH265VideoEnc
					+" fgSubStreamH265VideoEnc:"+fgSubStreamH265VideoEnc
					+"  pir_enable："+pir_enable
					+" ;lens_param:"+lens_param
					+" ;af_max_amp:"+af_max_amp
			);
		}
	}
	
	@Override
	public int compareTo(DeviceInfo another) {
		// Ordering by sortid: a smaller sortid returns -1, an equal one returns 0, and a larger
		// one returns 1. Example: 254 against 254 gives 0, 253 against 254 gives -1, and 255
		// against 254 gives 1.
		if(this.sortid<=another.sortid){
			if (this.sortid<another.sortid){
			return -1;
		}else {
				return 0;
		}
		}
		return 1;
	}


	
	/**
	 * For an NVR host, a value of 0 is replaced by 144 and written back to the field, so later
	 * calls also see 144. Other devices get the stored value unchanged.
	 */
	public  int getAudioCodec() {
		LogHelper.d("getAudioCodec:"+audioCodec);
		if (isNvrHost) {
			if(audioCodec == 0){
				audioCodec = 144;
			}
		}
		return audioCodec;
	}
	public  void setAudioCodec(int audioCodec) {
		this.audioCodec = audioCodec;
	}
	/**
	 * Sets UUID
	 */
	
	public void setUUID(String uUID) {
		this.UUID = uUID;
	}
	/**
	 * Gets supported stream, format is {channel, StreamType, Reserved, Reserved}.
	 */
	public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {// 获取实际可用的通道码流参数,原来的数组值是不变的,由于Java无指针,只能重新new个数组,根据实际情况取值
		Log.i("bbb", "this.mStreamDefs.size()"+mStreamDefs.size());
		// The size is read once, and the array is then filled index by index from the synchronized
		// list.
		AVIOCTRLDEFs.SStreamDef[] streams = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
		for (int i = 0; i < streams.length; i++) {
			streams[i] = this.mStreamDefs.get(i);
		}

		return streams;
	}
	@Override
	public int hashCode() {
		// Built from UID only, to match equals. Devices with the same UID hash alike whatever
		// their other fields hold, and a null UID hashes to 31.
		return 31 + ((UID == null) ? 0 : UID.hashCode());
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceInfo other = (DeviceInfo) obj;
		// Two instances are equal when both UIDs are null or both are equal strings. A subclass
		// instance never equals a plain DeviceInfo, because getClass must match.
		if (UID == null) {
			if (other.UID != null)
				return false;
		} else if (!UID.equals(other.UID))
			return false;
		return true;
	}
	
	
	public String getLastDeviceSnapPath() {
		// One file per UID under the external storage root; for example, UID ABC gives
		// .ubia/home/device_last_snapshot/ABC.jpg there.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
		+ "/.ubia/home/device_last_snapshot/" + UID+ ".jpg";
	}
	

	
	/**
	 * Copies the shared device and NVR fields from another device.
	 * @param deviceInfo
	 */
	public void copyFrom(DeviceInfo deviceInfo) {
		this.DBID = deviceInfo.DBID;
		this.UUID = deviceInfo.UUID;
		this.nickName = deviceInfo.nickName;
		this.UID = deviceInfo.UID;
		this.location = deviceInfo.location;
		this.viewAccount = deviceInfo.viewAccount;
		this.viewPassword = deviceInfo.viewPassword;
		this.channelIndex = deviceInfo.channelIndex;
		this.isPublic=deviceInfo.isPublic;
		this.isPrivate=deviceInfo.isPrivate;
		this.isShare=deviceInfo.isShare;
		this.isAlarm=deviceInfo.isAlarm;
		// setNvrList replaces this device's child list contents with the other device's children;
		// the child objects themselves are shared, not cloned.
		this.setNvrList(deviceInfo.getNvrList());
		this.setiChannel(deviceInfo.getiChannel());
		this.nvrMaxChannelNs=deviceInfo.getNvrMaxChannelNs();
		this.setNvrApMode(deviceInfo.getNvrApMode());
		// Reading the source through getiState also refreshes the source's own online and offline
		// flags before the next lines copy them.
		this.setiState(deviceInfo.getiState());
		this.online=deviceInfo.online;
		this.offline=deviceInfo.offline;
		// jmodel and isLowPowerDevice are refreshed from the preference cache instead of copied;
		// this step can set isLowPowerDevice to true but never clears it.
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			jmodel = deviceMode;
			if(DeviceTypeName.isLowPowerDevice(jmodel)){
				isLowPowerDevice = true;
			}
		}
	}
	
	 public boolean isNeedGetChildImg() {
			return isNeedGetChildImg;
		}



		public void setNeedGetChildImg(boolean isNeedGetChildImg) {
			this.isNeedGetChildImg = isNeedGetChildImg;
		}



	/**
	 * Bit layout: 0 PTZ, 1 preset, 2 zoom, 5 PIR, 6 IR, 9 smart home; bits 3, 4, 7 and 8 are not
	 * read. XY, LINKA, LINKB and DOWNLOADFILE are cleared on every call. Example: 0x245 (bits 0,
	 * 2, 6 and 9) sets PTZ, zoom, IR and smart home, and clears preset and PIR.
	 */
	public void setFundata(int data){
		 LogHelper.v("ADVANCESETTINGS","ADVANCESETTINGS data ="+data);
		 this.isPTZ=((data>>0)&0x01)==1;
		 this.isIR=(((data>>6)&0x01)==1);
		 this.isPIR=(((data>>5)&0x01)==1);
		 this.isZOOM=(((data>>2)&0x01)==1);
		 this.isSMARTHOME=(((data>>9)&0x01)==1);
		 this.isPRESET=(((data>>1)&0x01)==1);
		 this.isXY=false;
		 this.isLINKA=false;
		 this.isLINKB=false;
		 this.isDOWNLOADFILE=false;
	}

	public void resetEventCount(){
		mEventCount=0;
	}

	public int getEventCount(){
		return mEventCount;
	}

	public int getIsSupportTimeZone(){
		return nIsSupportTimeZone;
	}

	public boolean isPTZ() {
		return isPTZ;
	}



	public void setPTZ(boolean isPTZ) {
		this.isPTZ = isPTZ;
	}



	public boolean isIR() {
		return isIR;
	}



	public void setIR(boolean isIR) {
		this.isIR = isIR;
	}


	public boolean isPIR() {
		return isPIR;
	}

	public void setPIR(boolean isPIR) {
		this.isPIR = isPIR;
	}


	public boolean isZOOM() {
		return isZOOM;
	}

	public void setZOOM(boolean isZOOM) {
		this.isZOOM = isZOOM;
	}
	
	public boolean isSMARTHOME() {
		return isSMARTHOME;
	}



	public void setSMARTHOME(boolean isSMARTHOME) {
		this.isSMARTHOME = isSMARTHOME;
	}



	public boolean isPRESET() {
		return isPRESET;
	}



	public void setPRESET(boolean isPRESET) {
		this.isPRESET = isPRESET;
	}



	/**
	 * Answers false for every device; the value stored by setXY is not consulted.
	 */
	public boolean isXY() {
		return false;
	}



	public void setXY(boolean isXY) {
		this.isXY = isXY;
	}



	public boolean isLINKA() {
		return isLINKA;
	}



	public void setLINKA(boolean isLINKA) {
		this.isLINKA = isLINKA;
	}



	public boolean isLINKB() {
		return isLINKB;
	}



	public void setLINKB(boolean isB) {
		this.isLINKB = isB;
	}



	public boolean isDOWNLOADFILE() {
		return isDOWNLOADFILE;
	}



	public void setDOWNLOADFILE(boolean isDOWNLOADFILE) {
		this.isDOWNLOADFILE = isDOWNLOADFILE;
	}
	public int getFgIsCamera() {
		return fgIsCamera;
	}

	public void setFgIsCamera(int fgIsCamera) {
		LogHelper.d(UID+"  视频流：fgIsCamera:"+fgIsCamera);
		this.fgIsCamera = fgIsCamera;
	}
	public int getFgSupportWhiteLight() {
		return fgSupportWhiteLight;
	}

	public void setFgSupportWhiteLight(int fgSupportWhiteLight) {
		this.fgSupportWhiteLight = fgSupportWhiteLight;
	}

	public int getfgSupportDetectionPTZ(){
		return fgSupportDetectionPTZ ;
	}

	public void setfgSupportDetectionPTZ(int fgSupportDetectionPTZ ){
		this.fgSupportDetectionPTZ = fgSupportDetectionPTZ;
	}

	public int getFgSupportOssServer() {
		return fgSupportOssServer;
	}


	/**
	 * Boolean view of bit 5 of capability byte 107; only the value 1 counts as true.
	 */
	public boolean getSupportOssServer() {
		return fgSupportOssServer==1;
	}

	public void setFgSupportOssServer(int fgSupportOssServer) {
		this.fgSupportOssServer = fgSupportOssServer;
	}
	public int getFgIsDoorbellDev() {
		return fgIsDoorbellDev;
	}

	public void setFgIsDoorbellDev(int fgIsDoorbellDev) {
		this.fgIsDoorbellDev = fgIsDoorbellDev;
	}

	/**
	 * When jmodel equals the model string checked here, the field itself is set to 1. The forced
	 * value therefore persists, and getFgSupportFullView, which reads the field directly, sees it
	 * as well.
	 */
	public int getFgSupportDbFpLock() {
		LogHelper.d(" getFgSupportDbFpLock ：fgSupportDbFpLock："+fgSupportDbFpLock);
		if(jmodel!=null&&jmodel.equals("SAS1")){
			fgSupportDbFpLock = 1;
		}
		return fgSupportDbFpLock;
	}

	public void setFgSupportDbFpLock(int fgSupportDbFpLock) {
		this.fgSupportDbFpLock = fgSupportDbFpLock;
	}
	public int getFgSupportAutoFocus() {
		LogHelper.d(" getFgSupportAutoFocus ：fgSupportAutoFocus："+fgSupportAutoFocus);
		return fgSupportAutoFocus;
	}

	public void setFgSupportAutoFocus(int fgSupportAutoFocus) {
		this.fgSupportAutoFocus = fgSupportAutoFocus;
	}

	public int getgSupportUartBt() {
		LogHelper.d(" showHomeSwitchMusic ：getgSupportUartBt："+gSupportUartBt);
		return gSupportUartBt;
	}

	public void setgSupportUartBt(int gSupportUartBt) {
		this.gSupportUartBt = gSupportUartBt;
	}



	public void setNewAtrr(int newAtrr){
		this.newAtrr = newAtrr;

	}
	public int getNewAtrr(){
		return newAtrr;

	}


	public int getFgSupportEventPush() {
		return fgSupportEventPush;
	}

	public void setFgSupportEventPush(int fgSupportEventPush) {
		this.fgSupportEventPush = fgSupportEventPush;
	}


	public int getFgSupportIrSet() {
		return fgSupportIrSet;
	}

	public void setFgSupportIrSet(int fgSupportIrSet) {
		this.fgSupportIrSet = fgSupportIrSet;
	}

	public int getFgSupportEnvSet() {
		return fgSupportEnvSet;
	}

	public void setFgSupportEnvSet(int fgSupportEnvSet) {
		this.fgSupportEnvSet = fgSupportEnvSet;
	}

	public int getFgSupportWatchPreset() {
		return fgSupportWatchPreset;
	}

	public void setFgSupportWatchPreset(int fgSupportWatchPreset) {
		this.fgSupportWatchPreset = fgSupportWatchPreset;
	}

	public int  getFgSupportVideoFlip() {
		return fgSupportVideoFlip;
	}

	public void setFgSupportVideoFlip(int fgSupportVideoFlip) {
		this.fgSupportVideoFlip = fgSupportVideoFlip;
	}

	public int getFgSupportOsd() {
		return fgSupportOsd;
	}

	public void setFgSupportOsd(int fgSupportOsd) {
		this.fgSupportOsd = fgSupportOsd;
	}

	public int getFgSupportMotion() {
		return fgSupportMotion;
	}

	public void setFgSupportMotion(int fgSupportMic) {
		this.fgSupportMotion = fgSupportMic;
	}

	public int getFgSupportSpeaker() {
		return fgSupportSpeaker;
	}

	public void setFgSupportSpeaker(int fgSupportSpeaker) {
		this.fgSupportSpeaker = fgSupportSpeaker;
	}

	public int getDwSupportMaxChannelNs() {
		return dwSupportMaxChannelNs;
	}

	public void setDwSupportMaxChannelNs(int dwSupportMaxChannelNs) {
		this.dwSupportMaxChannelNs = dwSupportMaxChannelNs;
	}

	public int getFgSupportApMode() {
		return fgSupportApMode;
	}

	public void setFgSupportApMode(int fgSupportApMode) {
		this.fgSupportApMode = fgSupportApMode;
	}

	public int getFgBak() {
		return fgBak;
	}

	public void setFgBak(int fgBak) {
		this.fgBak = fgBak;
	}

	public int getFgBakk() {
		return fgBakk;
	}

	public void setFgBakk(int fgBakk) {
		this.fgBakk = fgBakk;
	}

	/**
	 * Returns 0 for every device. setfgNoSupportAudioIn, which SetCapability calls with bit 29,
	 * stores into fgSupportAudioIn instead.
	 */
	public int getfgNoSupportAudioIn() {
		return 0;
	}

	public void setfgNoSupportAudioIn(int fgSupportAudioIn) {
		this.fgSupportAudioIn = fgSupportAudioIn;
	}

	public int getFgSupportUpg() {
		return fgSupportUpg;
	}

	public void setFgSupportUpg(int fgSupportUpg) {
		this.fgSupportUpg = fgSupportUpg;
	}

	public int getFgSupportSetMotorTimer() {
		return fgSupportSetMotorTimer;
	}

	public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
		this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
	}

	public int getFgSupportTimerRf() {
		return fgSupportTimerRf;
	}

	public void setFgSupportTimerRf(int fgSupportTimerRf) {
		this.fgSupportTimerRf = fgSupportTimerRf;
	}

	public int getFgSupport1080p() {
		return fgSupport1080p;
	}

	public void setFgSupport1080p(int fgSupport1080p) {
		this.fgSupport1080p = fgSupport1080p;
		LogHelper.d("码流：fgSupport1080p:"+fgSupport1080p);
	}

	public int getFgSupportAfsk() {
		return fgSupportAfsk;
	}

	public void setFgSupportAfsk(int fgSupportAfsk) {
		this.fgSupportAfsk = fgSupportAfsk;
	}

	public int getFgSupportPir() {
		return fgSupportPir;
	}

	public void setFgSupportPir(int fgSupportPir) {
		LogHelper.d(" fgSupportPir:"+fgSupportPir);
		this.fgSupportPir = fgSupportPir;
	}

	public int getFgSupportRF() {
		return fgSupportRF;
	}

	public void setFgSupportRF(int fgSupportRF) {
		this.fgSupportRF = fgSupportRF;
	}

	public int getFgSupportMotor() {
		return fgSupportMotor;
	}

	public void setFgSupportMotor(int fgSupportMotor) {
		this.fgSupportMotor = fgSupportMotor;
	}

	public int getFgSupportAudioDuplex() {
		return fgSupportAudioDuplex;
	}

	public void setFgSupportAudioDuplex(int fgSupportAudioDuplex) {
		this.fgSupportAudioDuplex = fgSupportAudioDuplex;
	}

	public int getFgSupportBt() {
		return fgSupportBt;
	}

	public void setFgSupportBt(int fgSupportBt) {
		this.fgSupportBt = fgSupportBt;
	}

	public int getFgIrLedUseArrayLed() {
		return fgIrLedUseArrayLed;
	}

	public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
		this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
	}

	public int getFgUseAudioAmpSw() {
		return fgUseAudioAmpSw;
	}

	public void setFgUseAudioAmpSw(int fgUseAudioAmpSw) {
		this.fgUseAudioAmpSw = fgUseAudioAmpSw;
	}

	public int getFgIrcutLineInverse() {
		return fgIrcutLineInverse;
	}

	public void setFgIrcutLineInverse(int fgIrcutLineInverse) {
		this.fgIrcutLineInverse = fgIrcutLineInverse;
	}

	public int getFgIrcutDrvUseAmp() {
		return fgIrcutDrvUseAmp;
	}

	public void setFgIrcutDrvUseAmp(int fgIrcutDrvUseAmp) {
		this.fgIrcutDrvUseAmp = fgIrcutDrvUseAmp;
	}

	public int getFgIrcutDetectInverse() {
		return fgIrcutDetectInverse;
	}

	public void setFgIrcutDetectInverse(int fgIrcutDetectInverse) {
		this.fgIrcutDetectInverse = fgIrcutDetectInverse;
	}

	public int getFgDsaCtrlMotor() {
		return fgDsaCtrlMotor;
	}

	public void setFgDsaCtrlMotor(int fgDsaCtrlMotor) {
		this.fgDsaCtrlMotor = fgDsaCtrlMotor;
	}

	public int getfgNoGlobalDefense() {
		return fgNoGlobalDefense;
	}

	public void setfgNoGlobalDefense(int fgNoGlobalDefense) {
		LogHelper.d("",UID+"    fgNoGlobalDefense:"+fgNoGlobalDefense);
		this.fgNoGlobalDefense = fgNoGlobalDefense;
	}

	public int getFgUseDsa() {
		return fgUseDsa;
	}

	public void setFgUseDsa(int fgUseDsa) {
		this.fgUseDsa = fgUseDsa;
	}

	public int getFgUartRecvEn() {
		return fgUartRecvEn;
	}

	public void setFgUartRecvEn(int fgUartRecvEn) {
		this.fgUartRecvEn = fgUartRecvEn;
	}

	public int getFgUserSettingAr0130Type() {
		return fgUserSettingAr0130Type;
	}

	public void setFgUserSettingAr0130Type(int fgUserSettingAr0130Type) {
		this.fgUserSettingAr0130Type = fgUserSettingAr0130Type;
	}

	public int getFgCmosResetDirNormal() {
		return fgCmosResetDirNormal;
	}

	public void setFgCmosResetDirNormal(int fgCmosResetDirNormal) {
		this.fgCmosResetDirNormal = fgCmosResetDirNormal;
	}

	public int getFgSupportZibeeMode() {
		return fgSupportZibeeMode;
	}

	public void setFgSupportZibeeMode(int fgSupportZibeeMode) {
		this.fgSupportZibeeMode = fgSupportZibeeMode;
	}

	public int getFgConnWifiUseNl80211() {
		return fgConnWifiUseNl80211;
	}

	public void setFgConnWifiUseNl80211(int fgConnWifiUseNl80211) {
		this.fgConnWifiUseNl80211 = fgConnWifiUseNl80211;
	}

	public int getFgDefaultEncodeModeIsNTSC() {
		return fgDefaultEncodeModeIsNTSC;
	}

	public void setFgDefaultEncodeModeIsNTSC(int fgDefaultEncodeModeIsNTSC) {
		this.fgDefaultEncodeModeIsNTSC = fgDefaultEncodeModeIsNTSC;
	}

	public int getFgSupportPreset() {
		return fgSupportPreset;
	}

	public void setFgSupportPreset(int fgSupportPreset) {
		this.fgSupportPreset = fgSupportPreset;
		LogHelper.d(" 预置位：fgSupportPreset:"+fgSupportPreset);
	}

	public int getFgNoSupport720P() {
		return fgNoSupport720P;
	}

	public void setFgNoSupport720P(int fgNoSupport720P) {
		this.fgNoSupport720P = fgNoSupport720P;
		LogHelper.d("码流：fgNoSupport720P:"+fgNoSupport720P);
	}

	public int getFgSupportSummerTime() {
		return fgSupportSummerTime;
	}

	public void setFgSupportSummerTime(int fgSupportSummerTime) {
		this.fgSupportSummerTime = fgSupportSummerTime;
	}

	/**
	 * The conditions are checked in order. The model string tested first forces 0 even when later
	 * conditions hold. Next, the answer is 1 for the debug switch, for a low-power device when
	 * doorbells use full view, or when fgSupportDbFpLock is 1. Otherwise the bit stored from
	 * SetCapability106 is returned. getVrmode returns this same answer.
	 */
	public int getFgSupportFullView() {
		if(jmodel!=null&&jmodel.equals("AA08")){
			return 0;
		}
		if(UbiaApplication.DEBUGFullVIEW||(isLowPowerDevice&&UIFuntionUtil.isDoorBellUseFullview())||fgSupportDbFpLock==1){
			return 1;
		}
		return fgSupportFullView;
	}

	/**
	 * Stores the raw bit; getFgSupportFullView may still answer differently.
	 */
	public void setFgSupportFullView(int fgSupportFullView) {
		LogHelper.d(UID+" fgSupportFullView:"+fgSupportFullView);
		this.fgSupportFullView = fgSupportFullView;
	}

	public int getFgSupportSoundAlarm() {
		return fgSupportSoundAlarm;
	}

	public void setFgSupportSoundAlarm(int fgSupportSoundAlarm) {
		this.fgSupportSoundAlarm = fgSupportSoundAlarm;
	}

	public int getFgSupportXiaomiPush() {
		return fgSupportXiaomiPush;
	}

	public void setFgSupportXiaomiPush(int fgSupportXiaomiPush) {
		this.fgSupportXiaomiPush = fgSupportXiaomiPush;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<DeviceInfo> getNvrList() {
		return nvrList;
	}

	/**
	 * Clears and refills the existing list instead of keeping the caller's list, so later changes
	 * to the argument do not appear here.
	 */
	public void setNvrList(List<DeviceInfo> nvrList) {
		this.nvrList.clear();
		this.nvrList.addAll(nvrList);
	}

	/**
	 * Parses an NVR search reply, little-endian: an int device id at offset 0, an int IP at 4,
	 * eight MAC bytes at 12 to 19 and an int function code at 20, so at least 24 bytes are needed.
	 * Bytes 8 to 11 are skipped.
	 */
	public   void setSearchResult(byte[] data) {
        nvrDeviceId = Packet.byteArrayToInt_Little(data, 0);
        nvrIp = Packet.byteArrayToInt_Little(data, 4);
        // The IP is printed high byte first. Example: bytes 64 01 A8 C0 at offset 4 read as
        // 0xC0A80164 and print as 192.168.1.100.
        nvrIpStr = ((nvrIp >> 24) & 0xFF) + "." + ((nvrIp >> 16) & 0xFF)
                + "." + ((nvrIp >> 8) & 0xFF) + "." + (nvrIp & 0xFF);
        byte[] macAdd = new byte[8];
        System.arraycopy(data, 12, macAdd, 0, 8);

        // Each byte becomes two lowercase hex digits, and the groups are joined by dashes; for
        // example, 0x0A then 0xFF gives 0a-ff. All eight bytes are used, so the string always has
        // eight groups.
        for (int i = 0; i < macAdd.length; i++) {
            String hex = Integer.toHexString(macAdd[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            if(0==i){
            	macAddress = hex;
            }else{
                macAddress += "-" + hex;
            }
        }
        int functionCode = Packet.byteArrayToInt_Little(data, 20);
        // Bit 0 can only set isSave; a clear bit leaves an earlier true in place.
        if ((functionCode&1) == 1) {
			isSave = true;
		}

		// Bits 1 to 8 hold the channel type. Values 0 and 1 are stored, and any other value leaves
		// channelIpcType unchanged. Example: a function code of 3 gives isSave true and type 1.
		if(((functionCode>>>1)&0xff)==0){
			channelIpcType=0;
		}else if(((functionCode>>>1)&0xff)==1){

			channelIpcType=1;
		}
		Log.i("ddd", channelIpcType+"=====channelIpcType");

        LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon Search deivceID = "
                + nvrDeviceId + " , ip = " + nvrIp + " , ipStr = "
                + nvrIpStr + " , macAddress = " + macAddress.toUpperCase()
                + " , isSave = " + isSave+"    channelIpcType:"+channelIpcType);
    }

	/**
	 * Parses one NVR child entry: the channel int at offset 0, a 32-byte name at 4 to 35 and the
	 * state int at 36, so 40 bytes are needed. State 1 marks the child online; any other value
	 * marks it offline.
	 */
	public void getNvrDevice(byte[] data) {
		iChannel = Packet.byteArrayToInt_Little(data, 0);
        byte[] nameByte = new byte[32];
        System.arraycopy(data, 4, nameByte, 0, 32);
        nickName = StringUtils.getStringFromByte(nameByte);
		iState = Packet.byteArrayToInt_Little(data, 36);
		if(iState==1){
			online=true;
			offline=false;
		}else{
			online=false;
			offline=true;
		}
        LogHelper.tipOutPut(getClass().getSimpleName(), UID+" NVR respon Get iChannel = " + iChannel
                + " , deviceName = " + nickName+" , iState = " +iState);
	}

	public int getiChannel() {
		return iChannel;
	}

	public void setiChannel(int iChannel) {
		this.iChannel = iChannel;
	}

	/**
	 * This getter has side effects: each call rewrites online and offline from iState, which
	 * setiState alone does not do. Code that needs the flags to match after setiState must call
	 * this first.
	 */
	public int getiState() {
		if(iState==1){
			online=true;
			offline=false;
		}else{
			online=false;
			offline=true;
		}
	return iState;
	}

	public void setiState(int iState) {
		this.iState = iState;
	}

	public int getNvrDeviceId() {
		return nvrDeviceId;
	}

	public void setNvrDeviceId(int nvrDeviceId) {
		this.nvrDeviceId = nvrDeviceId;
	}

	public int getNvrIp() {
		return nvrIp;
	}

	public void setNvrIp(int nvrIp) {
		this.nvrIp = nvrIp;
	}

	public String getNvrIpStr() {
		return nvrIpStr;
	}

	public void setNvrIpStr(String nvrIpStr) {
		this.nvrIpStr = nvrIpStr;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getNvrMaxChannelNs() {
		return nvrMaxChannelNs;
	}

	public void setNvrMaxChannelNs(int nvrMaxChannelNs) {
		this.nvrMaxChannelNs = nvrMaxChannelNs;
	}

	public int getNvrApMode() {
		return nvrApMode;
	}

	public void setNvrApMode(int nvrApMode) {
		this.nvrApMode = nvrApMode;
	}

	public int getRecodeTypeForNvr() {
		return recodeTypeForNvr;
	}

	public void setRecodeTypeForNvr(int recodeType) {
		this.recodeTypeForNvr = recodeType;
	}

	/**
	 * Receives bit 3 of capability byte 75. getInstallmode returns it when neither install-mode UI
	 * switch is on.
	 */
	public void setFgFullViewDevInstallWay(byte fgFullViewDevInstallWay) {
		this.fgFullViewDevInstallWay = fgFullViewDevInstallWay;
	}

	public byte getFgEnableSummerTime() {
		return fgEnableSummerTime;
	}

	public void setFgEnableSummerTime(byte fgEnableSummerTime) {
		this.fgEnableSummerTime = fgEnableSummerTime;
	}

	public byte getFgEnableUserKeyEncrypt() {
		return fgEnableUserKeyEncrypt;
	}

	public void setFgEnableUserKeyEncrypt(byte fgEnableUserKeyEncrypt) {
		this.fgEnableUserKeyEncrypt = fgEnableUserKeyEncrypt;
	}

	public byte getBitAlarmSoundSwitch() {
		return bitAlarmSoundSwitch;
	}


	public void setBitAlarmSoundSwitch(byte bitAlarmSoundSwitch) {
		this.bitAlarmSoundSwitch = bitAlarmSoundSwitch;
	}

	/**
	 * Bit 0 is the alarm sound, bit 1 summer time, bit 2 user key encryption and bit 3 the install
	 * way; bits 4 to 7 are ignored. Example: 0x0A sets summer time and install way to 1 and the
	 * other two to 0.
	 */
	public void SetCapability75(byte bufData ){

		 setBitAlarmSoundSwitch((byte)(bufData & 0x01));//bit0 报警铃声开关               0：关闭 1：开启 
		 setFgEnableSummerTime((byte)((bufData >> 1)&0x01)); //bit1  夏令时开关               0：关闭 1：开启 
		 setFgEnableUserKeyEncrypt((byte)((bufData >> 2)&0x01));
		 setFgFullViewDevInstallWay((byte)((bufData >> 3)&0x01));
		 
	}
	
	/**
	 * Bits 0 to 5 go to six flags. The music bit is stored raw and filtered later by
	 * getFgSupportMusicXMLY, and getFgSupportFullView can override the full-view bit. Example:
	 * 0x21 sets fgNoSupport720P and fgSupportMusicXMLY to 1.
	 */
	public void  SetCapability106(byte bufData ){
		setFgNoSupport720P( bufData &0x01);
		setFgSupportFullView((bufData>>1)&0x01);
		setFgSupportSummerTime((bufData>>2)&0x01);
		setFgSupportXiaomiPush((bufData>>3)&0x01);
		setFgSupportSoundAlarm((bufData>>4)&0x01);
		setFgSupportMusicXMLY((bufData>>5)&0x01);
	}

	/**
	 * Bit 3 is not read. Because bufData is a signed byte, the shift for bit 7 sign-extends, but
	 * masking with 0x01 still yields the top bit. Example: 0x35 (bits 0, 2, 4 and 5) sets the
	 * PTZ-level, auto-focus, lock and OSS flags to 1 and the rest to 0.
	 */
	public void  SetCapability107(byte bufData ){
		setFgNoSupportPtzFuncLevel((bufData >> 0)&0x01);
		setFgNoSupportPtzFuncVer((bufData >> 1)&0x01);
		setFgSupportAutoFocus((bufData >> 2)&0x01);	
		setFgSupportDbFpLock((bufData >> 4)&0x01);
		
		setFgSupportOssServer((bufData >> 5)&0x01);

		setFgSupportWhiteLight((bufData >>6)&0x01);
		
		setfgSupportDetectionPTZ((bufData >>7)&0x01);
		LogHelper.d(UID+" Capability107： "+bufData+" setFgNoSupportPtzFuncLevel:"+fgNoSupportPtzFuncLevel
				+"   setFgNoSupportPtzFuncVer:"+fgNoSupportPtzFuncVer
				+"  fgSupportAutoFocus:"+fgSupportAutoFocus+"  fgSupportDbFpLock："+fgSupportDbFpLock
				+"  fgSupportOssServer："+fgSupportOssServer+"  fgSupportWhiteLight："+fgSupportWhiteLight
				+"  fgSupportDetectionPTZ："+fgSupportDetectionPTZ
		);
	}


	/**
	 * Splits the 32-bit capability word into flags. Bits 0 to 14 are one flag each, bit 15 is the
	 * UART BT flag, bits 16-17 and 20 to 29 are one flag each, bits 18-19 form a two-bit type and
	 * bit 31 is fgIsCamera; bit 30 is not read. Example: 0x81000005 sets Pir, Motor, Preset and
	 * IsCamera to 1 and every other flag to 0.
	 */
	public void SetCapability(int Capability,int newAtrr){
		setFgSupportPir(Capability & 0x01);
		setFgSupportRF((Capability >> 1) & 0x01);
		setFgSupportMotor((Capability >> 2) & 0x01);
		setFgSupportAudioDuplex((Capability >> 3) & 0x01);
		setFgSupportBt((Capability >> 4) & 0x01);
			
		setFgIrLedUseArrayLed((Capability >> 5) & 0x01);
		setFgUseAudioAmpSw((Capability >> 6) & 0x01);
		setFgIrcutLineInverse((Capability >> 7) & 0x01);
		setFgIrcutDrvUseAmp((Capability >> 8) & 0x01);
		
		setFgIrcutDetectInverse((Capability >> 9) & 0x01);
		setFgDsaCtrlMotor((Capability >> 10) & 0x01);
		
		setfgNoGlobalDefense((Capability >> 11) & 0x01);
		setFgSupport1080p((Capability >> 12) & 0x01);
		setFgSupportAlarmSoundSwitch((Capability >> 13) & 0x01);

		setFgSupportP2P_2((Capability >> 14) & 0x01);

		//控制是否dsa加密
		setFgUseDsa((Capability >> 16) & 0x01);

		setFgUartRecvEn((Capability >> 17) & 0x01);

		// 两位: ar0130类型
	setFgUserSettingAr0130Type((Capability >> 18) & 0x03);
	
		setFgCmosResetDirNormal((Capability >> 20) & 0x01);

		setFgSupportZibeeMode((Capability >> 21) & 0x01);
		

		setFgConnWifiUseNl80211((Capability >> 22) & 0x01);

		setFgDefaultEncodeModeIsNTSC((Capability >> 23) & 0x01);

		setFgSupportPreset((Capability >> 24) & 0x01);
		setFgSupportUpg((Capability >> 25) & 0x01);

		setFgSupportSetMotorTimer((Capability >> 26) & 0x01);
		setFgSupportTimerRf((Capability >> 27) & 0x01);
		setFgSupportAfsk((Capability >> 28) & 0x01);	
		
		setfgNoSupportAudioIn((Capability >> 29) & 0x01);
		// The arithmetic shift by 31 yields 0 or -1, and masking with 0x01 turns either result
		// into 0 or 1.
		setFgIsCamera((Capability >> 31) & 0x01);

		setgSupportUartBt((Capability >> 15) & 0x1);
		setNewAtrr(newAtrr);

		Log.i("ddd",UID+"====fgSupportMotion="+fgSupportMotion+"==fgSupportMotor="+fgSupportMotor
		+"===fgSupportSpeaker="+fgSupportSpeaker+"   Capability："+String.format("%x",Capability));

	}	

	public int getFgPlayFlashMusic() {
		return fgPlayFlashMusic;
	}

	public void setFgPlayFlashMusic(int fgPlayFlashMusic) {
		this.fgPlayFlashMusic = fgPlayFlashMusic;
		LogHelper.d("",UID+"    fgPlayFlashMusic:"+fgPlayFlashMusic);
	}




	/**
	 * True when the flag that SetCapability2 takes from bit 16 is 1, or when jmodel is shorter
	 * than five characters and contains C32 or C31. For example, C31 qualifies, but C31AB, at five
	 * characters, does not.
	 */
	public boolean getFgPirAlarmModeKaansky() {
        LogHelper.d(" fgPirAlarmMode1："+fgPirAlarmMode1);
		return  fgPirAlarmMode1 == 1||(jmodel.length()<5&&(jmodel.contains("C32")||jmodel.contains("C31")));
	}

	/**
	 * SetCapability2 calls this with bit 16.
	 */
	public void setFgPirAlarmMode1(int fgPirAlarmMode1) {
		this.fgPirAlarmMode1 = fgPirAlarmMode1;
        LogHelper.d(" fgPirAlarmMode1："+fgPirAlarmMode1);
	}

	public int getFgForceRecordControl() {
		return fgForceRecordControl;
	}

	public void setFgForceRecordControl(int fgForceRecordControl) {
		this.fgForceRecordControl = fgForceRecordControl;
        LogHelper.d(" setFgForceRecordControl ：fgForceRecordControl："+fgForceRecordControl);
	}

	public int getFgIpcDevCfgDingDong() {
		return fgIpcDevCfgDingDong;
	}

	public void setFgIpcDevCfgDingDong(int fgIpcDevCfgDingDong) {
		this.fgIpcDevCfgDingDong = fgIpcDevCfgDingDong;
		LogHelper.d(" setFgIpcDevCfgDingDong ：fgIpcDevCfgDingDong："+fgIpcDevCfgDingDong);
	}

	public int getFgCmosFlip90() {
		return fgCmosFlip90;
	}

	public void setFgCmosFlip90(int fgCmosFlip90) {
		this.fgCmosFlip90 = fgCmosFlip90;
        LogHelper.d("",UID+"    setFgCmosFlip90:"+fgCmosFlip90);
	}

	public int getFgUse4GModule() {
		return fgUse4GModule;
	}

	public void setFgUse4GModule(int fgUse4GModule) {
		this.fgUse4GModule = fgUse4GModule;
		LogHelper.d("",UID+"    fgUse4GModule:"+fgUse4GModule);
	}

	/**
	 * Bits 0 to 6 form the time-zone table value (0 to 127). Bits 7 to 10 and 12 to 17 are one
	 * flag each, and bit 11 is not read. Example: 0x10085 gives time-zone value 5, horizontal
	 * motor mirror 1 and PIR alarm mode 1.
	 */
	public void SetCapability2(int Capability2){

		// bit 0~6  0x7f 时区设置
		setFgTimeZoneTab( Capability2 & 0x7f);
		
		//bit 7
		setFgResetMotorHMirror((Capability2 >> 7) & 0x01);
		// bit 8
		setFgResetMotorVMirror((Capability2 >> 8) & 0x01);
		// bit 9
		setFgWiFiPowerControl((Capability2 >> 9) & 0x01);
		
		//bit10
		setFgSigLedOn((Capability2 >> 10) & 0x01 );
		// bit12 设备支持ringPlay命令
		setFgIpcDevCfgDingDong((Capability2 >> 12) & 0x01);	
		// bit13
		setFgForceRecordControl((Capability2 >> 13) & 0x01);	
		// bit14
		setFgCmosFlip90((Capability2 >> 14) & 0x01);	
		// bit15
		setFgUse4GModule(( Capability2 >> 15) & 0x01);	
		// bit16
		setFgPirAlarmMode1(( Capability2 >> 16) & 0x01);	
		// bit17
		setFgPlayFlashMusic(( Capability2 >> 17) & 0x01);	
		
	}	


		public int getFgTimeZoneTab() {
		return fgTimeZoneTab;
	}
	public void setFgTimeZoneTab(int fgTimeZoneTab) {
		this.fgTimeZoneTab = fgTimeZoneTab;
	}

	public int getFgResetMotorHMirror() {
		return fgResetMotorHMirror;
	}
	public void setFgResetMotorHMirror(int fgResetMotorHMirror) {
		this.fgResetMotorHMirror = fgResetMotorHMirror;
	}

	public int getFgResetMotorVMirror() {
		return fgResetMotorVMirror;
	}
	public void setFgResetMotorVMirror(int fgResetMotorVMirror) {
		this.fgResetMotorVMirror = fgResetMotorVMirror;
	}
	
	
	public int getFgWiFiPowerControl() {
		return fgWiFiPowerControl;
	}
	public void setFgWiFiPowerControl(int fgWiFiPowerControl) {
		this.fgWiFiPowerControl = fgWiFiPowerControl;
	}


	public int getFgSigLedOn() {
		return fgSigLedOn;
	}
	public void setFgSigLedOn(int fgSigLedOn) {
		this.fgSigLedOn = fgSigLedOn;
	}
	
	

	public int getFgSupportAlarmSoundSwitch() {
		return fgSupportAlarmSoundSwitch;
	}

	public void setFgSupportAlarmSoundSwitch(int fgSupportAlarmSoundSwitch) {
		this.fgSupportAlarmSoundSwitch = fgSupportAlarmSoundSwitch;
	}




	/**
	 * Logs the child channel, name and state only when LogHelper.isLog is set, so the string is
	 * not built otherwise.
	 */
	public void pritftoString(){
		if(LogHelper.isLog){
			LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon Get iChannel = " + iChannel
					+ " , deviceName = " + nickName+" , iState = " +iState);
		}
	}

	/**
	 * Stores the device settings in one call and sets isNewSettingParams. A cached model string
	 * longer than two characters wins over the jmodel argument, so the cache decides which model
	 * name is kept. total and free go to sdTotal and sdFree; the capability argument is not
	 * stored.
	 */
	public void setSettingParam(String jmodel, String jvendor, int version,int total, int free, int valid,  int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec,int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,int nGMTDiff,int osdEnable,int MotionEnableSwitch,int ir_led_mode,int capability,byte[] preset,String dwUbootVer,String dwEnvVer,String dwKernelVer,String dwRootfsVer,String sAppVer,
								int fgSupportWatchPreset,int bitSummerTimeSwitch) {
		LogHelper.d("jmodel:"+jmodel+"    jvendor:"+jvendor);
		String deviceMode = PreferenceUtil.getInstance().getString("DEVICE_MODE_STR"+UID);
		if(!deviceMode.isEmpty()&&deviceMode.length()>2){
			this.jmodel = deviceMode;
		}else {
			this.jmodel = jmodel;
		}
		this.jvendor = jvendor;
		this.version = version;
		sdTotal = total;
		sdFree = free;
		this.valid = valid;
		this.videoquality = videoquality;
		this.videoflips = videoflips;
		this.envmode = envmode;
		this.motionsensitivity = motionsensitivity;
		this.alarmmode = alarmmode;
		this.recordmode = recordmode;
		this.audioCodec=audioCodec;
		this.pirsetting = pirsetting;
		this.irsetting = irsetting;
		this.speakervolume = speakervolume;
		this.micvolume = micvolume;
		this.Xstep_total = Xstep_total;
		this.Xstep_pos = Xstep_pos;
		this.Ystep_total = Ystep_total;
		this.Ystep_pos = Ystep_pos;
		this.zoomsetting = zoomsetting;
		this.nGMTDiff = nGMTDiff;
		this.osdEnable = osdEnable;
		this.MotionEnableSwitch = MotionEnableSwitch;
		this.ir_led_mode = ir_led_mode;
		this.preset = preset;
		this.dwUbootVer=dwUbootVer;
		this.dwEnvVer=dwEnvVer;
		this.dwKernelVer=dwKernelVer;
		this.dwRootfsVer=dwRootfsVer;
		this.sAppVer=sAppVer;
		this.isNewSettingParams=true;
		this.fgSupportWatchPreset=fgSupportWatchPreset;
		this.bitSummerTimeSwitch=bitSummerTimeSwitch;
	}




	/**
	 * Observer callback; data must be a List of DeviceInfo or null. A null or empty list clears
	 * nvrList. A list of a different size replaces the contents. A list of the same size only
	 * updates children whose iChannel matches, copying name and state, and entries with no match
	 * are ignored. tempNvrList is cleared in every case.
	 */
	@Override
	public void update(Observable observable, Object data) {
		@SuppressWarnings("unchecked")
		List<DeviceInfo> tempData=(List<DeviceInfo>) data;
		if(tempData!=null&&tempData.size()>0){
			if(nvrList.size()!=tempData.size()){
				nvrList.clear();
				setNvrList(tempData);
			}else{
				for (int i=0;i<nvrList.size();i++){
					for (int j=0;j<tempData.size();j++){
						if(nvrList.get(i).getiChannel()==tempData.get(j).getiChannel()){
							// The name is assigned only when it differs, but the state is copied
							// every time.
							if(!nvrList.get(i).nickName.equals(tempData.get(j).nickName)){
								nvrList.get(i).nickName=tempData.get(j).nickName;
							}					
							// Calling getiState on the incoming entry refreshes that entry's own
							// flags, but setiState on the kept child does not; the child's online
							// flags follow on its next getiState call.
							nvrList.get(i).setiState(tempData.get(j).getiState());
							break;
						}
					}
				}
			}
		
		}else{
			nvrList.clear();
		}
		tempNvrList.clear();
	}

	/**
	 * Updates the first child on channel chn and stops; when no child matches, nothing changes.
	 * Like update, it sets only iState, so the online flags follow on the next getiState call.
	 */
	public void setChildDevConnectionState(int chn, int conState) {
		for (int i=0;i<nvrList.size();i++){
				if(nvrList.get(i).getiChannel()==chn){
					nvrList.get(i).setiState(conState);					
					break;
				}
		}
		
	}

	private String ipcIp;
	private DevIpInfo dii;
	
	public String getIpcIp() {
		return ipcIp;
	}

	public void setIpcIp(String ipcIp) {
		this.ipcIp = ipcIp;
	}

	
	public DevIpInfo getDii() {
		return dii;
	}

	public void setDii(DevIpInfo dii) {
		this.dii = dii;
	}

	/**
	 * Returns getFgSupportFullView, not the vrmode field that setVrmode writes.
	 */
	public int getVrmode() {
		return getFgSupportFullView();
	}
	public void setVrmode(int vrmode) {
		this.vrmode = vrmode;
	}
	/**
	 * 安装方式
	 * @return
	 */
	public int getInstallmode() {
		// With either install-mode UI switch on, the unset value -1 and 0 both map to 4, 1 maps to
		// 2, and other values pass through; for example, setInstallmode(3) gives 3. Otherwise the
		// install-way bit from SetCapability75 is returned and installmode is ignored.
		if(UIFuntionUtil.showFindCamInstallMode() || UIFuntionUtil.isKeeperplus()){
			if(installmode==0||installmode==-1){
				return 4;
			}else if(installmode==1){
				return 2;
			}else
				return installmode;
		}else
		return fgFullViewDevInstallWay;
	}

	/**
	 * Arm state as stored by setTelravioDeviceStatus, already swapped for older P2P versions.
	 */
	private int telravioDeviceStatus;// 布撤防状态(与P2P版本有关)
	public void setInstallmode(int installmode) {
		this.installmode = installmode;
	}

	public int getP2pVersion() {
		return bP2pVersion;
	}

	public void setbP2pVersion(byte bP2pVersion) {
		LogHelper.d("",UID+"    bP2pVersion:"+bP2pVersion);
		// Masking keeps the byte unsigned: a byte of -1 is stored as 255, so the below-18 and
		// at-most-7 checks see 255.
		this.bP2pVersion = bP2pVersion&0xff;
	}

	/**
	 * Null or recycled input keeps the current snapshot. An image wider than 720 pixels is scaled
	 * by half with filtering, so 1280x720 becomes 640x360; an image exactly 720 wide or narrower
	 * is re-created at full size. Under isKeeperplus, the corners are then rounded with a radius
	 * from px2dp of 30.
	 */
	public void setSnapshot(Bitmap snapshot){
		if(snapshot==null||snapshot.isRecycled()){
			return;
		}
		Matrix matrix = new Matrix();
		if(snapshot.getWidth()>720){//防止传进来的snapshot是全局变量 或者 各个调用的地方不会自觉recycle
			matrix.postScale(0.5f,0.5f);
			this.snapshot = Bitmap.createBitmap(snapshot,0,0,snapshot.getWidth(),snapshot.getHeight(),matrix,true);
		}else{
			this.snapshot = Bitmap.createBitmap(snapshot,0,0,snapshot.getWidth(),snapshot.getHeight());
		}
		if(UIFuntionUtil.isKeeperplus()){
			int toCorner = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
			this.snapshot=BitmapUtil.toRoundCorner(snapshot,toCorner);
		}
	}
	/**
	 * When no usable bitmap is held, the last saved snapshot file is loaded and stored, its
	 * corners are rounded under isKeeperplus, and it is returned at once. If there is no file, the
	 * default drawable is stored and the checks below still run.
	 */
	public Bitmap getSnapshot(){
		int toCorner = dpUtils.px2dp(UbiaApplication.getInstance(), 30.0f);
		if(snapshot==null||snapshot.isRecycled()){
			LogHelper.d(" getSnapshot    snapshot == null || snapshot.isRecycled()   UID:"+UID);
			Bitmap xbitmap = FileUtils.getlastsnap(this);
			if(xbitmap!=null){
				this.snapshot = xbitmap;
				if(UIFuntionUtil.isKeeperplus()){
					this.snapshot=BitmapUtil.toRoundCorner(this.snapshot,toCorner);
					return this.snapshot;
				}else{
					return this.snapshot;
				}
			}else{
				this.snapshot = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
			}
		}
		// For an NVR host in multi-channel or NVR UI mode, or in grid view, the file is read again
		// on every call and returned without being stored. When the file is missing, the default
		// drawable is stored and returned.
		if(((UbiaApplication.ISMULTICHANNELMODEOPEN||UIFuntionUtil.showNVRUI())&&isNvrHost)||UIFuntionUtil.showGridViewCamera()){
			LogHelper.d(" getSnapshot  snapshot UbiaApplication.ISMULTICHANNELMODEOPEN || UIFuntionUtil.showNVRUI():");
			Bitmap xbitmap = FileUtils.getlastsnap(this);
			if(xbitmap!=null){
				return xbitmap;
			}else{
				this.snapshot = BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.home_pics_defualt);
				return this.snapshot;
			}
		}else{
			return this.snapshot;
		}
	}
	public int getTelravioDeviceStatus() {
		LogHelper.d("",UID+"  布撤防     getTelravioDeviceStatus:"+telravioDeviceStatus+" this.getP2pVersion()："+this.getP2pVersion());
		return telravioDeviceStatus;
	}

	/**
	 * Example of the swap: at P2P version 5, an input of 1 is stored as 0 and an input of 0 as 1.
	 * At version 0 or version 9, an input of 1 is stored as 1, and any value other than 0 or 1 is
	 * always stored unchanged.
	 */
	public void setTelravioDeviceStatus(int telravioDeviceStatus) {
		LogHelper.d("",UID+"  布撤防     telravioDeviceStatus:"+telravioDeviceStatus+" this.getP2pVersion()："+this.getP2pVersion());
		//版本号不大于7(且非0)时 布防/撤防 的取值是反的
		if(getP2pVersion()<=7&&getP2pVersion()!=0){
			if(telravioDeviceStatus == 1){//撤防
				this.telravioDeviceStatus = 0;
			}else if(telravioDeviceStatus == 0){//布防
				this.telravioDeviceStatus = 1;
			}else {
				this.telravioDeviceStatus = telravioDeviceStatus;
			}
		}else {
			this.telravioDeviceStatus = telravioDeviceStatus;
		}
	}

	public int getFgSupportP2P_2() {
		LogHelper.d("",UID+"  版本   fgSupportP2P_2:"+fgSupportP2P_2);
		return fgSupportP2P_2;
	}

	public void setFgSupportP2P_2(int fgSupportP2P_2) {
		LogHelper.d("",UID+"  版本   fgSupportP2P_2:"+fgSupportP2P_2);
		this.fgSupportP2P_2 = fgSupportP2P_2;
	}

	public boolean isSelectedSendBroadcastDevice() {
		return isSelectedSendBroadcastDevice;
	}

	public void setSelectedSendBroadcastDevice(boolean selectedSendBroadcastDevice) {
		isSelectedSendBroadcastDevice = selectedSendBroadcastDevice;
	}

	public int getFgNoSupportPtzFuncVer() {
		return fgNoSupportPtzFuncVer;
	}

	public void setFgNoSupportPtzFuncVer(int fgNoSupportPtzFuncVer) {
		this.fgNoSupportPtzFuncVer = fgNoSupportPtzFuncVer;
	}

	public int getFgNoSupportPtzFuncLevel() {
		return fgNoSupportPtzFuncLevel;
	}

	public void setFgNoSupportPtzFuncLevel(int fgNoSupportPtzFuncLevel) {
		this.fgNoSupportPtzFuncLevel = fgNoSupportPtzFuncLevel;
	}
	public int getFgCfgPtzcruise() {
		return fgCfgPtzcruise;
	}

	public void setFgCfgPtzcruise(int fgCfgPtzcruise) {
		this.fgCfgPtzcruise = fgCfgPtzcruise;
	}

	public int getFgPtzCuriseEnable() {
		return fgPtzCuriseEnable;
	}

	public void setFgPtzCuriseEnable(int fgPtzCuriseEnable) {
		this.fgPtzCuriseEnable = fgPtzCuriseEnable;
	}


	/*
	 * 设备断开登入, 置为休眠状态
	 */
	public void setSleep(){
		// getLogInfo resolves the method that called setSleep. The state is then set to offline
		// with connect_count and LoginCount 1 and connectionStatus 12, unlike the 0, -1 and -1
		// that reSetConnect uses.
		LogHelper.d(getLogInfo("setSleep")+" setSleep>>>>>>>>>>>>>>>>>> ");
		this.Status="";
		this.online = false;
		this.offline = true;
		this.lineing =false;
		this.connect_count = 1;
		this.connectionStatus=12;
		LoginCount = 1;
	}

	/**
	 * Returns the connection fields to their initial state: empty Status, offline, connect_count
	 * 0, and connectionStatus and LoginCount -1. The constructor that takes shareUser and online
	 * calls it.
	 */
	public void reSetConnect(){
		this.Status="";
		this.online = false;
		this.offline = true;
		this.lineing =false;
		this.connect_count = 0;
		this.connectionStatus=-1;
		LoginCount = -1;
	}

	private static final String getLogInfo(String msg){
		// Index 0 of the new Exception's stack trace is getLogInfo, index 1 its caller (setSleep),
		// and index 2 the method that called setSleep, so the log names the place where the sleep
		// was requested.
		final StackTraceElement ste = new Exception().getStackTrace()[2];
		return String.format("com.melsaro.cywifi  File:%s, Function:%s, Line:%d, ThreadId:%d, %s", ste.getFileName(), ste.getMethodName(), ste.getLineNumber(), Thread.currentThread().getId(), msg);
	}

}
