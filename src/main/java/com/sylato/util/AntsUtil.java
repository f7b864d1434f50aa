/*
 * Little-endian decoding of camera reply fields.
 */
package com.sylato.util;

/**
 * Values of camera replies, which are little-endian.
 */
public class AntsUtil {

	/** The int of the first four bytes, low byte first. */
	public static int bytes2int(byte[] b) {
		// {0x01, 0x02, 0, 0} gives 513; the array needs at least four bytes.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}
}
