/*
 * Checks the hex, version and text helpers of StringUtils against hand-computed values, including
 * bytes with the sign bit set.
 */
package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void deviceRecordHexRoundTripAndVersionWord() {
        byte[] record = { 0x1a, (byte) 0xff, 0, 7 };
        assertEquals("1aff0007", StringUtils.bytesToHexString(record));
        assertArrayEquals(record, StringUtils.StringToBytes("1aff0007"));
        // Each byte of the int, most significant first, becomes one dotted part: 0x01020304 gives
        // 1.2.3.4.
        assertEquals("1.2.3.4", StringUtils.getVersion(0x01020304));
        assertEquals("ABCD1234", StringUtils.dealUIDData(" abcd-1234 "));
        assertEquals("cam", StringUtils.getStringFromByte(new byte[] { 'c', 'a', 'm', 0, 'x' }));
    }
}
