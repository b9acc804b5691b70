/*
 * Holds seven strings for a payment-order query, each set through a setter and read in this code
 * only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of payment orders of one order type.
 */
public class GetAllPayOrderListReq {
    private String carNo;
    /**
     * Paging travels as strings here, as in the park-order list request, so "1" and "20" are text
     * and unset values stay null rather than 0.
     */
    private String pageIndex;
    private String pageSize;
    private String token;
    private String key;
    private String payOrderStatus;
    /**
     * orderTypeNo and payOrderStatus are free strings; this class checks neither against any known
     * set of values.
     */
    private String orderTypeNo;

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

    public void setPayOrderStatus(String payOrderStatus) {
        this.payOrderStatus = payOrderStatus;
    }

    public void setOrderTypeNo(String orderTypeNo) {
        this.orderTypeNo = orderTypeNo;
    }

    @Override
    public String toString() {
        return "GetAllPayOrderListReq{" +
                "carNo='" + carNo + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", payOrderStatus='" + payOrderStatus + '\'' +
                ", orderTypeNo='" + orderTypeNo + '\'' +
                '}';
    }
}
