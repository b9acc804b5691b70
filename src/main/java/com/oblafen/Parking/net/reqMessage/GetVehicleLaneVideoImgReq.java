/*
 * Holds the park key and lane number for fetching a lane's recognition image. Each value is stored
 * and returned unchanged, and is null until set.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 获取识别现场图片
 */
public class GetVehicleLaneVideoImgReq {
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
