/*
 * Mutable holder for an offline intercom event with an event number, terminal id, terminal name
 * and type, each with a getter. toString prints all four fields for logging.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxOfflineIntercom {
    @Override
    public String toString() {
        return "RxOfflineIntercom{" +
                "eventNo='" + eventNo + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * The argument order puts type before terminalName, which differs from the order toString
     * prints them.
     */
    public RxOfflineIntercom(String eventNo, String terminalId, String type, String terminalName) {
        this.eventNo = eventNo;
        this.terminalId = terminalId;
        this.type = type;
        this.terminalName = terminalName;
    }


    private String eventNo;
    public String getEventNo() {
        return eventNo;
    }
    public String getTerminalName() {
        return terminalName;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String terminalName;
    private String type;

    public void setEventNo(String eventNo) {
        this.eventNo = eventNo;
    }

    private String terminalId;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * This shorter form leaves terminalName and type null, so getType returns null and toString
     * prints "null" for both fields.
     */
    public RxOfflineIntercom(String eventNo, String terminalId) {
        this.eventNo = eventNo;
        this.terminalId = terminalId;
    }
}
