/*
 * Parses a video statistics string of ampersand-separated key=value pairs into bitrate, frame-rate
 * and frame-count fields, and also holds fixed sender defaults for encoder type, rate and
 * resolution. The constructor parses once, and the setters can then overwrite single values. A key
 * that is missing or malformed leaves its field at 0 or null.
 */
package com.oblafen.Parking.pglive;

import android.text.TextUtils;

/**
 * 视频数据
 */

public class LiveVideoStatus {

    /**
     * These three defaults have no setters and parsing never touches them, so their getters always
     * return these values.
     */
    private String videoEncoderType = "H264"; // 默认使用H264编码进行视频发送
    private int videoEncoderRate = 500; // 默认编码码率设置为 500kbit
    private String sendResolution = "480x640"; // 默认发送的分辨率

    private float bitrate; // 视频码率
    private float frmrate; // 视频帧率
    private String frmplay; // 视频显示的帧数
    private String frmkeycount; // 视频解码后的帧数
    private String frmtotal; // 视频的总帧数

    public LiveVideoStatus(String stastus) {
        initData(stastus);
    }

    private void initData(String videoStatus) {
        if (videoStatus == null)
            return;

        // An empty status splits into a single empty piece, which the empty check below skips, so
        // no field changes.
        String[] videoProperty = videoStatus.split("&");
        if (videoProperty == null || videoProperty.length <= 0) {
            return;
        }

        for (String value : videoProperty) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // Only pieces that split into exactly two parts are used. "a=b=c" and "a" are skipped,
            // and so is "bitrate=", because split drops the trailing empty part.
            String[] temp = value.split("=");
            if (temp == null || temp.length != 2) {
                continue;
            }

            if (temp[0] != null) {
                switch (temp[0]) {
                    case "bitrate": // 码率

                        try {
                            bitrate = Float.parseFloat(temp[1]);
                            // Divides the raw value by 1000, so "bitrate=512000" stores 512.0. A
                            // non-numeric value is caught and leaves bitrate at its earlier value.
                            bitrate /= 1000;
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;
                    case "frmrate": // 帧率

                        try {
                            frmrate = Float.parseFloat(temp[1]);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    // The frame counts are stored as raw text without parsing, and a repeated key
                    // keeps the last value.
                    case "frmplay": // 视频显示的帧
                        frmplay = temp[1];

                        break;
                    case "frmkeycount": // 视频解码后的帧数
                        frmkeycount = temp[1];

                        break;
                    case "frmtotal": // 总帧数
                        frmtotal = temp[1];

                        break;
                }
            }

        }
    }

    public String getVideoEncoderType() {

        return videoEncoderType;
    }

    public int getVideoEncoderRate() {

        return videoEncoderRate;
    }

    public String getSendResolution() {

        return sendResolution;
    }

    public float getBitrate() {
        return bitrate;
    }

    public void setBitrate(float bitrate) {
        this.bitrate = bitrate;
    }


    public float getFrmrate() {
        return frmrate;
    }

    public void setFrmrate(float frmrate) {
        this.frmrate = frmrate;
    }

    public String getFrmplay() {
        return frmplay;
    }

    public void setFrmplay(String frmplay) {
        this.frmplay = frmplay;
    }

    public String getFrmkeycount() {
        return frmkeycount;
    }

    public void setFrmkeycount(String frmkeycount) {
        this.frmkeycount = frmkeycount;
    }

    public String getFrmtotal() {
        return frmtotal;
    }

    public void setFrmtotal(String frmtotal) {
        this.frmtotal = frmtotal;
    }

}
