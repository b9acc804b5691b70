/*
 * Holds four strings set one by one through setters; only toString reads them in this code, and
 * any unset one stays null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Log-in request to the call-centre server: the push token, the phone brand and the account.
 */
public class AnswerConfigReq {
    private String phonebrand;
    private String token;
    private String account;
    private String password;

    public void setPhonebrand(String phonebrand) {
        this.phonebrand = phonebrand;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints all four fields quoted in declaration order, password included exactly as it was set.
     */
    @Override
    public String toString() {
        return "AnswerConfigReq{" +
                "phonebrand='" + phonebrand + '\'' +
                ", token='" + token + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
