package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a completed payment. Only msg is read, as the text shown to the user.
 */
public class PayCarChargesSuccessResp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
