/*
 * RxBus event for an intercom hang-up, built by WsProtocolParser.stopIntercom. Its is* helpers
 * apply the same talkType codes as RxStartIntercom.
 */
package com.oblafen.Parking.net.websocket.rxBean;

import android.text.TextUtils;

public class RxStopIntercom {
    private String terminalNo;
    private String parkingKey;
    private String talkType;
    private String roomNo;

    public RxStopIntercom(String terminalNo, String parkingKey, String roomNo, String talkType) {
        this.terminalNo = terminalNo;
        this.parkingKey = parkingKey;
        this.talkType = talkType;
        // A null roomNo is stored as "", so getRoomNo never returns null; the other fields keep
        // null as passed.
        this.roomNo = roomNo == null ? "" : roomNo;
    }

    public String toString() {
        return "RxStopIntercom{terminalNo='" + this.terminalNo + '\'' + ", parkingKey='" + this.parkingKey + '\'' + ", roomNo='" + this.roomNo + '\'' + ", talkType='" + this.talkType + '\'' + '}';
    }

    public String getParkingKey() {
        return this.parkingKey;
    }

    public String getRoomNo() {
        return this.roomNo;
    }

    public String getTerminalNo() {
        return this.terminalNo;
    }

    public String getTalkType() {
        return this.talkType;
    }

    /**
     * Exact match against "0", "1" or "2"; null or any other talkType makes all three checks
     * false.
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


}
