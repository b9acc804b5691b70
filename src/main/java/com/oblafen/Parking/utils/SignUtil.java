package com.oblafen.Parking.utils;

import android.text.TextUtils;

import com.oblafen.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing of the app, by the same rules as the shared HTTP helpers
 * (com.oblafen.wificamera.util.HttpSignUtil).
 */
public class SignUtil {

    /**
     * Sign of the old API: the pairs "key=value&" in key order, empty texts left out, followed by
     * the secret; MD5 of that in upper case.
     */
    public static String getSign(Map<String, Object> params, String appSecret) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (value instanceof String && TextUtils.isEmpty((String) value)) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        sb.append(appSecret);
        return Md5Util.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
    }

    /**
     * Sign of the envelope: the pairs "key=value" in key order joined by '&', then
     * "&key=deviceNo"; MD5 of that in lower case.
     */
    public static String getSignParam(Map<String, Object> params, String deviceNo) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
        }
        sb.append("&key=").append(deviceNo);
        return Md5Util.MD5Encode(sb.toString(), "UTF-8");
    }
}
