/*
 * Holds just the event number and the remark, both set through setters and read here only by
 * toString; either stays null until it is set.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that marks an event handled, with the operator's remark.
 */
public class AnswerEventHandleReq {
    private String eventno;
    private String remark;

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "AnswerEventHandleReq{" +
                "eventno='" + eventno + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
