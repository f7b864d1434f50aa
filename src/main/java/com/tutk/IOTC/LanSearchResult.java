/*
 * Represents one device found by a LAN search, built either from a raw reply buffer or from a
 * received UDP datagram. Both byte-based constructors read the UID, the IPv4 address and two
 * capability words at fixed offsets. SetCapability and SetCapability2 then split those words bit
 * by bit into int flag fields of 0 or 1, with one two-bit field. Some results are also written to
 * PreferenceUtil under keys that start with the UID. Instances can travel as a Parcel, which
 * carries only IP, UID, MAC, port and isCheck, or by default Java serialization, which carries
 * every non-static field, flags included.
 */
package com.tutk.IOTC;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;

import java.io.Serializable;
import java.net.DatagramPacket;

/**
 * serialVersionUID is fixed at 1, so adding or removing fields still lets older serialized
 * instances load, with the new fields left at defaults.
 */
public class LanSearchResult implements Parcelable, Serializable{

	/**
	 * Filled by the byte-based constructors from 20 bytes at offset 16 of the reply, or by the
	 * four-argument constructor.
	 */
	public String UID;
	public String IP;
	public String MAC;
	/**
	 * The byte-based constructors never set port or MAC, so those stay 0 and null for devices
	 * decoded from a reply.
	 */
	public int port;
	private static final long serialVersionUID = 1L;
	public boolean hasSelectedToReplace;
	
	
	/**
	 * isSelect and hasSelectedToReplace are not written to the Parcel, so an unparcelled copy has
	 * them false; isCheck is kept.
	 */
	public boolean isSelect;
	public boolean isCheck;

	public boolean iscamera;
	public boolean isGateway;

	public LanSearchResult() {

	}
	public int describeContents() {
	
		return 0;
	}
	/**
	 * The write order IP, UID, MAC, port, isCheck must match the read order in the Parcel
	 * constructor exactly, or fields shift into each other.
	 */
	public void writeToParcel(Parcel dest, int flag) {
		
		dest.writeString(IP);
		dest.writeString(UID);
		dest.writeString(MAC);
		dest.writeInt(port);
		// Parcel has no boolean writer here, so the flag is stored as one byte, 1 or 0, and read
		// back as nonzero.
		dest.writeByte((byte) (isCheck ? 1 : 0));
	}
		
	public LanSearchResult(String ip,String uid,String mac,int port) {
		this.IP=ip;
		this.UID=uid;
		this.MAC=mac;
		this.port=port;
	}
	
	public LanSearchResult(Parcel source) {
		
		IP = source.readString();
		UID = source.readString();
		MAC = source.readString();
		port = source.readInt();
		isCheck = source.readByte() != 0;
	}
	
	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, and
	 * it delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<LanSearchResult> CREATOR = new Parcelable.Creator<LanSearchResult>() {

		public LanSearchResult createFromParcel(Parcel source) {

			return new LanSearchResult(source);
		}

		public LanSearchResult[] newArray(int size) {

			return new LanSearchResult[size];
		}
	};
	
	
	/**
	 * buff must be at least 36 bytes long, since the UID copy reads indices 16 to 35, or arraycopy
	 * throws. UID is assigned before SetCapability2 runs because that method builds a preference
	 * key from UID.
	 */
	public LanSearchResult(byte[] buff){
		byte[] dataUID = new byte[20];
		System.arraycopy(buff, 16, dataUID, 0, 20);
		UID = StringUtils.getStringFromByte(dataUID);
		IP = getip(Packet.byteArrayToInt_Little(buff, 12));
		SetCapability(Packet.byteArrayToInt_Little(buff, 4));
		SetCapability2(Packet.byteArrayToInt_Little(buff, 8));
		// Logs the whole buffer as hex alongside its length.
		LogHelper.d(UID+" --- "+buff.length+"     "+StringUtils.bytesToHexString(buff));
	}
	
	/**
	 * getData returns the whole backing array from index 0, not just the received bytes. That
	 * array must therefore be at least 124 bytes long for the 76-byte copy from offset 48 to
	 * succeed, whatever getLength reports.
	 */
	public LanSearchResult(DatagramPacket datagramPacket) {
		byte[] buff = datagramPacket.getData();
		byte[] dataUID = new byte[20];
		System.arraycopy(buff, 16, dataUID, 0, 20);
		UID = StringUtils.getStringFromByte(dataUID);
		IP = getip(Packet.byteArrayToInt_Little(buff, 12));
		SetCapability(Packet.byteArrayToInt_Little(buff, 4));
		SetCapability2(Packet.byteArrayToInt_Little(buff, 8));
		
		byte[] DevSupportTypeByte = new byte[76];
		System.arraycopy(buff, 48, DevSupportTypeByte, 0, 76);
		
		// The support-type block is stored only when more than 50 bytes were received. It is saved
		// as a hex string under UID followed by "DevSupportType".
		if(datagramPacket.getLength()>50){
			PreferenceUtil.getInstance().putString(UID+"DevSupportType", StringUtils.bytesToHexString(DevSupportTypeByte)) ;
		}
		LogHelper.d(UID+" --- "+datagramPacket.getLength()+"     "+StringUtils.bytesToHexString(buff));
		
		
	}
	// 得到IP
	private String getip(int Capability) {
		byte[] bytes = new byte[4];
		StringBuffer sb = new StringBuffer();
		bytes[3] = (byte) Capability;
		bytes[2] = (byte) (Capability >>> 8);
		bytes[1] = (byte) (Capability >>> 16);
		bytes[0] = (byte) (Capability >>> 24);
		// Masking with 0xff turns each signed byte back into 0 to 255; without it, (byte) 0xC0
		// would print as -64 instead of 192.
		sb.append(bytes[0] & 0xff).append('.').append(bytes[1] & 0xff)
				.append('.').append(bytes[2] & 0xff).append('.')
				.append(bytes[3] & 0xff);
		return sb.toString();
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

	public int getFgSupportAudioIn() {
		return fgSupportAudioIn;
	}

	public void setFgSupportAudioIn(int fgSupportAudioIn) {
		this.fgSupportAudioIn = fgSupportAudioIn;
	}

	public int getFgSupportCamera() {
		return fgSupportCamera;
	}

	public void setFgSupportCamera(int fgSupportCamera) {
		this.fgSupportCamera = fgSupportCamera;
	}


	
	/**
	 * Like the other fg fields, these hold the value extracted from the capability words, normally
	 * 0 or 1, and stay 0 until SetCapability runs or a setter is called.
	 */
	int fgSupportSpeaker; 	//是否支持扬声器
	int fgSupportAudioIn; 	//是否支持声源识别监测
	int fgSupportOsd;	   //是否支持OSD设置
	int fgSupportMotion;	//是否支持移动侦测配置	
	int fgSupportCamera; 	//是否支持摄像头
	

	public int getFgSupportUpg() {
		return fgSupportUpg;
	}

	public int getFgSupportSetMotorTimer() {
		return fgSupportSetMotorTimer;
	}

	public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
		this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
	}

	public void setFgSupportUpg(int fgSupportUpg) {
		this.fgSupportUpg = fgSupportUpg;
	}

	public int getFgSupportTimerRf() {
		return fgSupportTimerRf;
	}

	public void setFgSupportTimerRf(int fgSupportTimerRf) {
		this.fgSupportTimerRf = fgSupportTimerRf;
	}

	public int getFgSupportAfsk() {
		return fgSupportAfsk;
	}

	public void setFgSupportAfsk(int fgSupportAfsk) {
		this.fgSupportAfsk = fgSupportAfsk;
	}

	int fgSupportUpg;
	int fgSupportSetMotorTimer;//是否支持定时设置电机速度和计数
	int fgSupportTimerRf;//是否支持定时设置是否开启防区
	int fgSupportAfsk;//是否开启afsk打印功能
	
	int fgSupportPir;
	int fgSupportRF;
	int fgSupportMotor;
	int fgSupportAudioDuplex;
	int fgSupportBt;
	int fgIrLedUseArrayLed;
	int fgUseAudioAmpSw;
	int fgIrcutLineInverse;
	int fgIrcutDrvUseAmp;
	int fgIrcutDetectInverse;
	int fgDsaCtrlMotor;
	int fgNoGlobalDefense;
	
	int fgUseDsa;
	int fgUartRecvEn;
	int fgUserSettingAr0130Type;
	int fgCmosResetDirNormal;
	int fgSupportZibeeMode;
	int fgConnWifiUseNl80211;
	int fgDefaultEncodeModeIsNTSC;
	int fgSupportPreset;
		
	public int getFgIsDoorbellDev() {
		return fgIsDoorbellDev;
	}

	public void setFgIsDoorbellDev(int fgIsDoorbellDev) {
		this.fgIsDoorbellDev = fgIsDoorbellDev;
	}
	/**
	 * Not set by either capability decoder; only seteDefenceAttr changes it.
	 */
	int eDefenceAttr;//布防属性
	public int geteDefenceAttr() {
		return eDefenceAttr;
	}

	public void seteDefenceAttr(int eDefenceAttr) {
		this.eDefenceAttr = eDefenceAttr;
	}

	public int getFgNoSupportDefence() {
		return fgNoSupportDefence;
	}


	public void setFgNoSupportDefence(int fgNoSupportDefence) {
		this.fgNoSupportDefence = fgNoSupportDefence;
	}


	int fgNoSupportDefence;//是否支持布撤防信息

	public int getFgSupportFullView() {
		return fgSupportFullView;
	}


	public void setFgSupportFullView(int fgSupportFullView) {
		this.fgSupportFullView = fgSupportFullView;
	}


	public int getFgFullViewDevInstallWay() {
		return fgFullViewDevInstallWay;
	}


	public void setFgFullViewDevInstallWay(int fgFullViewDevInstallWay) {
		this.fgFullViewDevInstallWay = fgFullViewDevInstallWay;
	}


	int fgSupportFullView;//是否支持设备上下左右翻转
	/**
	 * Not filled by SetCapability2, which sets only fgSupportFullView; only its setter assigns it.
	 */
	int fgFullViewDevInstallWay;//0默认上，1为左，2为右
	
	
	public int getFgNoGlobalDefense() {
		return fgNoGlobalDefense;
	}


	public void setFgNoGlobalDefense(int fgNoGlobalDefense) {
		this.fgNoGlobalDefense = fgNoGlobalDefense;
	}


	public int getFgSupportXMLY() {
		return fgSupportXMLY;
	}


	public void setFgSupportXMLY(int fgSupportXMLY) {
		this.fgSupportXMLY = fgSupportXMLY;
	}


	int fgSupportXMLY;//是否支持喜马拉雅
	int fgIsDoorbellDev;//是否是门铃设备
	
	public int getFgSupportPreset() {
		return fgSupportPreset;
	}

	public void setFgSupportPreset(int fgSupportPreset) {
		this.fgSupportPreset = fgSupportPreset;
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

	// 按位解析设备能力标志
	public void SetCapability(int Capability) {
		setFgSupportPir(Capability & 0x01);
		setFgSupportRF(Capability >> 1 & 0x01);
		setFgSupportMotor(Capability >> 2 & 0x01);
		setFgSupportAudioDuplex(Capability >> 3 & 0x01);
		setFgSupportBt(Capability >> 4 & 0x01);
		setFgIrLedUseArrayLed(Capability >> 5 & 0x01);
		setFgUseAudioAmpSw(Capability >> 6 & 0x01);
		setFgIrcutLineInverse(Capability >> 7 & 0x01);
		setFgIrcutDrvUseAmp(Capability >> 8 & 0x01);
		setFgIrcutDetectInverse(Capability >> 9 & 0x01);
		setFgDsaCtrlMotor(Capability >> 10 & 0x01);
		// setfgNoGlobalDefense and setFgNoGlobalDefense write the same field.
		setfgNoGlobalDefense(Capability >> 11 & 0x01);
				
		setFgUseDsa(Capability>>16&0x01);
		setFgUartRecvEn(Capability>>17&0x01);
		// Takes two bits, 18 and 19, so the result ranges from 0 to 3; bit 20 starts the next
		// flag.
		setFgUserSettingAr0130Type(Capability>>18&0x03);
		setFgCmosResetDirNormal(Capability>>20&0x01);
		setFgSupportZibeeMode(Capability>>21&0x01);
		setFgConnWifiUseNl80211(Capability>>22&0x01);
		setFgDefaultEncodeModeIsNTSC(Capability>>23&0x01);
		setFgSupportPreset(Capability>>24&0x01);
		setFgSupportUpg(Capability>>25&0x01);
		setFgSupportSetMotorTimer(Capability>>26&0x01);

		setFgSupportTimerRf(Capability>>27&0x01);
		setFgSupportAfsk(Capability>>28&0x01);
		setFgSupportAudioIn(Capability>>29&0x01);
		setFgSupportCamera(Capability>>31&0x01);
		
		

	}
	
	/**
	 * Reads bits 8, 12 and 14 only. It then records whether the doorbell bit is set as a boolean
	 * preference under UID followed by "isLowPowerDevice". If UID is still null, Java string
	 * concatenation makes the key start with "null".
	 */
	public void SetCapability2(int Capability) {
		setFgSupportXMLY(Capability>>8&0x01);
		setFgSupportFullView(Capability>>12&0x01);
		setFgIsDoorbellDev(Capability>>14&0x01);
		
		PreferenceUtil.getInstance().putBoolean(UID+"isLowPowerDevice", fgIsDoorbellDev==1);
		LogHelper.d(UID+" --------this.fgIsDoorbellDev : "+this.fgIsDoorbellDev	);
		
	}


	public int getFgSupportPir() {
		return fgSupportPir;
	}


	public void setFgSupportPir(int fgSupportPir) {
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
	
	/**
	 * Lowercase-f accessor pair that reads and writes the same fgNoGlobalDefense field as
	 * getFgNoGlobalDefense and setFgNoGlobalDefense.
	 */
	public int getfgNoGlobalDefense(){
		return fgNoGlobalDefense;
	}
	public void setfgNoGlobalDefense(int fgNoGlobalDefense){
		this.fgNoGlobalDefense = fgNoGlobalDefense;
		
	}
}
