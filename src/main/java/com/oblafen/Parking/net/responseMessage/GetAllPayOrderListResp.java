/*
 * Holds the server's answer to a request for paid orders: a result code, a message and one page of
 * order records. The outer class carries code and msg, ParkOrderListBean carries the paging
 * numbers and the list, and each ResultListBean is one order. ResultListBean is Parcelable, so its
 * constructor and writeToParcel must read and write the same 25 fields in the same order. The
 * eight Object-typed fields are not written to the Parcel, so a copy rebuilt from a Parcel has
 * them null. String getters turn null or empty into "", while toString shows the raw fields.
 */
package com.oblafen.Parking.net.responseMessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * code and msg are stored as given and nothing here checks them; a field never set stays 0 or
 * null, and parkOrderList is null until its setter is called.
 */
public class GetAllPayOrderListResp {

    private int code;
    private String msg;
    private ParkOrderListBean parkOrderList;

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
     * The paging fields are plain stored values. Nothing here derives TotalPage from TotalRecord
     * and PageSize, or checks that ResultList holds PageSize items, so readers get exactly what
     * was set. ResultList is null until it is set.
     */
    public static class ParkOrderListBean {

        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        private List<ResultListBean> ResultList;

        @Override
        public String toString() {
            // ResultList is printed by the list's own toString, which calls each
            // ResultListBean.toString, so a page of 20 orders prints 20 nested blocks; a null list
            // prints "null".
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
         * One order record. It implements Parcelable so it can travel in a Parcel, for example
         * inside an Intent or Bundle, through writeToParcel on one side and CREATOR on the other.
         */
        public static class ResultListBean implements Parcelable {

            private int PayOrder_ID;
            /**
             * This and the other Object-typed fields are kept only in memory. writeToParcel skips
             * them, so they come back null after a Parcel round trip.
             */
            private Object CouponRecord_ID;
            private String PayOrder_No;
            /**
             * Amounts are held as double and passed through unchanged; no rounding is done here.
             */
            private double PayOrder_Money;
            private int PayOrder_Status;
            private double PayOrder_PayedMoney;
            /**
             * All time fields are plain strings; nothing here parses them or compares them.
             */
            private String PayOrder_Time;
            private Object User_No;
            private String PayOrder_PayedTime;
            private Object Admin_ID;
            private String PayType_Code;
            private String ParkOrder_OrderNo;
            private String ParkOrder_CarNo;
            private String PayOrder_Desc;
            private String Parking_Key;
            private Object PayOrder_PayedSN;
            private String PayOrder_PayBody;
            private String OrderType_No;
            private String ParkOrder_EnterTime;
            private int PayOrder_TempTimeCount;
            private Object CarSpace_ID;
            private Object PayOrder_MonthTimeCount;
            private String PayOrder_MonthBeginTime;
            private String PayOrder_MonthEndTime;
            private String PayOrder_TimeCountDesc;
            private int PayOrder_PushStatus;
            private Object PayOrder_SettleStatus;
            private int PayOrder_PayeeMode;
            private String PayOrder_MchidOrPid;
            private String CarType_No;
            private Object CarSpace_No;
            private String PayOrder_OperatorName;
            private int PayOrder_fpStatus;

            @Override
            public String toString() {
                // Prints the raw fields rather than the getters, so an unset string shows as
                // "null" here even though its getter returns "". The Object fields print through
                // their own toString.
                return "ResultListBean{" +
                        "PayOrder_ID=" + PayOrder_ID +
                        ", PayOrder_No='" + PayOrder_No + '\'' +
                        ", PayOrder_Money=" + PayOrder_Money +
                        ", PayOrder_Time='" + PayOrder_Time + '\'' +
                        ", ParkOrder_OrderNo='" + ParkOrder_OrderNo + '\'' +
                        ", ParkOrder_CarNo='" + ParkOrder_CarNo + '\'' +
                        ", PayOrder_Status=" + PayOrder_Status +
                        ", PayOrder_PayedMoney=" + PayOrder_PayedMoney +
                        ", PayOrder_PayedTime='" + PayOrder_PayedTime + '\'' +
                        ", PayType_Code='" + PayType_Code + '\'' +
                        ", CouponRecord_ID=" + CouponRecord_ID +
                        ", Admin_ID=" + Admin_ID +
                        ", User_No=" + User_No +
                        ", PayOrder_Desc='" + PayOrder_Desc + '\'' +
                        ", Parking_Key='" + Parking_Key + '\'' +
                        ", PayOrder_PayedSN=" + PayOrder_PayedSN +
                        ", PayOrder_PayBody='" + PayOrder_PayBody + '\'' +
                        ", OrderType_No='" + OrderType_No + '\'' +
                        ", ParkOrder_EnterTime='" + ParkOrder_EnterTime + '\'' +
                        ", PayOrder_TempTimeCount=" + PayOrder_TempTimeCount +
                        ", CarSpace_ID=" + CarSpace_ID +
                        ", PayOrder_MonthTimeCount=" + PayOrder_MonthTimeCount +
                        ", PayOrder_MonthBeginTime=" + PayOrder_MonthBeginTime +
                        ", PayOrder_MonthEndTime=" + PayOrder_MonthEndTime +
                        ", PayOrder_TimeCountDesc='" + PayOrder_TimeCountDesc + '\'' +
                        ", PayOrder_PushStatus=" + PayOrder_PushStatus +
                        ", PayOrder_SettleStatus=" + PayOrder_SettleStatus +
                        ", PayOrder_PayeeMode=" + PayOrder_PayeeMode +
                        ", PayOrder_MchidOrPid='" + PayOrder_MchidOrPid + '\'' +
                        ", CarType_No='" + CarType_No + '\'' +
                        ", CarSpace_No=" + CarSpace_No +
                        ", PayOrder_OperatorName=" + PayOrder_OperatorName +
                        ", PayOrder_fpStatus=" + PayOrder_fpStatus +
                        '}';
            }

            /**
             * Reads 25 values in the exact order writeToParcel writes them: 6 ints, 2 doubles and
             * 17 strings. Parcel data is read by position only, so adding, removing or reordering
             * a read without the matching write shifts every later value into the wrong field or
             * misreads its type.
             */
            protected ResultListBean(Parcel in) {
                PayOrder_ID = in.readInt();
                PayOrder_No = in.readString();
                PayOrder_Money = in.readDouble();
                PayOrder_Time = in.readString();
                ParkOrder_OrderNo = in.readString();
                ParkOrder_CarNo = in.readString();
                PayOrder_Status = in.readInt();
                PayOrder_PayedMoney = in.readDouble();
                PayOrder_PayedTime = in.readString();
                PayType_Code = in.readString();
                PayOrder_Desc = in.readString();
                Parking_Key = in.readString();
                PayOrder_PayBody = in.readString();
                OrderType_No = in.readString();
                ParkOrder_EnterTime = in.readString();
                PayOrder_TempTimeCount = in.readInt();
                PayOrder_TimeCountDesc = in.readString();
                PayOrder_PushStatus = in.readInt();
                PayOrder_PayeeMode = in.readInt();
                PayOrder_MchidOrPid = in.readString();
                CarType_No = in.readString();
                PayOrder_OperatorName = in.readString();
                // End time is read before begin time, the reverse of declaration order. This
                // matches the write side. Both are strings, so swapping only one side would not
                // fail; it would silently exchange the two values.
                PayOrder_MonthEndTime = in.readString();
                PayOrder_MonthBeginTime = in.readString();
                PayOrder_fpStatus = in.readInt();

            }

            /**
             * Android finds this public static final field by the name CREATOR when it rebuilds
             * the object, so it cannot be renamed or made non-static.
             */
            public static final Creator<ResultListBean> CREATOR = new Creator<ResultListBean>() {
                @Override
                public ResultListBean createFromParcel(Parcel in) {
                    return new ResultListBean(in);
                }

                @Override
                public ResultListBean[] newArray(int size) {
                    // Returns an array of the requested length whose slots are all null; the
                    // caller fills them.
                    return new ResultListBean[size];
                }
            };

            public int getPayOrder_ID() {
                return PayOrder_ID;
            }

            public void setPayOrder_ID(int PayOrder_ID) {
                this.PayOrder_ID = PayOrder_ID;
            }

            public String getPayOrder_No() {
                // TextUtils.isEmpty is true for null and for a zero-length string, so a null
                // PayOrder_No gives "", an empty one gives "", and "A1" gives "A1". Every String
                // getter in this class follows this rule, so callers never get null from them.
                return !TextUtils.isEmpty(PayOrder_No) ? PayOrder_No : "";
            }

            public void setPayOrder_No(String PayOrder_No) {
                this.PayOrder_No = PayOrder_No;
            }

            public double getPayOrder_Money() {
                return PayOrder_Money;
            }

            public void setPayOrder_Money(double PayOrder_Money) {
                this.PayOrder_Money = PayOrder_Money;
            }

            public String getPayOrder_Time() {
                return !TextUtils.isEmpty(PayOrder_Time) ? PayOrder_Time : "";
            }

            public void setPayOrder_Time(String PayOrder_Time) {
                this.PayOrder_Time = PayOrder_Time;
            }

            public String getParkOrder_OrderNo() {
                return !TextUtils.isEmpty(ParkOrder_OrderNo) ? ParkOrder_OrderNo : "";
            }

            public void setParkOrder_OrderNo(String ParkOrder_OrderNo) {
                this.ParkOrder_OrderNo = ParkOrder_OrderNo;
            }

            public String getParkOrder_CarNo() {
                return !TextUtils.isEmpty(ParkOrder_CarNo) ? ParkOrder_CarNo : "";
            }

            public void setParkOrder_CarNo(String ParkOrder_CarNo) {
                this.ParkOrder_CarNo = ParkOrder_CarNo;
            }

            public int getPayOrder_Status() {
                return PayOrder_Status;
            }

            public void setPayOrder_Status(int PayOrder_Status) {
                this.PayOrder_Status = PayOrder_Status;
            }

            public double getPayOrder_PayedMoney() {
                return PayOrder_PayedMoney;
            }

            public void setPayOrder_PayedMoney(double PayOrder_PayedMoney) {
                this.PayOrder_PayedMoney = PayOrder_PayedMoney;
            }

            public String getPayOrder_PayedTime() {
                return !TextUtils.isEmpty(PayOrder_PayedTime) ? PayOrder_PayedTime : "";
            }

            public void setPayOrder_PayedTime(String PayOrder_PayedTime) {
                this.PayOrder_PayedTime = PayOrder_PayedTime;
            }

            public String getPayType_Code() {
                return !TextUtils.isEmpty(PayType_Code) ? PayType_Code : "";
            }

            public void setPayType_Code(String PayType_Code) {
                this.PayType_Code = PayType_Code;
            }

            /**
             * The Object-typed getters return the stored value with no defaulting, so they may
             * return null, and always do after the object is rebuilt from a Parcel.
             */
            public Object getCouponRecord_ID() {
                return CouponRecord_ID;
            }

            public void setCouponRecord_ID(Object CouponRecord_ID) {
                this.CouponRecord_ID = CouponRecord_ID;
            }

            public Object getAdmin_ID() {
                return Admin_ID;
            }

            public void setAdmin_ID(Object Admin_ID) {
                this.Admin_ID = Admin_ID;
            }

            public Object getUser_No() {
                return User_No;
            }

            public void setUser_No(Object User_No) {
                this.User_No = User_No;
            }

            public String getPayOrder_Desc() {
                return !TextUtils.isEmpty(PayOrder_Desc) ? PayOrder_Desc : "";
            }

            public void setPayOrder_Desc(String PayOrder_Desc) {
                this.PayOrder_Desc = PayOrder_Desc;
            }

            public String getParking_Key() {
                return !TextUtils.isEmpty(Parking_Key) ? Parking_Key : "";
            }

            public void setParking_Key(String Parking_Key) {
                this.Parking_Key = Parking_Key;
            }

            public Object getPayOrder_PayedSN() {
                return PayOrder_PayedSN;
            }

            public void setPayOrder_PayedSN(Object PayOrder_PayedSN) {
                this.PayOrder_PayedSN = PayOrder_PayedSN;
            }

            public String getPayOrder_PayBody() {
                return !TextUtils.isEmpty(PayOrder_PayBody) ? PayOrder_PayBody : "";
            }

            public void setPayOrder_PayBody(String PayOrder_PayBody) {
                this.PayOrder_PayBody = PayOrder_PayBody;
            }

            public String getOrderType_No() {
                return !TextUtils.isEmpty(OrderType_No) ? OrderType_No : "";
            }

            public void setOrderType_No(String OrderType_No) {
                this.OrderType_No = OrderType_No;
            }

            public String getParkOrder_EnterTime() {
                return !TextUtils.isEmpty(ParkOrder_EnterTime) ? ParkOrder_EnterTime : "";
            }

            public void setParkOrder_EnterTime(String ParkOrder_EnterTime) {
                this.ParkOrder_EnterTime = ParkOrder_EnterTime;
            }

            public int getPayOrder_TempTimeCount() {
                return PayOrder_TempTimeCount;
            }

            public void setPayOrder_TempTimeCount(int PayOrder_TempTimeCount) {
                this.PayOrder_TempTimeCount = PayOrder_TempTimeCount;
            }

            public Object getCarSpace_ID() {
                return CarSpace_ID;
            }

            public void setCarSpace_ID(Object CarSpace_ID) {
                this.CarSpace_ID = CarSpace_ID;
            }

            public Object getPayOrder_MonthTimeCount() {
                return PayOrder_MonthTimeCount;
            }

            public void setPayOrder_MonthTimeCount(Object PayOrder_MonthTimeCount) {
                this.PayOrder_MonthTimeCount = PayOrder_MonthTimeCount;
            }

            /**
             * Returns "" for null or empty. This is the only null guard on the month range; the
             * begin time is not checked against the end time.
             */
            public String getPayOrder_MonthBeginTime() {
                return !TextUtils.isEmpty(PayOrder_MonthBeginTime) ? PayOrder_MonthBeginTime : "";
            }

            public void setPayOrder_MonthBeginTime(String PayOrder_MonthBeginTime) {
                this.PayOrder_MonthBeginTime = PayOrder_MonthBeginTime;
            }

            public String getPayOrder_MonthEndTime() {
                return !TextUtils.isEmpty(PayOrder_MonthEndTime) ? PayOrder_MonthEndTime : "";
            }

            public void setPayOrder_MonthEndTime(String PayOrder_MonthEndTime) {
                this.PayOrder_MonthEndTime = PayOrder_MonthEndTime;
            }

            public String getPayOrder_TimeCountDesc() {
                return !TextUtils.isEmpty(PayOrder_TimeCountDesc) ? PayOrder_TimeCountDesc : "";
            }

            public void setPayOrder_TimeCountDesc(String PayOrder_TimeCountDesc) {
                this.PayOrder_TimeCountDesc = PayOrder_TimeCountDesc;
            }

            public int getPayOrder_PushStatus() {
                return PayOrder_PushStatus;
            }

            public void setPayOrder_PushStatus(int PayOrder_PushStatus) {
                this.PayOrder_PushStatus = PayOrder_PushStatus;
            }

            public Object getPayOrder_SettleStatus() {
                return PayOrder_SettleStatus;
            }

            public void setPayOrder_SettleStatus(Object PayOrder_SettleStatus) {
                this.PayOrder_SettleStatus = PayOrder_SettleStatus;
            }

            public int getPayOrder_PayeeMode() {
                return PayOrder_PayeeMode;
            }

            public void setPayOrder_PayeeMode(int PayOrder_PayeeMode) {
                this.PayOrder_PayeeMode = PayOrder_PayeeMode;
            }

            public String getPayOrder_MchidOrPid() {
                return !TextUtils.isEmpty(PayOrder_MchidOrPid) ? PayOrder_MchidOrPid : "";
            }

            public void setPayOrder_MchidOrPid(String PayOrder_MchidOrPid) {
                this.PayOrder_MchidOrPid = PayOrder_MchidOrPid;
            }

            public String getCarType_No() {
                return !TextUtils.isEmpty(CarType_No) ? CarType_No : "";
            }

            public void setCarType_No(String CarType_No) {
                this.CarType_No = CarType_No;
            }

            public Object getCarSpace_No() {
                return CarSpace_No;
            }

            public void setCarSpace_No(Object CarSpace_No) {
                this.CarSpace_No = CarSpace_No;
            }

            public String getPayOrder_OperatorName() {
                // Same null-or-empty rule as the other String getters: a missing operator name
                // gives "", not null.
                return !TextUtils.isEmpty(PayOrder_OperatorName) ? PayOrder_OperatorName : "";

            }

            public void setPayOrder_OperatorName(String PayOrder_OperatorName) {
                this.PayOrder_OperatorName = PayOrder_OperatorName;
            }

            public int getPayOrder_fpStatus() {
                return PayOrder_fpStatus;
            }

            public void setPayOrder_fpStatus(int PayOrder_fpStatus) {
                this.PayOrder_fpStatus = PayOrder_fpStatus;
            }

            @Override
            public int describeContents() {
                // Returning 0 declares that the written contents hold no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(PayOrder_ID);
                dest.writeString(PayOrder_No);
                dest.writeDouble(PayOrder_Money);
                dest.writeString(PayOrder_Time);
                dest.writeString(ParkOrder_OrderNo);
                dest.writeString(ParkOrder_CarNo);
                dest.writeInt(PayOrder_Status);
                dest.writeDouble(PayOrder_PayedMoney);
                dest.writeString(PayOrder_PayedTime);
                dest.writeString(PayType_Code);
                dest.writeString(PayOrder_Desc);
                dest.writeString(Parking_Key);
                dest.writeString(PayOrder_PayBody);
                dest.writeString(OrderType_No);
                dest.writeString(ParkOrder_EnterTime);
                dest.writeInt(PayOrder_TempTimeCount);
                dest.writeString(PayOrder_TimeCountDesc);
                dest.writeInt(PayOrder_PushStatus);
                dest.writeInt(PayOrder_PayeeMode);
                dest.writeString(PayOrder_MchidOrPid);
                dest.writeString(CarType_No);
                dest.writeString(PayOrder_OperatorName);
                // End time is written before begin time to match the read order in the
                // constructor; keep both sides in step.
                dest.writeString(PayOrder_MonthEndTime);
                dest.writeString(PayOrder_MonthBeginTime);
                // This is the last value written and must stay the last value read; anything added
                // has to go at the same position on both sides.
                dest.writeInt(PayOrder_fpStatus);

            }
        }
    }
}
