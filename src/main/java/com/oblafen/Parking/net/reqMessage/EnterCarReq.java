/*
 * Data holder for a vehicle-entry request with key, sign, plate number, random value, token, car
 * type, control number and entry image paths, all kept as strings. Nothing is validated. Each
 * getter returns what its setter stored, or null before any set.
 */
package com.oblafen.Parking.net.reqMessage;

public class EnterCarReq {
    private String key;
    private String sign;
    private String carNo;
    private String rand;
    private String token;
    private String carType;
    private String ctrlNo;
    private String enterImgPath;// 上传到远程服务器的驶入图片路径，使用逗号分隔

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCtrlNo() {
        return ctrlNo;
    }

    public void setCtrlNo(String ctrlNo) {
        this.ctrlNo = ctrlNo;
    }

    public String getEnterImgPath() {
        return enterImgPath;
    }

    public void setEnterImgPath(String enterImgPath) {
        this.enterImgPath = enterImgPath;
    }

    @Override
    public String toString() {
        // key is the one field left out of this string. The other seven print in quotes, so an
        // unset carType shows as carType='null'.
        return "EnterCarReq{" +
                "sign='" + sign + '\'' +
                ", carNo='" + carNo + '\'' +
                ", rand='" + rand + '\'' +
                ", token='" + token + '\'' +
                ", carType='" + carType + '\'' +
                ", ctrlNo='" + ctrlNo + '\'' +
                ", enterImgPath='" + enterImgPath + '\'' +
                '}';
    }
}
