/*
 * Prepares HTTP request bodies and decodes response bodies. encryptData(String, String) and
 * encryptDataToJson parse the JSON, then call addSign and dataAesEncrypt. addSign adds the device
 * number, a timestamp and a version, then an MD5 sign over every parameter. encryptData(String,
 * JSONObject) only calls addSignKey and edits the passed object in place. decryptData parses the
 * response and calls dataAesDecrypt. Both sign builders read the body's existing keys before
 * adding their own fields, and then put those fields into the signed map by hand. Every public
 * method catches any exception, prints it and returns null.
 */
package com.oblafen;

import android.text.TextUtils;

import com.oblafen.util.HttpAesUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 *   MD5 签名 + AES加密和解密
 */

public class HttpSecureUtils {

    public static final String LOG_TAG = "HTTPLOG";

    //常量
    public static final String KEY_VERSION = "version";
    /**
     * Written into the body and into the signed content only by addSign; addSignKey adds no
     * version.
     */
    public static final String KEY_VERSION_VALUE = "v2.0";
    public static final String KEY_TIME_STAMP = "timestamp";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_DATA = "data";
    public static final String KEY_DEVICE_NO = "usersno";
    public static final String KEY_SECRET = "key";

    public final static String KEY_HTTP_RESULT_CODE = "resultcode";//网络请求结果码
    public static final String KEY_HTTP_SUCCEED = "httpSucceed";//自定义网络请求错误

    private static final String DATA_DEFAULT_VALUE = "";//data 参数（业务数据）默认值，若没有data参数，签名时必须把data的值设为空字符串
    /**
     * Charset used for URL-decoding the data field and passed to Md5Util.MD5Encode; the encrypting
     * path uses the literal "UTF-8" instead.
     */
    private static String ENCODE_TYPE = "utf-8";

    /**
     * 对Http的body数据进行签名并加密
     *
     * @param deviceno 设备序列号
     * @param requestBodyJson 请求体json
     * @return 处理后的json字符串，失败时为null
     */
    public static String encryptData(String deviceno, String requestBodyJson) {
        try {
            // Parsing, signing and encrypting all work on this one jsonObject. addSign runs before
            // dataAesEncrypt, so the sign covers the plaintext data value and not the URL-encoded
            // ciphertext that later replaces it. Swapping the two calls would sign the ciphertext.
            JSONObject jsonObject = new JSONObject(requestBodyJson);
            //增加sign，timeStamp，version，devicNo等参数
            addSign(deviceno, jsonObject);
            //需要对数据进行AES加密
            dataAesEncrypt(jsonObject);
            return jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对Http的body数据进行签名（不加密）
     *
     * @param deviceno 设备序列号
     * @param requestBodyJson 请求体json
     * @return 处理后的json字符串，失败时为null
     */
    public static String encryptData(String deviceno, JSONObject requestBodyJson) {
        // Unlike the String overload, the caller's requestBodyJson itself gains usersno,
        // timestamp, data and a lowercase sign, and data stays unencrypted. If addSignKey fails
        // partway, the object can be left partly modified even though null is returned.
        try {
            //增加sign，timeStamp，devicNo等参数
            addSignKey(deviceno, requestBodyJson);
            return requestBodyJson.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对Http的body数据进行签名并加密
     *
     * @return 处理后的json，失败时为null
     */
    public static JSONObject encryptDataToJson(String deviceno, String requestBodyJson) {
        // Runs the same steps as encryptData(String, String), but returns the JSONObject itself
        // rather than its string form.
        try {
            JSONObject jsonObject = new JSONObject(requestBodyJson);
            //增加sign，timeStamp，version，devicNo等参数
            addSign(deviceno, jsonObject);
            //需要对数据进行AES加密
            dataAesEncrypt(jsonObject);
            return jsonObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 对Http返回的body数据进行<b>解密</b>
     *
     * @param responseBodyJson 返回体json
     * @return 解密后的json
     */
    public static JSONObject decryptData(String responseBodyJson) {
        // Null or empty input returns null without parsing; text that is not valid JSON also ends
        // in null, through the catch.
        if (TextUtils.isEmpty(responseBodyJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBodyJson);
            //需要对数据进行AES 解密
            dataAesDecrypt(jsonObject);
            return jsonObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 参数data 采用 AES 解密数据
     *
     * @param responseBodyJson 返回体json
     */
    private static void dataAesDecrypt(JSONObject responseBodyJson) throws Exception {
        //  data 参数（业务数据）解密
        if (!responseBodyJson.has(KEY_DATA)) {
            return;
        }
        String dataParamValue = responseBodyJson.getString(KEY_DATA);
        // A missing or empty data field is left as it is, so a response without business data
        // still comes back as a parsed object.
        if (TextUtils.isEmpty(dataParamValue)) {
            return;
        }
        // Undoes dataAesEncrypt in reverse order: it URL-decodes first, then AES-decrypts. The
        // plaintext replaces data in place, so callers read it with getString(KEY_DATA).
        String dataDecryptStr = HttpAesUtils.decrypt(URLDecoder.decode(dataParamValue, ENCODE_TYPE));
        responseBodyJson.put(KEY_DATA, dataDecryptStr);
    }

    /**
     * 添加签名，时间戳、版本号、设备序列号等
     *
     * @param jsonObject 请求体json
     */
    private static void addSign(String deviceno, JSONObject jsonObject) throws Exception {
        //获取所有参数Key列表
        Iterator<String> iterator = jsonObject.keys();
        //把参数存放于 value Map中
        Map<String, String> paramsMap = new HashMap<>();
        // Takes a snapshot of every existing key before the fixed fields are added. Any key
        // already in the body, including an earlier sign, becomes part of the signed content. An
        // existing usersno, timestamp or version is overwritten in both the body and the map.
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                String value = jsonObject.getString(key);
                paramsMap.put(key, value);
            } catch (Exception e) {
                // A value that getString cannot supply aborts signing. The cause is rethrown as a
                // plain Exception carrying only its message, and the public caller then returns
                // null.
                throw new Exception(e.getLocalizedMessage());
            }
        }

        jsonObject.put(KEY_DEVICE_NO, deviceno);
        // One timestamp value goes into both the body and the signed map, so the two cannot
        // differ.
        String timestamp = generateTimeStamp();
        jsonObject.put(KEY_TIME_STAMP, timestamp);
        String versionValue = KEY_VERSION_VALUE ;
        jsonObject.put(KEY_VERSION, versionValue);

        paramsMap.put(KEY_DEVICE_NO, deviceno);
        paramsMap.put(KEY_TIME_STAMP, timestamp);
        paramsMap.put(KEY_VERSION, versionValue);

        // data always takes part in the sign. A body without it gets an empty string, which puts
        // "data=&" into the content, and dataAesEncrypt then leaves that empty value unencrypted.
        if (!jsonObject.has(KEY_DATA)) {
            jsonObject.put(KEY_DATA, DATA_DEFAULT_VALUE);
            paramsMap.put(KEY_DATA, DATA_DEFAULT_VALUE);
        }

        //将参数名排序
        Collection<String> paramKeySet = paramsMap.keySet();
        List<String> paramKeyList = new ArrayList<>(paramKeySet);
        // Natural String order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones.
        Collections.sort(paramKeyList);

        StringBuilder sortParamBuilder = new StringBuilder();
        int paramKeyListSize = paramKeyList.size();
        for (int i = 0; i < paramKeyListSize; i++) {
            String paramKey = paramKeyList.get(i);
            String paramValue = paramsMap.get(paramKey);
            sortParamBuilder.append(paramKey);
            sortParamBuilder.append("=");
            sortParamBuilder.append(paramValue);
            sortParamBuilder.append("&");
        }
        // Example: body {"data":"x"} with deviceno "D1" and timestamp T gives
        // "data=x&timestamp=T&usersno=D1&version=v2.0&key=D1", and the uppercase MD5 hex of that
        // string becomes sign.
        sortParamBuilder.append(KEY_SECRET);
        sortParamBuilder.append("=");
        sortParamBuilder.append(deviceno);
        String signContent = sortParamBuilder.toString();
        jsonObject.put(KEY_SIGN, Md5Util.MD5Encode(signContent, ENCODE_TYPE).toUpperCase());
    }

    /**
     * 添加签名、时间戳、设备序列号
     *
     * @param jsonObject 请求体json
     */
    private static void addSignKey(String deviceno, JSONObject jsonObject) throws Exception {
        //获取所有参数Key列表
        Iterator<String> iterator = jsonObject.keys();
        //把参数存放于 value Map中
        Map<String, String> paramsMap = new HashMap<>();
        // Follows the same snapshot, overwrite and rethrow rules as addSign, but no version pair
        // enters the content and the hex digest is lowercased.
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                String value = jsonObject.getString(key);
                paramsMap.put(key, value);
            } catch (Exception e) {
                throw new Exception(e.getLocalizedMessage());
            }
        }

        jsonObject.put(KEY_DEVICE_NO, deviceno);
        String timestamp = generateTimeStamp();
        jsonObject.put(KEY_TIME_STAMP, timestamp);

        paramsMap.put(KEY_DEVICE_NO, deviceno);
        paramsMap.put(KEY_TIME_STAMP, timestamp);

        if (!jsonObject.has(KEY_DATA)) {
            jsonObject.put(KEY_DATA, DATA_DEFAULT_VALUE);
            paramsMap.put(KEY_DATA, DATA_DEFAULT_VALUE);
        }

        //将参数名排序
        Collection<String> paramKeySet = paramsMap.keySet();
        List<String> paramKeyList = new ArrayList<>(paramKeySet);
        Collections.sort(paramKeyList);

        StringBuilder sortParamBuilder = new StringBuilder();
        int paramKeyListSize = paramKeyList.size();
        for (int i = 0; i < paramKeyListSize; i++) {
            String paramKey = paramKeyList.get(i);
            String paramValue = paramsMap.get(paramKey);
            sortParamBuilder.append(paramKey);
            sortParamBuilder.append("=");
            sortParamBuilder.append(paramValue);
            sortParamBuilder.append("&");
        }
        // Example: {"data":"x"} with deviceno "D1" and timestamp T gives the content
        // "data=x&timestamp=T&usersno=D1&key=D1".
        sortParamBuilder.append(KEY_SECRET);
        sortParamBuilder.append("=");
        sortParamBuilder.append(deviceno);
        String signContent = sortParamBuilder.toString();
        PhoneLogger.i("Http请求签名已生成");
        jsonObject.put(KEY_SIGN, Md5Util.MD5Encode(signContent, ENCODE_TYPE).toLowerCase());
    }

    /**
     * 参数data 采用 AES 加密数据
     *
     * @param requestBodyJson 请求体json
     */
    private static void dataAesEncrypt(JSONObject requestBodyJson) throws Exception {
        //  data 参数（业务数据）加密，为空时不加密
        if (!requestBodyJson.has(KEY_DATA)) {
            return;
        }
        String dataParamValue = requestBodyJson.getString(KEY_DATA);
        if (TextUtils.isEmpty(dataParamValue)) {
            return;
        }
        // The AES output is URL-encoded before it replaces data; dataAesDecrypt reverses these two
        // steps.
        String dataUrlEncodedStr = URLEncoder.encode(HttpAesUtils.encrypt(dataParamValue), "UTF-8");
        requestBodyJson.put(KEY_DATA, dataUrlEncodedStr);


    }

    /**
     * 生成时间戳
     *
     * @return yyyyMMddHHmmssSSS 格式的时间戳
     */
    private static String generateTimeStamp() {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads. The output is 17 digits in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(new Date());
    }


}
