/*
 * Holds type, order number, token, key and the picture for a request that attaches a car picture
 * to a park order.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that attaches an uploaded picture to a park order; type tells entry from exit.
 */
public class UploadFileReq {
    /**
     * Text value telling entry from exit; the exact codes are not fixed here.
     */
    private String type;
    private String parkOrderNo;
    private String token;
    private String key;
    /**
     * Picture content or reference as one string; toString prints all of it, so a long value makes
     * a long line.
     */
    private String carImg;

    public void setType(String type) {
        this.type = type;
    }

    public void setParkOrderNo(String parkOrderNo) {
        this.parkOrderNo = parkOrderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    @Override
    public String toString() {
        return "UploadFileReq{" +
                "type='" + type + '\'' +
                ", parkOrderNo='" + parkOrderNo + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", carImg='" + carImg + '\'' +
                '}';
    }
}
