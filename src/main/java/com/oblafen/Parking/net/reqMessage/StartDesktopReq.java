package com.oblafen.Parking.net.reqMessage;

/**
 * Request to start a remote-desktop session to the park PC.
 */
public class StartDesktopReq {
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
        return "StartDesktopReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
