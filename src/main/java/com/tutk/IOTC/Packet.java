/*
 * Static helpers that read and write little-endian ints and shorts; nothing is kept between calls.
 */
package com.tutk.IOTC;

/**
 * Little-endian conversions between numbers and the byte buffers of the device commands.
 */
public class Packet {

	/** The bytes of b (up to four; the device's one-byte fields too), lowest first. */
	public static int byteArrayToInt_Little(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length && i < 4; i++) {
			// Each byte is masked before shifting, so {0x34, 0x12} gives 0x1234; bytes past the
			// fourth are ignored.
			value |= (b[i] & 0xFF) << (8 * i);
		}
		return value;
	}

	public static int byteArrayToInt_Little(byte[] b, int from) {
		return (b[from] & 0xFF) | ((b[from + 1] & 0xFF) << 8) | ((b[from + 2] & 0xFF) << 16)
				| ((b[from + 3] & 0xFF) << 24);
	}

	public static short byteArrayToShort_Little(byte[] b, int from) {
		// The cast keeps 16 bits, so {0xFF, 0xFF} gives -1.
		return (short) ((b[from] & 0xFF) | ((b[from + 1] & 0xFF) << 8));
	}

	public static byte[] intToByteArray_Little(int value) {
		// >>> shifts in zeros, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	public static byte[] shortToByteArray_Little(short value) {
		return new byte[] { (byte) value, (byte) (value >>> 8) };
	}
}
