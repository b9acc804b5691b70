/*
 * Holds the key and token for a car-type request; both start null and toString prints them on one
 * line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the car types of a park.
 */
public class GetCarTypeReq {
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
        // A field never set prints as the text null inside the quotes.
        return "GetCarTypeReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
