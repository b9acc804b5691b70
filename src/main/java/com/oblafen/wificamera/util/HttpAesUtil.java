/*
 * Encrypts and decrypts strings with AES in CBC mode using a fixed key and a fixed IV. Ciphertext
 * travels as single-line Base64. Both methods build the same cipher setup, so decrypt accepts only
 * text made with these constants.
 */
package com.oblafen.wificamera.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpAesUtil {
    /**
     * 算法
     */
    private static final String ALGORITHM = "AES";

    /**
     * 加解密算法/模式/填充方式
     * 要保证 加密和解密双方一致
     * <p/>
     * 使用CBC模式，需要一个向量iv
     */
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

    /**
     * 密钥
     */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * 偏移量
     */
    private static final String OFFSET = "activevector4api";

    private static final String ENCODING = "UTF-8";

    /**
     * 加密
     **/
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static String encrypt(String cleartext) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // The key's byte count selects the AES key size, so KEY must encode to 16, 24 or 32 ASCII
        // bytes.
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM);
        // CBC needs a 16-byte IV; this one uses the default-charset bytes of OFFSET. Because the
        // IV never changes, equal plaintexts give equal ciphertexts.
        IvParameterSpec iv = new IvParameterSpec(OFFSET.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(cleartext.getBytes(ENCODING));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密
     **/
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes("ASCII"), ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(OFFSET.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // Bad Base64, a wrong key or bad padding surfaces as an exception thrown to the caller.
        byte[] enc = Base64.decode(encrypted, Base64.NO_WRAP);
        byte[] result = cipher.doFinal(enc);
        return new String(result, ENCODING);
    }

}
