/*
 * Message body returned by an interface call: a success flag that starts false, message text, a
 * photo path and file name, an exit terminal IP and three payload strings. Each value is read and
 * written through a pair of same-named overloads, and every string starts empty rather than null.
 */
package com.oblafen.Parking.Model;

/**
 * @类名: result_model
 * @包名: com.oblafen.Parking.Model
 * @描述: 接口返回消息体
 */
public class result_model {
    private boolean Sucess = false; //是否成功
    private String Message = "";    //返回信息
    private String path = "";   //相片存放路径+相片名称
    private String ipaddress = "";  //追加车场出场终端IP
    /**
     * Like bytevoice and byteopen, this holds its data as a String, not a byte array.
     */
    private String bytestr = "";
    private String bytevoice = "";    //出场广播
    private String byteopen = "";    //开启识别

    //是否成功
    public boolean Sucess() {
        return this.Sucess;
    }

    public void Sucess(boolean sucess) {
        this.Sucess = sucess;
    }

    public String Message() {
        return Message;
    }

    public void Message(String message) {
        this.Message = message;
    }

    public String path() {
        return path;
    }

    public void path(String path) {
        this.path = path;
    }

    public String ipaddress() {
        return ipaddress;
    }

    public void ipaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String bytestr() {
        return bytestr;
    }

    public void bytestr(String ststr) {
        this.bytestr = ststr;
    }

    public String bytevoice() {
        return bytevoice;
    }

    public void bytevoice(String ststr) {
        this.bytevoice = ststr;
    }

    public String byteopen() {
        return byteopen;
    }

    public void byteopen(String ststr) {
        this.byteopen = ststr;
    }

}
