/*
 * Holds five strings (key, token, vlCtrNo, type and sUser), set through setters and read in this
 * code only by toString; any field left unset stays null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to stop a lane's live video; type 1 is the entry video, 2 the exit video.
 */
public class CloseLaneVideoReq {
    private String key;
    private String token;
    private String vlCtrNo;
    /**
     * type is a string, so the 1 and 2 of the class comment are sent as the text "1" or "2", and
     * other values are not rejected.
     */
    private String type;
    private String sUser;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setsUser(String sUser) {
        this.sUser = sUser;
    }

    @Override
    public String toString() {
        return "CloseLaneVideoReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", vlCtrNo='" + vlCtrNo + '\'' +
                ", type='" + type + '\'' +
                ", sUser='" + sUser + '\'' +
                '}';
    }
}
