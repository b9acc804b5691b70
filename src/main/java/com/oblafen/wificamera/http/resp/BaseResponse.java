/*
 * isSucceed puts the literal first, so a missing or null resultcode counts as failure instead of
 * throwing.
 */
package com.oblafen.wificamera.http.resp;

/**
 * 平台返回的外层：resultcode（"1" 成功）、msg、data（加密的业务数据）
 */
public class BaseResponse {

    private String resultcode;
    private String msg;
    private String data;

    public boolean isSucceed() {
        return "1".equals(resultcode);
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
