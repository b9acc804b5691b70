/*
 * Reads and edits flag bits in a raw parameter byte array. Offline charging and the temporary-car
 * ban live in byte 8, and recognition accuracy lives in the top bits of byte 7. Getters turn
 * BitUtil's bit string into booleans or an Accuracy value. Setters change bits in the same array
 * in place, so a caller edits the array it passed in and then reuses it.
 */
package com.oblafen.wificamera.udp.entity;

import com.oblafen.wificamera.udp.BitUtil;

/**
 * 摄像头识别参数
 * <p>
 * 1、保持不变：是否启用离线充电（1）、封禁临时车准入（1）;
 * 2、修改字段：识别精度（2）
 */

public class CameraRecognizeParam {

    /**
     * Held by reference, not copied. It needs at least 9 bytes because indices 7 and 8 are used.
     */
    public byte[] readOld = null;

    public CameraRecognizeParam(byte[] value) {
        readOld = value;
    }

    //region 保持不变的字段
    public boolean isOfflineCharging() {
        return BitUtil.getBit(readOld[8]).substring(0, 1).equals("1");
    }

    public void switchOfflineCharging(boolean on) {
        if (on) {
            readOld[8] |= (1 << 7);
        } else {
            // Setting the bit and then XOR-ing it clears the bit whatever its previous state; the
            // same pair is used in every setter below.
            readOld[8] |= (1 << 7);
            readOld[8] ^= (1 << 7);
        }
    }

    public boolean isBanTemporary() {
        return BitUtil.getBit(readOld[8]).substring(6, 7).equals("1");
    }

    public void switchBanTemporary(boolean on) {
        if (on) {
            readOld[8] |= (1 << 1);
        } else {
            readOld[8] |= (1 << 1);
            readOld[8] ^= (1 << 1);
        }
    }
    //endregion

    //region 要操作的字段

    public enum Accuracy {
        Low, Normal, High
    }

    /**
     * 识别精度
     *
     * @return 识别精度
     */
    public Accuracy getAccuracy() {
        // The first two characters of byte 7's bit string are mapped in two steps. "00" and "11"
        // both end as High (positions 0 and 1), "10" as Normal and "01" as Low. Any other string
        // leaves pos at -1, and the method returns null.
        String value = BitUtil.getBit(readOld[7]).substring(0, 2);
        int pos = -1;
        switch (value) {
            case "00":
                pos = 0;
                break;
            case "01":
                pos = 3;
                break;
            case "10":
                pos = 2;
                break;
            case "11":
                pos = 1;
                break;
        }
        Accuracy accuracy = null;
        switch (pos) {
            case 0:
            case 1:
                accuracy = Accuracy.High;
                break;
            case 2:
                accuracy = Accuracy.Normal;
                break;
            case 3:
                accuracy = Accuracy.Low;
                break;
        }
        return accuracy;
    }

    /**
     * 设置识别精度
     *
     * @param value 精度
     */
    public void setAccuracy(Accuracy value) {
        switch (value) {
            case Low:
                readOld[7] |= (1 << 9) | (1 << 7) | (1 << 6);
                // Each case first sets bits 7 and 6. Low then clears bit 7, leaving bit 7 clear
                // and bit 6 set. Normal clears bit 6 instead, and High leaves both bits set.
                readOld[7] ^= (1 << 7);
                break;
            case Normal:
                readOld[7] |= (1 << 9) | (1 << 7) | (1 << 6);
                readOld[7] ^= (1 << 6);
                break;
            case High:
                readOld[7] |= (1 << 9) | (1 << 7) | (1 << 6);
                break;
        }
    }

    //endregion
}
