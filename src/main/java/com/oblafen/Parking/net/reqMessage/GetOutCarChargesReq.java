/*
 * Holds token, key and the order number for a request that asks what a leaving car owes. toString
 * prints the three on one line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the charge due by a leaving car.
 */
public class GetOutCarChargesReq {
    private String token;
    private String key;
    /**
     * Identifies the park order whose charge is asked for; left null, it prints as orderNo='null'.
     */
    private String orderNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "GetOutCarChargesReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
