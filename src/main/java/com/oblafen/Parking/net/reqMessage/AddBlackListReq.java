/*
 * Carries the black-list entry as eight strings, each written through a setter; in this code only
 * toString reads them back, so a field never set stays null.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request to put a car on a park's black list for a period.
 */
public class AddBlackListReq {
    private String key;
    private String token;
    private String carNo;
    private String userName;
    private String phone;
    private String remark;
    /**
     * beginTime and endTime are plain strings, so this class checks neither their format nor that
     * the begin lies before the end.
     */
    private String beginTime;
    private String endTime;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Lists every field in declaration order, each quoted; an unset field prints as 'null', for
     * example carNo='null'.
     */
    @Override
    public String toString() {
        return "AddBlackListReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", remark='" + remark + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
