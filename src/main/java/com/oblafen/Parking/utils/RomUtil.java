package com.oblafen.Parking.utils;

import android.os.Build;

/**
 * Which vendor system the phone runs, and the push registration it gives (phone brand and token).
 */
public class RomUtil {

    public static class Param {
        public String brand;
        public String token;
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
