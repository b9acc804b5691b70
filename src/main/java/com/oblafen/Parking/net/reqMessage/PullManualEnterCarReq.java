/*
 * Holds seven strings for manually confirming a vehicle entry on a lane: entry person, park key,
 * lane number, lane name, plate number, remark and in-lane camera IP. Setters store values as
 * given, with no validation or trimming. Fields that are never set read back as null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 反向拉杆手工确认识别车辆入场
 */
public class PullManualEnterCarReq {
    private String eventno; // 录入人
    private String parkkey; // 车场(馆)唯一标识码
    private String vlno; // 车道编号
    private String vlname; // 车道名称
    private String carno; // 车辆车牌号
    private String eventremark; // 备注信息
    /**
     * Kept as plain text; nothing here checks that it is a valid IP address.
     */
    private String vlvideoip; // 车道内摄像机IP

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

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getVlvideoip() {
        return vlvideoip;
    }

    public void setVlvideoip(String vlvideoip) {
        this.vlvideoip = vlvideoip;
    }

    public String getEventremark() {
        return eventremark;
    }

    public void setEventremark(String eventremark) {
        this.eventremark = eventremark;
    }
}
