/*
 * Reads integer printer settings from the app-private preferences file named printbill.
 */
package com.oblafen.printbill.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 打印机设置的本地保存
 */
public class PrefUtils {
    private static final String PREF_NAME = "printbill";

    private static SharedPreferences getPrefs(Context context) {
        // Going through the application context means every caller, activity or service, reaches
        // the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
