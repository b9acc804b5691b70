/*
 * Percent-encodes a string as UTF-8 for URL parameters, e.g. "a b" becomes "a+b"; null input or an
 * encoding failure gives an empty string.
 */
package com.oblafen.wificamera.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 参数编码
 */
public class UrlUtil {

    private static final String ENCODE = "UTF-8";

    /**
     * URL 编码（UTF-8），空值返回空串
     */
    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
