package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the rights of the logged-in account.
 */
public class AppPowerReq {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "AppPowerReq{" +
                "token='" + token + '\'' +
                '}';
    }
}
