/*
 * Gathers the key names and values for HTTP messages exchanged with the server. These cover the
 * protocol version, signature, data body, device number and timestamp that are sent, the success
 * flag and result code read back, and the log tag.
 */
package com.oblafen.constant;

public class HttpConstant {

    /**
     * 网络请求日志打印标识
     */
    public static final String LOG_TAG = "HttpRequest";

    /**
     * 网络通讯协议版本
     */

    public static String KEY_VERSION_VALUE = "1.0";

    /**
     * 通讯协议匹配码
     */
    public static final String KEY_SECRET = "key";

    /**
     * 服务器返回请求成功标识
     */
    public static final String KEY_HTTP_SUCCEED = "httpSucceed";
    public static final String KEY_HTTP_RESULT_CODE = "resultcode";


    /**
     * 请求签名
     */
    public static final String KEY_SIGN = "sign";

    /**
     * 通讯数据体
     */
    public static final String KEY_DATA = "data";

    /**
     * 请求数据的版本
     */
    public static final String KEY_VERSION = "version";


    /**
     * 设备编号KEY
     */
    public static final String KEY_DEVICE_NO = "deviceno";

    /**
     * 当前时间时间戳
     */
    public static final String KEY_TIME_STAMP = "timestamp";
}
