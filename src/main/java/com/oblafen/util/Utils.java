package com.oblafen.util;

import android.content.Context;

/**
 * Holds the application context for helpers that have none of their own; the Application calls
 * init() when it starts.
 */
public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (sContext == null) {
            throw new IllegalStateException("Utils.init(context) has not been called");
        }
        return sContext;
    }

    public static String getString(int resId) {
        return getApplicationContext().getString(resId);
    }
}
