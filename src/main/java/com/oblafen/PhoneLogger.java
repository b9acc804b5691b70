package com.oblafen;

import android.util.Log;

/**
 * Log of the call (intercom) side, under its own tag.
 */
public class PhoneLogger {
    private static final String TAG = "PhoneLogger";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
