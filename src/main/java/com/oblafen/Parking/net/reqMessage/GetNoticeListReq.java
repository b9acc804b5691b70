/*
 * Holds the token and the page to fetch for a notice-list request. It takes no park key, unlike
 * most requests in this package.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of notices.
 */
public class GetNoticeListReq {
    private String token;
    /**
     * Page index and size are text, such as "1" and "10", and are not checked.
     */
    private String pageIndex;
    private String pageSize;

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
        return "GetNoticeListReq{" +
                "token='" + token + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
