/*
 * Holds key, token and vlCtrNo, each a string set through a setter and read in this code only by
 * toString; any unset one prints as 'null'.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the recognition area of a lane camera.
 */
public class GetCameraCoilReq {
    private String key;
    private String token;
    private String vlCtrNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    @Override
    public String toString() {
        return "GetCameraCoilReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", vlCtrNo='" + vlCtrNo + '\'' +
                '}';
    }
}
