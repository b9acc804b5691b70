/*
 * Data holder for a payment-success request with key, sign, token, random value, pay order number,
 * exit control number, type, amount, pay scene and exit image paths. Every field except payScene
 * is a string stored without checks. So payMoney keeps whatever text it is given, such as 12.50,
 * instead of a parsed number.
 */
package com.oblafen.Parking.net.reqMessage;

public class PayCarChargesSuccessReq {
    private String sign;
    private String key;
    private String token;
    private String rand;
    private String payOrderNo;
    private String outCtlNo;
    private String type;
    private String payMoney;
    /**
     * As a primitive int it defaults to 0 rather than null. An unset scene therefore cannot be
     * told apart from a scene set to 0.
     */
    private int payScene; //缴费场景
    private String outImgPath; //出场上传图片路径，多张图片需用逗号分开

    public String getOutImgPath() {
        return outImgPath;
    }

    public void setOutImgPath(String outImgPath) {
        this.outImgPath = outImgPath;
    }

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

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getOutCtlNo() {
        return outCtlNo;
    }

    public void setOutCtlNo(String outCtlNo) {
        this.outCtlNo = outCtlNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getPayScene() {
        return payScene;
    }

    public void setPayScene(int payScene) {
        this.payScene = payScene;
    }

    @Override
    public String toString() {
        // key is not printed. The quoted fields render null as 'null' inside quotes, but payScene
        // and outImgPath are unquoted. With outImgPath set to a,b and no scene set, the tail reads
        // payScene=0, outImgPath=a,b}.
        return "PayCarChargesSuccessReq{" +
                "token='" + token + '\'' +
                ", rand='" + rand + '\'' +
                ", payOrderNo='" + payOrderNo + '\'' +
                ", outCtlNo='" + outCtlNo + '\'' +
                ", type='" + type + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", sign='" + sign + '\'' +
                ", payScene=" + payScene +
                ", outImgPath=" + outImgPath +
                '}';
    }
}
