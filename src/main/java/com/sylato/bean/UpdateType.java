/*
 * Decodes an update-availability word into seven include flags, one per bit, each 0 or 1, and
 * stores a version string alongside them. hasNewVersion reports whether any flag is set. A second,
 * independent state, isHaveNew with versionMsg, is filled through setNvrData and is not consulted
 * by hasNewVersion.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;

import java.io.Serializable;

/**
 * 0 = the update file contain uboot 
 * 1 = the update file contain env
 * 2 = the update file contain kerne
 * 3= the update file contain rootfs
 *4= the update file contain config
 *5 = the update file contain ipcupg
 *6= the update file contain all update file
 *set the bit to 1 for enabling the update
 */
public class UpdateType implements Serializable {
	
	private static final long serialVersionUID = 1L;
	String IpcupgVer="";
	String versionMsg;
	boolean isHaveNew;
	String DevUid="";
	int dataver;
	int IncludeUboot;
	int IncludeEnv;
	int IncludeKerne;
	int IncludeRootfs;
	int IncludeConfig;
	int IncludeIpcupg;
	int IncludeAllUpdateFile;
	/**
	 * Not set by either constructor; only setBak changes it.
	 */
	int bak;

	public UpdateType(){
		
	}
	
	public int getDataver() {
		return dataver;
	}
	public void setDataver(int dataver) {
		this.dataver = dataver;
	}
	public String getDevUid() {
		return DevUid;
	}

	public void setDevUid(String devUid) {
		DevUid = devUid;
	}

	
	public UpdateType(byte[] datainit,String ver) {
		// dataver is whatever Packet.byteArrayToInt_Little returns for datainit and 4. Bits 0 to 6
		// then become the flags, and higher bits are ignored. For dataver 0x21 (33), IncludeUboot
		// and IncludeIpcupg are 1 and the other five are 0.
		this.dataver=Packet.byteArrayToInt_Little(datainit,4);
		
		this.IncludeUboot=dataver&0x00000001;
		this.IncludeEnv=(dataver>>1)&0x00000001;
		this.IncludeKerne=(dataver>>2)&0x00000001;
		this.IncludeRootfs=(dataver>>3)&0x00000001;
		this.IncludeConfig=(dataver>>4)&0x00000001;
		this.IncludeIpcupg=(dataver>>5)&0x00000001;
		this.IncludeAllUpdateFile=(dataver>>6)&0x00000001;
		this.IpcupgVer=ver;
	}
	
	/**
	 * Sums the seven flags. Because the byte constructor sets each flag to 0 or 1, the sum is
	 * above 0 exactly when some bit from 0 to 6 was set. With 0x21 the sum is 2, so this returns
	 * true; an object from the no-argument constructor returns false.
	 */
	public boolean hasNewVersion(){
		return this.IncludeUboot+this.IncludeEnv+this.IncludeKerne+this.IncludeRootfs+this.IncludeConfig+this.IncludeIpcupg+this.IncludeAllUpdateFile>0;
	}
	
	public int getIncludeUboot() {
		return IncludeUboot;
	}
	public void setIncludeUboot(int includeUboot) {
		IncludeUboot = includeUboot;
	}
	public int getIncludeEnv() {
		return IncludeEnv;
	}
	public void setIncludeEnv(int includeEnv) {
		IncludeEnv = includeEnv;
	}
	public int getIncludeKerne() {
		return IncludeKerne;
	}
	public void setIncludeKerne(int includeKerne) {
		IncludeKerne = includeKerne;
	}
	public int getIncludeRootfs() {
		return IncludeRootfs;
	}
	public void setIncludeRootfs(int includeRootfs) {
		IncludeRootfs = includeRootfs;
	}
	public int getIncludeConfig() {
		return IncludeConfig;
	}
	public void setIncludeConfig(int includeConfig) {
		IncludeConfig = includeConfig;
	}
	public int getIncludeIpcupg() {
		return IncludeIpcupg;
	}
	public void setIncludeIpcupg(int includeIpcupg) {
		IncludeIpcupg = includeIpcupg;
	}
	public int getIncludeAllUpdateFile() {
		return IncludeAllUpdateFile;
	}
	public void setIncludeAllUpdateFile(int includeAllUpdateFile) {
		IncludeAllUpdateFile = includeAllUpdateFile;
	}

	public int getBak() {
		return bak;
	}
	public void setBak(int bak) {
		this.bak = bak;
	}
	public String getIpcupgVer() {
		return IpcupgVer;
	}
	public void setIpcupgVer(String ipcupgVer) {
		IpcupgVer = ipcupgVer;
	}

	 /**
	  * Sets both fields together and logs them; the include flags and IpcupgVer are untouched.
	  */
	 public void setNvrData(boolean haveNew, String verMsg) {
	        this.isHaveNew = haveNew;

	        this.versionMsg = verMsg;

	        LogHelper.tipOutPut(this.getClass().getSimpleName() , " getNvrVersion haveNew = "+this.isHaveNew + " , versionMsg = "+ versionMsg) ;
	    }

	    public boolean isHaveNew() {
	        return isHaveNew;
	    }

	    public void setHaveNew(boolean haveNew) {
	        isHaveNew = haveNew;
	    }

	    public String getVersionMsg() {
	        return versionMsg;
	    }

	    public void setVersionMsg(String versionMsg) {
	        this.versionMsg = versionMsg;
	    }

}
