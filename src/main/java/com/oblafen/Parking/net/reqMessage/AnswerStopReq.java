/*
 * Holds four strings naming the event, terminal, type and room of the call to end; setters write
 * them, and in this code only toString reads them.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to end an intercom call; roomno names the call room.
 */
public class AnswerStopReq {
    private String eventno;
    private String terminalno;
    private String type;
    private String roomno;

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    /**
     * Prints all four fields quoted, with any unset one shown as 'null'.
     */
    @Override
    public String toString() {
        return "AnswerStopReq{" +
                "eventno='" + eventno + '\'' +
                ", terminalno='" + terminalno + '\'' +
                ", type='" + type + '\'' +
                ", roomno='" + roomno + '\'' +
                '}';
    }
}
