package com.oblafen.Parking.net.responseMessage;

/**
 * Number of calls not yet answered.
 */
public class AnswerUnreadResp {
    private int total;

    public int getTotal() {
        return total;
    }
}
