/*
 * Pairs a park key with a lane number for a pay-info lookup. Both start as null and are stored
 * exactly as given.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 获取缴费信息
 */
public class GetPayInfoReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String vlno; // 车道号

    public String getParkkey() {
        return parkkey;
    }

    public void setParkkey(String parkkey) {
        this.parkkey = parkkey;
    }

    public String getVlno() {
        return vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }
}
