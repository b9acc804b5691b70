/*
 * Mutable holder for a plate-correction request: the caller sets the key, token, new plate number
 * and correction number, and the getters return the same values, with no checks on any of them.
 */
package com.oblafen.Parking.net.reqMessage;

public class CarNoCorrectReq {
    private String key;
    private String token;
    private String newCarNo;
    private String carCorrectionNo;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewCarNo() {
        return newCarNo;
    }

    public void setNewCarNo(String newCarNo) {
        this.newCarNo = newCarNo;
    }

    public String getCarCorrectionNo() {
        return carCorrectionNo;
    }

    public void setCarCorrectionNo(String carCorrectionNo) {
        this.carCorrectionNo = carCorrectionNo;
    }

    @Override
    public String toString() {
        // Every field is wrapped in quotes, so a field that was never set prints as key='null'.
        return "CarNoCorrectReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", newCarNo='" + newCarNo + '\'' +
                ", carCorrectionNo='" + carCorrectionNo + '\'' +
                '}';
    }
}
