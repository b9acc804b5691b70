package com.oblafen.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Permission checks of the call windows.
 */
public class PermissionsUtils {

    /**
     * Whether the app may show its windows from the background: the overlay permission on
     * Android 6 and later, always below.
     */
    public static boolean canBackgroundPopup(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
