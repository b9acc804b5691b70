package com.oblafen.Parking.net.responseMessage;

/**
 * Reply whose payload is not parsed further: the new-API envelope (resultcode, msg, data) plus
 * success, set by the caller once data is decrypted.
 */
public class CommonResp {
    private String resultcode;
    private String msg;
    private String data;
    private boolean success;

    public CommonResp() {
    }

    public CommonResp(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getResultcode() {
        return resultcode;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "CommonResp{" +
                "resultcode='" + resultcode + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", success=" + success +
                '}';
    }
}
