/*
 * Holds a parking-order list reply as plain data: a status code and message, a flag, one detailed
 * order in ParkOrderBean and a list of orders in ParkOrderListBean. Nothing here validates or
 * computes anything. Values come in through setters or, for list entries, through direct public
 * field writes, and go out through getters. Each class has a toString that prints every field by
 * name and nests the inner beans' own toString output, so a logged reply shows the whole tree on
 * one line.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetParkOrderListResp {

    /**
     * No range check is made here; the meaning of each value is set outside this class, and the
     * field reads 0 until it is set.
     */
    private int code;
    private String msg;
    /**
     * This is read back through isIsExit and written through setIsExit. A boolean field starts
     * false, so an unset reply reports false.
     */
    private boolean isExit;
    /**
     * May be null when no single order was set; toString then prints parkOrder=null rather than
     * throwing.
     */
    private ParkOrderBean parkOrder;
    /**
     * Held as given, not copied, so changes made to the list after setParkOrderList show through
     * getParkOrderList. A null list prints as null.
     */
    private List<ParkOrderListBean> parkOrderList;


    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, and the nested bean and the
        // list print through their own toString methods.
        return "GetParkOrderListResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", isExit=" + isExit +
                ", parkOrder=" + parkOrder +
                ", parkOrderList=" + parkOrderList +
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

    /**
     * Returns false until setIsExit(true) is called, because the field starts false.
     */
    public boolean isIsExit() {
        return isExit;
    }

    public void setIsExit(boolean isExit) {
        this.isExit = isExit;
    }

    public ParkOrderBean getParkOrder() {
        return parkOrder;
    }

    public void setParkOrder(ParkOrderBean parkOrder) {
        this.parkOrder = parkOrder;
    }

    /**
     * Returns the same list object that was stored, or null if none was set, so callers must check
     * for null before iterating.
     */
    public List<ParkOrderListBean> getParkOrderList() {
        return parkOrderList;
    }

    public void setParkOrderList(List<ParkOrderListBean> parkOrderList) {
        this.parkOrderList = parkOrderList;
    }

    /**
     * Detailed record of one order, with private fields behind getters and setters. Several fields
     * are typed Object, so they hold whatever value was assigned, and callers must check the
     * runtime type or use toString to read them. The int fields ParkOrder_ID and ParkOrder_Lock
     * read 0 when unset.
     */
    public static class ParkOrderBean {

        private int ParkOrder_ID;
        private String ParkOrder_OrderNo;
        private String Parking_Key;
        private String ParkOrder_CarNo;
        private String ParkOrder_CarType;
        private String ParkOrder_EnterTime;
        private String ParkOrder_EnterGateName;
        private Object ParkOrder_EnterOperatorName;
        private String ParkOrder_EnterImgPath;
        private String ParkOrder_OutTime;
        private Object ParkOrder_OutGateName;
        private Object ParkOrder_OutOperatorName;
        private Object ParkOrder_OutImgPath;
        /**
         * Typed Object, so no numeric form is fixed here, and a caller must check the runtime type
         * before doing arithmetic. In ParkOrderListBean the field with the same name is a float.
         */
        private Object ParkOrder_TotalAmount;
        private String ParkOrderStatus_No;
        /**
         * A primitive int, so an unset lock reads 0, not null; no other value range is enforced.
         */
        private int ParkOrder_Lock;
        private Object User_No;
        private Object ParkOrder_PayScene;
        private Object ParkOrder_QrCodeType;
        private Object ParkOrder_FreeReason;

        /**
         * Object fields print through their own toString with no quotes, and most String fields
         * are wrapped in single quotes. A null in either prints as the text null.
         */
        @Override
        public String toString() {
            return "ParkOrderBean{" +
                    "ParkOrder_ID=" + ParkOrder_ID +
                    ", ParkOrder_OrderNo='" + ParkOrder_OrderNo + '\'' +
                    ", Parking_Key='" + Parking_Key + '\'' +
                    ", ParkOrder_CarNo='" + ParkOrder_CarNo + '\'' +
                    ", ParkOrder_CarType='" + ParkOrder_CarType + '\'' +
                    ", ParkOrder_EnterTime='" + ParkOrder_EnterTime + '\'' +
                    ", ParkOrder_EnterGateName='" + ParkOrder_EnterGateName + '\'' +
                    ", ParkOrder_EnterOperatorName=" + ParkOrder_EnterOperatorName +
                    ", ParkOrder_EnterImgPath='" + ParkOrder_EnterImgPath + '\'' +
                    ", ParkOrder_OutTime=" + ParkOrder_OutTime +
                    ", ParkOrder_OutGateName=" + ParkOrder_OutGateName +
                    ", ParkOrder_OutOperatorName=" + ParkOrder_OutOperatorName +
                    ", ParkOrder_OutImgPath=" + ParkOrder_OutImgPath +
                    ", ParkOrder_TotalAmount=" + ParkOrder_TotalAmount +
                    ", ParkOrderStatus_No='" + ParkOrderStatus_No + '\'' +
                    ", ParkOrder_Lock=" + ParkOrder_Lock +
                    ", User_No=" + User_No +
                    ", ParkOrder_PayScene=" + ParkOrder_PayScene +
                    ", ParkOrder_QrCodeType=" + ParkOrder_QrCodeType +
                    ", ParkOrder_FreeReason=" + ParkOrder_FreeReason +
                    '}';
        }

        public int getParkOrder_ID() {
            return ParkOrder_ID;
        }

        public void setParkOrder_ID(int ParkOrder_ID) {
            this.ParkOrder_ID = ParkOrder_ID;
        }

        public String getParkOrder_OrderNo() {
            return ParkOrder_OrderNo;
        }

        public void setParkOrder_OrderNo(String ParkOrder_OrderNo) {
            this.ParkOrder_OrderNo = ParkOrder_OrderNo;
        }

        public String getParking_Key() {
            return Parking_Key;
        }

        public void setParking_Key(String Parking_Key) {
            this.Parking_Key = Parking_Key;
        }

        public String getParkOrder_CarNo() {
            return ParkOrder_CarNo;
        }

        public void setParkOrder_CarNo(String ParkOrder_CarNo) {
            this.ParkOrder_CarNo = ParkOrder_CarNo;
        }

        public String getParkOrder_CarType() {
            return ParkOrder_CarType;
        }

        public void setParkOrder_CarType(String ParkOrder_CarType) {
            this.ParkOrder_CarType = ParkOrder_CarType;
        }

        public String getParkOrder_EnterTime() {
            return ParkOrder_EnterTime;
        }

        public void setParkOrder_EnterTime(String ParkOrder_EnterTime) {
            this.ParkOrder_EnterTime = ParkOrder_EnterTime;
        }

        public String getParkOrder_EnterGateName() {
            return ParkOrder_EnterGateName;
        }

        public void setParkOrder_EnterGateName(String ParkOrder_EnterGateName) {
            this.ParkOrder_EnterGateName = ParkOrder_EnterGateName;
        }

        public Object getParkOrder_EnterOperatorName() {
            return ParkOrder_EnterOperatorName;
        }

        public void setParkOrder_EnterOperatorName(Object ParkOrder_EnterOperatorName) {
            this.ParkOrder_EnterOperatorName = ParkOrder_EnterOperatorName;
        }

        public String getParkOrder_EnterImgPath() {
            return ParkOrder_EnterImgPath;
        }

        public void setParkOrder_EnterImgPath(String ParkOrder_EnterImgPath) {
            this.ParkOrder_EnterImgPath = ParkOrder_EnterImgPath;
        }

        public String getParkOrder_OutTime() {
            return ParkOrder_OutTime;
        }

        public void setParkOrder_OutTime(String ParkOrder_OutTime) {
            this.ParkOrder_OutTime = ParkOrder_OutTime;
        }

        public Object getParkOrder_OutGateName() {
            return ParkOrder_OutGateName;
        }

        public void setParkOrder_OutGateName(Object ParkOrder_OutGateName) {
            this.ParkOrder_OutGateName = ParkOrder_OutGateName;
        }

        public Object getParkOrder_OutOperatorName() {
            return ParkOrder_OutOperatorName;
        }

        public void setParkOrder_OutOperatorName(Object ParkOrder_OutOperatorName) {
            this.ParkOrder_OutOperatorName = ParkOrder_OutOperatorName;
        }

        public Object getParkOrder_OutImgPath() {
            return ParkOrder_OutImgPath;
        }

        public void setParkOrder_OutImgPath(Object ParkOrder_OutImgPath) {
            this.ParkOrder_OutImgPath = ParkOrder_OutImgPath;
        }

        /**
         * Returns the raw Object as stored; the caller decides how to read an amount from it.
         */
        public Object getParkOrder_TotalAmount() {
            return ParkOrder_TotalAmount;
        }

        public void setParkOrder_TotalAmount(Object ParkOrder_TotalAmount) {
            this.ParkOrder_TotalAmount = ParkOrder_TotalAmount;
        }

        public String getParkOrderStatus_No() {
            return ParkOrderStatus_No;
        }

        public void setParkOrderStatus_No(String ParkOrderStatus_No) {
            this.ParkOrderStatus_No = ParkOrderStatus_No;
        }

        public int getParkOrder_Lock() {
            return ParkOrder_Lock;
        }

        public void setParkOrder_Lock(int ParkOrder_Lock) {
            this.ParkOrder_Lock = ParkOrder_Lock;
        }

        public Object getUser_No() {
            return User_No;
        }

        public void setUser_No(Object User_No) {
            this.User_No = User_No;
        }

        public Object getParkOrder_PayScene() {
            return ParkOrder_PayScene;
        }

        public void setParkOrder_PayScene(Object ParkOrder_PayScene) {
            this.ParkOrder_PayScene = ParkOrder_PayScene;
        }

        public Object getParkOrder_QrCodeType() {
            return ParkOrder_QrCodeType;
        }

        public void setParkOrder_QrCodeType(Object ParkOrder_QrCodeType) {
            this.ParkOrder_QrCodeType = ParkOrder_QrCodeType;
        }

        public Object getParkOrder_FreeReason() {
            return ParkOrder_FreeReason;
        }

        public void setParkOrder_FreeReason(Object ParkOrder_FreeReason) {
            this.ParkOrder_FreeReason = ParkOrder_FreeReason;
        }
    }

    /**
     * Per-entry record used in parkOrderList. Unlike ParkOrderBean, it has public fields and no
     * accessors, so code reads and writes the fields directly. All text fields are String. Amount,
     * ID, pay scene, QR code type and lock are primitives that read 0 or 0.0 when not set, so a
     * zero cannot be told apart from an absent value.
     */
    public static class ParkOrderListBean {
        public String ParkOrder_OrderNo, Parking_Key
                , ParkOrder_CarNo, ParkOrder_CarType, ParkOrder_EnterTime
                , ParkOrder_EnterGateName, ParkOrder_EnterOperatorName,
                ParkOrder_EnterImgPath, ParkOrder_OutTime, ParkOrder_OutGateName, ParkOrder_OutOperatorName,
                ParkOrder_OutImgPath, User_No, ParkOrder_FreeReason, ParkOrderStatus_No;
        /**
         * Held as a float, so an amount such as 12.5 prints as 12.5 and an unset one as 0.0. A
         * float keeps only about seven significant digits.
         */
        public float ParkOrder_TotalAmount;
        public int ParkOrder_ID, ParkOrder_PayScene, ParkOrder_QrCodeType, ParkOrder_Lock;


        /**
         * Prints every public field with its label. Strings are quoted, so a null text field shows
         * as 'null', while numeric fields show their values; for example, an unset amount shows as
         * ParkOrder_TotalAmount=0.0. The header reads parkOrderListBean with a lower-case p, so
         * log searches must match that spelling.
         */
        @Override
        public String toString() {
            return "parkOrderListBean{" +
                    "ParkOrder_ID=" + ParkOrder_ID +
                    ", ParkOrder_OrderNo='" + ParkOrder_OrderNo + '\'' +
                    ", Parking_Key='" + Parking_Key + '\'' +
                    ", ParkOrder_CarNo='" + ParkOrder_CarNo + '\'' +
                    ", ParkOrder_CarType='" + ParkOrder_CarType + '\'' +
                    ", ParkOrder_EnterTime='" + ParkOrder_EnterTime + '\'' +
                    ", ParkOrder_EnterGateName='" + ParkOrder_EnterGateName + '\'' +
                    ", ParkOrder_EnterOperatorName='" + ParkOrder_EnterOperatorName + '\'' +
                    ", ParkOrder_EnterImgPath='" + ParkOrder_EnterImgPath + '\'' +
                    ", ParkOrder_OutTime='" + ParkOrder_OutTime + '\'' +
                    ", ParkOrder_OutGateName='" + ParkOrder_OutGateName + '\'' +
                    ", ParkOrder_OutOperatorName='" + ParkOrder_OutOperatorName + '\'' +
                    ", ParkOrder_OutImgPath='" + ParkOrder_OutImgPath + '\'' +
                    ", ParkOrder_TotalAmount=" + ParkOrder_TotalAmount +
                    ", ParkOrderStatus_No='" + ParkOrderStatus_No + '\'' +
                    ", ParkOrder_Lock=" + ParkOrder_Lock +
                    ", User_No='" + User_No + '\'' +
                    ", ParkOrder_PayScene=" + ParkOrder_PayScene +
                    ", ParkOrder_QrCodeType=" + ParkOrder_QrCodeType +
                    ", ParkOrder_FreeReason='" + ParkOrder_FreeReason + '\'' +
                    '}';
        }
    }
}
