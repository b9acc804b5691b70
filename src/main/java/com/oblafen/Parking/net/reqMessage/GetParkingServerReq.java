/*
 * Holds key, token and the page to fetch for a server-list request. It has the same fields as the
 * device-list request but is a separate type, and toString names this class.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of a park's servers.
 */
public class GetParkingServerReq {
    private String key;
    private String token;
    /**
     * Page index and size are strings such as "1" and "20", and are not checked as numbers.
     */
    private String pageIndex;
    private String pageSize;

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

    @Override
    public String toString() {
        return "GetParkingServerReq{" +
                "key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
