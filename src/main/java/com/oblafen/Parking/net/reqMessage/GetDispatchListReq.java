/*
 * Carries the account, password, page, tab status and the optional title and number filters for a
 * dispatch-list request. Each field is set one at a time and read only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request for one page of dispatches (work orders); status selects the tab.
 */
public class GetDispatchListReq {
    private String account;
    private String password;
    /**
     * The three int fields start at 0, so an unset page index, status or page size is 0 rather
     * than absent.
     */
    private int pageindex;
    private int status;
    private int pagesize;
    private String distitle;
    private String dispno;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setDistitle(String distitle) {
        this.distitle = distitle;
    }

    public void setDispno(String dispno) {
        this.dispno = dispno;
    }

    /**
     * Ints print without quotes and strings with quotes, so pageindex 2 and status 1 show as
     * pageindex=2, status=1, and an unset distitle shows as distitle='null'.
     */
    @Override
    public String toString() {
        return "GetDispatchListReq{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", pageindex=" + pageindex +
                ", status=" + status +
                ", pagesize=" + pagesize +
                ", distitle='" + distitle + '\'' +
                ", dispno='" + dispno + '\'' +
                '}';
    }
}
