/*
 * Represents one user entry, built either from strings and flag values or by decoding a byte
 * record of at least SmartHomeUserInfoSize bytes. The two byte constructors share the flag layout
 * at offsets 64 to 67 but differ in the leading 64 bytes: one reads them all as the name, the
 * other splits them into a 32-byte name and a 32-byte key. Each constructor logs its result when
 * the static isLog flag is set, and that flag applies to all instances.
 */
package com.sylato.bean;

import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class SmartHomeUserInfo implements Serializable {
	/**
	 * Minimum record length: 64 leading bytes plus four one-byte fields at offsets 64 to 67.
	 */
	public static final int SmartHomeUserInfoSize = 68;

	private static final long serialVersionUID = 1L;

	/**
	 * 用于初始化新添加的用户属性
	 */
	public SmartHomeUserInfo(String cUserName, String cUserKey,  
			int bEnable, int bLoginNums) {
		this.cUserName = cUserName;
		this.cUserKey = cUserKey;
		this.bEnable = bEnable;
		this.bLoginNums = bLoginNums;
	}

	public SmartHomeUserInfo(String cUserName, String cUserKey,  int bValid,
			int bEnable, int bManager) {
		this.cUserName = cUserName;
		this.cUserKey = cUserKey;
		this.bValid = bValid;
		this.bEnable = bEnable;
		this.bManager = bManager;
		if (isLog) {
			LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo:  saveInListIndex ="
					+ this.saveInListIndex + "  cUserName=" + this.cUserName
					+ "   bValid:" + this.bValid
					+ "  bEnable:" + this.bEnable + "  bManager:"
					+ this.bManager);
		}

	}
	/**
	 * Leaves bValid, bEnable, bManager, bLoginNums and saveInListIndex at 0, so the log line shows
	 * zeros for them.
	 */
	public SmartHomeUserInfo(String cUserName, String cUserKey) {
		this.cUserName = cUserName;
		this.cUserKey = cUserKey;
		if (isLog) {
			LogHelper.d(this.getClass().getSimpleName(), "初始化用户信息：cUserInfo:  saveInListIndex ="
					+ this.saveInListIndex + "  cUserName=" + this.cUserName
					+ "   bValid:" + this.bValid
					+ "  bEnable:" + this.bEnable + "  bManager:"
					+ this.bManager);
		}
		
	}

	public SmartHomeUserInfo(byte[] cUserInfo) {
		// A shorter array is ignored without error, and every field keeps its default, with
		// cUserName null. The copy targets cUserNamebyteA, which already exists here because field
		// initializers run before the constructor body, even though the field is declared further
		// down.
		if (cUserInfo.length >= SmartHomeUserInfoSize) {


			System.arraycopy(cUserInfo, 0, cUserNamebyteA, 0, 64);// 用户名
			try {
				// 获取用户名
				this.cUserName = StringUtils.getStringFromByte(cUserNamebyteA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each byte is sign-extended into an int, so values above 127 come out negative.
			this.bEnable = cUserInfo[64];
			this.bManager = cUserInfo[65];
			this.saveInListIndex = cUserInfo[66];
			this.bLoginNums = cUserInfo[67];
			if (isLog) {
				LogHelper.d(this.getClass().getSimpleName(), "字节构造用户：cUserInfo:  saveInListIndex ="
						+ this.saveInListIndex + "  cUserName="
						+ this.cUserName
						+ "  bEnable:" + this.bEnable + "  bManager:"
						+ this.bManager + "  bLoginNums = "
						+ this.bLoginNums);
			}
		}

	}
	/**
	 * 重载构造函数：前32字节为用户名，后32字节为密码
	 */
	public SmartHomeUserInfo(byte[] cUserInfo, boolean isUserManagement) {

		if (cUserInfo.length >= SmartHomeUserInfoSize) {


			// Only the first 32 of the 64 bytes in cUserNamebyteA are filled, and the rest stay
			// zero. Bytes 32 to 63 go to the key buffer instead, so the name and key never
			// overlap.
			System.arraycopy(cUserInfo, 0, cUserNamebyteA, 0, 32);// 用户名
			System.arraycopy(cUserInfo, 32, this.cUserKeybyteA, 0, 32);
			try {
				// 获取用户名和密码
				this.cUserName = StringUtils.getStringFromByte(cUserNamebyteA);
				this.cUserKey = StringUtils.getStringFromByte(cUserKeybyteA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.bEnable = cUserInfo[64];
			this.bManager = cUserInfo[65];
			this.saveInListIndex = cUserInfo[66];
			this.bLoginNums = cUserInfo[67];
			if (isLog) {
				LogHelper.d(this.getClass().getSimpleName(), "字节构造用户：cUserInfo:  saveInListIndex ="
						+ this.saveInListIndex + "  cUserName="
						+ this.cUserName
						+ "  bEnable:" + this.bEnable + "  bManager:"
						+ this.bManager + "  bLoginNums = "
						+ this.bLoginNums);
			}
		}

	}
    public static boolean isLog = true;
	private byte[] cUserNamebyteA = new byte[64];
	private byte[] cUserKeybyteA = new byte[32];

	private String cUserName;
	private String cUserKey;
	/**
	 * Set from offset 66 by the byte constructors; the string constructors leave it at 0.
	 */
	private int saveInListIndex;// 每个用户列表的保存地址

	public int getSaveInListIndex() {
		return saveInListIndex;
	}

	public void setSaveInListIndex(int saveInListIndex) {
		this.saveInListIndex = saveInListIndex;
	}

	public String getcUserName() {
		return cUserName;
	}

	public void setcUserName(String cUserName) {
		this.cUserName = cUserName;
	}

	public String getcUserKey() {
		return cUserKey;
	}

	public void setcUserKey(String cUserKey) {
		this.cUserKey = cUserKey;
	}


	private int bValid;
	private int bEnable;
	private int bManager;

	public int getbValid() {
		return bValid;
	}

	public void setbValid(int bValid) {
		this.bValid = bValid;
	}

	public int getbEnable() {
		return bEnable;
	}

	public void setbEnable(int bEnable) {
		this.bEnable = bEnable;
	}

	public int getbManager() {
		return bManager;
	}

	public void setbManager(int bManager) {
		this.bManager = bManager;
	}

	private int bLoginNums;

	public int getbLoginNums() {
		return bLoginNums;
	}

	public void setbLoginNums(int bLoginNums) {
		this.bLoginNums = bLoginNums;
	}

}
