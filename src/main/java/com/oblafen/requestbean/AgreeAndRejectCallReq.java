/*
 * Mutable pair of a call id and a dno string; the constructor sets both, and plain getters and
 * setters read or replace them.
 */
package com.oblafen.requestbean;

/**
 * 接听/拒绝 请求bean
 */
public class AgreeAndRejectCallReq {

    private String callid;
    private String dno;

    public AgreeAndRejectCallReq(String callid, String dno) {
        this.callid = callid;
        this.dno = dno;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getDno() {
        return dno;
    }

    public void setDno(String dno) {
        this.dno = dno;
    }
}
