/*
 * Holds just the rand and sign strings, set through setters and read here only by toString; sign
 * is not computed in this class.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for the latest app version (old signed API).
 */
public class GetAppVervionReq {
    private String rand;
    private String sign;

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "GetAppVervionReq{" +
                "rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
