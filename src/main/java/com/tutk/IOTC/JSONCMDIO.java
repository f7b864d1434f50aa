package com.tutk.IOTC;

import java.nio.charset.Charset;

/**
 * Reply to a JSON command: the command id, then the JSON text up to the first zero byte.
 */
public class JSONCMDIO {
	public final int cmd;
	public final String json;

	public JSONCMDIO(byte[] data) {
		cmd = Packet.byteArrayToInt_Little(data, 0);
		int end = 4;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		json = new String(data, 4, end - 4, Charset.forName("UTF-8"));
	}
}
