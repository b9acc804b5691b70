/*
 * Holds four strings for a lane QR-code display request: park key, entry person, lane number and
 * lane name. Each getter returns what its setter last stored, or null before that. No toString is
 * defined, so printing it gives the default Object form.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 显示车道扫码二维码
 */
public class DisplayVehicleLaneQrcodeReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String eventno; // 录入人
    private String vlno; // 车道编号
    private String vlname; // 车道名称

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
