// Stand-in parking cloud server for tests and the start: the server side of the request envelope.
// Written with javax.crypto on its own (it calls none of the app's classes), following what the app's
// wificamera/http/ParamHelper, wificamera/util/HttpSignUtil and wificamera/util/HttpAesUtil build and read,
// so a fault on either side shows.
package standin.parking;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ParkEnvelope {
    /** AES-128 key and IV as the app's HttpAesUtil holds them (ASCII bytes). */
    static final String KEY = "YOUR_AES_KEY_16B";
    static final String IV = "activevector4api";

    private ParkEnvelope() {
    }

    /** AES/CBC with PKCS#7 padding (the JDK names it PKCS5Padding for 16-byte blocks), Base64 without line breaks. */
    public static String aesEncrypt(String plain) throws Exception {
        Cipher c = cipher(Cipher.ENCRYPT_MODE);
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String base64) throws Exception {
        Cipher c = cipher(Cipher.DECRYPT_MODE);
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
        return c;
    }

    /** The envelope's {@code data}: URL-encoded Base64 of the AES of the JSON text. */
    public static String sealData(String json) throws Exception {
        return URLEncoder.encode(aesEncrypt(json), "UTF-8");
    }

    public static String openData(String data) throws Exception {
        return aesDecrypt(URLDecoder.decode(data, "UTF-8"));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Style A sign: the plain params (data as plain JSON, deviceno, timestamp) sorted by key as
     * {@code k=v} joined by {@code &}, then {@code &key=<deviceno>}, MD5 in lower-case hex.
     */
    public static String signA(String plainData, String deviceNo, String timestamp) {
        Map<String, String> m = new TreeMap<>();
        m.put("data", plainData);
        m.put("deviceno", deviceNo);
        m.put("timestamp", timestamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(deviceNo);
        return md5(sb.toString());
    }

    /**
     * Style B sign: every field but {@code sign}, empty and null ones left out, sorted by key, each as
     * {@code k=v&}, the secret appended, MD5 in upper-case hex.
     */
    public static String signB(Map<String, String> fields, String secret) {
        List<String> keys = new ArrayList<>(fields.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = fields.get(k);
            if ("sign".equals(k) || v == null || v.isEmpty()) continue;
            sb.append(k).append('=').append(v).append('&');
        }
        sb.append(secret);
        return md5(sb.toString()).toUpperCase();
    }
}
