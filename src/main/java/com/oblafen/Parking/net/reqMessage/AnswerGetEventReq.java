/*
 * Holds the paging and filter values of an event query, written through setters and read in this
 * code only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of a park's events, filtered by state and type.
 */
public class AnswerGetEventReq {
    private String parkingkey;
    /**
     * status, pageIndex and pageSize are primitive ints, so an unset one is 0 rather than null;
     * type and parkingkey are strings and stay null until set.
     */
    private int status;
    private String type;
    private int pageIndex;
    private int pageSize;

    public void setParkingkey(String parkingkey) {
        this.parkingkey = parkingkey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "AnswerGetEventReq{" +
                "parkingkey='" + parkingkey + '\'' +
                ", status=" + status +
                ", type='" + type + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }
}
