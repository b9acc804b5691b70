package com.oblafen.Parking.net.responseMessage;

/**
 * Address and session of a remote-desktop connection to the park PC.
 */
public class StartDesktopResp {
    private String address;
    private String sessionID;

    public String getAddress() {
        return address;
    }

    public String getSessionID() {
        return sessionID;
    }
}
