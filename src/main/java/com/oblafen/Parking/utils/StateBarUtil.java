package com.oblafen.Parking.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Hides the status bar (full screen, for landscape video) and shows it again.
 */
public class StateBarUtil {

    public static void transparencyBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void notTransparencyBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
