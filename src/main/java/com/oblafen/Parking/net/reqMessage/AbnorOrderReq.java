/*
 * Plain request bean holding an order number, exit control number, payment amount, random value,
 * signature, reason text, image path, token and key, all as strings set one at a time. Values are
 * stored without any checks, so a field left unset stays null. No field is derived from another
 * here.
 */
package com.oblafen.Parking.net.reqMessage;

public class AbnorOrderReq {

    /**
     * token : string
     * parkOrderNo : string
     * outCtlNo : string
     * payMoney : string
     * rand : string
     * sign : string
     * freeReason : string
     * outImgPath : string
     */

    private String token;
    private String parkOrderNo;
    private String outCtlNo;
    /**
     * The amount is kept as text, and no number format is enforced by this class.
     */
    private String payMoney;
    private String rand;
    private String sign;
    private String freeReason;
    private String outImgPath;

    /**
     * Lists every field except key, and prints any unset field as the text null.
     */
    @Override
    public String toString() {
        return "AbnorOrderReq{" +
                "token='" + token + '\'' +
                ", parkOrderNo='" + parkOrderNo + '\'' +
                ", outCtlNo='" + outCtlNo + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                ", freeReason='" + freeReason + '\'' +
                ", outImgPath='" + outImgPath + '\'' +
                '}';
    }

    public String getOutImgPath() {
        return outImgPath;
    }

    public void setOutImgPath(String outImgPath) {
        this.outImgPath = outImgPath;
    }

    /**
     * Declared apart from the other fields and left out of toString; it can only be reached
     * through its getter and setter.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    public String getFreeReason() {
        return freeReason;
    }

    public void setFreeReason(String freeReason) {
        this.freeReason = freeReason;
    }

    public String getToken() {
        return token;
    }

    public String getParkOrderNo() {
        return parkOrderNo;
    }

    public String getOutCtlNo() {
        return outCtlNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getRand() {
        return rand;
    }

    public String getSign() {
        return sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setParkOrderNo(String parkOrderNo) {
        this.parkOrderNo = parkOrderNo;
    }

    public void setOutCtlNo(String outCtlNo) {
        this.outCtlNo = outCtlNo;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
