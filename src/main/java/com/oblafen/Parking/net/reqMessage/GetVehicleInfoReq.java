/*
 * Holds key and token for a request listing a park's lanes. toString prints both on one line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the lanes of a park.
 */
public class GetVehicleInfoReq {
    private String key;
    private String token;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GetVehicleInfoReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
