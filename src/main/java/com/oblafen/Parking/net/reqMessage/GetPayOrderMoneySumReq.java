/*
 * Holds rand, token and sign for a signed request summing payments. No field names a park, and
 * nothing here derives sign from rand or token, so the caller sets all three.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the sum of payments (signed API).
 */
public class GetPayOrderMoneySumReq {
    private String rand;
    private String token;
    /**
     * Set by the caller; it prints as sign='null' if left unset.
     */
    private String sign;

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "GetPayOrderMoneySumReq{" +
                "rand='" + rand + '\'' +
                ", token='" + token + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
