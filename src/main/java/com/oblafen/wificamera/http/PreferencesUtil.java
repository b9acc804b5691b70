/*
 * Stores and reads single values in the private preference file named by FILE_NAME, a separate
 * store from the wificamera file in the util package. The runtime type of the value, or of the
 * default, picks the typed put or get call, so a key should be read with a default of the same
 * type it was written with.
 */
package com.oblafen.wificamera.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按默认值的类型存取
 */
public class PreferencesUtil {

    private static final String FILE_NAME = "parking_config";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Boolean, Integer, Long and Float go to their typed calls. Any other object, including a
        // Double, is stored as its toString() text.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getParam already sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParam(Context context, String key, T defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Object value;
        // getParam(ctx, "port", 8080) takes the Integer branch and returns the stored int, or 8080
        // if the key is absent. A null default goes to the string branch.
        if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else {
            value = sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
        return (T) value;
    }
}
