/*
 * Holds the key and token for a charge-rules request; both start null, are set one at a time, and
 * toString prints them on one line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the monthly charge rules of a park.
 */
public class GetCarTypeChargrulesReq {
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
        // Null fields print as the text null, so key "k1" with no token gives
        // GetCarTypeChargrulesReq{key='k1', token='null'}.
        return "GetCarTypeChargrulesReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
