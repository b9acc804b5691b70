package com.oblafen.Parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device number the server knows this phone by: the Android id, or, where the system gives
 * none, a random id made once and kept.
 */
public class DeviceUtil {
    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_NO = "device_no";

    public static String getDeviceNo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_NO, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_NO, id).apply();
        }
        return id;
    }
}
