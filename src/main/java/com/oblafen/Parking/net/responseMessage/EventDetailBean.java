/*
 * Holds one event-handling record as plain fields. Every String getter returns an empty string in
 * place of null, so callers can display or compare values without null checks, while the setters
 * store null as given. toString reads the raw fields and so still shows null. The numeric ID is an
 * int and reads 0 when never set.
 */
package com.oblafen.Parking.net.responseMessage;

public class EventDetailBean {
    /**
     * Primitive int, so an absent ID cannot be told apart from an ID of 0.
     */
    private int EventHanding_ID;
    private String EventHanding_ParkKey;
    private String EventHanding_VLCtrlNo;
    private String EventHanding_VLName;
    private String EventHanding_CarNo;
    private String EventHanding_CarType;
    private String EventHanding_OrderNo;
    private String EventHanding_ParkingTime;
    private String EventHanding_OrderMoney;
    private String EventHanding_CouponMoney;
    private String EventHanding_PayedMoney;
    private String EventHanding_Remark;
    private String EventHanding_Operating;
    private String EventHanding_CreateTime;
    private String EventHanding_AdminAccount;
    private String EventHanding_AdminName;
    private String EventHanding_No;
    public int getEventHanding_ID() {
        return EventHanding_ID;
    }

    public void setEventHanding_ID(int eventHanding_ID) {
        EventHanding_ID = eventHanding_ID;
    }

    public String getEventHanding_ParkKey() {
        // The null-to-empty mapping happens on each read. The field keeps the null, so toString
        // and any later read of the field still see the original value.
        return EventHanding_ParkKey==null?"":EventHanding_ParkKey;
    }

    /**
     * Accepts null and empty alike, and the getter later returns an empty string for both, so a
     * caller cannot tell them apart after reading.
     */
    public void setEventHanding_ParkKey(String eventHanding_ParkKey) {
        EventHanding_ParkKey = eventHanding_ParkKey;
    }

    public String getEventHanding_VLCtrlNo() {
        return EventHanding_VLCtrlNo==null?"":EventHanding_VLCtrlNo;
    }

    public void setEventHanding_VLCtrlNo(String eventHanding_VLCtrlNo) {
        EventHanding_VLCtrlNo = eventHanding_VLCtrlNo;
    }

    public String getEventHanding_VLName() {
        return EventHanding_VLName==null?"":EventHanding_VLName;
    }

    public void setEventHanding_VLName(String eventHanding_VLName) {
        EventHanding_VLName = eventHanding_VLName;
    }

    public String getEventHanding_CarNo() {
        return EventHanding_CarNo==null?"":EventHanding_CarNo;
    }

    public void setEventHanding_CarNo(String eventHanding_CarNo) {
        EventHanding_CarNo = eventHanding_CarNo;
    }

    public String getEventHanding_CarType() {
        return EventHanding_CarType==null?"":EventHanding_CarType;
    }

    public void setEventHanding_CarType(String eventHanding_CarType) {
        EventHanding_CarType = eventHanding_CarType;
    }

    public String getEventHanding_OrderNo() {
        return EventHanding_OrderNo==null?"":EventHanding_OrderNo;
    }

    public void setEventHanding_OrderNo(String eventHanding_OrderNo) {
        EventHanding_OrderNo = eventHanding_OrderNo;
    }

    public String getEventHanding_ParkingTime() {
        return EventHanding_ParkingTime==null?"":EventHanding_ParkingTime;
    }

    public void setEventHanding_ParkingTime(String eventHanding_ParkingTime) {
        EventHanding_ParkingTime = eventHanding_ParkingTime;
    }

    /**
     * Money amounts are kept as text and read as an empty string when unset. Code that parses
     * them, for example with Double.parseDouble, must handle empty input, which that method
     * rejects with NumberFormatException.
     */
    public String getEventHanding_OrderMoney() {
        return EventHanding_OrderMoney==null?"":EventHanding_OrderMoney;
    }

    public void setEventHanding_OrderMoney(String eventHanding_OrderMoney) {
        EventHanding_OrderMoney = eventHanding_OrderMoney;
    }

    public String getEventHanding_CouponMoney() {
        return EventHanding_CouponMoney==null?"":EventHanding_CouponMoney;
    }

    public void setEventHanding_CouponMoney(String eventHanding_CouponMoney) {
        EventHanding_CouponMoney = eventHanding_CouponMoney;
    }

    public String getEventHanding_PayedMoney() {
        return EventHanding_PayedMoney==null?"":EventHanding_PayedMoney;
    }

    public void setEventHanding_PayedMoney(String eventHanding_PayedMoney) {
        EventHanding_PayedMoney = eventHanding_PayedMoney;
    }

    public String getEventHanding_Remark() {
        return EventHanding_Remark==null?"":EventHanding_Remark;
    }

    public void setEventHanding_Remark(String eventHanding_Remark) {
        EventHanding_Remark = eventHanding_Remark;
    }

    public String getEventHanding_Operating() {
        return EventHanding_Operating==null?"":EventHanding_Operating;
    }

    public void setEventHanding_Operating(String eventHanding_Operating) {
        EventHanding_Operating = eventHanding_Operating;
    }

    /**
     * Create time is also plain text with no enforced format, so any string the setter received
     * comes back unchanged.
     */
    public String getEventHanding_CreateTime() {
        return EventHanding_CreateTime==null?"":EventHanding_CreateTime;
    }

    public void setEventHanding_CreateTime(String eventHanding_CreateTime) {
        EventHanding_CreateTime = eventHanding_CreateTime;
    }

    public String getEventHanding_AdminAccount() {
        return EventHanding_AdminAccount==null?"":EventHanding_AdminAccount;
    }

    public void setEventHanding_AdminAccount(String eventHanding_AdminAccount) {
        EventHanding_AdminAccount = eventHanding_AdminAccount;
    }

    public String getEventHanding_AdminName() {
        return EventHanding_AdminName==null?"":EventHanding_AdminName;
    }

    public void setEventHanding_AdminName(String eventHanding_AdminName) {
        EventHanding_AdminName = eventHanding_AdminName;
    }

    public String getEventHanding_No() {
        return EventHanding_No==null?"":EventHanding_No;
    }

    public void setEventHanding_No(String eventHanding_No) {
        EventHanding_No = eventHanding_No;
    }

    @Override
    public String toString() {
        // Uses the fields directly rather than the getters, so unset values print as null.
        // ParkKey, CarNo, ParkingTime and the three money fields are printed without quotes, while
        // the other strings are quoted.
        return "EventDetailBean{" +
                "EventHanding_ID=" + EventHanding_ID +
                ", EventHanding_ParkKey=" + EventHanding_ParkKey +
                ", EventHanding_VLCtrlNo='" + EventHanding_VLCtrlNo + '\'' +
                ", EventHanding_VLName='" + EventHanding_VLName + '\'' +
                ", EventHanding_CarNo=" + EventHanding_CarNo +
                ", EventHanding_CarType='" + EventHanding_CarType + '\'' +
                ", EventHanding_OrderNo='" + EventHanding_OrderNo + '\'' +
                ", EventHanding_ParkingTime=" + EventHanding_ParkingTime +
                ", EventHanding_OrderMoney=" + EventHanding_OrderMoney +
                ", EventHanding_CouponMoney=" + EventHanding_CouponMoney +
                ", EventHanding_PayedMoney=" + EventHanding_PayedMoney +
                ", EventHanding_Remark='" + EventHanding_Remark + '\'' +
                ", EventHanding_Operating='" + EventHanding_Operating + '\'' +
                ", EventHanding_CreateTime='" + EventHanding_CreateTime + '\'' +
                ", EventHanding_AdminAccount='" + EventHanding_AdminAccount + '\'' +
                ", EventHanding_AdminName='" + EventHanding_AdminName + '\'' +
                ", EventHanding_No='" + EventHanding_No + '\'' +
                '}';
    }
}
