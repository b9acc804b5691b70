/*
 * Builds camera request packets. Each starts with 0xA5, the two guardMachine id bytes and a
 * command code written twice; read requests end there at 5 bytes, while write requests append
 * their payload and an XOR of that payload alone as the last byte.
 */
package com.oblafen.wificamera.udp;

import com.oblafen.wificamera.udp.entity.CameraRecognizeParam;
import com.oblafen.wificamera.udp.entity.CameraStatusInfo;

import java.util.Calendar;

public class UdpSendChar {

    //发送头默认
    private static final byte SEND_HEADER = (byte) 0xa5;
    //监护仪器id
    public static byte[] guardMachine = new byte[]{(byte) 0x01, (byte) 0x01};

    /**
     * 获取摄像机设置
     */
    public static byte[] getCameraSetting() {
        byte[] tail = new byte[]{0x44, 0x44};
        byte[] sendData = new byte[5];
        sendData[0] = SEND_HEADER;
        sendData[1] = guardMachine[0];
        sendData[2] = guardMachine[1];
        sendData[3] = tail[0];
        sendData[4] = tail[1];
        return sendData;
    }

    /**
     * 摄像设置
     *
     * info 设置
     */
    public static byte[] setCameraSetting(CameraStatusInfo info) {
        //报文头
        byte[] head = new byte[]{SEND_HEADER,
                guardMachine[0],
                guardMachine[1],
                0x43,
                0x43};
        // 10 bytes: 5 header, 4 bytes from info.readOld at 5 to 8, checksum at 9.
        byte[] sendData = new byte[10];
        System.arraycopy(head, 0, sendData, 0, head.length);
        System.arraycopy(info.readOld, 0, sendData, head.length, 4);
        byte xorCheckCode = UdpEntry.getXorCheckCode(info.readOld);
        sendData[sendData.length - 1] = xorCheckCode;
        return sendData;
    }

    /**
     * 获取摄像机时间
     */
    public static byte[] getCameraTime() {
        byte[] tail = new byte[]{0x32, 0x32};
        byte[] sendData = new byte[5];
        sendData[0] = SEND_HEADER;
        sendData[1] = guardMachine[0];
        sendData[2] = guardMachine[1];
        sendData[3] = tail[0];
        sendData[4] = tail[1];
        return sendData;
    }

    /**
     * 设置摄像机时间
     */
    public static byte[] setCameraTime(Calendar calendar) {
        // Only the last two year digits fit the two-digit BCD field.
        byte year = (byte) (calendar.get(Calendar.YEAR) % 100);
        // Calendar months start at 0, so one is added to give 1 to 12.
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte day = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte minute = (byte) (calendar.get(Calendar.MINUTE));
        byte second = (byte) (calendar.get(Calendar.SECOND));
        byte week = (byte) calendar.get(Calendar.DAY_OF_WEEK);
        // 13 bytes: 5 header, 7 date fields at 5 to 11, checksum at 12.
        byte[] returnByte = new byte[13];
        returnByte[0] = SEND_HEADER;
        returnByte[1] = guardMachine[0];
        returnByte[2] = guardMachine[1];
        returnByte[3] = 0x31;
        returnByte[4] = 0x31;
        // Each field is packed as two decimal digits, e.g. minute 45 is sent as 0x45.
        returnByte[5] = UdpEntry.decimalToEqualHex(year);
        returnByte[6] = UdpEntry.decimalToEqualHex(month);
        returnByte[7] = UdpEntry.decimalToEqualHex(day);
        returnByte[8] = UdpEntry.decimalToEqualHex(hour);
        returnByte[9] = UdpEntry.decimalToEqualHex(minute);
        returnByte[10] = UdpEntry.decimalToEqualHex(second);
        // Calendar counts Sunday as 1, so this gives Monday 1 through Saturday 6 and Sunday 7.
        returnByte[11] = (byte) (week == 1 ? 7 : week - 1);
        // The checksum covers bytes 5 to 11, the six date-time fields and the weekday.
        byte[] waitCheck = new byte[7];
        System.arraycopy(returnByte, 5, waitCheck, 0, waitCheck.length);
        returnByte[returnByte.length - 1] = UdpEntry.getXorCheckCode(waitCheck);
        return returnByte;
    }

    /**
     * 请求检测设置
     */
    public static byte[] getRecognizeParam(){
        byte[] tail = new byte[]{0x7C, 0x7C};
        byte[] sendData = new byte[5];
        sendData[0] = SEND_HEADER;
        sendData[1] = guardMachine[0];
        sendData[2] = guardMachine[1];
        sendData[3] = tail[0];
        sendData[4] = tail[1];
        return sendData;
    }

    /**
     * 设置检测参数
     */
    public static byte[] setRecognizeParam(CameraRecognizeParam param){
        // 19 bytes: 5 header, 13 bytes from param.readOld at 5 to 17, checksum at 18.
        byte[] sendData = new byte[19];
        sendData[0] = SEND_HEADER;
        sendData[1] = guardMachine[0];
        sendData[2] = guardMachine[1];
        sendData[3] = 0x7b;
        sendData[4] = 0x7b;
        System.arraycopy(param.readOld, 0, sendData, 5, 13);
        sendData[sendData.length-1] = UdpEntry.getXorCheckCode(param.readOld);
        return sendData;
    }
}
