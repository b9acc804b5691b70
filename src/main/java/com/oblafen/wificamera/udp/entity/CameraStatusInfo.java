/*
 * Exposes three gate flags from a status byte array and edits them in place. The two flags in byte
 * 0 read true when their bit is clear. Auto-open in byte 1 reads true when its bit is set. Each
 * switch method writes the polarity its getter expects.
 */
package com.oblafen.wificamera.udp.entity;

import com.oblafen.wificamera.udp.BitUtil;

/**
 * 摄像头特有的补充状态字段
 */

public class CameraStatusInfo {

    public byte[] readOld = null;

    public CameraStatusInfo(byte[] value) {
        readOld = value;
    }

    /**
     * 抬杆开出
     *
     * @return 开出为true
     */
    public boolean isOut() {
        return BitUtil.getBit(readOld[0]).substring(7, 8).equals("0");
    }

    /**
     * 抬杆从里面收到
     *
     * @return 收到为true
     */
    public boolean isInside() {
        return BitUtil.getBit(readOld[0]).substring(1, 2).equals("0");
    }

    /**
     * 自动开闸
     *
     * @return 自动开闸为true
     */
    public boolean isAutoOpen() {
        return !BitUtil.getBit(readOld[1]).substring(7, 8).equals("0");
    }

    /**
     * 开关开出
     *
     * @param onOrOff 开出为true
     */
    public void switchOut(boolean onOrOff) {
        // True clears bit 0, since isOut reports true for a zero bit; false sets it.
        if (onOrOff) {
            readOld[0] |= (1);
            readOld[0] ^= (1);
        } else {
            readOld[0] |= (1);
        }
    }

    /**
     * 开关抬杆收到
     *
     * @param onOrOff 收到为true
     */
    public void switchInside(boolean onOrOff) {
        if (onOrOff) {
            readOld[0] |= (1 << 6);
            readOld[0] ^= (1 << 6);
        } else {
            readOld[0] |= (1 << 6);
        }
    }

    /**
     * 开关自动开闸
     *
     * @param onOrOff 自动开闸为true
     */
    public void switchAuto(boolean onOrOff) {
        // Unlike the byte 0 switches, true sets the bit here.
        if (onOrOff) {
            readOld[1] |= 1;
        } else {
            readOld[1] |= 1;
            readOld[1] ^= 1;
        }
    }

}
