/*
 * Computes one location string synchronously on the calling thread and hands it to the callback.
 * It checks permission, picks the most accurate cached fix among enabled providers, and tries to
 * turn that fix into an address line. Without permission or without any cached fix, the method
 * returns and the callback is never called.
 */
package com.oblafen.wificamera.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import java.util.List;
import java.util.Locale;

/**
 * 取手机当前位置（最近一次定位），有地址时回调地址，否则回调 "经度,纬度"
 */
public class LocationUtil {

    public interface LocationCallBack {
        void location(String location);
    }

    public void getLocation(Activity activity, LocationCallBack callBack) {
        // Either fine or coarse permission is enough. Otherwise both are requested with code 0 and
        // the method returns, so it has to be called again after the user grants them.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // A lower getAccuracy is a smaller error radius, so a 5 m fix replaces a 20 m one.
                if (last != null && (location == null || last.getAccuracy() < location.getAccuracy())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return;
        }
        // The fallback puts longitude first. It is kept if geocoding fails or finds no address
        // line.
        String result = location.getLongitude() + "," + location.getLatitude();
        try {
            // Geocoder lookup blocks until it answers, holding the calling thread.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                result = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBack.location(result);
    }
}
