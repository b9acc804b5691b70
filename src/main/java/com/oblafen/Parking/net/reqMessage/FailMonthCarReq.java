/*
 * Holds key, token and the plate of the car to deregister, each set through a setter and read in
 * this code only by toString, which prints them quoted.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to deregister a monthly car.
 */
public class FailMonthCarReq {
    private String key;
    private String token;
    private String carNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Override
    public String toString() {
        return "FailMonthCarReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                '}';
    }
}
