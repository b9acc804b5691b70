/*
 * Holds one whitelist entry from a camera, as plain mutable properties: a position index, a plate
 * string, start and end times kept as text, and a free-text remark.
 */
package com.bean;

/**
 * 相机中的一条白名单（月租车）记录
 */
public class MthCarBean {

    private int index;
    private String carNo;
    /**
     * The times are stored exactly as given; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String startTime;
    private String endTime;
    private String remark;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
