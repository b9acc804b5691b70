/*
 * Keeps the account, password and user data strings in a private preference file. Each getter
 * returns an empty string for a key never set. Setters use apply, so writes reach memory
 * immediately and disk later.
 */
package com.oblafen.wificamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblafen.wificamera.base.App;

/**
 * 相机模块的平台账号缓存：账号、密码、登录返回的数据
 */
public class PreferencesUtil {

    private static final String FILE_NAME = "wificamera";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_DATA = "userData";

    private static SharedPreferences getSp() {
        // Every read and write goes through App.getContext(), so that context must be available
        // before any call.
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return getSp().getString(KEY_ACCOUNT, "");
    }

    public static void setAccount(String account) {
        getSp().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getPassword() {
        return getSp().getString(KEY_PASSWORD, "");
    }

    public static void setPassword(String password) {
        getSp().edit().putString(KEY_PASSWORD, password).apply();
    }

    public static String getUserData() {
        return getSp().getString(KEY_USER_DATA, "");
    }

    public static void setUserData(String userData) {
        getSp().edit().putString(KEY_USER_DATA, userData).apply();
    }
}
