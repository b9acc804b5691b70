// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location fix.
package com.baidu.location;

public class BDLocation {
    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String coorType, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    /** Double.MIN_VALUE when there is no fix. */
    public double getLatitude() {
        return latitude;
    }

    /** Double.MIN_VALUE when there is no fix. */
    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    /** The city of the fix; null, since this stand-in has no address lookup. */
    public String getCity() {
        return city;
    }
}
