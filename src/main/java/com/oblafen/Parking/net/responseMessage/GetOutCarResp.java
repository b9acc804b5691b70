/*
 * Holds a reply made of a status code, a message, two strings named rand and sign, and a list of
 * exit records, each a DataBean with an int index and string fields. Values arrive only through
 * the setters, or through anything that writes the private fields directly, and no method checks
 * or converts them. toString renders the whole tree, nesting each record's own toString inside the
 * list output so that a filled reply reads on one line.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetOutCarResp {

    /**
     * String fields are wrapped in single quotes while code and data are not, and a null field
     * prints as the word null, so a reply that was never filled reads code=0, msg='null',
     * rand='null', sign='null', data=null.
     */
    @Override
    public String toString() {
        return "GetOutCarResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Stays 0 until set, as Java gives int fields that default, so nothing here can tell 0 apart
     * from a code that was actually received.
     */
    private int code;
    private String msg;
    private String rand;
    private String sign;
    /**
     * The list is kept by reference: getData hands back the same instance that setData stored, so
     * changes made through either side show in this object. It stays null, not empty, until set.
     */
    private List<DataBean> data;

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
     * Static, so records can be built without an outer reply and placed one per list element.
     * Every field but indexId is a String, so times such as outTime and amounts such as
     * totalAmount are text that whoever uses them must parse.
     */
    public  static  class DataBean {

        @Override
        public String toString() {
            return "DataBean{" +
                    "indexId=" + indexId +
                    ", parkKey='" + parkKey + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", carTypeNo='" + carTypeNo + '\'' +
                    ", outTime=" + outTime +
                    ", outGateName='" + outGateName + '\'' +
                    ", outOperatorName='" + outOperatorName + '\'' +
                    ", lockCar='" + lockCar + '\'' +
                    ", outImgPath='" + outImgPath + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", freeReason='" + freeReason + '\'' +
                    '}';
        }

        private int indexId;
        private String parkKey;
        private String carNo;
        private String orderNo;
        private String carTypeNo;
        private String outTime;
        private String outGateName;
        private String outOperatorName;
        private String lockCar;
        private String outImgPath;
        /**
         * Kept as text, unlike ParkOrder_TotalAmount in GetParkOrderByNoResp, which is a double,
         * so moving an amount between the two needs an explicit conversion.
         */
        private String totalAmount;
        private String freeReason;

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

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCarTypeNo() {
            return carTypeNo;
        }

        public void setCarTypeNo(String carTypeNo) {
            this.carTypeNo = carTypeNo;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getOutGateName() {
            return outGateName;
        }

        public void setOutGateName(String outGateName) {
            this.outGateName = outGateName;
        }

        public String getOutOperatorName() {
            return outOperatorName;
        }

        public void setOutOperatorName(String outOperatorName) {
            this.outOperatorName = outOperatorName;
        }

        public String getLockCar() {
            return lockCar;
        }

        public void setLockCar(String lockCar) {
            this.lockCar = lockCar;
        }

        public String getOutImgPath() {
            return outImgPath;
        }

        public void setOutImgPath(String outImgPath) {
            this.outImgPath = outImgPath;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFreeReason() {
            return freeReason;
        }

        public void setFreeReason(String freeReason) {
            this.freeReason = freeReason;
        }
    }
}
