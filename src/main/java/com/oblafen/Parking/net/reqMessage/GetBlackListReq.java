/*
 * Holds key, token, a plate filter and the paging of a black-list query, written through setters
 * and read in this code only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of the black list.
 */
public class GetBlackListReq {
    private String token;
    private String key;
    private String carNo;
    /**
     * The paging fields are ints, so an unset pageIndex or pageSize is 0 and prints unquoted.
     */
    private int pageIndex;
    private int pageSize;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "GetBlackListReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", carNo='" + carNo + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }
}
