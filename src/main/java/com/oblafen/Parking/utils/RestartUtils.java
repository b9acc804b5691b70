package com.oblafen.Parking.utils;

/**
 * Keeps the start state of the app; the launcher sets 2 once it runs normally.
 */
public class RestartUtils {
    private static final RestartUtils sInstance = new RestartUtils();
    private int mAppStatus = -1;

    private RestartUtils() {
    }

    public static RestartUtils getInstance() {
        return sInstance;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }
}
