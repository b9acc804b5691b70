package com.oblafen.Parking.utils;

import android.view.View;

/**
 * Guards against double taps: a tap on the same view within the interval counts as a repeat.
 */
public class AopClickUtil {
    private static long sLastClickTime;
    private static int sLastViewId = View.NO_ID;

    public static boolean isFastDoubleClick(View v, long intervalMillis) {
        int viewId = v.getId();
        long now = System.currentTimeMillis();
        boolean fast = viewId == sLastViewId && now - sLastClickTime < intervalMillis;
        sLastClickTime = now;
        sLastViewId = viewId;
        return fast;
    }
}
