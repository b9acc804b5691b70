/*
 * Bundles six strings for an exit plate correction: park key, park order number, lane number, lane
 * name, new plate number and entry person. Values pass through the setters unchecked, so an empty
 * or malformed plate is kept as is. Fields that are never set stay null, and the class defines no
 * toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 出口车牌纠正
 */
public class OutCarNoCorrectReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String parkorderno; // 停车唯一流水号
    private String vlno; // 车道编号
    private String vlname; // 车道名称
    private String newcarno; // 新车牌号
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

    public String getParkorderno() {
        return parkorderno;
    }

    public void setParkorderno(String parkorderno) {
        this.parkorderno = parkorderno;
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

    public String getNewcarno() {
        return newcarno;
    }

    public void setNewcarno(String newcarno) {
        this.newcarno = newcarno;
    }
}
