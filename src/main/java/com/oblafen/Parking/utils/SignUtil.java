package com.oblafen.Parking.utils;

import com.oblafen.wificamera.util.HttpSignUtil;

import java.util.Map;

/**
 * Request signing of the app: the rules of the shared HTTP helpers (HttpSignUtil).
 */
public class SignUtil {

    /**
     * Sign of the old API: "key=value&" in key order, empty texts left out, then the secret; MD5 in upper case.
     */
    public static String getSign(Map<String, Object> params, String appSecret) {
        return HttpSignUtil.getSign(params, appSecret);
    }

    /**
     * Sign of the envelope: "key=value" in key order joined by '&', then "&key=deviceNo"; MD5 in lower case.
     */
    public static String getSignParam(Map<String, Object> params, String deviceNo) {
        return HttpSignUtil.getSignParam(params, deviceNo);
    }
}
