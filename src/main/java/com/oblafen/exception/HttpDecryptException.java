/*
 * Checked IOException that carries a numeric decryption failure code, a summary message and an
 * optional detail message, all kept in its own fields rather than handed to the superclass. Codes
 * run from 2451 to 2462, one per failure stage such as key generation, padding or Base64 decoding.
 * The static create methods fill the summary from getMessageByCode and pass the detail through,
 * while the constructors take the message as given. The chaining setters can change any field
 * after construction.
 */
package com.oblafen.exception;

import java.io.IOException;

public class HttpDecryptException extends IOException {


    /**
     * 获取数据值失败
     */
    public static final int CODE_GET_DATA_VALUE_FAILED = 2451;
    /**
     * 添加解密数据值失败
     */
    public static final int CODE_ADD_DATA_DECRYPT_VALUE_FAILED = 2452;
    /**
     * 生成解密键失败
     */
    public static final int CODE_GENERATE_KEY_FAILED = 2453;
    /**
     * 找不到此算法异常
     */
    public static final int CODE_NO_SUCH_ALGORITHM = 2454;
    /**
     * 不支持的编码异常
     */
    public static final int CODE_UNSUPPORTED_ENCODING = 2455;
    /**
     * 找不到此填充方式异常
     */
    public static final int CODE_NO_SUCH_PADDING = 2456;
    /**
     * 密钥非法
     */
    public static final int CODE_INVALID_KEY = 2457;
    /**
     * 非法算法参数异常
     */
    public static final int CODE_INVALID_ALGORITHM_PARAMETER = 2458;
    /**
     * 填充错误异常
     */
    public static final int CODE_BAD_PADDING = 2459;
    /**
     * 非法块大小异常
     */
    public static final int CODE_ILLEGAL_BLOCK_SIZE = 2460;
    /**
     * base64 解码失败.
     */
    public static final int CODE_BASE64_DECODE_FAILED = 2461;
    /**
     * 解密数据失败
     */
    public static final int CODE_DECRYPT_EXCEPTION = 2462;



    /**
     * Not checked against the CODE_ constants, so any int is accepted and reported back unchanged
     * by getCode.
     */
    private int code;
    private String message;
    private String detailMessage;


    public HttpDecryptException(int code) {
        this(code,null);
    }

    public HttpDecryptException(int code, String message) {
        this(code, message, null);
    }

    /**
     * The implicit super() call leaves Throwable's own message null, which is why getMessage is
     * overridden to read this class's field instead.
     */
    public HttpDecryptException(int code, String message, String detailMessage) {
        this.code = code;
        this.message = message;
        this.detailMessage = detailMessage;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns null when the exception was built with the one-argument constructor or with a null
     * message; Throwable.toString then prints only the class name.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    /**
     * Maps a null detail to an empty string so callers can append it without a null check;
     * getMessage has no such fallback.
     */
    public String getDetailMessage() {
        return this.detailMessage == null?"":this.detailMessage;
    }


    /**
     * Each setter mutates this instance and returns it, so calls can be chained, for example
     * create(CODE_BAD_PADDING).setDetailMessage(text).
     */
    public HttpDecryptException setCode(int code) {
        this.code = code;
        return this;
    }
    public HttpDecryptException setMessage(String message) {
        this.message = message;
        return this;
    }
    public HttpDecryptException setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    public static HttpDecryptException create(int code) {
        return create(code,null);
    }
    /**
     * The summary comes from getMessageByCode, while detailMessage is stored as given;
     * create(code) passes null, which getDetailMessage later reports as an empty string.
     */
    public static HttpDecryptException create(int code, String detailMessage) {
        String message = getMessageByCode(code);
        return new HttpDecryptException(code,message,detailMessage);
    }

    /**
     * Codes without their own case fall to default, so any int yields a message and never throws.
     */
    public static String getMessageByCode(int code) {
        String message;
        switch (code) {
            case CODE_GET_DATA_VALUE_FAILED:
                message = "";
                break;
            case CODE_ADD_DATA_DECRYPT_VALUE_FAILED:
                message = "";
                break;
            default:
                message = "";
        }
        return message;
    }



}
