/*
 * The free-space count sits one level down, inside data; nothing here sets data, so a caller
 * checks it for null before reading the count, which is 0 when unset.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * Free spaces of a park.
 */
public class GetRemainingSpaceResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int remaiSpaces;

        public int getRemaiSpaces() {
            return remaiSpaces;
        }
    }
}
