/*
 * Holds a list result made of three counts and a list of DataBean rows, each row a set of string
 * fields with two status helpers. Every row getter turns null or empty strings into "".
 * isCompleted and isWaitingConfirm test the raw status against fixed codes. The counts are stored
 * as set, and nothing checks that they match the list size.
 */
package com.oblafen.Parking.net.responseMessage;

import android.text.TextUtils;

import java.util.List;

public class GetDispatchListResp {

    /**
     * incomplete, complete and count are independent ints that default to 0; no sum between them
     * is enforced.
     */
    private int incomplete;
    private int complete;
    private int count;
    private List<DataBean> disdata;

    public int getIncomplete() {
        return incomplete;
    }

    public void setIncomplete(int incomplete) {
        this.incomplete = incomplete;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<DataBean> getDisdata() {
        return disdata;
    }

    public void setDisdata(List<DataBean> disdata) {
        this.disdata = disdata;
    }

    /**
     * Reports only count and the list size, using 0 for a null list, so it does not throw on a
     * missing list and does not print the rows.
     */
    @Override
    public String toString() {
        return "GetDispatchListResp{" +
                "count=" + count +
                ", disdata size=" + (disdata == null ? 0 : disdata.size()) +
                '}';
    }

    /**
     * One row in which every field is a string and every getter maps null or empty to "".
     */
    public static class DataBean {

        private String disno;
        private String distitle;
        private String disfeedback;
        private String disremark;
        private String disimg;
        private String disstatus;
        private String disaddname;
        private String disaddtime;
        private String dishandletime;
        private String disispname;
        private String disdrname;
        private String disparkname;

        //2-已处理
        public boolean isCompleted(){
            // TextUtils.equals handles null, so a null status gives false instead of throwing.
            // Only an exact "2" matches, so a value with surrounding spaces does not.
            return TextUtils.equals(disstatus, "2");
        }

        //1-待确认
        public boolean isWaitingConfirm(){
            // Uses the same exact match, against "1". A status that is neither "1" nor "2", or is
            // null, makes both helpers false.
            return TextUtils.equals(disstatus, "1");
        }

        public String getDisno() {
            return TextUtils.isEmpty(disno) ? "" : disno;
        }

        public void setDisno(String disno) {
            this.disno = disno;
        }

        public String getDistitle() {
            return TextUtils.isEmpty(distitle) ? "" : distitle;
        }

        public void setDistitle(String distitle) {
            this.distitle = distitle;
        }

        public String getDisfeedback() {
            return TextUtils.isEmpty(disfeedback) ? "" : disfeedback;
        }

        public void setDisfeedback(String disfeedback) {
            this.disfeedback = disfeedback;
        }

        public String getDisremark() {
            return TextUtils.isEmpty(disremark) ? "" : disremark;
        }

        public void setDisremark(String disremark) {
            this.disremark = disremark;
        }

        public String getDisimg() {
            return TextUtils.isEmpty(disimg) ? "" : disimg;
        }

        public void setDisimg(String disimg) {
            this.disimg = disimg;
        }

        /**
         * Returns "" for a null status. isCompleted and isWaitingConfirm read the raw field
         * instead, and for them null also yields false.
         */
        public String getDisstatus() {
            return TextUtils.isEmpty(disstatus) ? "" : disstatus;
        }

        public void setDisstatus(String disstatus) {
            this.disstatus = disstatus;
        }

        public String getDisaddname() {
            return TextUtils.isEmpty(disaddname) ? "" : disaddname;
        }

        public void setDisaddname(String disaddname) {
            this.disaddname = disaddname;
        }

        public String getDisaddtime() {
            return TextUtils.isEmpty(disaddtime) ? "" : disaddtime;
        }

        public void setDisaddtime(String disaddtime) {
            this.disaddtime = disaddtime;
        }

        public String getDishandletime() {
            return TextUtils.isEmpty(dishandletime) ? "" : dishandletime;
        }

        public void setDishandletime(String dishandletime) {
            this.dishandletime = dishandletime;
        }

        public String getDisispname() {
            return TextUtils.isEmpty(disispname) ? "" : disispname;
        }

        public void setDisispname(String disispname) {
            this.disispname = disispname;
        }

        public String getDisdrname() {
            return TextUtils.isEmpty(disdrname) ? "" : disdrname;
        }

        public void setDisdrname(String disdrname) {
            this.disdrname = disdrname;
        }

        public String getDisparkname() {
            return TextUtils.isEmpty(disparkname) ? "" : disparkname;
        }

        public void setDisparkname(String disparkname) {
            this.disparkname = disparkname;
        }

        /**
         * Prints the raw fields rather than the getter results, so a missing value shows as null
         * here but as "" through the getters.
         */
        @Override
        public String toString() {
            return "GetDispatchListResp{" +
                    "disno='" + disno + '\'' +
                    ", distitle='" + distitle + '\'' +
                    ", disfeedback='" + disfeedback + '\'' +
                    ", disremark='" + disremark + '\'' +
                    ", disimg='" + disimg + '\'' +
                    ", disstatus='" + disstatus + '\'' +
                    ", disaddname='" + disaddname + '\'' +
                    ", disaddtime='" + disaddtime + '\'' +
                    ", dishandletime='" + dishandletime + '\'' +
                    ", disispname='" + disispname + '\'' +
                    ", disdrname='" + disdrname + '\'' +
                    ", disparkname='" + disparkname + '\'' +
                    '}';
        }
    }
}
