/*
 * Public fields filled by the caller; dataBitMap starts as an empty array rather than null.
 */
package com.sylato.bean;

import java.util.Date;

/**
 * A device's record map: from starttime (epoch seconds) on, each bit of dataBitMap marks a slot
 * that holds recordings (a minute on the timeline, a day in the calendar); bytes is the number
 * of bytes of the map that are filled.
 */
public class BitMapTimeData {
	public int starttime;
	public int bytes;
	public byte[] dataBitMap = new byte[0];

	/** The start of the map as a date. */
	public Date getDate() {
		// starttime is widened to long before the multiplication, so the milliseconds do not
		// overflow int: 1,500,000,000 s becomes 1,500,000,000,000 ms.
		return new Date(starttime * 1000L);
	}
}
