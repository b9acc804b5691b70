/*
 * Holds key, token, a plate filter, a status filter and the paging of a correction query, set
 * through setters and read here only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of plate corrections.
 */
public class GetCarCorrectionListReq {
    private String key;
    private String token;
    private String carNo;
    /**
     * status is a string while the paging fields are ints, so an unset status is null but unset
     * paging is 0.
     */
    private String status;
    private int pageIndex;
    private int pageSize;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "GetCarCorrectionListReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", carNo='" + carNo + '\'' +
                ", status='" + status + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }
}
