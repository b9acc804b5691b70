package com.oblafen.Parking.utils;

import android.util.Log;

/**
 * Short logging helper of the app: one tag for every line.
 */
public class L {
    private static final String TAG = "Parking";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
