package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a feedback. Only msg is read, as the text shown to the user.
 */
public class FeedbackResp {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
