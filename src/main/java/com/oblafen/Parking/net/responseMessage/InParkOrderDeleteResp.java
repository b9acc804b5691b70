package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to deleting an in-park order (the old signed API reads code, 1 is success).
 */
public class InParkOrderDeleteResp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
