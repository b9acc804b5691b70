/*
 * Checks byte frames without a socket. Requests from UdpSendChar start with 0xA5, then 1, 1 here,
 * the command byte twice, any data and an XOR of the data bytes. Replies to UdpRevResolve start
 * with 0xB5 and a status byte twice. Date fields are BCD, so 24 travels as 0x24.
 */
package com.oblafen.wificamera.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblafen.wificamera.udp.entity.CameraStatusInfo;
import com.oblafen.wificamera.udp.entity.GeneralDate;

import java.util.Calendar;

import org.junit.Test;

/** Frames UdpSendChar builds for the camera and replies UdpRevResolve accepts. */
public class UdpFrameTest {

    /**
     * Takes ints so bytes above 0x7F need no casts; each is cut to its low 8 bits.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void setTimeIsBcdWithSundaySeven() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar numbers Sunday 1, but the frame carries 7 for it, hence the 0x07 weekday byte.
        c.set(2024, Calendar.MARCH, 10, 8, 5, 59); // a Sunday
        // The XOR covers only the seven data bytes, not the header or the command bytes.
        int xor = 0x24 ^ 0x03 ^ 0x10 ^ 0x08 ^ 0x05 ^ 0x59 ^ 0x07;
        assertArrayEquals(b(0xA5, 1, 1, 0x31, 0x31, 0x24, 0x03, 0x10, 0x08, 0x05, 0x59, 0x07, xor),
                UdpSendChar.setCameraTime(c));
    }

    @Test
    public void setSettingCarriesDataAndXor() {
        CameraStatusInfo info = new CameraStatusInfo(b(0x41, 0x00, 0x12, 0x34));
        // switchOut(true) clears bit 0 of the first byte (0x41 becomes 0x40) and switchAuto(true)
        // sets bit 0 of the second (0x00 becomes 0x01).
        info.switchOut(true);
        info.switchAuto(true);
        assertArrayEquals(b(0xA5, 1, 1, 0x43, 0x43, 0x40, 0x01, 0x12, 0x34, 0x40 ^ 0x01 ^ 0x12 ^ 0x34),
                UdpSendChar.setCameraSetting(info));
        assertArrayEquals(b(0xA5, 1, 1, 0x44, 0x44), UdpSendChar.getCameraSetting());
    }

    @Test
    public void settingReplyNeedsLengthAndXor() {
        // 0x40 ^ 0x01 ^ 0 ^ 0 = 0x41 is the last byte; a wrong XOR or a missing data byte makes
        // resolveCameraSetting return null.
        CameraStatusInfo info = UdpRevResolve.resolveCameraSetting(b(0xB5, 0x30, 0x30, 0x40, 0x01, 0, 0, 0x41));
        assertTrue(info.isOut());
        assertFalse(info.isInside());
        assertTrue(info.isAutoOpen());
        assertNull(UdpRevResolve.resolveCameraSetting(b(0xB5, 0x30, 0x30, 0x40, 0x01, 0, 0, 0x40)));
        assertNull(UdpRevResolve.resolveCameraSetting(b(0xB5, 0x30, 0x30, 0x40, 0x01, 0, 0x41)));
    }

    @Test
    public void headerTellsPositiveNegativeAndBad() {
        // A 0x30 pair gives 0 and a 0x31 pair gives 1; a wrong lead byte, a mismatched pair or a
        // one-byte frame give -1.
        assertEquals(0, UdpRevResolve.analyzeHeader(b(0xB5, 0x30, 0x30)));
        assertEquals(1, UdpRevResolve.analyzeHeader(b(0xB5, 0x31, 0x31)));
        assertEquals(-1, UdpRevResolve.analyzeHeader(b(0xA5, 0x30, 0x30)));
        assertEquals(-1, UdpRevResolve.analyzeHeader(b(0xB5, 0x30, 0x31)));
        assertEquals(-1, UdpRevResolve.analyzeHeader(b(0xB5)));
    }

    @Test
    public void timeReplyIsReadAsBcd() {
        int xor = 0x24 ^ 0x12 ^ 0x31 ^ 0x23 ^ 0x59 ^ 0x58 ^ 0x02;
        GeneralDate d = UdpRevResolve.resoloveDateWeek(b(0xB5, 0x30, 0x30, 0x24, 0x12, 0x31, 0x23, 0x59, 0x58, 0x02, xor));
        // The year comes back as its two BCD digits, 24, not 2024.
        assertEquals(24, d.year);
        assertEquals(12, d.month);
        assertEquals(31, d.day);
        assertEquals(23, d.hour);
        assertEquals(59, d.minute);
        assertEquals(58, d.second);
        assertEquals(2, d.week);
    }
}
