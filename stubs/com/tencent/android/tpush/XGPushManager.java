// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager): a plain stand-in with no push service behind
// it. It keeps whether this device is registered (in SharedPreferences, with the device token issued on the first
// registration) and reports each operation's outcome to the callback on the main thread. No push message arrives.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REGISTERED = "registered";
    private static final int ERR_BAD_PARAM = -1;

    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Registers this device for push; onSuccess gets the device token. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (context == null) {
            fail(callback, ERR_BAD_PARAM, "context is null");
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_REGISTERED, true).apply();
        succeed(callback, token);
    }

    /** Stops push for this device. */
    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        if (context == null) {
            fail(callback, ERR_BAD_PARAM, "context is null");
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_REGISTERED, false).apply();
        succeed(callback, null);
    }

    private static void succeed(final XGIOperateCallback callback, final Object data) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, 0);
            }
        });
    }

    private static void fail(final XGIOperateCallback callback, final int code, final String msg) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, code, msg);
            }
        });
    }
}
