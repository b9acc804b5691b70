package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the adverts shown in the home banner.
 */
public class GetAdvertListReq {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GetAdvertListReq{" +
                "token='" + token + '\'' +
                '}';
    }
}
