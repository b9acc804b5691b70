/*
 * Shared string constants: the keys that ParamHelper puts into each request map, plus a log tag
 * and field names. The values are wire names, so changing one changes what the server receives.
 */
package com.oblafen.wificamera.http;

public class HttpConstant {
    // 机器码
    public static final String KEY_DEVICE_NO = "deviceno";
    // 时间戳
    public static final String KEY_TIME_STAMP = "timestamp";
    // 签名
    public static final String KEY_SIGN = "sign";
    // 业务数据
    public static final String KEY_DATA = "data";
    // key字段
    public static final String KEY_SECRET = "key";

    // HTTP请求Log标签
    public static final String LOG_TAG = "HttpRequest";
    // HTTP是否成功
    public static final String KEY_HTTP_SUCCEED = "httpSucceed";
    // HTTP返回code
    public static final String KEY_HTTP_RESULT_CODE = "resultcode";

    // 版本
    public static final String KEY_VERSION = "version";
}
