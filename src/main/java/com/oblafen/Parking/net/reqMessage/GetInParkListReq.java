/*
 * Gathers token, key, plate, date range, page and the rand/sign pair for a request listing cars in
 * the park. Every field is filled one setter at a time. No step here computes sign from the other
 * fields, so whoever builds the request supplies both rand and sign.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of the cars in the park; the old signed API also sends rand and sign.
 */
public class GetInParkListReq {
    private String token;
    private String key;
    private String carNo;
    private String startDate;
    private String endDate;
    /**
     * Page index and size are ints that start at 0, unlike the string page fields of the other
     * list requests.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Left null when the request is not signed; toString then prints rand='null' and sign='null'.
     */
    private String rand;
    private String sign;

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints all nine fields in declaration order, with the ints unquoted.
     */
    @Override
    public String toString() {
        return "GetInParkListReq{" +
                "token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", carNo='" + carNo + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
