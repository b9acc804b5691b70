/*
 * Holds the reply to a payment-order request: a status code and message, the order number, and one
 * URL or message field per payment channel, each with a plain getter and setter.
 */
package com.oblafen.Parking.net.responseMessage;

public class CratePayOrderResp {

    private int code;
    private String msg;
    private String payOrderNo;
    private String WXUrl;
    private String AlipayUrl;
    private String ccbMsg;
    private String CCBUrl;

    /**
     * The getter and setter appear before the LeposUrl field they use. Java resolves fields
     * anywhere in the class, so this order has no effect.
     */
    public String getLeposUrl() {
        return LeposUrl;
    }

    public void setLeposUrl(String leposUrl) {
        LeposUrl = leposUrl;
    }

    private String LeposUrl;

    public String getCcbMsg() {
        return ccbMsg;
    }

    public void setCcbMsg(String ccbMsg) {
        this.ccbMsg = ccbMsg;
    }

    public String getCCBUrl() {
        return CCBUrl;
    }

    public void setCCBUrl(String CCBUrl) {
        this.CCBUrl = CCBUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getWXUrl() {
        return WXUrl;
    }

    public void setWXUrl(String WXUrl) {
        this.WXUrl = WXUrl;
    }

    public String getAlipayUrl() {
        return AlipayUrl;
    }

    public void setAlipayUrl(String AlipayUrl) {
        this.AlipayUrl = AlipayUrl;
    }

    /**
     * Lists all eight fields, with string values quoted and unset ones shown as null.
     */
    @Override
    public String toString() {
        return "CratePayOrderResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", payOrderNo='" + payOrderNo + '\'' +
                ", WXUrl='" + WXUrl + '\'' +
                ", AlipayUrl='" + AlipayUrl + '\'' +
                ", ccbMsg='" + ccbMsg + '\'' +
                ", CCBUrl='" + CCBUrl + '\'' +
                ", LeposUrl='" + LeposUrl + '\'' +
                '}';
    }
}
