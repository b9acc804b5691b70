package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a monthly recharge (old signed API: code 1 is success).
 */
public class ChargeMonthCarResp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
