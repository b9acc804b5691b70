/*
 * Holds a payment-info reply as private fields with getters and setters. Every String getter
 * replaces null with an empty string, while the status getter, the paid-amount getter and all
 * setters pass values through unchanged.
 */
package com.oblafen.Parking.net.responseMessage;

public class GetPayInfoResp {

    /**
     * Money amounts are kept as text, so no rounding or summing is done here. A caller that needs
     * numbers must parse them and handle an empty string.
     */
    private String chargeMoney;
    private String sumMoney;
    private String couponMoney;
    private String parkOrder_OrderNo;
    private String parkOrder_CarNo;
    private String carType_Name;
    private String parkOrderStatus_Name;
    private String parkOrder_EnterTime;
    private String enterImg;
    /**
     * A primitive int, so an unset status reads 0; no range of codes is enforced.
     */
    private int payOrder_Status;
    /**
     * A double that reads 0.0 until set. Because it is binary floating point, a value such as 0.1
     * is not held exactly.
     */
    private double payOrder_PayedMoney;
    private String payOrder_PayedTime;

    /**
     * Only null is replaced; an empty or blank string is returned as is, unlike the
     * TextUtils-based getters in GetParkingServerResp.
     */
    public String getChargeMoney() {
        return chargeMoney == null ? "" : chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getSumMoney() {
        return sumMoney == null ? "" : sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getCouponMoney() {
        return couponMoney == null ? "" : couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getParkOrder_OrderNo() {
        return parkOrder_OrderNo == null ? "" : parkOrder_OrderNo;
    }

    public void setParkOrder_OrderNo(String parkOrder_OrderNo) {
        this.parkOrder_OrderNo = parkOrder_OrderNo;
    }

    public String getParkOrder_CarNo() {
        return parkOrder_CarNo == null ? "" : parkOrder_CarNo;
    }

    public void setParkOrder_CarNo(String parkOrder_CarNo) {
        this.parkOrder_CarNo = parkOrder_CarNo;
    }

    public String getCarType_Name() {
        return carType_Name == null ? "" : carType_Name;
    }

    public void setCarType_Name(String carType_Name) {
        this.carType_Name = carType_Name;
    }

    public String getParkOrderStatus_Name() {
        return parkOrderStatus_Name == null ? "" : parkOrderStatus_Name;
    }

    public void setParkOrderStatus_Name(String parkOrderStatus_Name) {
        this.parkOrderStatus_Name = parkOrderStatus_Name;
    }

    public String getParkOrder_EnterTime() {
        return parkOrder_EnterTime == null ? "" : parkOrder_EnterTime;
    }

    public void setParkOrder_EnterTime(String parkOrder_EnterTime) {
        this.parkOrder_EnterTime = parkOrder_EnterTime;
    }

    public String getEnterImg() {
        return enterImg == null ? "" : enterImg;
    }

    public void setEnterImg(String enterImg) {
        this.enterImg = enterImg;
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

    /**
     * Returns an empty string when no paid time was set, so callers can show it without a null
     * check.
     */
    public String getPayOrder_PayedTime() {
        return payOrder_PayedTime == null ? "" : payOrder_PayedTime;
    }

    public void setPayOrder_PayedTime(String payOrder_PayedTime) {
        this.payOrder_PayedTime = payOrder_PayedTime;
    }
}
