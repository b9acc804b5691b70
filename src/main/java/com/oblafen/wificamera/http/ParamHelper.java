/*
 * Builds the body map for each POST: the device number, a timestamp down to milliseconds, the
 * request object as JSON under data, and a sign value. The sign is computed from the map while
 * data still holds plain JSON. Data is then replaced by its encrypted, URL-encoded form.
 * RequestManager.postRequest serializes the returned map to JSON.
 */
package com.oblafen.wificamera.http;

import android.annotation.SuppressLint;

import com.oblafen.wificamera.util.HttpAesUtil;
import com.oblafen.wificamera.util.HttpSignUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParamHelper {

    public static Object encryptParam(Object object) {
        Map<String, Object> params = new HashMap<>();
        params.put(HttpConstant.KEY_DEVICE_NO, getDeviceNo());
        params.put(HttpConstant.KEY_TIME_STAMP, getTimeStamp());

        // 写死data为字符串
        params.put(HttpConstant.KEY_DATA, GsonHelper.getInstance().toJsonStr(object));
        // 签名
        String sign = HttpSignUtil.getSignParam(params, getDeviceNo());
        // The sign is added only after signing, so the sign key itself is not part of the signed
        // map.
        params.put(HttpConstant.KEY_SIGN, sign);
        try {
            // The object is serialized again with the same Gson, so this matches the plain JSON
            // that was signed.
            String encodeStr = HttpAesUtil.encrypt(GsonHelper.getInstance().toJsonStr(object));
            encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
            params.put(HttpConstant.KEY_DATA, encodeStr);
        } catch (Exception e) {
            // If encryption or encoding fails, the error is only printed and data keeps the plain
            // JSON.
            e.printStackTrace();
        }
        return params;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeStamp() {
        // The pattern yields 17 digits: 4 for the year, 2 each for month, day, hour, minute and
        // second, then 3 for milliseconds. A new formatter on each call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(new Date());
    }

    public static String getDeviceNo() {
        // Reads the static field at call time, so a change to it shows up in the next request.
        return NetCacheConfig.deviceNo;
    }
}
