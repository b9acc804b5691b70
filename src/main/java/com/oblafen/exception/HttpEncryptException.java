/*
 * Checked IOException describing an encryption failure by numeric code, summary message and
 * optional detail message, stored in its own fields instead of Throwable's. Codes 2401 to 2412
 * follow the same order as the decryption codes, each 50 lower, so CODE_BAD_PADDING is 2409 here
 * and 2459 there. The create factories look up the summary through getMessageByCode, whereas the
 * constructors store whatever message is passed. The fluent setters allow later changes to code,
 * message or detail.
 */
package com.oblafen.exception;

import java.io.IOException;

/**
 *  数据加密异常类
 *
 */
public class HttpEncryptException extends IOException {


    /**
     * 获取数据值失败
     */
    public static final int CODE_GET_DATA_VALUE_FAILED = 2401;

    /**
     * 添加加密数据值失败
     */
    public static final int CODE_ADD_ENCRYPT_DATA_FAILED = 2402;

    /**
     * 生成加密键失败
     */
    public static final int CODE_GENERATE_KEY_FAILED = 2403;

    /**
     * 找不到此算法异常
     */
    public static final int CODE_NO_SUCH_ALGORITHM = 2404;

    /**
     * 不支持的编码异常
     */
    public static final int CODE_UNSUPPORTED_ENCODING = 2405;



    /**
     *  找不到此填充方式异常
     */
    public static final int CODE_NO_SUCH_PADDING = 2406;

    /**
     * 密钥非法
     */
    public static final int CODE_INVALID_KEY = 2407;

    /**
     * 非法算法参数异常
     */
    public static final int CODE_INVALID_ALGORITHM_PARAMETER = 2408;

    /**
     * 填充错误异常
     */
    public static final int CODE_BAD_PADDING = 2409;
    /**
     * 非法块大小异常
     */
    public static final int CODE_ILLEGAL_BLOCK_SIZE = 2410;

    /**
     * base64 编码失败.
     */
    public static final int CODE_BASE64_ENCODE_FAILED = 2411;

    /**
     * 加密数据失败
     */
    public static final int CODE_ENCRYPT_EXCEPTION = 2412;

    /**
     * Any int is stored; nothing ties it to the CODE_ constants above.
     */
    private int code;
    private String message;
    private String detailMessage;


    public HttpEncryptException(int code) {
        this(code, null);
    }

    public HttpEncryptException(int code, String message) {
        this(code, message, null);
    }

    /**
     * No message is passed to IOException, so Throwable's message stays null and only the
     * overridden getMessage exposes this one.
     */
    public HttpEncryptException(int code, String message, String detailMessage) {
        this.code = code;
        this.message = message;
        this.detailMessage = detailMessage;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Can be null after new HttpEncryptException(code), in which case Throwable.toString shows
     * just the class name.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    /**
     * Null is turned into an empty string here, unlike getMessage, which returns its field as is.
     */
    public String getDetailMessage() {
        return this.detailMessage == null ? "" : this.detailMessage;
    }


    /**
     * Setters change this object in place and return it, so they can follow create in one
     * expression.
     */
    public HttpEncryptException setCode(int code) {
        this.code = code;
        return this;
    }

    public HttpEncryptException setMessage(String message) {
        this.message = message;
        return this;
    }

    public HttpEncryptException setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    public static HttpEncryptException create(int code) {
        return create(code, null);
    }

    /**
     * The detail is stored untouched; create(code) supplies null for it.
     */
    public static HttpEncryptException create(int code, String detailMessage) {
        String message = getMessageByCode(code);
        return new HttpEncryptException(code, message, detailMessage);
    }

    /**
     * Unlisted codes reach default, so every int gets a message and the method never throws.
     */
    public static String getMessageByCode(int code) {
        String message;
        switch (code) {
            case CODE_GET_DATA_VALUE_FAILED:
                message = "todo";
                break;
            case CODE_ADD_ENCRYPT_DATA_FAILED:
                message = "todo";
                break;
            default:
                message = "todo";
        }
        return message;
    }


}
