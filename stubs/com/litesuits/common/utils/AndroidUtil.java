// Stand-in for litesuits android-common (com.litesuits.common.utils.AndroidUtil):
// logs what the device and system are.
package com.litesuits.common.utils;

import android.os.Build;
import android.util.Log;

/**
 * Joins Build fields into multi-line text, logs it at info level, returns it.
 */
public class AndroidUtil {
    private static final String TAG = "AndroidUtil";

    public static String printSystemInfo() {
        String info = "_______  系统信息  _______"
                + "\nBrand: " + Build.BRAND
                + "\nManufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nDevice: " + Build.DEVICE
                + "\nProduct: " + Build.PRODUCT
                + "\nHardware: " + Build.HARDWARE
                + "\nRelease: " + Build.VERSION.RELEASE
                + "\nSDK: " + Build.VERSION.SDK_INT
                + "\nDisplay: " + Build.DISPLAY
                + "\nFingerprint: " + Build.FINGERPRINT;
        Log.i(TAG, info);
        return info;
    }
}
