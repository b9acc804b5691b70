/*
 * Holds a latitude and longitude, both fixed at construction since there are no setters, for a
 * request uploading the phone's position.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that uploads the phone's position.
 */
public class UpCoordinateReq {
    private String lat;
    private String lng;

    /**
     * Coordinates come as text, such as "30.5" and "114.3", and are kept as given, with no range
     * check.
     */
    public UpCoordinateReq(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "UpCoordinateReq{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
