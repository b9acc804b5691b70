/*
 * Holds a page count, a total record count and a download URL, all kept as strings with plain
 * accessors.
 */
package com.oblafen.wificamera.http.resp;

public class GetMthCarExcelResp {

    /**
     * The counts are Strings, so any numeric use needs parsing by the caller, and a non-numeric
     * value passes through unchanged.
     */
    private String pagecount;
    private String totalrecord;
    private String downloadurl;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getTotalrecord() {
        return totalrecord;
    }

    public void setTotalrecord(String totalrecord) {
        this.totalrecord = totalrecord;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
