/*
 * Holds one response with a status code, a message and one page of park-order rows, all as mutable
 * fields behind getters and setters. The outer object owns a ParkOrderListBean with paging
 * counters and a list of ResultListBean rows, and each toString includes the text of the next
 * level down. Several row getters pass their string through TextUtils.isEmpty and return "" for
 * both null and zero-length values. Callers reading the car number, car type name, entry and exit
 * times, and gate and operator names therefore never get null from those getters. All other
 * getters return the stored value unchanged, null included.
 */
package com.oblafen.Parking.net.responseMessage;

import android.text.TextUtils;

import java.util.List;

/**
 * Turns off every compiler warning for this class and its nested classes, so the compiler reports
 * nothing for any of these types.
 */
@SuppressWarnings("all")
public class GetAllParkOrderListResp {

    /**
     * Stored as given and 0 if never set, so a 0 here is indistinguishable from a missing code.
     */
    private int code;
    private String msg;
    /**
     * Null until set; callers must null-check it before reaching the rows.
     */
    private ParkOrderListBean parkOrderList;

    @Override
    public String toString() {
        // A null msg prints as msg='null' and a null parkOrderList prints as parkOrderList=null,
        // because concatenation renders null that way.
        return "GetAllParkOrderListResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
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

    public ParkOrderListBean getParkOrderList() {
        return parkOrderList;
    }

    public void setParkOrderList(ParkOrderListBean parkOrderList) {
        this.parkOrderList = parkOrderList;
    }

    /**
     * One page of park orders plus paging counters; the setters accept any value and nothing keeps
     * the counters consistent with each other or with the list.
     */
    public static class ParkOrderListBean {

        /**
         * With TotalRecord 25 and PageSize 10, TotalPage still stays 0 until it is set, since no
         * code here computes it.
         */
        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        /**
         * Null until set; getter and setter pass the same list reference, so edits through the
         * returned list change this bean.
         */
        private List<ResultListBean> ResultList;

        @Override
        public String toString() {
            return "ParkOrderListBean{" +
                    "AllowPaging=" + AllowPaging +
                    ", PageIndex=" + PageIndex +
                    ", PageSize=" + PageSize +
                    ", TotalRecord=" + TotalRecord +
                    ", TotalPage=" + TotalPage +
                    ", ResultList=" + ResultList +
                    '}';
        }

        public boolean isAllowPaging() {
            return AllowPaging;
        }

        public void setAllowPaging(boolean AllowPaging) {
            this.AllowPaging = AllowPaging;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getTotalRecord() {
            return TotalRecord;
        }

        public void setTotalRecord(int TotalRecord) {
            this.TotalRecord = TotalRecord;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public void setResultList(List<ResultListBean> ResultList) {
            this.ResultList = ResultList;
        }

        /**
         * One park-order row, mixing parking-lot settings, vehicle data, entry and exit details,
         * payment fields and a coupon list.
         */
        public static class ResultListBean {

            private int Parking_ID;
            private int Parking_Enable;
            private String Parking_Name;
            private int Parking_FreeTime;
            private int Parking_FreeTimeout;
            private String CarType_No;
            private String CarType_Name;
            private String ParkOrderStatus_Name;
            /**
             * These Object-typed fields accept a value of any type, so readers must check the
             * runtime type before casting, and toString prints whatever that value's own toString
             * returns, or null.
             */
            private Object User_ID;
            private Object WXUser_Openid;
            private Object WXUser_Nickname;
            private Object WXUser_Headimg;
            private String PayOrder_Status;
            /**
             * An int, so it holds whole numbers only; 150 stays 150 and cannot carry a fraction,
             * and this code gives it no unit.
             */
            private int PayOrder_PayedMoney;
            private Object Parking_NetworkType;
            private int ParkOrder_ID;
            private String ParkOrder_OrderNo;
            private String Parking_Key;
            private String ParkOrder_CarNo;
            private String ParkOrder_CarType;
            private String ParkOrder_EnterTime;
            private String ParkOrder_EnterGateName;
            private String ParkOrder_EnterOperatorName;
            private String ParkOrder_EnterImgPath;
            private String ParkOrder_OutTime;
            private String ParkOrder_OutGateName;
            private String ParkOrder_OutOperatorName;
            private String ParkOrder_OutImgPath;
            /**
             * Typed as Object, so arithmetic needs a type check first, for example instanceof
             * Number, followed by a cast.
             */
            private Object ParkOrder_TotalAmount;
            private String ParkOrderStatus_No;
            /**
             * A plain int with default 0; no code here gives its values any meaning.
             */
            private int ParkOrder_Lock;
            private String ParkOrder_PayScene;
            private String ParkOrder_QrCodeType;
            private String ParkOrder_FreeReason;
            /**
             * This field and ParkOrder_PayScene, ParkOrder_QrCodeType and ParkOrder_FreeReason are
             * Strings, but their getters return Object, so callers must cast the result back to
             * String or call toString on it.
             */
            private String User_No;
            /**
             * Because the element type is a wildcard, reads through this reference yield Object,
             * and nothing except null can be added through it.
             */
            private List<?> CouponInfoList;

            @Override
            public String toString() {
                // Reads the fields directly, not through the getters, so a null car number prints
                // as ParkOrder_CarNo='null' even though its getter would return "". Strings up to
                // ParkOrder_EnterImgPath are quoted, while ParkOrder_OutTime and later strings are
                // printed bare, and User_No comes before ParkOrder_PayScene.
                return "ResultListBean{" +
                        "Parking_ID=" + Parking_ID +
                        ", Parking_Enable=" + Parking_Enable +
                        ", Parking_Name='" + Parking_Name + '\'' +
                        ", Parking_FreeTime=" + Parking_FreeTime +
                        ", Parking_FreeTimeout=" + Parking_FreeTimeout +
                        ", CarType_No='" + CarType_No + '\'' +
                        ", CarType_Name='" + CarType_Name + '\'' +
                        ", ParkOrderStatus_Name='" + ParkOrderStatus_Name + '\'' +
                        ", User_ID=" + User_ID +
                        ", WXUser_Openid=" + WXUser_Openid +
                        ", WXUser_Nickname=" + WXUser_Nickname +
                        ", WXUser_Headimg=" + WXUser_Headimg +
                        ", PayOrder_Status='" + PayOrder_Status + '\'' +
                        ", PayOrder_PayedMoney=" + PayOrder_PayedMoney +
                        ", Parking_NetworkType=" + Parking_NetworkType +
                        ", ParkOrder_ID=" + ParkOrder_ID +
                        ", ParkOrder_OrderNo='" + ParkOrder_OrderNo + '\'' +
                        ", Parking_Key='" + Parking_Key + '\'' +
                        ", ParkOrder_CarNo='" + ParkOrder_CarNo + '\'' +
                        ", ParkOrder_CarType='" + ParkOrder_CarType + '\'' +
                        ", ParkOrder_EnterTime='" + ParkOrder_EnterTime + '\'' +
                        ", ParkOrder_EnterGateName='" + ParkOrder_EnterGateName + '\'' +
                        ", ParkOrder_EnterOperatorName='" + ParkOrder_EnterOperatorName + '\'' +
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
                        ", CouponInfoList=" + CouponInfoList +
                        '}';
            }

            public int getParking_ID() {
                return Parking_ID;
            }

            public void setParking_ID(int Parking_ID) {
                this.Parking_ID = Parking_ID;
            }

            public int getParking_Enable() {
                return Parking_Enable;
            }

            public void setParking_Enable(int Parking_Enable) {
                this.Parking_Enable = Parking_Enable;
            }

            public String getParking_Name() {
                return Parking_Name;
            }

            public void setParking_Name(String Parking_Name) {
                this.Parking_Name = Parking_Name;
            }

            public int getParking_FreeTime() {
                return Parking_FreeTime;
            }

            public void setParking_FreeTime(int Parking_FreeTime) {
                this.Parking_FreeTime = Parking_FreeTime;
            }

            public int getParking_FreeTimeout() {
                return Parking_FreeTimeout;
            }

            public void setParking_FreeTimeout(int Parking_FreeTimeout) {
                this.Parking_FreeTimeout = Parking_FreeTimeout;
            }

            public String getCarType_No() {
                return CarType_No;
            }

            public void setCarType_No(String CarType_No) {
                this.CarType_No = CarType_No;
            }

            /**
             * TextUtils.isEmpty is true for both null and a zero-length string, so both cases
             * become "", and any other value is returned as stored.
             */
            public String getCarType_Name() {
                return TextUtils.isEmpty(CarType_Name) ? "" : CarType_Name;
            }

            /**
             * Stores null or an empty string unchanged; the swap to "" happens only when the
             * getter is called.
             */
            public void setCarType_Name(String CarType_Name) {
                this.CarType_Name = CarType_Name;
            }

            public String getParkOrderStatus_Name() {
                return ParkOrderStatus_Name;
            }

            public void setParkOrderStatus_Name(String ParkOrderStatus_Name) {
                this.ParkOrderStatus_Name = ParkOrderStatus_Name;
            }

            public Object getUser_ID() {
                return User_ID;
            }

            public void setUser_ID(Object User_ID) {
                this.User_ID = User_ID;
            }

            public Object getWXUser_Openid() {
                return WXUser_Openid;
            }

            public void setWXUser_Openid(Object WXUser_Openid) {
                this.WXUser_Openid = WXUser_Openid;
            }

            public Object getWXUser_Nickname() {
                return WXUser_Nickname;
            }

            public void setWXUser_Nickname(Object WXUser_Nickname) {
                this.WXUser_Nickname = WXUser_Nickname;
            }

            public Object getWXUser_Headimg() {
                return WXUser_Headimg;
            }

            public void setWXUser_Headimg(Object WXUser_Headimg) {
                this.WXUser_Headimg = WXUser_Headimg;
            }

            public String getPayOrder_Status() {
                return PayOrder_Status;
            }

            public void setPayOrder_Status(String PayOrder_Status) {
                this.PayOrder_Status = PayOrder_Status;
            }

            public int getPayOrder_PayedMoney() {
                return PayOrder_PayedMoney;
            }

            public void setPayOrder_PayedMoney(int PayOrder_PayedMoney) {
                this.PayOrder_PayedMoney = PayOrder_PayedMoney;
            }

            public Object getParking_NetworkType() {
                return Parking_NetworkType;
            }

            public void setParking_NetworkType(Object Parking_NetworkType) {
                this.Parking_NetworkType = Parking_NetworkType;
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
                // Same rule as the car type name: null or zero-length becomes "", so string
                // operations on the result need no null check.
                return TextUtils.isEmpty(ParkOrder_CarNo)?"":ParkOrder_CarNo;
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
                // Returns "" when no entry time is stored; the stored text is passed through
                // without parsing or format checks.
                return  TextUtils.isEmpty(ParkOrder_EnterTime)?"":ParkOrder_EnterTime;
            }

            public void setParkOrder_EnterTime(String ParkOrder_EnterTime) {
                this.ParkOrder_EnterTime = ParkOrder_EnterTime;
            }

            public String getParkOrder_EnterGateName() {
                // An unset gate name reads as "" rather than null.
                return TextUtils.isEmpty(ParkOrder_EnterGateName)?"":ParkOrder_EnterGateName;
            }

            public void setParkOrder_EnterGateName(String ParkOrder_EnterGateName) {
                this.ParkOrder_EnterGateName = ParkOrder_EnterGateName;
            }

            public String getParkOrder_EnterOperatorName() {
                // An unset operator name reads as "" rather than null.
                return TextUtils.isEmpty(ParkOrder_EnterOperatorName)?"":ParkOrder_EnterOperatorName;
            }

            public void setParkOrder_EnterOperatorName(String ParkOrder_EnterOperatorName) {
                this.ParkOrder_EnterOperatorName = ParkOrder_EnterOperatorName;
            }

            /**
             * Unlike the entry time, gate and operator getters, this one does no empty check and
             * returns null if nothing was stored.
             */
            public String getParkOrder_EnterImgPath() {
                return ParkOrder_EnterImgPath;
            }

            public void setParkOrder_EnterImgPath(String ParkOrder_EnterImgPath) {
                this.ParkOrder_EnterImgPath = ParkOrder_EnterImgPath;
            }

            public String getParkOrder_OutTime() {
                // An unset exit time reads as "", the same as an empty one, so callers cannot tell
                // a missing value from an empty string through this getter.
                return TextUtils.isEmpty(ParkOrder_OutTime)?"":ParkOrder_OutTime;
            }

            public void setParkOrder_OutTime(String ParkOrder_OutTime) {
                this.ParkOrder_OutTime = ParkOrder_OutTime;
            }

            public String getParkOrder_OutGateName() {
                // Null or zero-length becomes "" on read.
                return TextUtils.isEmpty(ParkOrder_OutGateName)?"":ParkOrder_OutGateName;
            }

            public void setParkOrder_OutGateName(String ParkOrder_OutGateName) {
                this.ParkOrder_OutGateName = ParkOrder_OutGateName;
            }

            public String getParkOrder_OutOperatorName() {
                // Null or zero-length becomes "" on read.
                return TextUtils.isEmpty(ParkOrder_OutOperatorName)?"":ParkOrder_OutOperatorName;
            }

            public void setParkOrder_OutOperatorName(String ParkOrder_OutOperatorName) {
                this.ParkOrder_OutOperatorName = ParkOrder_OutOperatorName;
            }

            public String getParkOrder_OutImgPath() {
                // No empty check here: returns the stored value, which may be null.
                return ParkOrder_OutImgPath;
            }

            public void setParkOrder_OutImgPath(String ParkOrder_OutImgPath) {
                this.ParkOrder_OutImgPath = ParkOrder_OutImgPath;
            }

            public Object getParkOrder_TotalAmount() {
                // Returns the stored object unchanged, null included; its runtime type depends on
                // whatever was passed to the setter.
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
                // Returns the stored String typed as Object; the setter accepts only a String, so
                // a non-null result is always a String.
                return User_No;
            }

            public void setUser_No(String User_No) {
                this.User_No = User_No;
            }

            public Object getParkOrder_PayScene() {
                // Returns the String field typed as Object, unchanged and possibly null.
                return ParkOrder_PayScene;
            }

            public void setParkOrder_PayScene(String ParkOrder_PayScene) {
                this.ParkOrder_PayScene = ParkOrder_PayScene;
            }

            public Object getParkOrder_QrCodeType() {
                // Returns the String field typed as Object, unchanged and possibly null.
                return ParkOrder_QrCodeType;
            }

            public void setParkOrder_QrCodeType(String ParkOrder_QrCodeType) {
                this.ParkOrder_QrCodeType = ParkOrder_QrCodeType;
            }

            public Object getParkOrder_FreeReason() {
                // Returns the String field typed as Object, unchanged and possibly null.
                return ParkOrder_FreeReason;
            }

            public void setParkOrder_FreeReason(String ParkOrder_FreeReason) {
                this.ParkOrder_FreeReason = ParkOrder_FreeReason;
            }

            public List<?> getCouponInfoList() {
                // Returns the stored list reference itself, or null if it was never set.
                return CouponInfoList;
            }

            public void setCouponInfoList(List<?> CouponInfoList) {
                this.CouponInfoList = CouponInfoList;
            }
        }
    }
}
