/*
 * Decodes a 12-byte log record: a little-endian year at 0, then month, day, hour, minute and
 * second at 2 to 6; byte 7 is skipped, and type, channel and zone follow at 8, 10 and 11. Display
 * text comes only from the setters.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.StringUtils;

public class TelravioDeviceLogBean {
	short type;
	byte chn;
	byte zone;
	private String dayString;
	private String msg;
	

	private short currentYear;
	private byte currentMonth;
	private byte currentDay;
	private byte hour;
	private byte min;
	private byte sec;
	
	
	public static final int size=12;
	

	public TelravioDeviceLogBean(byte[] data) {

		currentYear = Packet.byteArrayToShort_Little(data, 0);
		currentMonth = data[2];
		currentDay = data[3];
		hour = data[4];
		min = data[5];
		sec = data[6];

		type = Packet.byteArrayToShort_Little(data, 8);

		chn = data[10];
		zone = data[11];
	}
	
	public TelravioDeviceLogBean() {

	}

	/**
	 * Returns the separately set dayString, not a value built from the parsed date bytes.
	 */
	public String getShowDateString() {
		
		return dayString;
	}
	

	
	public void setDayString(String dayString) {
		this.dayString = dayString;
	}

	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getShowString() {
		
		if(!StringUtils.isEmpty(msg)){
			return msg;
			
		}

		// Fixed fallback label used when msg is null or empty.
		return "自定义";

	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	
}
