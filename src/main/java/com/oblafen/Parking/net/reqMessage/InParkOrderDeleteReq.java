/*
 * Holds token, key and one order number for a request that deletes a single in-park order. Several
 * orders go through the batch request with its comma-separated field instead.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to delete one in-park order.
 */
public class InParkOrderDeleteReq {
    private String token;
    private String key;
    /**
     * Singular, unlike the batch request's parkOrderNos; null prints as parkOrderNo='null'.
     */
    private String parkOrderNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParkOrderNo(String parkOrderNo) {
        this.parkOrderNo = parkOrderNo;
    }

    @Override
    public String toString() {
        return "InParkOrderDeleteReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", parkOrderNo='" + parkOrderNo + '\'' +
                '}';
    }
}
