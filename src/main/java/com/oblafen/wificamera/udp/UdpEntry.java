/*
 * Byte helpers for the camera packets: an XOR checksum, a split of an int into high and low bytes,
 * and decimal-to-BCD packing.
 */
package com.oblafen.wificamera.udp;

public class UdpEntry {

    /**
     * 校验需要校验的部分 以此为实参或其子集调用本方法
     */
    public static byte getXorCheckCode(byte[] srcCode) {
        // Null or empty input yields -1 rather than throwing.
        if (srcCode == null || srcCode.length == 0) return -1;
        byte checkCode = srcCode[0];
        for (int i = 1; i < srcCode.length; i++) {
            checkCode ^= srcCode[i];
        }
        return checkCode;
    }

    /**
     * 将一个int型10进制数字 转为byte数但是16进制表示
     */
    public static final int FF = 0xff;

    public static byte[] toHexByte(int intNum) {
        // 300 becomes {1, 44}: high byte first, then low.
        int aNum = intNum % 256;
        int bNum = intNum / 256;
        return new byte[]{(byte) bNum, (byte) aNum};
    }

    /**
     * 十进制数据转十六进制表示
     */
    public static byte decimalToEqualHex(byte srcByte) {
        // 23 becomes 2*16+3 = 35, which is 0x23, so each decimal digit fills one nibble.
        int aNum = srcByte % 10;
        int bNum = srcByte / 10;
        int ret = bNum * 16 + aNum;
        return (byte) ret;
    }

    /**
     * 负数byte十进制 转 byte十进制表示
     */
    public static byte toHex(byte src) {
        String ret = Integer.toHexString(src & 0xff);
        return Byte.parseByte(ret);
    }

}
