/*
 * Carries six strings for a finish-processing request: park key, lane number, entry person, park
 * order number, event type and event remark. Each setter overwrites its field with the given
 * value, null included. No toString is defined, so logging it shows only the class name and hash.
 */
package com.oblafen.Parking.net.reqMessage;

public class FinishProcessingReq {
    private String parkkey;
    private String vlno;
    private String eventno;
    private String parkorderno;
    private String eventtype;
    private String eventremark;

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

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getEventremark() {
        return eventremark;
    }

    public void setEventremark(String eventremark) {
        this.eventremark = eventremark;
    }
}
