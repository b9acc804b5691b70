/*
 * Holds one response made of a status code, a message and one page of AbnorOrder records, all as
 * plain mutable fields behind getters and setters with no checks. The outer object owns an
 * AbnorOrderListBean, which carries paging numbers and a list of ResultListBean rows. Nothing in
 * this code ties the paging numbers to the size of the list. The toString methods nest: the outer
 * one takes in the list bean's text, which takes in the list's text and so each row's.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

public class GetAbnorOrderResp {

    /**
     * Stored exactly as given and 0 if never set, so a stored 0 cannot be told apart from an unset
     * code.
     */
    private int code;
    private String msg;
    /**
     * Null until set; callers must check for null before reading paging data or rows from it.
     */
    private AbnorOrderListBean abnorOrderList;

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

    public AbnorOrderListBean getAbnorOrderList() {
        return abnorOrderList;
    }

    public void setAbnorOrderList(AbnorOrderListBean abnorOrderList) {
        this.abnorOrderList = abnorOrderList;
    }

    @Override
    public String toString() {
        // Concatenation turns a null msg into msg='null' and a null abnorOrderList into
        // abnorOrderList=null; otherwise the nested bean's own toString text is used.
        return "GetAbnorOrderResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", abnorOrderList=" + abnorOrderList +
                '}';
    }

    /**
     * One page of results plus its paging counters, all freely settable; no setter rejects values
     * such as a negative PageIndex.
     */
    public static class AbnorOrderListBean {

        /**
         * The paging fields are independent and default to false or 0; with TotalRecord 25 and
         * PageSize 10, TotalPage still reads 0 unless 3 is set explicitly, since nothing derives
         * it.
         */
        private boolean AllowPaging;
        private int PageIndex;
        private int PageSize;
        private int TotalRecord;
        private int TotalPage;
        /**
         * Null until set; the getter and setter hand over the list reference itself, so changes a
         * caller makes to the returned list show up in this bean.
         */
        private List<ResultListBean> ResultList;

        @Override
        public String toString() {
            return "AbnorOrderListBean{" +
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
         * One record of the page, holding identifiers, vehicle and exit details, an amount and a
         * remark.
         */
        public static class ResultListBean {

            private int AbnorOrder_ID;
            private String AbnorOrder_OrderNo;
            private String Parking_Key;
            private String AbnorOrder_CarNo;
            private String AbnorOrder_CarType;
            private String AbnorOrder_OutTime;
            private String AbnorOrder_OutGateName;
            private String AbnorOrder_OutOperatorName;
            private String AbnorOrder_OutImgPath;
            /**
             * Kept as a double, so toString prints 12.5 as 12.5 and a whole 10 as 10.0.
             */
            private double AbnorOrder_TotalAmount;
            private String AbnorOrder_Remark;

            @Override
            public String toString() {
                // Every string field is printed in quotes except AbnorOrder_Remark, which is
                // printed bare; a remark of abc appears as AbnorOrder_Remark=abc, and an unset one
                // appears as AbnorOrder_Remark=null.
                return "ResultListBean{" +
                        "AbnorOrder_ID=" + AbnorOrder_ID +
                        ", AbnorOrder_OrderNo='" + AbnorOrder_OrderNo + '\'' +
                        ", Parking_Key='" + Parking_Key + '\'' +
                        ", AbnorOrder_CarNo='" + AbnorOrder_CarNo + '\'' +
                        ", AbnorOrder_CarType='" + AbnorOrder_CarType + '\'' +
                        ", AbnorOrder_OutTime='" + AbnorOrder_OutTime + '\'' +
                        ", AbnorOrder_OutGateName='" + AbnorOrder_OutGateName + '\'' +
                        ", AbnorOrder_OutOperatorName='" + AbnorOrder_OutOperatorName + '\'' +
                        ", AbnorOrder_OutImgPath='" + AbnorOrder_OutImgPath + '\'' +
                        ", AbnorOrder_TotalAmount=" + AbnorOrder_TotalAmount +
                        ", AbnorOrder_Remark=" + AbnorOrder_Remark +
                        '}';
            }

            public String getAbnorOrder_Remark() {
                return AbnorOrder_Remark;
            }

            public void setAbnorOrder_Remark(String abnorOrder_Remark) {
                // The parameter name differs from the field in the case of its first letter, so
                // the plain assignment targets the field without needing this.
                AbnorOrder_Remark = abnorOrder_Remark;
            }

            public int getAbnorOrder_ID() {
                return AbnorOrder_ID;
            }

            public void setAbnorOrder_ID(int AbnorOrder_ID) {
                this.AbnorOrder_ID = AbnorOrder_ID;
            }

            public String getAbnorOrder_OrderNo() {
                return AbnorOrder_OrderNo;
            }

            public void setAbnorOrder_OrderNo(String AbnorOrder_OrderNo) {
                this.AbnorOrder_OrderNo = AbnorOrder_OrderNo;
            }

            public String getParking_Key() {
                return Parking_Key;
            }

            public void setParking_Key(String Parking_Key) {
                this.Parking_Key = Parking_Key;
            }

            public String getAbnorOrder_CarNo() {
                return AbnorOrder_CarNo;
            }

            public void setAbnorOrder_CarNo(String AbnorOrder_CarNo) {
                this.AbnorOrder_CarNo = AbnorOrder_CarNo;
            }

            public String getAbnorOrder_CarType() {
                return AbnorOrder_CarType;
            }

            public void setAbnorOrder_CarType(String AbnorOrder_CarType) {
                this.AbnorOrder_CarType = AbnorOrder_CarType;
            }

            public String getAbnorOrder_OutTime() {
                return AbnorOrder_OutTime;
            }

            public void setAbnorOrder_OutTime(String AbnorOrder_OutTime) {
                this.AbnorOrder_OutTime = AbnorOrder_OutTime;
            }

            public String getAbnorOrder_OutGateName() {
                return AbnorOrder_OutGateName;
            }

            public void setAbnorOrder_OutGateName(String AbnorOrder_OutGateName) {
                this.AbnorOrder_OutGateName = AbnorOrder_OutGateName;
            }

            public String getAbnorOrder_OutOperatorName() {
                return AbnorOrder_OutOperatorName;
            }

            public void setAbnorOrder_OutOperatorName(String AbnorOrder_OutOperatorName) {
                this.AbnorOrder_OutOperatorName = AbnorOrder_OutOperatorName;
            }

            public String getAbnorOrder_OutImgPath() {
                return AbnorOrder_OutImgPath;
            }

            public void setAbnorOrder_OutImgPath(String AbnorOrder_OutImgPath) {
                this.AbnorOrder_OutImgPath = AbnorOrder_OutImgPath;
            }

            public double getAbnorOrder_TotalAmount() {
                return AbnorOrder_TotalAmount;
            }

            public void setAbnorOrder_TotalAmount(double AbnorOrder_TotalAmount) {
                this.AbnorOrder_TotalAmount = AbnorOrder_TotalAmount;
            }
        }
    }
}
