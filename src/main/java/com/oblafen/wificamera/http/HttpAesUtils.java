/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a fixed key and IV
 * that are both taken as UTF-8 bytes, and carries the ciphertext as Base64 text. Each call builds
 * a fresh Cipher, so the class keeps no mutable state between calls. RequestManager uses decrypt
 * on response data.
 */
package com.oblafen.wificamera.http;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpAesUtils {

    /**
     * The UTF-8 byte length sets the AES variant and must be 16, 24 or 32; any other length makes
     * cipher.init fail.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Must be exactly 16 bytes in UTF-8, the AES block size, or cipher.init rejects it.
     */
    private static final String AES_IV = "activevector4api";
    private static final String AES_CIPHER_MODE = "AES/CBC/PKCS7Padding";

    /**
     * aes加密
     */
    public static String encrypt(String content) throws Exception {
        byte[] encrypted;
        try {
            // 加密
            Cipher cipher;
            cipher = Cipher.getInstance(AES_CIPHER_MODE);
            SecretKeySpec sSpec;
            sSpec = new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, sSpec, new IvParameterSpec(AES_IV.getBytes("UTF-8")));
            // Null input encrypts zero bytes, and PKCS7 then adds a full block of padding. For
            // example, "" gives 16 cipher bytes, which is 24 Base64 characters.
            byte[] iv = content == null ? "".getBytes() : content.getBytes("UTF-8");
            encrypted = cipher.doFinal(iv);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows as a plain Exception that carries only the message text, so callers see a
            // checked Exception whatever the original type was.
            throw new Exception(e.getLocalizedMessage());
        }
        try {
            // NO_WRAP gives a single line with no trailing newline. The method returns null only
            // if this encoding step throws.
            byte[] encode = Base64.encode(encrypted, Base64.NO_WRAP);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String content) throws Exception {

        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // This decode runs outside the try block, so malformed Base64 throws
        // IllegalArgumentException as it is, not wrapped. DEFAULT also accepts line-wrapped input.
        byte[] bytes = Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        byte[] decrypt;
        try {
            // 解密
            Cipher cipher;
            cipher = Cipher.getInstance(AES_CIPHER_MODE);
            SecretKeySpec sSpec;
            sSpec = new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, sSpec, new IvParameterSpec(AES_IV.getBytes("UTF-8")));
            decrypt = cipher.doFinal(bytes);
            // The bytes become a String in the platform default charset, which is UTF-8 on
            // Android.
            return decrypt == null ? "" : new String(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getLocalizedMessage());
        }
    }
}
