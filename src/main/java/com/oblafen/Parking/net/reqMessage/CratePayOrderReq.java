/*
 * Holds seven strings for a payment order, set through setters and read in this code only by
 * toString; unset ones stay null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to create the payment order of a parking order.
 */
public class CratePayOrderReq {
    /**
     * couponRecordID is a string like the rest, so leaving it unset keeps it null rather than
     * giving it any empty value.
     */
    private String couponRecordID;
    private String orderNo;
    /**
     * The three money fields are kept as strings, so this class neither adds them nor checks that
     * the paid part fits within the order money.
     */
    private String paidMoney;
    private String payOrderMoney;
    private String payOrderPayedMoney;
    private String token;
    private String key;

    public void setCouponRecordID(String couponRecordID) {
        this.couponRecordID = couponRecordID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }

    public void setPayOrderMoney(String payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public void setPayOrderPayedMoney(String payOrderPayedMoney) {
        this.payOrderPayedMoney = payOrderPayedMoney;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Prints all seven fields quoted, in declaration order.
     */
    @Override
    public String toString() {
        return "CratePayOrderReq{" +
                "couponRecordID='" + couponRecordID + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", paidMoney='" + paidMoney + '\'' +
                ", payOrderMoney='" + payOrderMoney + '\'' +
                ", payOrderPayedMoney='" + payOrderPayedMoney + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
