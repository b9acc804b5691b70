/*
 * Request bean with a single event number field, filled through its setter and printed by
 * toString; the field stays null until it is set.
 */
package com.oblafen.Parking.net.reqMessage;

public class AnswerGetEventHandingListReq {
    /**
     * eventno : E000006
     */

    //事件编号
    private String eventno;

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    @Override
    public String toString() {
        return "AnswerGetEventHandingListReq{" +
                "eventno='" + eventno + '\'' +
                '}';
    }
}
