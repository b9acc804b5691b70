package com.oblafen.Parking.net.reqMessage;

/**
 * Request to delete black-listed cars, or push them to the devices; carNos is comma separated.
 */
public class DelOrPushBlackListReq {
    private String token;
    private String key;
    private String carNos;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCarNos(String carNos) {
        this.carNos = carNos;
    }

    @Override
    public String toString() {
        return "DelOrPushBlackListReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", carNos='" + carNos + '\'' +
                '}';
    }
}
