/*
 * Holds the park key, lane number, lane name and entry person for a lane voice-prompt request.
 * Each getter returns what its setter stored, or null if it was never set. The class has no
 * toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 播报语音提醒
 */
public class VoicePlaybackReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String vlno; // 车道编号
    private String vlname; // 车道名称
    private String eventno; // 录入人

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
