/*
 * Carries the park key, entry person, lane number, lane name and in-lane camera IP for a lane
 * camera photo request. Each getter returns the last value passed to its setter, or null before
 * that. No toString is defined.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 车道摄像机拍照
 */
public class TakeCameraPhotoReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String eventno; // 录入人
    private String vlno; // 车道编号
    private String vlname; // 车道名称
    private String vlvideoip; // 车道内摄像机IP

    public String getVlvideoip() {
        return vlvideoip;
    }

    public void setVlvideoip(String vlvideoip) {
        this.vlvideoip = vlvideoip;
    }

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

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

    public String getVlname() {
        return vlname;
    }

    public void setVlname(String vlname) {
        this.vlname = vlname;
    }
}
