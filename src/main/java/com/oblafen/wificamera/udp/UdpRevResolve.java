/*
 * Checks and decodes camera replies. A reply starts with 0xB5 and two equal status bytes, 0x30 for
 * accepted and 0x31 for refused; payload bytes follow from index 3 and the last byte is their XOR.
 * Each resolve method first demands an exact total length, then verifies the checksum over the
 * payload only, and returns null on any mismatch.
 */
package com.oblafen.wificamera.udp;

import com.oblafen.wificamera.udp.entity.CameraRecognizeParam;
import com.oblafen.wificamera.udp.entity.CameraStatusInfo;
import com.oblafen.wificamera.udp.entity.GeneralDate;

public class UdpRevResolve {
    private static final byte REV_HEADER = (byte) 0xB5;
    private static final byte REV_SUCCEEDED = (byte) 0x30;
    private static final byte REV_FAILED = (byte) 0x31;
    private static final int RETURN_READDATE_LEN = 11;

    static CameraStatusInfo resolveCameraSetting(byte[] srcData) {
        // 8 bytes are 3 header, 4 payload and 1 checksum.
        if (analyzeByte(srcData, 8) != 0) return null;
        byte[] tempData = new byte[4];
        System.arraycopy(srcData, 3, tempData, 0, 4);
        byte xorCheckCode = UdpEntry.getXorCheckCode(tempData);
        if (xorCheckCode != srcData[srcData.length - 1]) return null;
        return new CameraStatusInfo(tempData);
    }

    static CameraRecognizeParam resolveRecognizeParam(byte[] srcData){
        // 17 is 3 header + 13 payload + 1 checksum.
        if (analyzeByte(srcData, 17) != 0) return null;
        byte[] tempData = new byte[13];
        System.arraycopy(srcData, 3, tempData, 0, 13);
        byte xorCheckCode = UdpEntry.getXorCheckCode(tempData);
        if (xorCheckCode != srcData[srcData.length - 1]) return null;
        return new CameraRecognizeParam(tempData);
    }

    static GeneralDate resoloveDateWeek(byte[] srcData){
        // 11 is 3 header + 7 date bytes + 1 checksum.
        if (analyzeByte(srcData, RETURN_READDATE_LEN) != 0) return null;
        byte[] tempData = new byte[7];
        System.arraycopy(srcData, 3, tempData, 0, 7);
        byte xorCheckCode = UdpEntry.getXorCheckCode(tempData);
        if (xorCheckCode != srcData[srcData.length - 1]) return null;
        return resolveToDate(tempData);
    }

    private static GeneralDate resolveToDate(byte[] srcData){
        if (srcData.length!=7) return null;
        GeneralDate date = new GeneralDate();
        date.setDate(srcData);
        return date;
    }




    /**
     * 校验返回消息头 byte数
     *
     * @return -1:校验失败 0：肯定回复 1：否定回复
     */
    static int analyzeHeader(byte[] srcData) {
        // Fewer than three bytes cannot hold header and status, so they count as a failed check.
        if (srcData == null || srcData.length < 3) return -1;
        if (srcData[0] != REV_HEADER) {
            return -1;
        } else {
            // Mixed status bytes, such as 0x30 then 0x31, fall through to -1.
            if (srcData[1] == REV_SUCCEEDED && srcData[2] == REV_SUCCEEDED) return 0;
            if (srcData[1] == REV_FAILED && srcData[2] == REV_FAILED) return 1;
            return -1;
        }
    }

    /**
     * 校验 byte长度
     *
     * @param srcData      原始接收数据
     * @param inputDataLen 预期长度
     * @return -1 长度不符  0  正常
     */
    static int analyzeByte(byte[] srcData, int inputDataLen) {
        if (inputDataLen != srcData.length) return -1;
        return 0;
    }






}
