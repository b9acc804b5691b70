// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): a plain stand-in over Android's own
// LocationManager. Once started it reports, on the main thread and every scan span (once if the span is under 1 s),
// the device's last known position (GPS if the option opens it, else network) to the registered listeners, in
// WGS84 (no Baidu coordinate conversion here) and without city; with no position it reports TypeCriteriaException
// with Double.MIN_VALUE coordinates.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String COOR_WGS84 = "wgs84";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int foregroundId;
    private Notification foregroundNotification;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Keeps the notification meant to show while locating in the foreground. */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        foregroundNotification = notification;
    }

    public void disableLocInForeground(boolean removeNotification) {
        foregroundId = 0;
        if (removeNotification) foregroundNotification = null;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(tick);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    @SuppressLint("MissingPermission")
    private BDLocation currentLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        if (lm != null) {
            try {
                if (option.openGps) {
                    fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    type = BDLocation.TypeGpsLocation;
                }
                if (fix == null) {
                    fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = BDLocation.TypeNetWorkLocation;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                fix = null;
            }
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, COOR_WGS84, null);
        }
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), COOR_WGS84, null);
    }
}
