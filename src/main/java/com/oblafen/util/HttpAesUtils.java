/*
 * Encrypts text with AES in CBC mode under a key and IV fixed in this class and returns Base64,
 * and reverses that. encrypt turns UTF-8 bytes into ciphertext and then into Base64, while decrypt
 * decodes Base64 first and then deciphers, so both ends must share the key, IV and mode. Each
 * failure is rethrown as an Http*Exception whose code names the cause, so callers can tell a
 * Base64 failure from a cipher failure.
 */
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
    /**
     * Sixteen UTF-8 bytes, so the cipher runs as AES-128; a key of another length would fail in
     * init and be reported as CODE_INVALID_KEY.
     */
    public static final String AES_KEY = "AES_KEY_16_BYTES";
    /**
     * Sixteen bytes, the AES block size that CBC requires of its IV.
     */
    public static final String AES_IV = "activevector4api";
    /**
     * A null argument is encrypted as the empty string. PKCS7 always adds 1 to 16 padding bytes: 5
     * input bytes give 16 bytes of ciphertext and 24 Base64 characters, 16 input bytes give 32
     * bytes and 44 characters, and empty input gives one whole padding block.
     */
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
            throw HttpEncryptException.create(HttpEncryptException.CODE_NO_SUCH_ALGORITHM, e.getMessage());
        } catch (NoSuchPaddingException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_NO_SUCH_PADDING, e.getMessage());
        } catch (InvalidKeyException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_INVALID_KEY, e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_INVALID_ALGORITHM_PARAMETER, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_ILLEGAL_BLOCK_SIZE, e.getMessage());
        } catch (BadPaddingException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_BAD_PADDING, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_UNSUPPORTED_ENCODING, e.getMessage());
        } catch (Exception err) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_ENCRYPT_EXCEPTION, err.getMessage());
        }
        try {
            // NO_WRAP yields a single line with no trailing newline.
            byte[] encodedBytes = Base64.encode(content2Encrypt, Base64.NO_WRAP);
            return new String(encodedBytes);
        } catch (Exception e) {
            throw HttpEncryptException.create(HttpEncryptException.CODE_BASE64_ENCODE_FAILED, e.getMessage());
        }
    }
    /**
     * Null or empty input returns the empty string without touching the cipher. Otherwise the text
     * must be Base64 of ciphertext made with the same key and IV; a wrong key or damaged data
     * usually surfaces as CODE_BAD_PADDING, and a byte length that is not a multiple of 16 as
     * CODE_ILLEGAL_BLOCK_SIZE.
     */
    public static String decrypt(String content) throws HttpDecryptException {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] decryptedBytes = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // DEFAULT accepts the single-line output of encrypt as well as wrapped Base64;
                // malformed input throws IllegalArgumentException, which is mapped to
                // CODE_BASE64_DECODE_FAILED.
                decryptedBytes = Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            }
        } catch (Exception e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_BASE64_DECODE_FAILED, e.getMessage());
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
                // Uses the platform default charset, which is UTF-8 on Android and so matches the
                // encoding used by encrypt.
                return new String(decryptedBytes);
            }
        } catch (NoSuchAlgorithmException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_NO_SUCH_ALGORITHM, e.getMessage());
        } catch (NoSuchPaddingException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_NO_SUCH_PADDING, e.getMessage());
        } catch (InvalidKeyException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_INVALID_KEY, e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_INVALID_ALGORITHM_PARAMETER, e.getMessage());
        } catch (IllegalBlockSizeException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_ILLEGAL_BLOCK_SIZE, e.getMessage());
        } catch (BadPaddingException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_BAD_PADDING, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_UNSUPPORTED_ENCODING, e.getMessage());
        } catch (Exception e) {
            throw HttpDecryptException.create(HttpDecryptException.CODE_DECRYPT_EXCEPTION, e.getMessage());
        }
    }
}
