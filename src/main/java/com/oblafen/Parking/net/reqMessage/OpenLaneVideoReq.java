/*
 * Holds key, token, the video type and the lane controller for a request that opens a lane's
 * video.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to open a lane's video; type 1 is the entry video, 2 the exit video.
 */
public class OpenLaneVideoReq {
    private String key;
    private String token;
    /**
     * Type is text, "1" or "2", not an int; other values are not rejected here.
     */
    private String type;
    private String vlCtrNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    @Override
    public String toString() {
        return "OpenLaneVideoReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", vlCtrNo='" + vlCtrNo + '\'' +
                '}';
    }
}
