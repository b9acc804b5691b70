/*
 * Pins PlateResult's colour and trigger-type names for known codes, the empty string for unknown
 * codes, and toInt reading length bytes from an offset, least significant byte first.
 */
package com.sz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Colour, trigger type and little-endian reading of a recognition result. */
public class PlateResultTest {

    @Test
    public void colourAndTriggerNames() {
        assertEquals("蓝色", PlateResult.parseColor(1));
        assertEquals("绿色", PlateResult.parseColor(5));
        assertEquals("", PlateResult.parseColor(9));
        assertEquals("虚拟线圈", PlateResult.parseType(1));
        assertEquals("地感触发", PlateResult.parseType(4));
        assertEquals("手动触发", PlateResult.parseType(7));
        assertEquals("", PlateResult.parseType(8));
    }

    @Test
    public void toIntReadsLengthBytesFromOffset() {
        byte[] data = {(byte) 0xFF, 0x34, 0x12, 0x00, 0x00, 0x7F};
        // Bytes 0x34, 0x12, 0x00, 0x00 from offset 1 give 0x1234; the 0xFF at 0 and the 0x7F at 5
        // lie outside the range and must not count.
        assertEquals(0x1234, PlateResult.toInt(data, 1, 4));
        // Length 1 reads only 0x34.
        assertEquals(0x34, PlateResult.toInt(data, 1, 1));
    }
}
