package com.oblafen.Parking.utils;

import com.oblafen.Md5Util;

/**
 * MD5 of a text in the given charset, as lower-case hex.
 */
public class MD5 {

    public static String getMd5(String text, String charsetName) {
        return Md5Util.MD5Encode(text, charsetName);
    }
}
