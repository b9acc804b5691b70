package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to confirming or deleting a plate correction.
 */
public class ConfirmCpResp {
    private boolean succeed;
    private String msg;

    public boolean isSucceed() {
        return succeed;
    }

    public String getMsg() {
        return msg;
    }
}
