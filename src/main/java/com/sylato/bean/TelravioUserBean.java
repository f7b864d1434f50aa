/*
 * Decodes a 56-byte user record: an int id at 0, bytes 4 to 7 skipped, a 24-byte name at 8 and a
 * 24-byte password at 32.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.StringUtils;

public class TelravioUserBean {
	public int id;
	public String name;
	public String pwd;
	public static final int size = 56;

	
	public TelravioUserBean() {
		name = "";
		pwd = "";
		// -1 marks a user not built from a record.
		id = -1;
	}

	public TelravioUserBean(byte[] data) {
		id = Packet.byteArrayToInt_Little(data, 0);
		byte[] stringNameByte = new byte[24];
		System.arraycopy(data, 8, stringNameByte, 0, 24);
		name = StringUtils.getStringFromByte(stringNameByte);

		byte[] stringPwdByte = new byte[24];
		System.arraycopy(data, 32, stringPwdByte, 0, 24);
		pwd = StringUtils.getStringFromByte(stringPwdByte);
		
		
	}



}
