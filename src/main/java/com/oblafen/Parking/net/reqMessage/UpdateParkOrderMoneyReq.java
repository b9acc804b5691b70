/*
 * Bundles seven strings for changing the amount due on a park order: park key, order number, lane
 * number, lane name, new amount, entry person and reason. Each is stored exactly as given.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * 修改应收费用
 */
public class UpdateParkOrderMoneyReq {
    private String parkkey; // 车场(馆)唯一标识码
    private String parkorderno; // 停车唯一流水号
    private String vlno; // 车道编号
    private String vlname; // 车道名称
    /**
     * Held as text, not a number, so no parsing or range check happens here. A value such as 8.00
     * or an empty string is kept unchanged.
     */
    private String money; // 应收费用
    private String eventno; // 录入人
    private String eventremark; // 修改应收费用原因

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public String getParkkey() {
        return parkkey;
    }

    public void setParkkey(String parkkey) {
        this.parkkey = parkkey;
    }

    public String getParkorderno() {
        return parkorderno;
    }

    public void setParkorderno(String parkorderno) {
        this.parkorderno = parkorderno;
    }

    public String getVlno() {
        return vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }

    public String getVlname() {
        return vlname;
    }

    public void setVlname(String vlname) {
        this.vlname = vlname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEventremark() {
        return eventremark;
    }

    public void setEventremark(String eventremark) {
        this.eventremark = eventremark;
    }
}
