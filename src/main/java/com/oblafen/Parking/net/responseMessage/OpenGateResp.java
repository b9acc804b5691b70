package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to opening or closing a gate.
 */
public class OpenGateResp {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
    }
}
