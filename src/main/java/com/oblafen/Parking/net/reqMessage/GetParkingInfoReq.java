/*
 * Wraps a single park key string, which is null until setParkkey is called.
 */
package com.oblafen.Parking.net.reqMessage;

public class GetParkingInfoReq {
    private String parkkey;// 车场(馆)唯一标识码

    public String getParkkey() {
        return parkkey;
    }

    public void setParkkey(String parkkey) {
        this.parkkey = parkkey;
    }
}
