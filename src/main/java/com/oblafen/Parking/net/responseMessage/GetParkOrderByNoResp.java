/*
 * Carries one parking order together with the list of payment orders tied to it, each a static
 * nested bean of private fields with matching getters and setters. Unlike GetOutCarResp and
 * GetParkInfoResp it has no code, msg, rand or sign fields and no toString, so printing it shows
 * only the default Object form. The one computed member is ParkOrderBean.getParkTime, which parses
 * the stored entry and exit times through TimeConvertUtils and formats the gap as days, hours and
 * minutes. Every other member stores or returns a value unchanged.
 */
package com.oblafen.Parking.net.responseMessage;

import android.text.TextUtils;

import com.oblafen.wificamera.util.TimeConvertUtils;

import java.text.ParseException;
import java.util.List;

public class GetParkOrderByNoResp {

    /**
     * Null until setParkOrder is called, and getParkTime and the order getters are reached through
     * this reference, so calling them on an unset order throws NullPointerException.
     */
    private ParkOrderBean parkOrder;
    /**
     * Stored and returned as the same list instance, with no copy made. It stays null, not empty,
     * when never set.
     */
    private List<PayOrderListBean> payOrderList;

    public ParkOrderBean getParkOrder() {
        return parkOrder;
    }

    public void setParkOrder(ParkOrderBean parkOrder) {
        this.parkOrder = parkOrder;
    }

    public List<PayOrderListBean> getPayOrderList() {
        return payOrderList;
    }

    public void setPayOrderList(List<PayOrderListBean> payOrderList) {
        this.payOrderList = payOrderList;
    }

    /**
     * Field and accessor names keep their underscores, such as ParkOrder_ID and getParkOrder_ID,
     * unlike the camel-case names in the other response types.
     */
    public static class ParkOrderBean {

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
         * The total is a double, whereas GetOutCarResp keeps totalAmount as text. Binary floating
         * point cannot hold most decimal fractions exactly, so sums of amounts can show rounding,
         * as 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double ParkOrder_TotalAmount;
        private String ParkOrderStatus_No;
        /**
         * An int that defaults to 0 when never set, so an unset lock value cannot be told apart
         * from a received 0.
         */
        private int ParkOrder_Lock;
        /**
         * User_No, ParkOrder_PayScene and ParkOrder_QrCodeType are typed Object, so they accept
         * any value, including null. A caller must test the runtime type before casting, or a
         * ClassCastException follows.
         */
        private Object User_No;
        private Object ParkOrder_PayScene;
        private Object ParkOrder_QrCodeType;
        private String ParkOrder_FreeReason;

        /**
         * Returns the length of the stay as day, hour and minute counts joined with Chinese unit
         * words. It returns an empty string when either time is null or empty, or when either
         * fails to parse. Seconds below a whole minute are dropped.
         */
        public String getParkTime(){

            String parkTime = "";
            // TextUtils.isEmpty is true for null as well as for zero length, so this single check
            // keeps null times away from the parser.
            if(!TextUtils.isEmpty(ParkOrder_EnterTime) && !TextUtils.isEmpty(ParkOrder_OutTime)){
                try{
                    // The exit time is parsed first, because Java evaluates the left operand
                    // first. If either parse throws, the subtraction never completes and parkTime
                    // keeps its empty value. The divisions below treat the difference as
                    // milliseconds.
                    long time = TimeConvertUtils.stringToLong(ParkOrder_OutTime) - TimeConvertUtils.stringToLong(ParkOrder_EnterTime);
                    // Worked example: a difference of 93,780,000 ms is 93,780 s, which gives d =
                    // 93780 / 86400 = 1, h = (93780 % 86400) / 3600 = 7380 / 3600 = 2, and m =
                    // (7380 % 3600) / 60 = 180 / 60 = 3. The result is 1天2小时3分钟.
                    long d = time/1000/86400;
                    long h = time/1000%86400/3600;
                    // Integer division and remainder truncate toward zero, so an exit time earlier
                    // than the entry time gives negative parts; for example, -90 s yields
                    // 0天0小时-1分钟.
                    long m = time/1000%86400%3600/60;
                    parkTime = d + "天" + h + "小时" + m + "分钟";
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }
            return parkTime;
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

        public String getParkOrder_EnterOperatorName() {
            return ParkOrder_EnterOperatorName;
        }

        public void setParkOrder_EnterOperatorName(String ParkOrder_EnterOperatorName) {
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

        public String getParkOrder_OutGateName() {
            return ParkOrder_OutGateName;
        }

        public void setParkOrder_OutGateName(String ParkOrder_OutGateName) {
            this.ParkOrder_OutGateName = ParkOrder_OutGateName;
        }

        public String getParkOrder_OutOperatorName() {
            return ParkOrder_OutOperatorName;
        }

        public void setParkOrder_OutOperatorName(String ParkOrder_OutOperatorName) {
            this.ParkOrder_OutOperatorName = ParkOrder_OutOperatorName;
        }

        public String getParkOrder_OutImgPath() {
            return ParkOrder_OutImgPath;
        }

        public void setParkOrder_OutImgPath(String ParkOrder_OutImgPath) {
            this.ParkOrder_OutImgPath = ParkOrder_OutImgPath;
        }

        public double getParkOrder_TotalAmount() {
            return ParkOrder_TotalAmount;
        }

        public void setParkOrder_TotalAmount(double ParkOrder_TotalAmount) {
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

        public String getParkOrder_FreeReason() {
            return ParkOrder_FreeReason;
        }

        public void setParkOrder_FreeReason(String ParkOrder_FreeReason) {
            this.ParkOrder_FreeReason = ParkOrder_FreeReason;
        }
    }

    /**
     * Each entry describes one payment record. Its ParkOrder_OrderNo, ParkOrder_CarNo, Parking_Key
     * and ParkOrder_EnterTime fields share names with ParkOrderBean fields, but nothing here links
     * the two or checks that they match.
     */
    public static class PayOrderListBean {

        private int PayOrder_ID;
        private String PayOrder_No;
        /**
         * PayOrder_Money and PayOrder_PayedMoney are doubles, so the same binary rounding applies
         * as for ParkOrder_TotalAmount. An unset value reads 0.0.
         */
        private double PayOrder_Money;
        private String PayOrder_Time;
        private String ParkOrder_OrderNo;
        private String ParkOrder_CarNo;
        /**
         * PayOrder_Status and PayOrder_fpStatus are ints that default to 0 when never set, and no
         * code here gives meaning to any particular value.
         */
        private int PayOrder_Status;
        private double PayOrder_PayedMoney;
        private String PayOrder_PayedTime;
        private String PayType_Code;
        /**
         * CouponRecord_ID, Admin_ID, User_No and the other Object-typed fields carry no declared
         * type, so a caller must check what was stored before casting it.
         */
        private Object CouponRecord_ID;
        private Object Admin_ID;
        private Object User_No;
        private String PayOrder_Desc;
        private String Parking_Key;
        private Object PayOrder_PayedSN;
        private String PayOrder_PayBody;
        private String OrderType_No;
        /**
         * The entry time is kept as a String here too, and getParkTime on ParkOrderBean is the
         * only place in this file where such times are converted.
         */
        private String ParkOrder_EnterTime;
        /**
         * An int count with a 0 default, while the monthly counterparts below are typed Object and
         * may hold any value or null.
         */
        private int PayOrder_TempTimeCount;
        private Object CarSpace_ID;
        private Object PayOrder_MonthTimeCount;
        private Object PayOrder_MonthBeginTime;
        private Object PayOrder_MonthEndTime;
        /**
         * Stored text only; nothing here produces it from PayOrder_TempTimeCount or from
         * getParkTime.
         */
        private String PayOrder_TimeCountDesc;
        private Object PayOrder_PushStatus;
        private Object PayOrder_SettleStatus;
        private Object PayOrder_PayeeMode;
        private Object PayOrder_MchidOrPid;
        private String CarType_No;
        private Object CarSpace_No;
        private String PayOrder_OperatorName;
        private int PayOrder_fpStatus;

        public int getPayOrder_ID() {
            return PayOrder_ID;
        }

        public void setPayOrder_ID(int PayOrder_ID) {
            this.PayOrder_ID = PayOrder_ID;
        }

        public String getPayOrder_No() {
            return PayOrder_No;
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
            return PayOrder_Time;
        }

        public void setPayOrder_Time(String PayOrder_Time) {
            this.PayOrder_Time = PayOrder_Time;
        }

        public String getParkOrder_OrderNo() {
            return ParkOrder_OrderNo;
        }

        public void setParkOrder_OrderNo(String ParkOrder_OrderNo) {
            this.ParkOrder_OrderNo = ParkOrder_OrderNo;
        }

        public String getParkOrder_CarNo() {
            return ParkOrder_CarNo;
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
            return PayOrder_PayedTime;
        }

        public void setPayOrder_PayedTime(String PayOrder_PayedTime) {
            this.PayOrder_PayedTime = PayOrder_PayedTime;
        }

        public String getPayType_Code() {
            return PayType_Code;
        }

        public void setPayType_Code(String PayType_Code) {
            this.PayType_Code = PayType_Code;
        }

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
            return PayOrder_Desc;
        }

        public void setPayOrder_Desc(String PayOrder_Desc) {
            this.PayOrder_Desc = PayOrder_Desc;
        }

        public String getParking_Key() {
            return Parking_Key;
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
            return PayOrder_PayBody;
        }

        public void setPayOrder_PayBody(String PayOrder_PayBody) {
            this.PayOrder_PayBody = PayOrder_PayBody;
        }

        public String getOrderType_No() {
            return OrderType_No;
        }

        public void setOrderType_No(String OrderType_No) {
            this.OrderType_No = OrderType_No;
        }

        public String getParkOrder_EnterTime() {
            return ParkOrder_EnterTime;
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

        public Object getPayOrder_MonthBeginTime() {
            return PayOrder_MonthBeginTime;
        }

        public void setPayOrder_MonthBeginTime(Object PayOrder_MonthBeginTime) {
            this.PayOrder_MonthBeginTime = PayOrder_MonthBeginTime;
        }

        public Object getPayOrder_MonthEndTime() {
            return PayOrder_MonthEndTime;
        }

        public void setPayOrder_MonthEndTime(Object PayOrder_MonthEndTime) {
            this.PayOrder_MonthEndTime = PayOrder_MonthEndTime;
        }

        public String getPayOrder_TimeCountDesc() {
            return PayOrder_TimeCountDesc;
        }

        public void setPayOrder_TimeCountDesc(String PayOrder_TimeCountDesc) {
            this.PayOrder_TimeCountDesc = PayOrder_TimeCountDesc;
        }

        public Object getPayOrder_PushStatus() {
            return PayOrder_PushStatus;
        }

        public void setPayOrder_PushStatus(Object PayOrder_PushStatus) {
            this.PayOrder_PushStatus = PayOrder_PushStatus;
        }

        public Object getPayOrder_SettleStatus() {
            return PayOrder_SettleStatus;
        }

        public void setPayOrder_SettleStatus(Object PayOrder_SettleStatus) {
            this.PayOrder_SettleStatus = PayOrder_SettleStatus;
        }

        public Object getPayOrder_PayeeMode() {
            return PayOrder_PayeeMode;
        }

        public void setPayOrder_PayeeMode(Object PayOrder_PayeeMode) {
            this.PayOrder_PayeeMode = PayOrder_PayeeMode;
        }

        public Object getPayOrder_MchidOrPid() {
            return PayOrder_MchidOrPid;
        }

        public void setPayOrder_MchidOrPid(Object PayOrder_MchidOrPid) {
            this.PayOrder_MchidOrPid = PayOrder_MchidOrPid;
        }

        public String getCarType_No() {
            return CarType_No;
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
            return PayOrder_OperatorName;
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
    }
}
