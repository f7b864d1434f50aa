/*
 * Extends the library Camera with the per-device data the app keeps: display name, uid, account
 * and password, and a random UUID made for each instance. It also holds capability flags that
 * setFundata decodes from a bitmask, plus the stream definitions the device reported, which are
 * cleared on disconnect. Outgoing commands and talk audio are counted as uploaded traffic before
 * being passed to the library.
 */
package com.sylato;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.sylato.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyCamera extends Camera{
	
	private String mName;
	private String mUID = "";
	/**
	 * A new random value is made for each instance, so it is not stable across object creations.
	 */
	private UUID   mUUID = UUID.randomUUID();
	private String mAcc;
	private String mPwd;
	private boolean bIsMotionDetected;
	private boolean bIsIOAlarm;
	private int cbSize = 0;
	private int mEventCount = 0;
	/**
	 * The list is synchronized because it is read by getSupportedStream and cleared by disconnect.
	 */
	private List mStreamDefs = Collections
			.synchronizedList(new ArrayList());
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
	public int LastAudioMode;
	private boolean isHarassment;
	private int nGMTDiff = 0;
	private int nIsSupportTimeZone = 0;
	private byte[] szTimeZoneString = new byte[256];
	public boolean hasMotiondetection = false;
	public MyCamera(String name , String uid, String acc, String pwd)
	{
		mName = name;
		mUID  = uid;
		mAcc  = acc;
		mPwd  = pwd;
	}
	
	/** A command sent counts as bytes the device link uploads. */
	@Override
	public void sendIOCtrl(int channel, int type, byte[] data) {
		// A null payload counts as zero bytes.
		BridgeService.countTraffic(true, data == null ? 0 : data.length);
		super.sendIOCtrl(channel, type, data);
	}

	/** Talk audio sent counts as bytes the device link uploads. */
	@Override
	public void avSendAudioData(byte[] data, int len, int codecId) {
		// The len argument is counted, not data.length, so only the bytes actually passed to the
		// library are counted.
		BridgeService.countTraffic(true, len);
		super.avSendAudioData(data, len, codecId);
	}

	public void setNvrHost(boolean isNvrHost){
		// Sets a field inherited from Camera.
		this.isNvrHost = isNvrHost;
	}
	
	public void disconnect()
	{
		super.disconnect();	
		// Runs after the parent disconnects, so getSupportedStream returns an empty array until
		// definitions are added again.
		mStreamDefs.clear();
	}

	public boolean isHarassment() {
		return isHarassment;
	}

	public void setHarassment(boolean isHarassment) {
		this.isHarassment = isHarassment;
	}

	public boolean isbIsIOAlarm() {
		return bIsIOAlarm;
	}

	public void setbIsIOAlarm(boolean bIsIOAlarm) {
		this.bIsIOAlarm = bIsIOAlarm;
	}

	public int getEventCount() { return mEventCount; }
	
	public int getGMTDiff() 
	{
		return nGMTDiff;
	}
	
	public int getIsSupportTimeZone() 
	{
		return nIsSupportTimeZone;
	}

	public String getName(){ return mName;}
	public String getPassword(){ return mPwd; }
	
	/**
	 * Returns a new array copied from the list, of length zero when nothing has been reported.
	 */
	public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
		AVIOCTRLDEFs.SStreamDef[] stream = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
		for (int i = 0; i < stream.length; i++) {
			stream[i] = (AVIOCTRLDEFs.SStreamDef) mStreamDefs.get(i);
		}
		return stream;
	}
	
	public byte[] getTimeZoneString()
	{
		return szTimeZoneString;
	}
	
	public String getUID(){
		// A null uid is replaced by an empty string and stored, so callers never receive null.
		if( mUID == null) mUID = "";
		return mUID;
	}
	public String getUUID(){
		return mUUID.toString();
	}
	
	/**
	 * Each flag is one bit of data. Bit 0 is PTZ, bit 1 preset, bit 2 zoom, bit 5 PIR, bit 6 IR
	 * and bit 9 smart home. The remaining four flags are reset to false. For example, data 0x41
	 * (65) has bits 0 and 6 set, giving isPTZ and isIR true and every other flag false.
	 */
	public void setFundata(int data)
	{
		LogHelper.v("ADVANCESETTINGS", "ADVANCESETTINGS data ="+data);
		isPTZ = (((data>>0)&0x01)  == 1);
		isIR = (((data>>6)&0x01)  ==1);
		isPIR = (((data>>5)&0x01)  ==1);
		isZOOM = (((data>>2)&0x01)  ==1);
		isSMARTHOME = (((data>>9)&0x01)  ==1);
		isPRESET = (((data>>1)&0x01)  ==1);
		isXY = false;
		isLINKA = false;
		isLINKB = false;
		isDOWNLOADFILE = false;
	}

	public void resetEventCount() { mEventCount = 0; }
	
	public void setName(String name){ mName = name;}
	public void setPassword(String password){ mPwd = password; }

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
	 * Reports false whatever setXY stored.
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

	public void setLINKB(boolean isLINKB) {
		this.isLINKB = isLINKB;
	}

	public boolean isDOWNLOADFILE() {
		return isDOWNLOADFILE;
	}

	public void setDOWNLOADFILE(boolean isDOWNLOADFILE) {
		this.isDOWNLOADFILE = isDOWNLOADFILE;
	}

}
