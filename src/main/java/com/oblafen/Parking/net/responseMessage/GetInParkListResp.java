/*
 * Holds a result made of a code, a message and a ParkOrderListBean, which carries paging numbers
 * and a list of ResultListBean rows. Each class is a plain store with getters and setters, and no
 * field is checked or derived. The three toString methods nest, so printing the outer object
 * prints the page and every row.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetInParkListResp {

    /**
     * String concatenation calls ParkOrderListBean.toString, or prints "null" if parkOrderList was
     * never set instead of throwing.
     */
    @Override
    public String toString() {
        return "GetInParkListResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", parkOrderList=" + parkOrderList +
                '}';
    }

    /**
     * code defaults to 0 and msg to null when never set; nothing here interprets either value.
     */
    private int code;
    private String msg;
    private ParkOrderListBean parkOrderList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ParkOrderListBean getParkOrderList() {
        return parkOrderList;
    }

    public void setParkOrderList(ParkOrderListBean parkOrderList) {
        this.parkOrderList = parkOrderList;
    }

    /**
     * Paging fields are kept exactly as set; TotalPage is not computed from TotalRecord and
     * PageSize here.
     */
    public static class ParkOrderListBean {

        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        private List<ResultListBean> ResultList;

        /**
         * The list's own toString calls ResultListBean.toString on each row, so a long page gives
         * long output; a null list prints as "null".
         */
        @Override
        public String toString() {
            return "ParkOrderListBean{" +
                    "AllowPaging=" + AllowPaging +
                    ", PageIndex=" + PageIndex +
                    ", PageSize=" + PageSize +
                    ", TotalRecord=" + TotalRecord +
                    ", TotalPage=" + TotalPage +
                    ", ResultList=" + ResultList +
                    '}';
        }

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

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public void setResultList(List<ResultListBean> ResultList) {
            this.ResultList = ResultList;
        }

        /**
         * One row whose strings are returned raw and may be null, unlike the getters in the other
         * result classes that map null to "".
         */
        public static class ResultListBean {

            /**
             * This int defaults to 0 when never set, so 0 cannot be told apart from a missing id.
             */
            private int ParkOrder_ID;
            private String ParkOrder_OrderNo;
            private String ParkOrder_CarNo;
            private String ParkOrder_EnterImgPath;
            /**
             * Kept as a string; this class does no parsing or time arithmetic on it.
             */
            private String ParkOrder_EnterTime;
            private String ParkOrder_CarType;

            @Override
            public String toString() {
                return "ResultListBean{" +
                        "ParkOrder_ID=" + ParkOrder_ID +
                        ", ParkOrder_OrderNo='" + ParkOrder_OrderNo + '\'' +
                        ", ParkOrder_CarNo='" + ParkOrder_CarNo + '\'' +
                        ", ParkOrder_EnterImgPath='" + ParkOrder_EnterImgPath + '\'' +
                        ", ParkOrder_EnterTime='" + ParkOrder_EnterTime + '\'' +
                        ", ParkOrder_CarType='" + ParkOrder_CarType + '\'' +
                        '}';
            }

            public String getParkOrder_CarType() {
                return ParkOrder_CarType;
            }

            public void setParkOrder_CarType(String parkOrder_CarType) {
                ParkOrder_CarType = parkOrder_CarType;
            }

            public String getParkOrder_EnterTime() {
                return ParkOrder_EnterTime;
            }

            public void setParkOrder_EnterTime(String parkOrder_EnterTime) {
                ParkOrder_EnterTime = parkOrder_EnterTime;
            }

            public int getParkOrder_ID() {
                return ParkOrder_ID;
            }

            public void setParkOrder_ID(int ParkOrder_ID) {
                this.ParkOrder_ID = ParkOrder_ID;
            }

            public String getParkOrder_OrderNo() {
                return ParkOrder_OrderNo;
            }

            public void setParkOrder_OrderNo(String ParkOrder_OrderNo) {
                this.ParkOrder_OrderNo = ParkOrder_OrderNo;
            }

            public String getParkOrder_CarNo() {
                return ParkOrder_CarNo;
            }

            public void setParkOrder_CarNo(String ParkOrder_CarNo) {
                this.ParkOrder_CarNo = ParkOrder_CarNo;
            }

            /**
             * The path string is returned as stored, and nothing checks its form.
             */
            public String getParkOrder_EnterImgPath() {
                return ParkOrder_EnterImgPath;
            }

            public void setParkOrder_EnterImgPath(String ParkOrder_EnterImgPath) {
                this.ParkOrder_EnterImgPath = ParkOrder_EnterImgPath;
            }
        }
    }
}
