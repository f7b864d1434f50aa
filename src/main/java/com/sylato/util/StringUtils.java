/*
 * Static string helpers: null-tolerant checks and clipping that return "" instead of throwing, UID
 * normalisation, and conversions between device-record bytes, hex text and version numbers.
 */
package com.sylato.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness and format checks, UID clean-up, C strings and hex of device records.
 */
public class StringUtils {

	/**
	 * Anchored at both ends, so the whole trimmed text must match.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String str) {
		// trim removes spaces and other characters up to U+0020, so "  " counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/** An 11-digit mobile number starting with 1 (second digit 3 to 9). */
	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * A UID as typed or scanned ("abcd-1234 efgh") in the form the device list keeps:
	 * without dashes and blanks, upper case.
	 */
	public static String dealUIDData(String uid) {
		if (uid == null) {
			return "";
		}
		// "abcd-1234 efgh" becomes "ABCD1234EFGH"; Locale.ROOT keeps the upper-casing the same in
		// every phone language.
		return uid.replace("-", "").replaceAll("\\s", "").toUpperCase(Locale.ROOT);
	}

	/** substring with the bounds clipped to the text; null gives "". */
	public static String substring(String str, int start, int end) {
		if (str == null) {
			return "";
		}
		int len = str.length();
		// Bounds are clipped instead of throwing: "hello" with 3 and 10 gives "lo", and an end
		// before the start gives "".
		start = Math.max(0, Math.min(start, len));
		end = Math.max(start, Math.min(end, len));
		return str.substring(start, end);
	}

	/** The text from start on, with start clipped to the text; null gives "". */
	public static String substring(String str, int start) {
		return str == null ? "" : substring(str, start, str.length());
	}

	public static String replaceStr(String str, String target, String replacement) {
		if (str == null) {
			return "";
		}
		// Only a null str is tolerated; String.replace throws for a null target or replacement.
		return str.replace(target, replacement);
	}

	/** The text of a zero-terminated byte field of a device record (up to the first 0 byte). */
	public static String getStringFromByte(byte[] data) {
		if (data == null) {
			return "";
		}
		int len = 0;
		// Stops at the first zero or at the array end, so {'A','B',0,'C'} gives "AB" and an array
		// with no zero is read whole.
		while (len < data.length && data[len] != 0) {
			len++;
		}
		try {
			return new String(data, 0, len, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always provides UTF-8, so this branch only satisfies the checked exception.
			return new String(data, 0, len);
		}
	}

	/** Two hex digits per byte, no separators: {0x1a, 0x02} gives "1a02". */
	public static String bytesToHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking after the shift handles negative bytes: -1 gives 15 and 15, written "ff".
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
			sb.append(Character.forDigit(b & 0x0f, 16));
		}
		return sb.toString();
	}

	/** Reverse of bytesToHexString; a trailing odd digit is dropped. */
	public static byte[] StringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		// Two digits make one byte, so "1a02" gives 2 bytes and "1a0" gives 1, with the odd last
		// digit ignored.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** A firmware version word as four dotted bytes, high byte first: 0x01020304 gives "1.2.3.4". */
	public static String getVersion(int version) {
		return ((version >>> 24) & 0xff) + "." + ((version >>> 16) & 0xff) + "."
				+ ((version >>> 8) & 0xff) + "." + (version & 0xff);
	}

	/** Today as yyyyMMdd, the day form of the cloud file listing. */
	public static String getTodayDate() {
		// The phone's time zone decides which day counts as today.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Replaces \\uXXXX escapes by their characters. */
	public static String decodeUnicode(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			// An escape needs a backslash, a u and four more characters, so a shorter tail is
			// copied as text.
			if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: copied as it is
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
