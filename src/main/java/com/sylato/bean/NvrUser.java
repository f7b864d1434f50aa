/*
 * Holds one user record with name, password, manager value and index; the byte constructor fills
 * the name, manager and index from a reply buffer and leaves the password null.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

public class NvrUser {

	String userName;
	String userPwd;
	int manager;
	int userIndex;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public int getManager() {
		return manager;
	}
	public void setManager(int manager) {
		this.manager = manager;
	}
	public int getUserIndex() {
		return userIndex;
	}
	public void setUserIndex(int userIndex) {
		this.userIndex = userIndex;
	}
	public NvrUser() {
		
	}
	/**
	 * data needs at least 34 bytes: a 32-byte name, then the manager byte at offset 32 and the
	 * index byte at 33. Both bytes are signed, so a stored 0xFF becomes -1.
	 */
	public NvrUser(byte[] data) {				
		
		byte[] nameByte = new byte[32];
		System.arraycopy(data, 0, nameByte, 0, 32);
		this.userName = StringUtils.getStringFromByte(nameByte);
		this.manager = (int)data[32];
		this.userIndex = data[33];	
		LogHelper.tipOutPut(this.getClass().getSimpleName(), "NvrUser respon Get userIndex = "+
				this.userIndex + " , userName = " + this.userName+ " , manager = "+this.manager);
		
	}
	
}
