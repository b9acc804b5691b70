/*
 * Holds token, key, the order to change and its new plate and car type for a correction request.
 * Each of the five fields is set separately, and none is checked here.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to correct the plate and car type of an in-park order.
 */
public class InParkOrderSaveReq {
    private String token;
    private String key;
    private String parkOrderNo;
    /**
     * Car type is text, presumably a number from the car-type list, though this class does not
     * enforce it.
     */
    private String carType;
    /**
     * The new plate replaces the recorded one; the order is found by parkOrderNo, not by plate.
     */
    private String carNo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParkOrderNo(String parkOrderNo) {
        this.parkOrderNo = parkOrderNo;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Override
    public String toString() {
        return "InParkOrderSaveReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", parkOrderNo='" + parkOrderNo + '\'' +
                ", carType='" + carType + '\'' +
                ", carNo='" + carNo + '\'' +
                '}';
    }
}
