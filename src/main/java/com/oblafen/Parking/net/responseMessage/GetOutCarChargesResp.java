/*
 * Holds a result of a code and message, three amounts as doubles, a time-count string with a
 * description, and a coupon record id. It only stores and returns values. No amount is derived
 * from another here, and toString prints every field.
 */
package com.oblafen.Parking.net.responseMessage;

public class GetOutCarChargesResp {

    private int code;
    private String msg;
    /**
     * The amounts are binary doubles, so decimal values such as 0.1 are not held exactly, and
     * nothing here rounds them.
     */
    private double paidMoney;
    /**
     * This is a String with an upper-case name, unlike the int tempTimeCount in
     * GetListTmpPayRecordsResp.DataBean. The getter and setter keep the upper-case T after get and
     * set.
     */
    private String TempTimeCount;
    private double payableMoney;
    private double payOrderMoney;
    private String timeCountDesc;
    private String couponRecordID;

    @Override
    public String toString() {
        return "GetOutCarChargesResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", paidMoney=" + paidMoney +
                ", TempTimeCount='" + TempTimeCount + '\'' +
                ", payableMoney=" + payableMoney +
                ", payOrderMoney=" + payOrderMoney +
                ", timeCountDesc='" + timeCountDesc + '\'' +
                ", couponRecordID='" + couponRecordID + '\'' +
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

    public double getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(double paidMoney) {
        this.paidMoney = paidMoney;
    }

    public String getTempTimeCount() {
        return TempTimeCount;
    }

    public void setTempTimeCount(String TempTimeCount) {
        this.TempTimeCount = TempTimeCount;
    }

    public double getPayableMoney() {
        return payableMoney;
    }

    public void setPayableMoney(double payableMoney) {
        this.payableMoney = payableMoney;
    }

    public double getPayOrderMoney() {
        return payOrderMoney;
    }

    public void setPayOrderMoney(double payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public String getTimeCountDesc() {
        return timeCountDesc;
    }

    public void setTimeCountDesc(String timeCountDesc) {
        this.timeCountDesc = timeCountDesc;
    }

    public String getCouponRecordID() {
        return couponRecordID;
    }

    public void setCouponRecordID(String couponRecordID) {
        this.couponRecordID = couponRecordID;
    }
}
