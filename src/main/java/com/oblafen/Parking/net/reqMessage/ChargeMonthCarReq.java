/*
 * Holds nine strings for a recharge: the car, the month count and the money, key and token, and
 * the appid, rand, version and sign of the signed API. Setters write them, and here only toString
 * reads them.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to recharge a monthly car for some months; the old signed API also sends appid, rand,
 * version and sign.
 */
public class ChargeMonthCarReq {
    private String carNo;
    /**
     * months and mthChargeMoney are strings, so no count or sum is computed here; the caller
     * supplies both as already formatted text.
     */
    private String months;
    private String mthChargeMoney;
    private String key;
    private String token;
    private String appid;
    private String rand;
    private String version;
    private String sign;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setMthChargeMoney(String mthChargeMoney) {
        this.mthChargeMoney = mthChargeMoney;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * sign is stored as given; nothing in this class computes it from the other fields.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "ChargeMonthCarReq{" +
                "carNo='" + carNo + '\'' +
                ", months='" + months + '\'' +
                ", mthChargeMoney='" + mthChargeMoney + '\'' +
                ", key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", appid='" + appid + '\'' +
                ", rand='" + rand + '\'' +
                ", version='" + version + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
