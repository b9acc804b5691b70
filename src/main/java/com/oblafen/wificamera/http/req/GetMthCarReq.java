/*
 * Carries the monthly-car whitelist request as five string fields, each with its own setter and
 * none with a getter, so the values are read only by code that inspects the fields themselves.
 */
package com.oblafen.wificamera.http.req;

/**
 * 获取月租车白名单表格的请求
 */
public class GetMthCarReq {

    private String account;
    private String password;
    private String parkkey;
    private String requesttype;
    private String stime;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setParkkey(String parkkey) {
        this.parkkey = parkkey;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
