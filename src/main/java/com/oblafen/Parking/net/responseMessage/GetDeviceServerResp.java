/*
 * Carries one page of a park's devices together with the total number of pages. Nothing in the
 * class assigns the fields, so getPdlist returns null and getTotalPage 0 until the object is
 * filled from outside.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * One page of a park's devices; state "1" online, "0" offline.
 */
public class GetDeviceServerResp {
    private PdlistBean pdlist;

    public PdlistBean getPdlist() {
        return pdlist;
    }

    public static class PdlistBean {
        /**
         * Capitalised, unlike the other fields, and kept that way; a caller pages until its index
         * reaches this count.
         */
        private int TotalPage;
        private List<ResultListBean> ResultList;

        public int getTotalPage() {
            return TotalPage;
        }

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        public static class ResultListBean {
            private String deviceName;
            private String version;
            private String deviceNo;
            private String deviceType;
            /**
             * Compared as text, so a caller checks "1".equals(state) rather than parsing a number.
             */
            private String state;

            public String getDeviceName() {
                return deviceName;
            }

            public String getVersion() {
                return version;
            }

            public String getDeviceNo() {
                return deviceNo;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getState() {
                return state;
            }
        }
    }
}
