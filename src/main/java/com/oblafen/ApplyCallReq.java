/*
 * Carries the identifiers of one call request (action name, call id, device name and number,
 * terminal id, parking name) with getters and setters. It also derives the text shown when a call
 * ends from the private type and username fields. Those two fields start as empty strings and have
 * no setters in this class, so a freshly constructed instance yields the hang-up text.
 */
package com.oblafen;

import android.text.TextUtils;

public class ApplyCallReq {

    private String actionname;
    private String callid;
    private String devicename;
    private String deviceno;
    private String terminalId;
    private String parkingname;
    /**
     * Selects the branch in getCloseText; it must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String type = "";
    /**
     * Read only when type is "1"; an empty value drops the bracketed name from the text.
     */
    private String username = "";

    public ApplyCallReq(String actionname, String callid, String devicename, String deviceno, String terminalId, String parkingname) {
        this.actionname = actionname;
        this.callid = callid;
        this.devicename = devicename;
        this.deviceno = deviceno;
        this.terminalId = terminalId;
        this.parkingname = parkingname;
    }

    public String getCloseText() {
        String closeText;

        // Example: type "1" with username "A" gives "通话已被[A]接听", and with an empty username the %s
        // becomes "" so the text is "通话已被接听". "2" and every other value give the same hang-up
        // text.
        switch (type) {
            case "1":
                closeText = String.format("通话已被%s接听", TextUtils.isEmpty(username) ? "" : "[" + username + "]");
                break;
            case "2":
                closeText = "通话已经挂断";
                break;
            default:
                closeText = "通话已经挂断";
                break;
        }
        return closeText;
    }

    public String getParkingname() {
        return parkingname;
    }

    public void setParkingname(String parkingname) {
        this.parkingname = parkingname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getActionname() {
        return actionname;
    }

    public String getCallid() {
        return callid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDeviceno() {
        return deviceno;
    }

    @Override
    public String toString() {
        return "ApplyCallReq{" +
                "actionname='" + actionname + '\'' +
                ", callid='" + callid + '\'' +
                ", devicename='" + devicename + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", parkingname='" + parkingname + '\'' +
                '}';
    }
}
