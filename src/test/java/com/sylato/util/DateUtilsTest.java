package com.sylato.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void quietWindowInsideADayAndOverMidnight() {
        assertTrue(DateUtils.inWindow(12 * 60, 8 * 60, 18 * 60));
        assertFalse(DateUtils.inWindow(7 * 60, 8 * 60, 18 * 60));
        assertTrue(DateUtils.inWindow(23 * 60, 22 * 60, 7 * 60));
        assertTrue(DateUtils.inWindow(6 * 60, 22 * 60, 7 * 60));
        assertFalse(DateUtils.inWindow(12 * 60, 22 * 60, 7 * 60));
        assertFalse(DateUtils.inWindow(12 * 60, -1, 7 * 60));
    }

    @Test
    public void deviceRecordHexRoundTripAndVersionWord() {
        byte[] record = { 0x1a, (byte) 0xff, 0, 7 };
        assertEquals("1aff0007", StringUtils.bytesToHexString(record));
        assertArrayEquals(record, StringUtils.StringToBytes("1aff0007"));
        assertEquals("1.2.3.4", StringUtils.getVersion(0x01020304));
        assertEquals("ABCD1234", StringUtils.dealUIDData(" abcd-1234 "));
        assertEquals("cam", StringUtils.getStringFromByte(new byte[] { 'c', 'a', 'm', 0, 'x' }));
    }
}
