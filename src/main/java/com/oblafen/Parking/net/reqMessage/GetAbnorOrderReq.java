/*
 * Holds the paging values, a plate filter, key and token, written through setters and read in this
 * code only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of abnormal-release orders.
 */
public class GetAbnorOrderReq {
    private String key;
    /**
     * pageIndex and pageSize are ints, so when unset they are 0 and print unquoted, as
     * pageIndex=0, pageSize=0.
     */
    private int pageIndex;
    private int pageSize;
    private String token;
    private String carNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Override
    public String toString() {
        return "GetAbnorOrderReq{" +
                "key='" + key + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                '}';
    }
}
