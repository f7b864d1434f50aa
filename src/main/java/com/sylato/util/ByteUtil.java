/*
 * Swaps the four bytes of an int, so applying it twice gives the original value back.
 */
package com.sylato.util;

/**
 * Byte order of 32-bit values sent to a camera.
 */
public class ByteUtil {

	/**
	 * Host to network order: the phone keeps an IPv4 address low byte first (192.168.1.23 as
	 * 0x1701a8c0); the camera expects it high byte first (0xc0a80117).
	 */
	public static int htonl(int value) {
		return Integer.reverseBytes(value);
	}
}
