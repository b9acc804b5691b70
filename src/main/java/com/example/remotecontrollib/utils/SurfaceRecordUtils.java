/*
 * Supplies an external-storage folder path and a timestamped .mp4 file name for recordings, and
 * checks whether a set of runtime permissions is granted.
 */
package com.example.remotecontrollib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SurfaceRecordUtils {

    private static final String FILE_SUFFIX = ".mp4";

    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "examplecorp";
    }

    public static String getFileName() {
        // The pattern gives an eight-digit date, an underscore, then hour, minute and second
        // joined by underscores, so two names made in the same second are equal. The fixed locale
        // keeps the digits ASCII whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.CHINA);
        return simpleDateFormat.format(new Date()) + getFileSuffix();
    }

    private static String getFileSuffix() {
        return FILE_SUFFIX;
    }

    public static boolean hasPermission(Context context, String... permissions) {

        // Before API 23 permissions are granted at install time, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Returns false at the first permission that is not granted. With no permissions passed,
        // the loop never runs and the result is true.
        for (String permission : permissions) {
            boolean result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return false;
            }
        }
        return true;
    }
}
