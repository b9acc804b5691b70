package com.oblafen.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.oblafen.exception.HttpDecryptException;
import com.oblafen.exception.HttpEncryptException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpAesUtils {
    public static final String AES_CIPHER_MODE = "AES/CBC/PKCS7Padding";
    public static final String AES_KEY = "AES_KEY_16_BYTES";
    public static final String AES_IV = "activevector4api";
    public static String encrypt(String content) throws HttpEncryptException {
        byte[] content2Encrypt = null;
        try {
            byte[] key = AES_KEY.getBytes("UTF-8");
            SecretKeySpec skc = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(AES_CIPHER_MODE);
            byte[] iv = AES_IV.getBytes("UTF-8");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skc, ivSpec);
            if (content == null) {
                content2Encrypt = "".getBytes();
            } else {
                content2Encrypt = content.getBytes("UTF-8");
            }
            content2Encrypt = cipher.doFinal(content2Encrypt);
        } catch (NoSuchAlgorithmException e) {
            throw HttpEncryptException.create(2404, e.getMessage());
        } catch (NoSuchPaddingException e) {
            throw HttpEncryptException.create(2406, e.getMessage());
        } catch (InvalidKeyException e) {
            throw HttpEncryptException.create(2407, e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw HttpEncryptException.create(2408, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            throw HttpEncryptException.create(2410, e.getMessage());
        } catch (BadPaddingException e) {
            throw HttpEncryptException.create(2409, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw HttpEncryptException.create(2405, e.getMessage());
        } catch (Exception err) {
            throw HttpEncryptException.create(2412, err.getMessage());
        }
        try {
            byte[] encodedBytes = Base64.encode(content2Encrypt, Base64.NO_WRAP);
            return new String(encodedBytes);
        } catch (Exception e) {
            throw HttpEncryptException.create(2411, e.getMessage());
        }
    }
    public static String decrypt(String content) throws HttpDecryptException {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] decryptedBytes = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decryptedBytes = Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            }
        } catch (Exception e) {
            throw HttpDecryptException.create(2461, e.getMessage());
        }
        try {
            byte[] key = AES_KEY.getBytes("UTF-8");
            SecretKeySpec skc = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(AES_CIPHER_MODE);
            byte[] iv = AES_IV.getBytes("UTF-8");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skc, ivSpec);
            decryptedBytes = cipher.doFinal(decryptedBytes);
            if (decryptedBytes == null) {
                return "";
            } else {
                return new String(decryptedBytes);
            }
        } catch (NoSuchAlgorithmException e) {
            throw HttpDecryptException.create(2454, e.getMessage());
        } catch (NoSuchPaddingException e) {
            throw HttpDecryptException.create(2456, e.getMessage());
        } catch (InvalidKeyException e) {
            throw HttpDecryptException.create(2457, e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw HttpDecryptException.create(2458, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            throw HttpDecryptException.create(2460, e.getMessage());
        } catch (BadPaddingException e) {
            throw HttpDecryptException.create(2459, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw HttpDecryptException.create(2455, e.getMessage());
        } catch (Exception e) {
            throw HttpDecryptException.create(2462, e.getMessage());
        }
    }
}
