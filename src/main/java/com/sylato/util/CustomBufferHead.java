/*
 * Plain public fields; of these, CustomBuffer.addData checks only startcode.
 */
package com.sylato.util;

/**
 * Header of an audio chunk in a CustomBuffer: start code (0x00FF00FF marks a valid chunk), data
 * length, time stamp and the codec id of the data.
 */
public class CustomBufferHead {
	public int startcode;
	public int length;
	public long sec;
	public int nCodecId;
}
