/*
 * Holds one page of rows as plain data objects: the outer class wraps a CarCorrectionListBean,
 * which carries paging numbers and a list of ResultListBean rows. Most members only store and
 * return values. Four string getters turn null or empty into "" so callers can show them without
 * null checks. getWaitTime derives an elapsed-time label by comparing CC_EnterTime with the
 * current clock, and nothing here validates or cross-checks the fields.
 */
package com.oblafen.Parking.net.responseMessage;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.oblafen.wificamera.util.TimeConvertUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Top-level holder. carCorrectionList stays null until setCarCorrectionList is called, so callers
 * must check it before reading the page.
 */
public class GetCarCorrectListResp {

    private CarCorrectionListBean carCorrectionList;

    public CarCorrectionListBean getCarCorrectionList() {
        return carCorrectionList;
    }

    public void setCarCorrectionList(CarCorrectionListBean carCorrectionList) {
        this.carCorrectionList = carCorrectionList;
    }

    /**
     * Paging envelope for one page of rows. The counts are stored exactly as set: nothing here
     * derives TotalPage from TotalRecord and PageSize, or checks that ResultList holds at most
     * PageSize entries.
     */
    public static class CarCorrectionListBean {
        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        /**
         * May be null when never set. The getter returns this same list reference, so a caller
         * that changes the list changes this object.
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
         * One row. Object-typed fields keep whatever value was assigned, with no conversion, so
         * readers must check the runtime type. Only the getters for CarCorrection_No, CC_ParkName,
         * CC_OrderNo and CC_CarNo map null or empty to ""; the others return the raw field, which
         * may be null.
         */
        public static class ResultListBean {

            private String CarCorrection_No;
            private String CC_ParkName;
            private Object CC_Account;
            private String CC_CreateTime;
            private Object CC_PlatForm;
            private String CC_ParkKey;
            private String CC_CtrlNo;
            private String CC_DealTime;
            private String CC_CarType;
            private Object CC_Status;
            private int CC_Type;
            private String CC_Remark;
            private Object CC_EnterSmallIMG;
            private String CC_EnterIMG;
            private String CC_EnterTime;
            /**
             * Primitive fields default to 0 or 0.0 when never set, so a zero cannot be told apart
             * from a missing value.
             */
            private double CC_Reliability;
            private String CC_OrderNo;
            private String CC_CarNo;
            private Object CC_ISPNo;
            private Object CC_PKGNo;
            private String CC_VlName;
            private String CC_Name;
            private Object CC_CloudCarNo;
            private Object CC_CloudReliability;
            private Object CC_NewCarNo;

            public Object getCC_ISPNo() {
                return CC_ISPNo;
            }

            public void setCC_ISPNo(Object CC_ISPNo) {
                this.CC_ISPNo = CC_ISPNo;
            }

            public Object getCC_PKGNo() {
                return CC_PKGNo;
            }

            public void setCC_PKGNo(Object CC_PKGNo) {
                this.CC_PKGNo = CC_PKGNo;
            }

            public String getCC_ParkKey() {
                return CC_ParkKey;
            }

            public void setCC_ParkKey(String CC_ParkKey) {
                this.CC_ParkKey = CC_ParkKey;
            }

            public String getCC_VlName() {
                return CC_VlName;
            }

            public void setCC_VlName(String CC_VlName) {
                this.CC_VlName = CC_VlName;
            }

            public String getCC_CtrlNo() {
                return CC_CtrlNo;
            }

            public void setCC_CtrlNo(String CC_CtrlNo) {
                this.CC_CtrlNo = CC_CtrlNo;
            }

            public String getCC_CarType() {
                return CC_CarType;
            }

            public void setCC_CarType(String CC_CarType) {
                this.CC_CarType = CC_CarType;
            }

            public String getCC_CreateTime() {
                return CC_CreateTime;
            }

            public void setCC_CreateTime(String CC_CreateTime) {
                this.CC_CreateTime = CC_CreateTime;
            }

            public Object getCC_Status() {
                return CC_Status;
            }

            public void setCC_Status(Object CC_Status) {
                this.CC_Status = CC_Status;
            }

            public int getCC_Type() {
                return CC_Type;
            }

            public void setCC_Type(int CC_Type) {
                this.CC_Type = CC_Type;
            }

            public String getCC_Remark() {
                return CC_Remark;
            }

            public void setCC_Remark(String CC_Remark) {
                this.CC_Remark = CC_Remark;
            }

            public Object getCC_PlatForm() {
                return CC_PlatForm;
            }

            public void setCC_PlatForm(Object CC_PlatForm) {
                this.CC_PlatForm = CC_PlatForm;
            }

            public Object getCC_Account() {
                return CC_Account;
            }

            public void setCC_Account(Object CC_Account) {
                this.CC_Account = CC_Account;
            }

            public String getCC_Name() {
                return CC_Name;
            }

            public void setCC_Name(String CC_Name) {
                this.CC_Name = CC_Name;
            }

            public String getCC_DealTime() {
                return CC_DealTime;
            }

            public void setCC_DealTime(String CC_DealTime) {
                this.CC_DealTime = CC_DealTime;
            }


            /**
             * TextUtils.isEmpty is true for both null and a zero-length string, so this getter and
             * the three like it never return null.
             */
            public String getCarCorrection_No() {
                return TextUtils.isEmpty(CarCorrection_No) ? "" : CarCorrection_No;
            }

            public void setCarCorrection_No(String carCorrection_No) {
                CarCorrection_No = carCorrection_No;
            }

            public String getCC_ParkName() {
                return TextUtils.isEmpty(CC_ParkName) ? "" : CC_ParkName;
            }

            public void setCC_ParkName(String CC_ParkName) {
                this.CC_ParkName = CC_ParkName;
            }

            public String getCC_OrderNo() {
                return TextUtils.isEmpty(CC_OrderNo) ? "" : CC_OrderNo;
            }

            public void setCC_OrderNo(String CC_OrderNo) {
                this.CC_OrderNo = CC_OrderNo;
            }

            public String getCC_CarNo() {
                return TextUtils.isEmpty(CC_CarNo) ? "" : CC_CarNo;
            }

            public void setCC_CarNo(String CC_CarNo) {
                this.CC_CarNo = CC_CarNo;
            }

            public double getCC_Reliability() {
                return CC_Reliability;
            }

            public void setCC_Reliability(double CC_Reliability) {
                this.CC_Reliability = CC_Reliability;
            }

            /**
             * Returns the raw string, possibly null. getWaitTime parses this same field.
             */
            public String getCC_EnterTime() {
                return CC_EnterTime;
            }

            public void setCC_EnterTime(String CC_EnterTime) {
                this.CC_EnterTime = CC_EnterTime;
            }

            /**
             * Builds a days-hours-minutes label for the time since CC_EnterTime. The parsed value
             * is subtracted from System.currentTimeMillis(), so it is used as epoch milliseconds.
             * Days are diff divided by 86,400,000, hours are the remainder divided by 3,600,000,
             * and minutes are what is left divided by 60,000; seconds are dropped. Example: a diff
             * of 90,061,000 gives 1 day, 1 hour and 1 minute. A null or empty enter time, or a
             * ParseException from TimeConvertUtils.stringToLong, returns "".
             */
            @SuppressLint("DefaultLocale")
            public String getWaitTime() {
                try {
                    if (!TextUtils.isEmpty(CC_EnterTime)) {
                        long enterLong = TimeConvertUtils.stringToLong(CC_EnterTime);
                        // If the entry time lies ahead of the clock, diff is negative, and Java's
                        // truncating division then yields zero or negative parts in the label.
                        long diff = System.currentTimeMillis() - enterLong;
                        // The int product for one day is 86,400,000, which fits in an int, and it
                        // widens to long when combined with diff.
                        long days = diff / (1000 * 60 * 60 * 24);
                        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                        long min = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60);
                        // String.format uses the default locale, and the SuppressLint annotation
                        // on this method keeps lint from flagging that.
                        return String.format("%d天%d时%d分", days, hours, min);
                    }
                } catch (ParseException e) {
                    // The failure is only printed; execution falls through to the empty-string
                    // return below.
                    e.printStackTrace();
                }

                return "";
            }
            public String getCC_EnterIMG() {
                return CC_EnterIMG;
            }

            public void setCC_EnterIMG(String CC_EnterIMG) {
                this.CC_EnterIMG = CC_EnterIMG;
            }

            /**
             * Returns the stored Object as is; no image loading or conversion happens here.
             */
            public Object getCC_EnterSmallIMG() {
                return CC_EnterSmallIMG;
            }

            public void setCC_EnterSmallIMG(Object CC_EnterSmallIMG) {
                this.CC_EnterSmallIMG = CC_EnterSmallIMG;
            }

            public Object getCC_CloudCarNo() {
                return CC_CloudCarNo;
            }

            public void setCC_CloudCarNo(Object CC_CloudCarNo) {
                this.CC_CloudCarNo = CC_CloudCarNo;
            }

            public Object getCC_CloudReliability() {
                return CC_CloudReliability;
            }

            public void setCC_CloudReliability(Object CC_CloudReliability) {
                this.CC_CloudReliability = CC_CloudReliability;
            }

            /**
             * Like the other Object fields, this is returned as assigned and may be null.
             */
            public Object getCC_NewCarNo() {
                return CC_NewCarNo;
            }

            public void setCC_NewCarNo(Object CC_NewCarNo) {
                this.CC_NewCarNo = CC_NewCarNo;
            }
        }
    }
}
