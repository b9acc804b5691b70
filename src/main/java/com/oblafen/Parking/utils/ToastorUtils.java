/*
 * A lazily created single instance holds the one toast that the singleton variants may cancel. The
 * plain variants create a new toast on each call and never touch it.
 */
package com.oblafen.Parking.utils;

import android.widget.Toast;

import com.oblafen.util.Utils;

/**
 * Toasts on the application context. The "singleton" variants replace the toast still showing,
 * so quick repeats do not queue up.
 */
public class ToastorUtils {
    private static ToastorUtils sInstance;
    private Toast mToast;

    private ToastorUtils() {
    }

    /**
     * Synchronized so that two threads calling it first cannot create two instances, each with its
     * own mToast.
     */
    public static synchronized ToastorUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ToastorUtils();
        }
        return sInstance;
    }

    public void showToast(String msg) {
        Toast.makeText(Utils.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(Utils.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showSingletonToast(String msg) {
        showSingle(msg, Toast.LENGTH_SHORT);
    }

    public void showSingleLongToast(String msg) {
        showSingle(msg, Toast.LENGTH_LONG);
    }

    /**
     * The previous toast is cancelled before the new one is made, so three quick calls show only
     * the third text instead of queueing three.
     */
    private void showSingle(String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(Utils.getApplicationContext(), msg, duration);
        mToast.show();
    }
}
