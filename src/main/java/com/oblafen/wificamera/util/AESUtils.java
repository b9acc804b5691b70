/*
 * Computes an MD5 digest of a string and renders it as lowercase hex.
 */
package com.oblafen.wificamera.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的摘要工具
 */
public class AESUtils {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes;
        try {
            // A null plainText throws NullPointerException here.
            secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！", e);
        }
        StringBuilder md5code = new StringBuilder();
        for (byte b : secretBytes) {
            // %02x keeps leading zeros, so each of the 16 digest bytes gives exactly two
            // characters, 32 in all. Byte 0x0A prints as 0a.
            md5code.append(String.format("%02x", b & 0xff));
        }
        return md5code.toString();
    }
}
