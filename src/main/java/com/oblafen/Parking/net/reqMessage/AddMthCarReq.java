/*
 * Gathers the eleven string fields of a monthly-car registration through setters. Nothing here
 * reads them except toString, and no field has a default, so any field not set stays null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to register a monthly car with its owner, space, money and validity.
 */
public class AddMthCarReq {
    private String key;
    private String token;
    private String carNo;
    private String userName;
    private String phone;
    private String carSpaceNum;
    /**
     * Both money fields are strings, so no arithmetic or range check happens here; a value such as
     * "300.00" is kept exactly as the caller wrote it.
     */
    private String payOrderMoney;
    private String payedMoney;
    /**
     * The validity period is likewise two unchecked strings; an end before the begin passes
     * through unchanged.
     */
    private String beginTime;
    private String endTime;
    /**
     * carType is also a string rather than an enum, so any value is accepted.
     */
    private String carType;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCarSpaceNum(String carSpaceNum) {
        this.carSpaceNum = carSpaceNum;
    }

    public void setPayOrderMoney(String payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public void setPayedMoney(String payedMoney) {
        this.payedMoney = payedMoney;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Prints all eleven fields in declaration order, each quoted, with unset ones shown as 'null'.
     */
    @Override
    public String toString() {
        return "AddMthCarReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", carSpaceNum='" + carSpaceNum + '\'' +
                ", payOrderMoney='" + payOrderMoney + '\'' +
                ", payedMoney='" + payedMoney + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", carType='" + carType + '\'' +
                '}';
    }
}
