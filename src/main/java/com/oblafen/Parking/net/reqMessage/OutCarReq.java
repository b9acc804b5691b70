/*
 * Holds the exit lane, order number, exit picture path, token and key for a request that lets a
 * car out. Fields are set one by one and read only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that lets a car out.
 */
public class OutCarReq {
    /**
     * Exit lane controller the car leaves by.
     */
    private String outCtlNo;
    private String parkOrderNo;
    /**
     * Path of an exit picture, presumably one already uploaded; this class only carries the text.
     */
    private String outImgPath;
    private String token;
    private String key;

    public void setOutCtlNo(String outCtlNo) {
        this.outCtlNo = outCtlNo;
    }

    public void setParkOrderNo(String parkOrderNo) {
        this.parkOrderNo = parkOrderNo;
    }

    public void setOutImgPath(String outImgPath) {
        this.outImgPath = outImgPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "OutCarReq{" +
                "outCtlNo='" + outCtlNo + '\'' +
                ", parkOrderNo='" + parkOrderNo + '\'' +
                ", outImgPath='" + outImgPath + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
