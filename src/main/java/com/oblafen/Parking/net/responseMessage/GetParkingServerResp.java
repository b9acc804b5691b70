/*
 * Holds a server-list reply: one ParkslistBean with paging figures and a list of ResultListBean
 * entries, each with a parking name, public and intranet IP, and disk, memory and CPU text. Only
 * the entry getters do any work: each turns a null or empty value into an empty string, so display
 * code never receives null from them.
 */
package com.oblafen.Parking.net.responseMessage;

import android.text.TextUtils;

import java.util.List;

public class GetParkingServerResp {

    private ParkslistBean parkslist;

    public ParkslistBean getParkslist() {
        return parkslist;
    }

    public void setParkslist(ParkslistBean parkslist) {
        this.parkslist = parkslist;
    }

    /**
     * The paging figures are plain ints that read 0 until set. No check ties TotalPage, PageSize
     * and TotalRecord together, and ResultList may be null.
     */
    public static class ParkslistBean {

        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        private List<ResultListBean> ResultList;

        public boolean isAllowPaging() {
            return AllowPaging;
        }

        public void setAllowPaging(boolean AllowPaging) {
            this.AllowPaging = AllowPaging;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getTotalRecord() {
            return TotalRecord;
        }

        public void setTotalRecord(int TotalRecord) {
            this.TotalRecord = TotalRecord;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        /**
         * Returns the stored list itself, or null; unlike the entry getters, it has no empty
         * fallback.
         */
        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public void setResultList(List<ResultListBean> ResultList) {
            this.ResultList = ResultList;
        }

        /**
         * Each getter passes its field through TextUtils.isEmpty, which is true for null and for a
         * zero-length string, so both come back as an empty string. Any other value, even a lone
         * space, is returned unchanged.
         */
        public static class ResultListBean {

            private String parkName;// 停车场名字
            private String ipPublic;//访问公网 IP
            private String ipIntranet;// 访问内网 IP
            private String disk;//磁盘
            private String memory;//内存
            private String cpu;// CPU

            /**
             * For example, with parkName null this returns an empty string rather than null; with
             * parkName set to a name, it returns that name.
             */
            public String getParkName() {
                return TextUtils.isEmpty(parkName) ? "" : parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getIpPublic() {
                return TextUtils.isEmpty(ipPublic) ? "" : ipPublic;
            }

            public void setIpPublic(String ipPublic) {
                this.ipPublic = ipPublic;
            }

            public String getIpIntranet() {
                return TextUtils.isEmpty(ipIntranet) ? "" : ipIntranet;
            }

            public void setIpIntranet(String ipIntranet) {
                this.ipIntranet = ipIntranet;
            }

            public String getDisk() {
                return TextUtils.isEmpty(disk) ? "" : disk;
            }

            public void setDisk(String disk) {
                this.disk = disk;
            }

            public String getMemory() {
                return TextUtils.isEmpty(memory) ? "" : memory;
            }

            public void setMemory(String memory) {
                this.memory = memory;
            }

            public String getCpu() {
                return TextUtils.isEmpty(cpu) ? "" : cpu;
            }

            public void setCpu(String cpu) {
                this.cpu = cpu;
            }
        }
    }
}
