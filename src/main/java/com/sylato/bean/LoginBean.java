/*
 * Holds one login log entry built from split string fields, plus key index and enable values that
 * only the setters change. The array constructor parses the time as hexadecimal epoch seconds and
 * the type as decimal, then formats the time as a local-time display string.
 */
package com.sylato.bean;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.util.LogHelper;

public class LoginBean {
	
	String logName ="";
	long logTime=0L;
	String  logTimeString = ""  ;
	
	int keyIndex = 0;
	int bEnable = 0;
	
	int loginType = 0;
	String logMac = "";
	String logDeviceName = "";
	
	public LoginBean() {
		super();
		this.logName = "";
		this.logTime = 0l;
		this.keyIndex = 0;
		this.bEnable = 0;
		this.loginType = 0;
		this.logMac = "";
		this.logDeviceName = "";
		this.logTimeString = "";

	}
	
	public LoginBean( String[] loginBeanlist) {
		super();
		
		// Five fields add a device name after the MAC, and four omit it. Any other length keeps
		// the defaults, so logTime stays 0 and the display string shows the local time of epoch 0.
		if(loginBeanlist.length == 5){
			// Hexadecimal seconds: "3E8" gives 1000, shown as the local time 1000 seconds after
			// epoch; unparsable text throws NumberFormatException from the constructor.
			logTime = Long.parseLong( loginBeanlist[0],16);
			loginType = Integer.parseInt(loginBeanlist[1], 10);
			logName = loginBeanlist[2];
			logMac = loginBeanlist[3];
			logDeviceName = loginBeanlist[4];
			
		}else if(loginBeanlist.length == 4){
			
			logTime = Long.parseLong( loginBeanlist[0],16);
			loginType = Integer.parseInt(loginBeanlist[1], 10);
			logName = loginBeanlist[2];
			logMac = loginBeanlist[3];
			
		}
		
		// Scaling seconds to milliseconds in long arithmetic keeps large values from overflowing.
		logTimeString = AVIOCTRLDEFs.STimeDay.getLocalTime(logTime * 1000L);
		
		LogHelper.d(getClass().getSimpleName(), "   logTime ="+logTime +"  Time " + AVIOCTRLDEFs.STimeDay.getLocalTime(logTime * 1000L) + 
				 "   logName =" + logName + "   logMac =" + logMac + "  loginType =" +
				  loginType + "   logDeviceName =" + logDeviceName);


	}
	
	public int getbEnable() {
		return bEnable;
	}

	public void setbEnable(int bEnable) {
		this.bEnable = bEnable;
	}

	public String getLogTimeString() {
		return logTimeString;
	}

	public void setLogTimeString(String logTimeString) {
		this.logTimeString = logTimeString;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getLogMac() {
		return logMac;
	}

	public void setLogMac(String logMac) {
		this.logMac = logMac;
	}

	public String getLogDeviceName() {
		return logDeviceName;
	}

	public void setLogDeviceName(String logDeviceName) {
		this.logDeviceName = logDeviceName;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
	
}
