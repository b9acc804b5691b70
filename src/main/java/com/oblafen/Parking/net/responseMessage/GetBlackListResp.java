/*
 * Holds one page of blacklisted car entries returned by the server. GetBlackListResp wraps a
 * CarBlackListBean with paging numbers and a list of entries. Each entry holds a car number, a
 * parking key and name, an id, contact details, begin, end and issue times, and a remark. Unlike
 * the pay-order response, this one has no code or msg fields, its entries are not Parcelable, and
 * its getters return stored values unchanged, so an unset string comes back as null.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetBlackListResp {

    /**
     * carBlackList is null until setCarBlackList is called, so callers must check it before
     * reading the page.
     */
    private CarBlackListBean carBlackList;

    public CarBlackListBean getCarBlackList() {
        return carBlackList;
    }

    public void setCarBlackList(CarBlackListBean carBlackList) {
        this.carBlackList = carBlackList;
    }

    /**
     * The paging fields are stored exactly as set; TotalPage is not computed from TotalRecord and
     * PageSize, and PageIndex is not range-checked.
     */
    public static class CarBlackListBean {

        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        /**
         * ResultList may be null, not just empty, if it was never set.
         */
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

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public void setResultList(List<ResultListBean> ResultList) {
            this.ResultList = ResultList;
        }

        /**
         * A plain holder with no Parcelable support, so an entry cannot be put straight into a
         * Parcel or Bundle the way a pay-order record can.
         */
        public static class ResultListBean {

            private String CarNo;
            private String Parking_Key;
            private String Parking_Name;
            private int BlackList_ID;
            private String BlackList_UserName;
            private String BlackList_Phone;
            /**
             * Begin, end and issue times are kept as raw strings; nothing here parses them or
             * checks that begin comes before end.
             */
            private String BlackList_BeginTime;
            private String BlackList_EndTime;
            private String BlackList_IusseTime;
            private String BlackList_Remark;

            public String getParking_Name() {
                return Parking_Name;
            }

            /**
             * The parameter name differs from the field only in the case of its first letter, so
             * the bare name on the left side refers to the field.
             */
            public void setParking_Name(String parking_Name) {
                Parking_Name = parking_Name;
            }

            public int getBlackList_ID() {
                return BlackList_ID;
            }

            public void setBlackList_ID(int BlackList_ID) {
                this.BlackList_ID = BlackList_ID;
            }

            public String getCarNo() {
                return CarNo;
            }

            public void setCarNo(String CarNo) {
                this.CarNo = CarNo;
            }

            public String getParking_Key() {
                return Parking_Key;
            }

            public void setParking_Key(String Parking_Key) {
                this.Parking_Key = Parking_Key;
            }

            public String getBlackList_UserName() {
                return BlackList_UserName;
            }

            public void setBlackList_UserName(String BlackList_UserName) {
                this.BlackList_UserName = BlackList_UserName;
            }

            public String getBlackList_Phone() {
                return BlackList_Phone;
            }

            public void setBlackList_Phone(String BlackList_Phone) {
                this.BlackList_Phone = BlackList_Phone;
            }

            public String getBlackList_BeginTime() {
                return BlackList_BeginTime;
            }

            public void setBlackList_BeginTime(String BlackList_BeginTime) {
                this.BlackList_BeginTime = BlackList_BeginTime;
            }

            public String getBlackList_EndTime() {
                return BlackList_EndTime;
            }

            public void setBlackList_EndTime(String BlackList_EndTime) {
                this.BlackList_EndTime = BlackList_EndTime;
            }

            public String getBlackList_IusseTime() {
                return BlackList_IusseTime;
            }

            public void setBlackList_IusseTime(String BlackList_IusseTime) {
                this.BlackList_IusseTime = BlackList_IusseTime;
            }

            public String getBlackList_Remark() {
                return BlackList_Remark;
            }

            public void setBlackList_Remark(String BlackList_Remark) {
                this.BlackList_Remark = BlackList_Remark;
            }
        }
    }

}
