/*
 * Renders a byte as eight 0/1 characters, most significant bit first, so 5 gives 00000101.
 */
package com.oblafen.wificamera.udp;

public class BitUtil {
    /**
     * 获取一个byte八位二进制字符串
     */
    public static String getBit(byte param) {
        StringBuffer sb = new StringBuffer();
        // Masking with 0x01 drops the sign extension, so -1 gives 11111111.
        sb.append(param >> 7 & 0x01);
        sb.append(param >> 6 & 0x01);
        sb.append(param >> 5 & 0x01);
        sb.append(param >> 4 & 0x01);
        sb.append(param >> 3 & 0x01);
        sb.append(param >> 2 & 0x01);
        sb.append(param >> 1 & 0x01);
        sb.append(param >> 0 & 0x01);
        return sb.toString();
    }
}
