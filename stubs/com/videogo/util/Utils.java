// Stand-in for the EZVIZ EZOpenSDK (com.videogo.util.Utils): short toasts.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The text of resId followed by the error code. */
    public static void showToast(Context context, int resId, int errorCode) {
        if (context == null) return;
        String text = context.getString(resId);
        if (errorCode != 0) {
            text = text + " (" + errorCode + ")";
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
