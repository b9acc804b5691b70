/*
 * Holds a vehicle-info reply: a code and message, rand and sign strings, and a list of DataBean
 * entries. Each entry describes one device record with numbers, keys, IP strings, four point
 * strings, and a device serial, channel and image. All accessors are plain; the only logic is
 * isOutVehicle, which classifies an entry by its vehType text. The toString methods print every
 * field on one line, and each DataBean is nested through the list's own toString.
 */
package com.oblafen.Parking.net.responseMessage;

import android.text.TextUtils;

import java.util.List;

public class GetVehicleInfoResp {

    /**
     * A primitive int that reads 0 until setCode is called; its meaning is decided outside this
     * class.
     */
    private int code;
    private String msg;
    /**
     * Held and returned as text with no check here; nothing in this class computes or compares
     * rand or sign.
     */
    private String rand;
    private String sign;
    /**
     * May be null when never set, and getData returns the same list object, so callers must check
     * for null before iterating.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        // Null String fields print inside quotes as 'null', and the data list prints its DataBean
        // entries through their own toString.
        return "GetVehicleInfoResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the entry types in the other reply classes, these getters return fields as stored, so
     * any of them may be null.
     */
    public static class DataBean {

        private int indexId;
        private String vehNumber;
        private String sentryboxNo;
        private String parkKey;
        private String parkScale;
        private String vehType;
        private String vehName;
        private String vehCtrlNo;
        private String vehVideoIp;
        private String vehCtrlIp;
        private String vehStatus;
        private String vehPointA;
        private String vehPointB;
        private String vehPointC;
        private String vehPointD;
        private String vehKey;
        /**
         * Like cameraNo and videoImg, this is returned raw, so an absent serial comes back as
         * null, not an empty string.
         */
        private String deviceSerial;//设备序列号
        private String cameraNo;//通道号
        private String videoImg;//设备图片

        /**
         * TextUtils.equals handles null, so a null vehType gives false. Only the exact text 1
         * gives true, so values like " 1" or "01" return false. For example, vehType "1" returns
         * true and "0" returns false.
         */
        public boolean isOutVehicle() {
            return TextUtils.equals(vehType,"1");
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public void setDeviceSerial(String deviceSerial) {
            this.deviceSerial = deviceSerial;
        }

        public String getCameraNo() {
            return cameraNo;
        }

        public void setCameraNo(String cameraNo) {
            this.cameraNo = cameraNo;
        }

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public String getVehNumber() {
            return vehNumber;
        }

        public void setVehNumber(String vehNumber) {
            this.vehNumber = vehNumber;
        }

        public String getSentryboxNo() {
            return sentryboxNo;
        }

        public void setSentryboxNo(String sentryboxNo) {
            this.sentryboxNo = sentryboxNo;
        }

        public String getParkKey() {
            return parkKey;
        }

        public void setParkKey(String parkKey) {
            this.parkKey = parkKey;
        }

        public String getParkScale() {
            return parkScale;
        }

        public void setParkScale(String parkScale) {
            this.parkScale = parkScale;
        }

        /**
         * This is the raw text that isOutVehicle reads; setting it to "1" makes that method return
         * true.
         */
        public String getVehType() {
            return vehType;
        }

        public void setVehType(String vehType) {
            this.vehType = vehType;
        }

        public String getVehName() {
            return vehName;
        }

        public void setVehName(String vehName) {
            this.vehName = vehName;
        }

        public String getVehCtrlNo() {
            return vehCtrlNo;
        }

        public void setVehCtrlNo(String vehCtrlNo) {
            this.vehCtrlNo = vehCtrlNo;
        }

        public String getVehVideoIp() {
            return vehVideoIp;
        }

        public void setVehVideoIp(String vehVideoIp) {
            this.vehVideoIp = vehVideoIp;
        }

        public String getVehCtrlIp() {
            return vehCtrlIp;
        }

        public void setVehCtrlIp(String vehCtrlIp) {
            this.vehCtrlIp = vehCtrlIp;
        }

        public String getVehStatus() {
            return vehStatus;
        }

        public void setVehStatus(String vehStatus) {
            this.vehStatus = vehStatus;
        }

        public String getVehPointA() {
            return vehPointA;
        }

        public void setVehPointA(String vehPointA) {
            this.vehPointA = vehPointA;
        }

        public String getVehPointB() {
            return vehPointB;
        }

        public void setVehPointB(String vehPointB) {
            this.vehPointB = vehPointB;
        }

        public String getVehPointC() {
            return vehPointC;
        }

        public void setVehPointC(String vehPointC) {
            this.vehPointC = vehPointC;
        }

        public String getVehPointD() {
            return vehPointD;
        }

        public void setVehPointD(String vehPointD) {
            this.vehPointD = vehPointD;
        }

        public String getVehKey() {
            return vehKey;
        }

        public void setVehKey(String vehKey) {
            this.vehKey = vehKey;
        }

        /**
         * Each String field is quoted, so an unset field appears as 'null'. indexId prints as a
         * number and reads 0 when unset.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "indexId=" + indexId +
                    ", vehNumber='" + vehNumber + '\'' +
                    ", sentryboxNo='" + sentryboxNo + '\'' +
                    ", parkKey='" + parkKey + '\'' +
                    ", parkScale='" + parkScale + '\'' +
                    ", vehType='" + vehType + '\'' +
                    ", vehName='" + vehName + '\'' +
                    ", vehCtrlNo='" + vehCtrlNo + '\'' +
                    ", vehVideoIp='" + vehVideoIp + '\'' +
                    ", vehCtrlIp='" + vehCtrlIp + '\'' +
                    ", vehStatus='" + vehStatus + '\'' +
                    ", vehPointA='" + vehPointA + '\'' +
                    ", vehPointB='" + vehPointB + '\'' +
                    ", vehPointC='" + vehPointC + '\'' +
                    ", vehPointD='" + vehPointD + '\'' +
                    ", vehKey='" + vehKey + '\'' +
                    ", deviceSerial='" + deviceSerial + '\'' +
                    ", cameraNo='" + cameraNo + '\'' +
                    ", videoImg='" + videoImg + '\'' +
                    '}';
        }
    }


}
