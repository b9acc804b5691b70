/*
 * Holds the same four strings as the confirm request (key, token, carNo and carCorrectionNo), each
 * set through a setter and read in this code only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that deletes a plate correction.
 */
public class CarNoDeleteReq {
    private String key;
    private String token;
    private String carNo;
    private String carCorrectionNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarCorrectionNo(String carCorrectionNo) {
        this.carCorrectionNo = carCorrectionNo;
    }

    /**
     * The text begins with CarNoDeleteReq, which is the only thing that tells it apart from the
     * confirm request's text when the fields match.
     */
    @Override
    public String toString() {
        return "CarNoDeleteReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                ", carCorrectionNo='" + carCorrectionNo + '\'' +
                '}';
    }
}
