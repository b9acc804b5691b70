/*
 * The static token links the calls: initializate fills it on a successful registration and reuses
 * it afterwards, and deleteToken empties it so the next initializate registers again.
 */
package com.oblafen.Parking.push.xg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.RomUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽(TPNS)推送的注册与注销：注册成功后把手机品牌和推送 token 交给调用者，
 * 平台用它们给本机推送来电。已注册过时直接在调用线程回调已有的 token。
 */
public class TPush {

    /**
     * 本次运行中注册得到的 token；注销后清空
     */
    private static volatile String sToken;

    public interface OnRegistPushCallback {
        void onRegistPushSuccess(RomUtil.Param param);

        void onRegistPushFail(String failMsg);
    }

    /**
     * 注册推送
     *
     * @param tag      日志标记
     * @param context  上下文
     * @param callback 注册结果
     */
    public static void initializate(final String tag, Context context, final OnRegistPushCallback callback) {
        String token = sToken;
        // An empty token counts as none, so a registration that returned no data is repeated on
        // the next call.
        if (!TextUtils.isEmpty(token)) {
            callback.onRegistPushSuccess(getParam(token));
            return;
        }
        // Registration is asynchronous: the method returns at once and the result comes only
        // through the callback.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // A null result becomes an empty token, which is cached but, as noted above, not
                // reused.
                String token = data == null ? "" : data.toString();
                sToken = token;
                L.i(tag + " 注册成功，token：" + token);
                LogThread.getInstance().write("TPush", tag + " 注册成功");
                callback.onRegistPushSuccess(getParam(token));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // Failures leave the cache untouched, so the next call tries again; code 2 with
                // message x reaches the caller as "2,x".
                L.e(tag + " 注册失败：" + errCode + "," + msg);
                callback.onRegistPushFail(errCode + "," + msg);
            }
        });
    }

    /**
     * 注销推送，本机不再收到推送
     */
    public static void deleteToken(Context context, XGIOperateCallback callback) {
        // The cache is cleared before the unregister request, so even a failed unregister leads to
        // a fresh registration next time.
        sToken = null;
        XGPushManager.unregisterPush(context, callback);
    }

    private static RomUtil.Param getParam(String token) {
        RomUtil.Param param = new RomUtil.Param();
        param.brand = Build.MANUFACTURER;
        param.token = token;
        return param;
    }
}
