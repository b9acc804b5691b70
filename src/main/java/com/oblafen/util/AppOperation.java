package com.oblafen.util;

import android.content.Context;

/**
 * Tells whether a given activity is the one on top of the app's task (same test as
 * com.oblafen.Parking.utils.AppOperation, which this forwards to).
 */
public class AppOperation {

    public static boolean isForeground(Context context, String className) {
        return com.oblafen.Parking.utils.AppOperation.isForeground(context, className);
    }
}
