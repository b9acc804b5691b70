/*
 * Request bean for a voice call, holding terminal number, event number, call type, parking key,
 * park name and plate number as strings. Only vlno can be read back through a getter. The other
 * fields have setters only, so they are seen only through toString.
 */
package com.oblafen.Parking.net.reqMessage;

public class AnswerTalkingReq {

    /**
     * terminalno : te0000052
     * eventno : E000004
     * type : 1
     * parkingkey : pa0000045
     * parkname : 停车场名称
     * vlno : 车牌号
     */

    //terminalno语音对讲终端编号请传需要呼叫的车道对应的语音终端编号
    //eventno事件编号
    //type呼叫方式0呼叫车道终端端 1呼叫指挥端
    private String terminalno;
    private String eventno;
    private String type;
    private String parkingkey;
    private String parkname;
    private String vlno;

    @Override
    public String toString() {
        return "AnswerTalkingReq{" +
                "terminalno='" + terminalno + '\'' +
                ", eventno='" + eventno + '\'' +
                ", type='" + type + '\'' +
                ", parkingkey='" + parkingkey + '\'' +
                ", parkname='" + parkname + '\'' +
                ", vlno='" + vlno + '\'' +
                '}';
    }

    public String getVlno() {
        return vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }

    public void setParkingkey(String parkingkey) {
        this.parkingkey = parkingkey;
    }

    /**
     * Fills the parkname field, so the setter's name and the key printed by toString differ.
     */
    public void setParkingname(String parkingname) {
        this.parkname = parkingname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }
}
