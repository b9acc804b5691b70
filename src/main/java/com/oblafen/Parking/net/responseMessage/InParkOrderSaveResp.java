package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a plate correction of an in-park order. Only msg is read, as the text shown to the user.
 */
public class InParkOrderSaveResp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
