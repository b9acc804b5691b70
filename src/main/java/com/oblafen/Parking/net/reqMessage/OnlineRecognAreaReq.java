/*
 * Holds key, token, the lane controller and four corner points for a request setting a camera's
 * recognition area. The four points mirror pointA to pointD of the camera coil reply, so an area
 * read there can be edited and sent back.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to set a lane camera's recognition area; each point is "x,y".
 */
public class OnlineRecognAreaReq {
    private String key;
    private String token;
    /**
     * Names the lane controller whose camera the area applies to.
     */
    private String vlCtrNo;
    /**
     * Each point is one string; nothing here checks its format or that the four corners form a
     * shape.
     */
    private String pointA;
    private String pointB;
    private String pointC;
    private String pointD;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    public void setPointA(String pointA) {
        this.pointA = pointA;
    }

    public void setPointB(String pointB) {
        this.pointB = pointB;
    }

    public void setPointC(String pointC) {
        this.pointC = pointC;
    }

    public void setPointD(String pointD) {
        this.pointD = pointD;
    }

    @Override
    public String toString() {
        return "OnlineRecognAreaReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", vlCtrNo='" + vlCtrNo + '\'' +
                ", pointA='" + pointA + '\'' +
                ", pointB='" + pointB + '\'' +
                ", pointC='" + pointC + '\'' +
                ", pointD='" + pointD + '\'' +
                '}';
    }
}
