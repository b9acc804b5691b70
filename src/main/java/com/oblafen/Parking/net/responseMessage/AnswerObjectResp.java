package com.oblafen.Parking.net.responseMessage;

/**
 * Reply of the call-centre API: resultcode, msg and data, the payload as JSON text.
 */
public class AnswerObjectResp {
    private String resultcode;
    private String msg;
    private String data;

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
