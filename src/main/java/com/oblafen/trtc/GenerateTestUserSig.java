/*
 * genTestUserSig takes the current time in seconds. It signs userId, sdkAppId, that time and the
 * fixed expiry through hmacsha256, puts the same values plus the signature into a JSON document,
 * deflates it and encodes it with base64UrlEncode. Any failure along the way gives an empty string
 * instead of an exception.
 */
package com.oblafen.trtc;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 计算进入 TRTC 房间所需的 UserSig：用应用的密钥对 identifier、sdkappid、time、expire
 * 做 HMAC-SHA256，连同这些字段组成 JSON，压缩后做 URL 安全的 Base64。
 * 平台下发 sdkAppId 与密钥；密钥为空时用这里的默认值。
 */
public class GenerateTestUserSig {

    /**
     * 默认密钥（平台没有下发时使用）
     */
    public static final String SECRETKEY = "YOUR_TRTC_SECRET_KEY";

    /**
     * 签名有效期，单位秒：7天
     */
    private static final int EXPIRETIME = 604800;

    public static String genTestUserSig(int sdkAppId, String userId, String secretKey) {
        // A null or empty key from the platform falls back to SECRETKEY.
        if (secretKey == null || secretKey.length() == 0) {
            secretKey = SECRETKEY;
        }
        // TLS.time is in whole seconds, the same unit as EXPIRETIME, which is 7 × 24 × 3600 =
        // 604800.
        long currTime = System.currentTimeMillis() / 1000;
        String sig = hmacsha256(sdkAppId, userId, currTime, EXPIRETIME, secretKey);
        // An empty signature means the HMAC step failed, so no ticket is built and the caller gets
        // an empty string.
        if (sig.length() == 0) {
            return "";
        }
        try {
            JSONObject sigDoc = new JSONObject();
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", userId);
            sigDoc.put("TLS.sdkappid", sdkAppId);
            sigDoc.put("TLS.expire", EXPIRETIME);
            sigDoc.put("TLS.time", currTime);
            sigDoc.put("TLS.sig", sig);

            // A single deflate call writes the compressed JSON into the buffer. Only the first
            // length bytes are kept.
            Deflater compressor = new Deflater();
            compressor.setInput(sigDoc.toString().getBytes(Charset.forName("UTF-8")));
            compressor.finish();
            byte[] buffer = new byte[2048];
            int length = compressor.deflate(buffer);
            compressor.end();
            return base64UrlEncode(Arrays.copyOf(buffer, length));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String hmacsha256(int sdkAppId, String userId, long currTime, long expire, String secretKey) {
        // Four lines in a fixed order, each ending in a newline. The time and expiry signed here
        // must equal those written into the JSON for the signature to verify.
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + currTime + "\n"
                + "TLS.expire:" + expire + "\n";
        try {
            byte[] byteKey = secretKey.getBytes(Charset.forName("UTF-8"));
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(byteKey, "HmacSHA256"));
            byte[] hash = hmac.doFinal(content.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String base64UrlEncode(byte[] input) {
        String base64 = Base64.encodeToString(input, Base64.NO_WRAP);
        // Swaps '+', '/' and '=' for '*', '-' and '_' so the ticket can travel in a URL without
        // escaping.
        return base64.replace('+', '*').replace('/', '-').replace('=', '_');
    }
}
