/*
 * Carries the monthly charge rules as a list of months and money per car type. Several rules may
 * share a car type, one for each month count.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * Monthly charge rules: months and money per car type.
 */
public class GetCarTypeChargrulesResp {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String carTypeNo;
        /**
         * Months and money are strings, such as "3" and "300", so a caller parses them before
         * doing any arithmetic.
         */
        private String mthNum;
        private String money;

        public String getCarTypeNo() {
            return carTypeNo;
        }

        public String getMthNum() {
            return mthNum;
        }

        public String getMoney() {
            return money;
        }
    }
}
