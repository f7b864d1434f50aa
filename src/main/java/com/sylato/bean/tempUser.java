/*
 * Holds a temporary user's name and key decoded from a byte record, plus a result byte and a UID
 * string that the byte constructor leaves unset. The static isLog flag, toggled through setLog,
 * controls logging for every instance.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class tempUser implements Serializable {

	private static final long serialVersionUID = 1L;
	public static boolean isLog = true;
	public tempUser() {

	}

	/**
	 * Starts at -1 and changes only through setResult.
	 */
	private byte result = -1;

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public tempUser(byte[] cUserInfo) {
		// Requires at least 68 bytes, though only the first 64 are read: bytes 0 to 31 for the
		// name and 32 to 63 for the key. A shorter array leaves both strings null and both buffers
		// zero-filled.
		if (cUserInfo.length >= 68) {

			System.arraycopy(cUserInfo, 0, this.cTempUserNamebyteA, 0, 32);
			System.arraycopy(cUserInfo, 32, this.cTempUserKeybyteA, 0, 32);
			try {
				// 获取用户名和密码
				this.cTempUserName = StringUtils.getStringFromByte(cTempUserNamebyteA);
				this.cTempUserKey = StringUtils.getStringFromByte(cTempUserKeybyteA);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isLog) {
				LogHelper.d(this.getClass().getSimpleName(), "临时用户cUserInfo:  cUserName="
						+ this.cTempUserName);
			}
		}

	}

	private byte[] cTempUserNamebyteA = new byte[32];
	private String cTempUserName;

	public String getcTempUserName() {
		return cTempUserName;
	}

	public void setcTempUserName(String cTempUserName) {
		this.cTempUserName = cTempUserName;
	}

	/**
	 * Returns the internal array itself, not a copy, so a caller's writes change this object's
	 * buffer.
	 */
	public byte[] getcTempUserNamebyteA() {
		return cTempUserNamebyteA;
	}

	public void setcTempUserNamebyteA(byte[] cTempUserNamebyteA) {
		this.cTempUserNamebyteA = cTempUserNamebyteA;
	}

	private String cTempUserKey;
	private byte[] cTempUserKeybyteA = new byte[32];

	public String getcTempUserKey() {
		return cTempUserKey;
	}

	public void setcTempUserKey(String cTempUserKey) {
		this.cTempUserKey = cTempUserKey;
	}

	public byte[] getcTempUserKeybyteA() {
		return cTempUserKeybyteA;
	}

	public void setcTempUserKeybyteA(byte[] cTempUserKeybyteA) {
		this.cTempUserKeybyteA = cTempUserKeybyteA;
	}
	/**
	 * Public and not set by any constructor; it stays null until assigned directly.
	 */
	public String cTempUserUID;

	public static boolean isLog() {
		return isLog;
	}

	public static void setLog(boolean isLog) {
		tempUser.isLog = isLog;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
