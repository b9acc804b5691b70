/*
 * Holds the paging, filter, key and token values of a park-order query, set through setters and
 * read here only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of park orders; type 1 lists entries, 2 exits.
 */
public class GetAllParkOrderListReq {
    private String carNo;
    /**
     * Unlike the int paging fields of some other requests here, pageIndex and pageSize are
     * strings, so the caller passes text such as "1" and "20", and an unset one stays null.
     */
    private String pageIndex;
    private String pageSize;
    private String token;
    private String key;
    /**
     * type alone is an int, so an unset type is 0, which matches neither listing named in the
     * class comment.
     */
    private int type;
    private String parkOrderStatus;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParkOrderStatus(String parkOrderStatus) {
        this.parkOrderStatus = parkOrderStatus;
    }

    @Override
    public String toString() {
        return "GetAllParkOrderListReq{" +
                "carNo='" + carNo + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", type=" + type +
                ", parkOrderStatus='" + parkOrderStatus + '\'' +
                '}';
    }
}
