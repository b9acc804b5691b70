/*
 * Holds a list result: code, msg, rand and sign on the outer object, and a list of DataBean rows.
 * Every member only stores and returns values. Amounts and times are kept as strings, so any
 * arithmetic or parsing has to happen in callers. The outer toString prints each row through the
 * list's own toString.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetListTmpPayRecordsResp {

    /**
     * code defaults to 0 and the strings to null when never set.
     */
    private int code;
    private String msg;
    /**
     * rand and sign are kept and printed as given; nothing in this class computes or checks them.
     */
    private String rand;
    private String sign;
    /**
     * May be null. getData returns this stored reference itself, not a copy.
     */
    private List<DataBean> data;

    /**
     * Concatenation prints "null" for any unset string and for a null data list, rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "GetListTmpPayRecordsResp{" +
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
     * One row in which only indexId and tempTimeCount are numeric. The money fields are strings
     * that are never converted here, so comparing or summing them needs parsing by the caller.
     */
    public static class DataBean {

        private String carTypeNo;
        private String carNo;
        private int indexId;
        private String orderTypeNo;
        private String orderNo;
        private String parkKey;
        private String payOrderDesc;
        private String payOrderNo;
        private String payTypeCode;
        private String payOrderMoney;
        private String payedTime;
        private String payedMoney;
        private String payedSN;
        /**
         * This is an int here, while GetOutCarChargesResp keeps TempTimeCount as a String, so
         * moving a value between the two needs a conversion.
         */
        private int tempTimeCount;
        private String couponRecordID;
        private String fpStatus;

        /**
         * Prints the fields in a different order from their declaration, starting with indexId and
         * parkKey.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "indexId=" + indexId +
                    ", parkKey='" + parkKey + '\'' +
                    ", payOrderNo='" + payOrderNo + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", payedSN='" + payedSN + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", payTypeCode='" + payTypeCode + '\'' +
                    ", payOrderMoney='" + payOrderMoney + '\'' +
                    ", payedTime='" + payedTime + '\'' +
                    ", payedMoney='" + payedMoney + '\'' +
                    ", tempTimeCount=" + tempTimeCount +
                    ", carTypeNo='" + carTypeNo + '\'' +
                    ", orderTypeNo='" + orderTypeNo + '\'' +
                    ", payOrderDesc='" + payOrderDesc + '\'' +
                    ", couponRecordID='" + couponRecordID + '\'' +
                    ", fpStatus='" + fpStatus + '\'' +
                    '}';
        }

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public String getParkKey() {
            return parkKey;
        }

        public void setParkKey(String parkKey) {
            this.parkKey = parkKey;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public void setPayOrderNo(String payOrderNo) {
            this.payOrderNo = payOrderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayedSN() {
            return payedSN;
        }

        public void setPayedSN(String payedSN) {
            this.payedSN = payedSN;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getPayTypeCode() {
            return payTypeCode;
        }

        public void setPayTypeCode(String payTypeCode) {
            this.payTypeCode = payTypeCode;
        }

        /**
         * Returned exactly as stored, with no rounding or formatting.
         */
        public String getPayOrderMoney() {
            return payOrderMoney;
        }

        public void setPayOrderMoney(String payOrderMoney) {
            this.payOrderMoney = payOrderMoney;
        }

        public String getPayedTime() {
            return payedTime;
        }

        public void setPayedTime(String payedTime) {
            this.payedTime = payedTime;
        }

        public String getPayedMoney() {
            return payedMoney;
        }

        public void setPayedMoney(String payedMoney) {
            this.payedMoney = payedMoney;
        }

        public int getTempTimeCount() {
            return tempTimeCount;
        }

        public void setTempTimeCount(int tempTimeCount) {
            this.tempTimeCount = tempTimeCount;
        }

        public String getCarTypeNo() {
            return carTypeNo;
        }

        public void setCarTypeNo(String carTypeNo) {
            this.carTypeNo = carTypeNo;
        }

        public String getOrderTypeNo() {
            return orderTypeNo;
        }

        public void setOrderTypeNo(String orderTypeNo) {
            this.orderTypeNo = orderTypeNo;
        }

        public String getPayOrderDesc() {
            return payOrderDesc;
        }

        public void setPayOrderDesc(String payOrderDesc) {
            this.payOrderDesc = payOrderDesc;
        }

        public String getCouponRecordID() {
            return couponRecordID;
        }

        public void setCouponRecordID(String couponRecordID) {
            this.couponRecordID = couponRecordID;
        }

        /**
         * Returned raw and may be null; no getter in this row maps null to "".
         */
        public String getFpStatus() {
            return fpStatus;
        }

        public void setFpStatus(String fpStatus) {
            this.fpStatus = fpStatus;
        }
    }
}
