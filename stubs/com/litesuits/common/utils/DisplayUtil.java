// Stand-in for litesuits android-common (com.litesuits.common.utils.DisplayUtil):
// the metrics of the default display, and a log of them.
package com.litesuits.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * Fills DisplayMetrics from the default display, or the resources' metrics without a window
 * manager; printDisplayInfo also logs them.
 */
public class DisplayUtil {
    private static final String TAG = "DisplayUtil";

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static DisplayMetrics printDisplayInfo(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        String info = "_______  显示信息  _______"
                + "\nwidthPixels: " + dm.widthPixels
                + "\nheightPixels: " + dm.heightPixels
                + "\ndensity: " + dm.density
                + "\ndensityDpi: " + dm.densityDpi
                + "\nscaledDensity: " + dm.scaledDensity
                + "\nxdpi: " + dm.xdpi
                + "\nydpi: " + dm.ydpi;
        Log.i(TAG, info);
        return dm;
    }
}
