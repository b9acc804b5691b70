/*
 * Holds token, key and a list of order numbers for a request that deletes several in-park orders
 * at once.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to delete several in-park orders; parkOrderNos is comma separated.
 */
public class InParkOrderBthDeleteReq {
    private String token;
    private String key;
    /**
     * One string holds every number, as in "A1,A2,A3"; nothing here splits it, trims it or drops
     * repeats.
     */
    private String parkOrderNos;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParkOrderNos(String parkOrderNos) {
        this.parkOrderNos = parkOrderNos;
    }

    @Override
    public String toString() {
        return "InParkOrderBthDeleteReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", parkOrderNos='" + parkOrderNos + '\'' +
                '}';
    }
}
