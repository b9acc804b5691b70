/*
 * Carries a park's car types as number-and-name pairs; getList returns null until the object is
 * filled.
 */
package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * Car types of a park.
 */
public class GetCarTypeResp {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String carTypeNo;
        private String carTypeName;

        public String getCarTypeNo() {
            return carTypeNo;
        }

        public String getCarTypeName() {
            return carTypeName;
        }
    }
}
