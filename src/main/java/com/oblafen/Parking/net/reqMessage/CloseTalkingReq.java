/*
 * Plain data holder for a call-related request with park key, terminal number, entry person, call
 * type, SIP account and call control number. Each setter stores its string as given, with no
 * validation or default, so every field starts as null. toString joins all six fields into one
 * line.
 */
package com.oblafen.Parking.net.reqMessage;

public class CloseTalkingReq {
    private String parkingkey; //停车场(馆)唯一标识码
    private String terminalno; //停车场(馆)终端设备编号
    private String eventno; //录入人
    private String type; //电话号码拨打类型
    private String account; //状态返回的sip账号
    private String ctrlno; //异步返回的呼叫控制编号

    public String getParkingkey() {
        return parkingkey;
    }

    public void setParkingkey(String parkingkey) {
        this.parkingkey = parkingkey;
    }

    public String getTerminalno() {
        return terminalno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCtrlno() {
        return ctrlno;
    }

    public void setCtrlno(String ctrlno) {
        this.ctrlno = ctrlno;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, each in quotes. A null field shows as the
        // text null between quotes, so an unset type gives type='null'.
        return "CloseTalkingReq{" +
                "parkingkey='" + parkingkey + '\'' +
                ", terminalno='" + terminalno + '\'' +
                ", eventno='" + eventno + '\'' +
                ", type='" + type + '\'' +
                ", account='" + account + '\'' +
                ", ctrlno='" + ctrlno + '\'' +
                '}';
    }
}
