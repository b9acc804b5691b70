/*
 * Models one page of alarm records: prlist holds the total page count and this page's records,
 * each with park name, park key, text, time and record number as strings. No constructor or setter
 * writes any field, so prlist, ResultList and the strings stay null and TotalPage stays 0 until
 * set by reflection; a reader must handle a null list as well as an empty one before iterating.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * One page of alarm records.
 */
public class PoliceRecordListResp {
    private PrlistBean prlist;

    public PrlistBean getPrlist() {
        return prlist;
    }

    public static class PrlistBean {
        private int TotalPage;
        private List<ResultListBean> ResultList;

        public int getTotalPage() {
            return TotalPage;
        }

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public static class ResultListBean {
            private String parkName;
            private String text;
            private String addTime;
            private String policerecordNo;
            private String parkKey;

            public String getParkName() {
                return parkName;
            }

            public String getText() {
                return text;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getPolicerecordNo() {
                return policerecordNo;
            }

            public String getParkKey() {
                return parkKey;
            }
        }
    }
}
