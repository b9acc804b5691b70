/*
 * Checks the white-list byte formats produced by TcpDataUtil and read by ParseTcpDataUtil. An add
 * record is 172 bytes, with the GBK plate at 8–24 and the remark at 140–172. A page request is 20
 * bytes holding the index as a little-endian number. A round trip wraps one record in a 3536-byte
 * page and reads back count, index, plate and dates. A page one byte short parses to null.
 */
package com.oblafen.wificamera.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bean.MthCarBean;
import com.bean.QueryWhiteListResp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** White-list bytes sent to the camera (add, page query) and the page it returns. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListFormatTest {

    @Test
    public void addRecordLayout() {
        byte[] rec = TcpDataUtil.addOneWhite(0, "粤B12345", "2024-03-01 00:00:00", "2024-12-31 23:59:59", "月卡",
                "", "", "", "", "", "", "", "", "2024-03-01 00:00:00");
        assertEquals(172, rec.length);
        // The plate field is 16 bytes of GBK padded with zeros, which str strips before decoding.
        assertEquals("粤B12345", str(Arrays.copyOfRange(rec, 8, 24)));
        assertEquals(1, ByteUtil.getBytesLengthLittleEndian(Arrays.copyOfRange(rec, 36, 40)));
        assertEquals(123, ByteUtil.getBytesLengthLittleEndian(Arrays.copyOfRange(rec, 136, 140)));
        assertEquals("月卡", str(Arrays.copyOfRange(rec, 140, 172)));
    }

    @Test
    public void pageQueryIsLittleEndianIndexAndEmptyPlate() {
        byte[] expected = new byte[20];
        // Index 3 as a little-endian number puts 3 in byte 0; the other nineteen bytes, the plate
        // area included, stay zero.
        expected[0] = 3;
        assertArrayEquals(expected, TcpDataUtil.loadWhiteList(3));
    }

    @Test
    public void pageReplyIsParsedBackToTheSameDates() {
        // Layout built here: the count as 8 little-endian bytes at 0, a second 8-byte value (1
        // here) at 8, and records from offset 16.
        byte[] page = new byte[3536];
        System.arraycopy(ByteUtil.longToBytesLittle(41), 0, page, 0, 8);
        System.arraycopy(ByteUtil.longToBytesLittle(1), 0, page, 8, 8);
        byte[] rec = TcpDataUtil.addOneWhite(0, "粤B12345", "2024-03-01 00:00:00", "2024-12-31 23:59:59", "月卡",
                "", "", "", "", "", "", "", "", "2024-03-01 00:00:00");
        // The first 8 bytes of a record carry its index; overwriting them with 7 lets the parsed
        // index be told apart from the 0 given to addOneWhite.
        System.arraycopy(ByteUtil.longToBytesLittle(7), 0, rec, 0, 8);
        System.arraycopy(rec, 0, page, 16, rec.length);

        QueryWhiteListResp resp = ParseTcpDataUtil.queryWhiteList(page);
        assertEquals(41, resp.getCount());
        assertEquals(1, resp.getData().size());
        MthCarBean car = resp.getData().get(0);
        assertEquals(7, car.getIndex());
        assertEquals("粤B12345", car.getCarNo());
        assertEquals("2024-03-01 00:00:00", car.getStartTime());
        assertEquals("2024-12-31 23:59:59", car.getEndTime());
        // 3535 bytes, one under the page size used above, gives null instead of a partial page.
        assertNull(ParseTcpDataUtil.queryWhiteList(new byte[3535]));
    }

    /**
     * Decodes a fixed-width field as GBK after dropping its trailing zero padding; any failure to
     * decode fails the test.
     */
    private static String str(byte[] b) {
        try {
            return new String(ParseTcpDataUtil.removeTailZero(b), "gbk");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
