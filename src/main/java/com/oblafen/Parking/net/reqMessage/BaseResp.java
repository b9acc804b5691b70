package com.oblafen.Parking.net.reqMessage;

/**
 * Envelope of every reply of the new API: resultcode "1" success, "-1" log in again, else msg tells
 * the failure; data is the URL-encoded AES text of the payload.
 */
public class BaseResp {
    private String resultcode;
    private String msg;
    private String data;

    public String getResultcode() {
        return resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResp{" +
                "resultcode='" + resultcode + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
