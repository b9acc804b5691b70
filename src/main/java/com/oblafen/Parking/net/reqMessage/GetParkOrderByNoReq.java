/*
 * Holds key, token and one order number for a lookup of a single park order. Fields are set
 * separately and read only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one park order by its number.
 */
public class GetParkOrderByNoReq {
    private String key;
    private String token;
    /**
     * Only one number is sent; several orders take one request each.
     */
    private String orderNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "GetParkOrderByNoReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
