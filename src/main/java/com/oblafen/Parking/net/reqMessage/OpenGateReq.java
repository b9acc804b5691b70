/*
 * Holds key, token, a remark and the lane controller for a gate request. Nothing in these fields
 * says whether to open or close, so that is not set by this class.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to open or close a lane's gate, with the operator's remark.
 */
public class OpenGateReq {
    private String key;
    private String token;
    private String remarks;
    /**
     * Picks the lane whose gate is moved; null prints as vlCtrNo='null'.
     */
    private String vlCtrNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    @Override
    public String toString() {
        return "OpenGateReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", remarks='" + remarks + '\'' +
                ", vlCtrNo='" + vlCtrNo + '\'' +
                '}';
    }
}
