package com.oblafen.Parking.net.reqMessage;

/**
 * Request to open the gate of the lane whose terminal is in a call.
 */
public class AnswerOpenGateReq {
    private String eventno;
    private String terminalno;
    private String type;

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AnswerOpenGateReq{" +
                "eventno='" + eventno + '\'' +
                ", terminalno='" + terminalno + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
