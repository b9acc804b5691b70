package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to letting a car out. Only msg is read, as the text shown to the user.
 */
public class OutCarResp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
