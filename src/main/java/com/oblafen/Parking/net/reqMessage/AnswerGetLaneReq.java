/*
 * Request bean carrying a parking key and a token. Both are plain strings with a getter and a
 * setter, stay null until they are set, and are both printed by toString.
 */
package com.oblafen.Parking.net.reqMessage;

public class AnswerGetLaneReq {

    /**
     * parkingkey : p0000010
     * token : <token>
     */

    //车场唯一标识
    private String parkingkey;
    //校验值
    private String token;

    public String getParkingkey() {
        return parkingkey;
    }

    public void setParkingkey(String parkingkey) {
        this.parkingkey = parkingkey;
    }

    @Override
    public String toString() {
        return "AnswerGetLaneReq{" +
                "parkingkey='" + parkingkey + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
