package com.oblafen.Parking.net.websocket;

/**
 * Answer to a pulled message, sent back as the sessionMsg of a CommMsgResp: errcode "1" when the
 * action was taken, "0" with errmsg when not.
 */
public class PullMsgResp {
    private String errcode;
    private String errmsg;
    private String action;
    private String data;

    public PullMsgResp(String errcode, String errmsg, String action, String data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.action = action;
        this.data = data;
    }

    @Override
    public String toString() {
        return "PullMsgResp{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
