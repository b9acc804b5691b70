/*
 * RxBus event describing an incoming intercom call, built by WsProtocolParser.startIntercom from
 * the push fields. Subscribers read the getters and classify the call with the is* helpers. These
 * helpers compare talkType or type against fixed string codes using TextUtils.equals, so a null
 * field yields false rather than throwing.
 */
package com.oblafen.Parking.net.websocket.rxBean;

import android.text.TextUtils;

public class RxStartIntercom {
    private String terminalNo;
    private String parkingKey;
    private String eventNo;
    private String terminalId;
    private String terminalName;
    private String parkingName;
    private String type;
    private String talkType;
    private String vlno;

    /**
     * This short form leaves terminalName, parkingName, type, talkType and vlno null, so every is*
     * check returns false for such an event.
     */
    public RxStartIntercom(String terminalNo, String parkingKey, String eventNo, String terminalId) {
        this.terminalNo = terminalNo;
        this.parkingKey = parkingKey;
        this.eventNo = eventNo;
        this.terminalId = terminalId;
    }

    /**
     * terminalId is the sixth argument, and WsProtocolParser passes the websocket session id
     * there.
     */
    public RxStartIntercom(String terminalNo, String terminalName, String parkingName, String parkingKey, String eventNo, String terminalId, String type, String talkType, String vlno) {
        this.terminalNo = terminalNo;
        this.terminalName = terminalName;
        this.parkingName = parkingName;
        this.parkingKey = parkingKey;
        this.eventNo = eventNo;
        this.type = type;
        this.terminalId = terminalId;
        this.talkType = talkType;
        this.vlno = vlno;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "RxStartIntercom{terminalNo='" + this.terminalNo + '\'' + ", terminalName='" + this.terminalName + '\'' + ", parkingKey='" + this.parkingKey + '\'' + ", parkingName='" + this.parkingName + '\'' + ", eventNo='" + this.eventNo + '\'' + ", type='" + this.type + '\'' + ", terminalId='" + this.terminalId + '\'' + ", talkType='" + this.talkType + '\'' + ", vlno='" + this.vlno + '\'' + '}';
    }

    public String getVlno() {
        return this.vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }

    public String getTalkType() {
        return this.talkType;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getType() {
        return this.type;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return this.terminalName;
    }

    public String getTerminalNo() {
        return this.terminalNo;
    }

    public String getParkingKey() {
        return this.parkingKey;
    }

    public String getEventNo() {
        return this.eventNo;
    }

    public String getParkingName() {
        return this.parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    /**
     * Each talk-type check matches one exact code, "0", "1" or "2"; null or any other value makes
     * all three checks false.
     */
    public boolean isForbidTalk() {
        return TextUtils.equals(this.talkType, "0");
    }

    public boolean isTrtcTalk() {
        return TextUtils.equals(this.talkType, "1");
    }

    public boolean isPgliveTalk() {
        return TextUtils.equals(this.talkType, "2");
    }

    /**
     * This check reads type, not talkType, and is true only for the exact string "3".
     */
    public boolean isCallFromPlatform() {
        return TextUtils.equals(this.type, "3");
    }


}
