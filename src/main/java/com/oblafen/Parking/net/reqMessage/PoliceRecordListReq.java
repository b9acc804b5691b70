/*
 * Holds key, token, the page to fetch and an optional record number for a request listing alarm
 * records. All five fields are strings set one at a time.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of alarm records.
 */
public class PoliceRecordListReq {
    private String key;
    private String token;
    /**
     * Page index and size are text such as "1" and "20".
     */
    private String pageIndex;
    private String pageSize;
    /**
     * Narrows the list to one record number; left null, it prints as policerecordNo='null'.
     */
    private String policerecordNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPolicerecordNo(String policerecordNo) {
        this.policerecordNo = policerecordNo;
    }

    @Override
    public String toString() {
        return "PoliceRecordListReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", policerecordNo='" + policerecordNo + '\'' +
                '}';
    }
}
