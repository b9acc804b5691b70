/*
 * Holds a plate, token and key for a request listing the in-park orders of that plate. It has no
 * page fields, so paging is not asked for.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the in-park orders of a plate.
 */
public class GetParkOrderListReq {
    /**
     * Plate text is sent as given, with no trimming or case change.
     */
    private String carNo;
    private String token;
    private String key;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "GetParkOrderListReq{" +
                "carNo='" + carNo + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
