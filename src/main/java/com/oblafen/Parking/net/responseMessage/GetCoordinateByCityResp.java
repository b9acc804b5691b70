/*
 * Carries a city's centre as result, then location, then lat and lng. Each level may be null, so a
 * caller walks the chain checking each step.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * Centre of a city, used when no position is known.
 */
public class GetCoordinateByCityResp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }

        public static class LocationBean {
            /**
             * Doubles start at 0.0, so an unfilled location reads as 0,0, not as missing.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
