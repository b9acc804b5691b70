/*
 * Thin static wrappers that open a named SharedPreferences file and read, write, remove or clear
 * one entry. Every method resolves the file through getSharedPreferences. Writes use apply, so the
 * new value is visible to reads at once while the disk write happens in the background.
 */
package com.oblafen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    public static int getInt(String name, String key, int defaultvalue) {
        SharedPreferences preferences = getSharedPreferences(name);
        return preferences.getInt(key, defaultvalue);
    }


    public static void putInt(String name, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(name);
        preferences.edit().putInt(key, value).apply();
    }


    public static String getString(String name, String key, String defaultvalue) {
        SharedPreferences preferences = getSharedPreferences(name);
        return preferences.getString(key, defaultvalue);
    }


    public static void putString(String name, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(name);
        preferences.edit().putString(key, value).apply();
    }


    /**
     * Returns a boxed Boolean, which callers unbox when they assign it to boolean. It is never
     * null because the framework returns a primitive and a default is always supplied.
     */
    public static Boolean getBoolean(String name, String key, boolean defaultvalue) {
        SharedPreferences preferences = getSharedPreferences(name);
        return preferences.getBoolean(key, defaultvalue);
    }

    public static void putBoolean(String name, String key, Boolean value) {
        SharedPreferences preferences = getSharedPreferences(name);
        preferences.edit().putBoolean(key, value).apply();
    }


    public static void removePreference(String name, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(name);
        sharedPreferences.edit().remove(key).apply();
    }

    public static void clearPreference(String name) {
        SharedPreferences preferences = getSharedPreferences(name);
        preferences.edit().clear().apply();
    }
    private static SharedPreferences getSharedPreferences(String name) {
        // MODE_PRIVATE is 0, so the mode passed is exactly 4; every wrapper uses this same mode
        // for a given name.
        return Utils.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE | 4);
    }
}
