/*
 * Plain data holder for an order reply: order number, plate, car type, order status, entry time,
 * three money amounts, plus payment status, paid amount and paid time, each with a plain getter
 * and setter.
 */
package com.oblafen.Parking.net.responseMessage;

public class TakeCameraPhotoResp {

    /**
     * The three amounts at the top are strings, so arithmetic on them needs parsing first, and a
     * null or unparsable value is left for the caller to handle; only the paid amount below is a
     * double.
     */
    private String chargeMoney;
    private String sumMoney;
    private String couponMoney;
    /**
     * Field names are kept exactly as they are, underscores included; any mapper that matches
     * fields by name reads keys spelled this way, so renaming a field changes which key fills it.
     */
    private String parkOrder_OrderNo;
    private String parkOrder_CarNo;
    private String carType_Name;
    private String parkOrderStatus_Name;
    /**
     * Kept as an unparsed string; no time format is checked here.
     */
    private String parkOrder_EnterTime;
    /**
     * An int defaults to 0 when never set, so an unset status cannot be told apart from a real
     * status of 0.
     */
    private int    payOrder_Status;
    /**
     * Defaults to 0.0 when never set.
     */
    private double payOrder_PayedMoney;
    /**
     * Typed as Object, so any value is accepted, and callers must check its actual type before
     * using it.
     */
    private Object payOrder_PayedTime;

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getParkOrder_OrderNo() {
        return parkOrder_OrderNo;
    }

    public void setParkOrder_OrderNo(String parkOrder_OrderNo) {
        this.parkOrder_OrderNo = parkOrder_OrderNo;
    }

    public String getParkOrder_CarNo() {
        return parkOrder_CarNo;
    }

    public void setParkOrder_CarNo(String parkOrder_CarNo) {
        this.parkOrder_CarNo = parkOrder_CarNo;
    }

    public String getCarType_Name() {
        return carType_Name;
    }

    public void setCarType_Name(String carType_Name) {
        this.carType_Name = carType_Name;
    }

    public String getParkOrderStatus_Name() {
        return parkOrderStatus_Name;
    }

    public void setParkOrderStatus_Name(String parkOrderStatus_Name) {
        this.parkOrderStatus_Name = parkOrderStatus_Name;
    }

    public String getParkOrder_EnterTime() {
        return parkOrder_EnterTime;
    }

    public void setParkOrder_EnterTime(String parkOrder_EnterTime) {
        this.parkOrder_EnterTime = parkOrder_EnterTime;
    }

    public int getPayOrder_Status() {
        return payOrder_Status;
    }

    public void setPayOrder_Status(int payOrder_Status) {
        this.payOrder_Status = payOrder_Status;
    }

    public double getPayOrder_PayedMoney() {
        return payOrder_PayedMoney;
    }

    public void setPayOrder_PayedMoney(double payOrder_PayedMoney) {
        this.payOrder_PayedMoney = payOrder_PayedMoney;
    }

    public Object getPayOrder_PayedTime() {
        return payOrder_PayedTime;
    }

    public void setPayOrder_PayedTime(Object payOrder_PayedTime) {
        this.payOrder_PayedTime = payOrder_PayedTime;
    }
}
