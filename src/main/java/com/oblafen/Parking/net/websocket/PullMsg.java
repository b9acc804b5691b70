/*
 * Holds one command pushed from the server inside a pullData message. WebSocketManager fills it
 * from the sessionPullMsg string with Gson and switches on action to choose the WsProtocolParser
 * handler. Every field is a string with a plain getter and setter, and toString lists them all for
 * logging.
 */
package com.oblafen.Parking.net.websocket;

import com.google.gson.annotations.SerializedName;

public class PullMsg {

    /**
     * Gson fills action from either an "action" or an "actionName" key and writes it back under
     * "action"; if both keys are present, the one read last wins.
     */
    @SerializedName(alternate = "actionName", value = "action")
    private String action;
    /**
     * None of these fields is checked here; any key missing from the JSON leaves its field null.
     */
    private String terminalNo;
    private String terminalName;
    private String parkingName;
    private String parkingKey;
    private String eventNo;
    private String roomNo;
    private String type;
    private String talkType;
    private String dispno;
    private String policerecordNo;
    private String vlno;


    public String getVlno() {
        return vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }

    public String getPolicerecordNo() {
        return policerecordNo;
    }

    public void setPolicerecordNo(String policerecordNo) {
        this.policerecordNo = policerecordNo;
    }

    public String getDispno() {
        return dispno;
    }

    public void setDispno(String dispno) {
        this.dispno = dispno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }


    /**
     * WebSocketManager treats a null or empty value here as the case that needs its fallback
     * actionName parse.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getParkingKey() {
        return parkingKey;
    }

    public void setParkingKey(String parkingKey) {
        this.parkingKey = parkingKey;
    }

    public String getEventNo() {
        return eventNo;
    }

    public void setEventNo(String eventNo) {
        this.eventNo = eventNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so a log line shows which keys the server left out.
        return "PullMsg{" +
                "action='" + action + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", parkingName='" + parkingName + '\'' +
                ", parkingKey='" + parkingKey + '\'' +
                ", eventNo='" + eventNo + '\'' +
                ", roomNo='" + roomNo + '\'' +
                ", type='" + type + '\'' +
                ", talkType='" + talkType + '\'' +
                ", dispno='" + dispno + '\'' +
                ", policerecordNo='" + policerecordNo + '\'' +
                ", vlno='" + vlno + '\'' +
                '}';
    }
}
