package com.oblafen.Parking.utils;

import android.os.Build;

/**
 * System version checks.
 */
public class SystemVer {

    /**
     * Android 8.0 (O) or later: notification channels exist.
     */
    public static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
