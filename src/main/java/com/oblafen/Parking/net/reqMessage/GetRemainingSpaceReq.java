/*
 * Holds key and token for a request asking how many spaces a park has free. toString prints both
 * on one line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the free spaces of a park.
 */
public class GetRemainingSpaceReq {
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
        return "GetRemainingSpaceReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
