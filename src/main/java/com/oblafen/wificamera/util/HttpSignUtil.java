/*
 * Builds request signatures by joining map entries in key order into a query-style string, adding
 * a secret, and hashing the result with AESUtils.stringToMD5. The two methods differ in how they
 * treat empty values, in how the secret is attached, and in whether the result is uppercased.
 */
package com.oblafen.wificamera.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 网络加密工具类
 *
 */
public class HttpSignUtil {
    /**
     * 获取签名值
     *
     * @param maptest   要签名的键值集合
     * @param appSecret appSecret
     * @return sign
     */
    public static String getSign(Map<String, Object> maptest, String appSecret) {
        List<Map.Entry<String, Object>> clist = new ArrayList<Map.Entry<String, Object>>(maptest.entrySet());
        //排序
        Collections.sort(clist, new Comparator<Map.Entry<String, Object>>() {
            //升序排序
            public int compare(Map.Entry<String, Object> o1,
                               Map.Entry<String, Object> o2) {
                // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                // lowercase ones.
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> temp : clist) {
            Object val = temp.getValue();
            // Only empty String values are dropped. A null value is not a String and is appended
            // as "null". Example: {b=2, a=1, c=""} with secret S gives a=1&b=2&S before hashing.
            if (val instanceof String) {
                if (TextUtils.isEmpty((String) val))
                    continue;
            }
            sb.append(temp.getKey()).append("=").append(temp.getValue()).append("&");
        }
        sb.append(appSecret);
        String sign = sb.toString();
        sign = AESUtils.stringToMD5(sign);
        return sign.toUpperCase();
    }

    /**
     * 获取签名参数
     *
     * @param maptest maptest
     * @param deviceNo deviceNo
     * @return 加密参数
     */
    public static String getSignParam(Map<String, Object> maptest, String deviceNo) {
        Collection<String> keyset = maptest.keySet();
        // 这里是将其转为List集合是因为要对传递过来的参数按字典排序就必须用到Collections.sort(List);
        List<String> list = new ArrayList<>(keyset);
        Collections.sort(list);
        StringBuffer buffer = new StringBuffer();
        // Every entry is kept, including empty ones. Example: {b=2, a=1} with deviceNo D gives
        // a=1&b=2&key=D, and an empty map gives &key=D. Unlike getSign, the hash is returned
        // without uppercasing.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                buffer.append(list.get(0)).append("=").append(maptest.get(list.get(0)));
            } else {
                buffer.append("&").append(list.get(i)).append("=").append(maptest.get(list.get(i)));
            }
        }
        buffer.append("&key=" + deviceNo);
        return AESUtils.stringToMD5(buffer.toString());
    }
}
