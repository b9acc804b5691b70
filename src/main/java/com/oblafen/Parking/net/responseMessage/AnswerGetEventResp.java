/*
 * Holds one page of event records as plain data: two int counters, pagecount and count, and a list
 * of DisdataBean entries, each with eleven fields for one event. The class does no paging,
 * counting or sorting. It only keeps what its setters receive, and only getRemark alters a value
 * on the way out.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * 事件响应
 */
public class AnswerGetEventResp {
    /**
     * Both counters default to 0 and are never checked against the list, so nothing keeps count
     * equal to the number of entries in disdata.
     */
    private int pagecount;
    private int count;
    /**
     * Null until setDisdata is called. getDisdata hands back this same list reference, so a caller
     * that adds or removes items changes this object's contents.
     */
    private List<DisdataBean> disdata;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DisdataBean> getDisdata() {
        return disdata;
    }

    public void setDisdata(List<DisdataBean> disdata) {
        this.disdata = disdata;
    }

    /**
     * Static nested class holding one event record. destate is its only int field, and every
     * string getter except getRemark can return null.
     */
    public static class DisdataBean {
        private String deparkkey;
        private String deroomname;
        private String deeventno;
        private int destate;
        private String deparkname;
        private String dedeviceno;
        private String detype;
        private String decreatetime;
        private String deadminsname;
        private String declosetime;
        private String remark;

        public String getDeparkkey() {
            return deparkkey;
        }

        public void setDeparkkey(String deparkkey) {
            this.deparkkey = deparkkey;
        }

        public String getRemark() {
            // The only getter in the file that substitutes a value: a null remark reads as the
            // empty string, so the result can be concatenated or compared without a null check. A
            // remark stored as the empty string reads the same, so the two cases cannot be told
            // apart.
            if (remark == null) return "";
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDeroomname() {
            return deroomname;
        }

        public void setDeroomname(String deroomname) {
            this.deroomname = deroomname;
        }

        public String getDeeventno() {
            return deeventno;
        }

        public void setDeeventno(String deeventno) {
            this.deeventno = deeventno;
        }

        /**
         * Plain int, so an unset state reads as 0, the same as one explicitly set to 0.
         */
        public int getDestate() {
            return destate;
        }

        public void setDestate(int destate) {
            this.destate = destate;
        }

        public String getDeparkname() {
            return deparkname;
        }

        public void setDeparkname(String deparkname) {
            this.deparkname = deparkname;
        }

        public String getDedeviceno() {
            return dedeviceno;
        }

        public void setDedeviceno(String dedeviceno) {
            this.dedeviceno = dedeviceno;
        }

        public String getDetype() {
            return detype;
        }

        public void setDetype(String detype) {
            this.detype = detype;
        }

        public String getDecreatetime() {
            return decreatetime;
        }

        public void setDecreatetime(String decreatetime) {
            this.decreatetime = decreatetime;
        }

        public String getDeadminsname() {
            return deadminsname;
        }

        public void setDeadminsname(String deadminsname) {
            this.deadminsname = deadminsname;
        }

        public String getDeclosetime() {
            return declosetime;
        }

        public void setDeclosetime(String declosetime) {
            this.declosetime = declosetime;
        }
    }
}
