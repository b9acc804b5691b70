/*
 * Holds only the session token for a logout request; toString prints it on one line.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to log out.
 */
public class LogoutReq {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LogoutReq{" +
                "token='" + token + '\'' +
                '}';
    }
}
