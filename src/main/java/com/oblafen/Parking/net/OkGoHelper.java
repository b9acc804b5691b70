/*
 * Configures the shared OkGo HTTP client and wraps its calls to the parking backend, turning each
 * JSON reply into one of the OnRequestListener callbacks or, for asyncPostRequest, a CommonResp.
 * Requests are tagged with their URL so cancelPost can abort them. The "New" variants,
 * asyncPostRequest and the open-gate and picture-upload helpers first pass the payload through
 * ParamHelper.encryptParam; on a "1" resultcode they URL-decode and AES-decrypt the reply's data
 * field before parsing it. A single static Gson, created lazily with HTML escaping disabled, is
 * shared by all methods; the POST helpers use it without a null check, so initApplication,
 * formJson or toJsonStr must run first. Several listener-based paths treat a reply code of -1 as
 * an expired login: they clear the stored status and call onNeedReLogin.
 */
package com.oblafen.Parking.net;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.reqMessage.BaseResp;
import com.oblafen.Parking.net.reqMessage.OpenGateReq;
import com.oblafen.Parking.net.reqMessage.UploadFileReq;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.net.responseMessage.GetCoordinateByCityResp;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.MD5;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.ReflectionUtils;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.ParamHelper;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.HttpAesUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class OkGoHelper {
    private static Gson mGson;
    /**
     * Template with two %s slots; getCoordinateByCityName fills both the address and the city slot
     * with the same city name.
     */
    private static String GetLocationByCityUrl = "http://api.map.baidu.com/geocoder?address=%s&output=json&key=YOUR_BAIDU_MAP_KEY&city=%s";

    /**
     * Call once at application start: builds an OkHttp client with logging, 10-second timeouts and
     * cookies persisted in shared preferences, then installs it in OkGo with caching disabled and
     * zero retries, so a failed request reaches onError after a single attempt.
     */
    public static void initApplication(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // BASIC level logs only the request line and response status, not headers or bodies;
        // bodies are written separately through LogThread.
        builder.addInterceptor(loggingInterceptor);
        // All three timeouts are 10_000 ms, so a stalled read, write or connect fails after 10
        // seconds and surfaces as onError.
        builder.readTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10_000, TimeUnit.MILLISECONDS);
        //cookie持久化
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));
        //其他统一的配置
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(0);
        // Keeps an instance already created by formJson or toJsonStr instead of replacing it.
        if (mGson == null)
            mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Parses json into clazz with the shared Gson, creating it on first use so this works even
     * before initApplication; malformed JSON throws a Gson exception to the caller.
     */
    public static <T> T formJson(String json, Class<T> clazz) {
        if (mGson == null)
            mGson = new GsonBuilder().disableHtmlEscaping().create();
        return mGson.fromJson(json, clazz);
    }

    /**
     * Serializes obj with the shared Gson; a null obj yields an empty string rather than the text
     * "null" that Gson would produce.
     */
    public static String toJsonStr(Object obj) {
        if (mGson == null)
            mGson = new GsonBuilder().disableHtmlEscaping().create();

        if (obj == null)
            return "";
        return mGson.toJson(obj);
    }

    /**
     * 请求失败，成功，和需要重新登录的回调
     */
    public interface OnRequestListener {
        /**
         * completeUrl is the URL that was requested; reqObj is the extra object passed to the
         * ...Param variants and null for every other helper.
         */
        void onFailedResponse(String completeUrl, String errorMsg, Object reqObj); //给了错误消息

        /**
         * resObj is normally an instance of the caller's responseClass, but the encrypted helpers
         * can pass their BaseResp envelope and postTalkbackAnswer can pass an AnswerObjectResp.
         */
        void onSuccessResponse(String completeUrl, Object resObj, Object reqObj); //获取了JSON结果

        /**
         * Called after PreferencesConfig's login status has already been set to false.
         */
        void onNeedReLogin(); //请重新登录
    }

    /**
     * Posts reqObj as plain JSON and hands req back to every listener callback so the caller can
     * match replies to requests. responseClass must expose getCode() returning an int and getMsg()
     * returning a String; req must be non-null because it is logged with toString().
     */
    @SuppressWarnings("unchecked")
    public static void postRequestObjectParam(final String url, Object reqObj, final Object req, Class responseClass, final OnRequestListener listener) {
        LogThread.getInstance().write("postRequestObjectParam", url + "," + GsonHelper.getInstance().toJsonStr(reqObj) +
                ",req:" + req.toString());

        // Tagging with the URL means cancelPost(url) aborts every pending request sent to that
        // same URL.
        PostRequest<String> postRequest = OkGo.<String>post(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求 

        // mGson must already exist here; the JSON logged above comes from GsonHelper, and this is
        // the body actually sent.
        String jsonStr = mGson.toJson(reqObj);
        postRequest.upJson(jsonStr).execute(new StringCallback() {
            // Prepended to every failure message; it is never changed, so messages go out
            // unprefixed.
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonRes = response.body();
                    // A reply with no body counts as a failure rather than being parsed.
                    if (jsonRes == null) {
                        listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", req);
                        return;
                    }

                    LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    // A body that is not valid JSON for responseClass throws here and is reported
                    // through the catch block.
                    Object res = mGson.fromJson(jsonRes, responseClass);
                    //检查是否校验失败
                    int code = (int) ReflectionUtils.invokeMethod(res, "getCode");
                    // Example: code 1 gives onSuccessResponse with the parsed object, code 0 gives
                    // onFailedResponse with getMsg(), and code -1 clears the login flag and gives
                    // onNeedReLogin.
                    if (code == -1) {
                        PreferencesConfig.setLoginStatus(false);
                        listener.onNeedReLogin();
                    } else {
                        if (code != 1) { //返回1判定为成功,其他判定为失败
                            String errMsg = (String) ReflectionUtils.invokeMethod(res, "getMsg");
                            listener.onFailedResponse(url, prefix + errMsg, req);
                        } else {
                            listener.onSuccessResponse(url, res, req);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogThread.getInstance().write("onSuccess Exception", url + ", " + e.getMessage());
                    // Any exception in this try, including one thrown by the listener's own
                    // onSuccessResponse, ends up as onFailedResponse with the exception's
                    // localized message.
                    listener.onFailedResponse(url, prefix + e.getLocalizedMessage(), req);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport failures such as a timeout or no connection land here; the listener
                // gets a fixed network-failure text, and the real cause appears only in the log.
                super.onError(response);
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", req);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Unencrypted post without a correlation object: serializes req and delegates, so the
     * listener's third argument is always null.
     */
    public static void postRequestObject(String url, Object req, Class responseClass, final OnRequestListener listener) {
        String jsonStr = mGson.toJson(req);
        postRequestString(url, jsonStr, responseClass, listener);
    }

    @SuppressWarnings("unchecked")
    private static void postRequestString(final String url, String params, Class responseClass, final OnRequestListener listener) {
        LogThread.getInstance().write("postRequestString", url + "," + GsonHelper.getInstance().toJsonStr(params));
        PostRequest<String> postRequest = OkGo.<String>post(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求

        postRequest.upJson(params).execute(new StringCallback() {
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonRes = response.body();
                    if (jsonRes == null) {
                        // An empty-body failure carries no request object because this path has
                        // none.
                        listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", null);
                        return;
                    }

                    LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    Object res = mGson.fromJson(jsonRes, responseClass);
                    //检查是否校验失败
                    int code = (int) ReflectionUtils.invokeMethod(res, "getCode");
                    if (code == -1) {
                        PreferencesConfig.setLoginStatus(false);
                        listener.onNeedReLogin();
                    } else {
                        if (code != 1) { //返回1判定为成功,其他判定为失败
                            String errMsg = (String) ReflectionUtils.invokeMethod(res, "getMsg");
                            listener.onFailedResponse(url, prefix + errMsg, null);
                        } else {
                            listener.onSuccessResponse(url, res, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogThread.getInstance().write("onSuccess Exception", url + ", " + e.getMessage());
                    listener.onFailedResponse(url, prefix + e.getLocalizedMessage(), null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Encrypted counterpart of postRequestObjectParam: encrypts requestObject, reads the reply as
     * a BaseResp envelope with a string resultcode, then decodes and decrypts its data into
     * responseClass; req is echoed to the listener and must be non-null.
     */
    public static void postRequestObjectParamNew(String url, Object requestObject, final Object req, Class responseClass, final OnRequestListener onRequestListener) {
        LogThread.getInstance().write("postRequestObjectParam", url + "," + GsonHelper.getInstance().toJsonStr(requestObject) +
                ",req:" + req.toString());

        PostRequest<String> postRequest = OkGo.<String>post(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求


        // The log line above records the plaintext request, while the body sent is the serialized
        // result of encryptParam.
        Object Param = ParamHelper.encryptParam(requestObject);
        String jsonStr = mGson.toJson(Param);
        postRequest.upJson(jsonStr).execute(new StringCallback() {
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonRes = response.body();
                    if (jsonRes == null) {
                        onRequestListener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", req);
                        return;
                    }

                    LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    // The envelope is always parsed as BaseResp whatever responseClass is;
                    // responseClass is applied only to the decrypted payload.
                    Object res = mGson.fromJson(jsonRes, BaseResp.class);
                    //检查是否校验失败

                    String resultcode = (String) ReflectionUtils.invokeMethod(res, "getResultcode");
                    // TextUtils.equals is null-safe, so a reply missing resultcode falls through
                    // to the failure branch with getMsg() as its text.
                    if (TextUtils.equals(resultcode, "-1")) {
                        PreferencesConfig.setLoginStatus(false);
                        onRequestListener.onNeedReLogin();
                    } else {
                        if (!TextUtils.equals(resultcode, "1")) {
                            String errMsg = (String) ReflectionUtils.invokeMethod(res, "getMsg");
                            onRequestListener.onFailedResponse(url, prefix + errMsg, req);
                        } else {
                            //网络请求成功

                            //将返回的data结构解密 并转化成相应的实体类
                            //先解码
                            String data = (String) ReflectionUtils.invokeMethod(res, "getData");
                            // Undoes the URL encoding before the text goes to HttpAesUtil.decrypt;
                            // a null data field makes URLDecoder.decode throw, which is reported
                            // as a failure.
                            data = URLDecoder.decode(data, "UTF-8");

                            //再解密
                            String finalStr = HttpAesUtil.decrypt(data);
                            LogThread.getInstance().write("解密后的data数据", finalStr);

                            //然后转成实体类

                            Object parsed = mGson.fromJson(finalStr, responseClass);

                            // Gson returns null for an empty document, so when the decrypted text
                            // is empty the whole outer reply is parsed into responseClass instead.
                            if (parsed == null) {
                                parsed = mGson.fromJson(jsonRes, responseClass);
                            }
                            // If both parses produce null, the listener receives the BaseResp
                            // envelope rather than a responseClass instance.
                            onRequestListener.onSuccessResponse(url, parsed != null ? parsed : res, req);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogThread.getInstance().write("onSuccess Exception", url + ", " + e.getMessage());
                    onRequestListener.onFailedResponse(url, prefix + e.getLocalizedMessage(), req);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                onRequestListener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", req);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Logs the plaintext parameters, encrypts them with ParamHelper, and delegates; the listener's
     * request-object argument is always null on this path.
     */
    public static void postRequestObjectNew(String url, Object requestObject, Class responseClass, final OnRequestListener onRequestListener) {
        LogThread.getInstance().write("原始参数", GsonHelper.getInstance().toJsonStr(requestObject));

        Object Param = ParamHelper.encryptParam(requestObject);
        String jsonStr = mGson.toJson(Param);
        postRequestStringNew(url, jsonStr, responseClass, onRequestListener);
    }

    /**
     * Encrypted-reply handler shared by postRequestObjectNew and, through it, postOpenGate and
     * postUploadPicture; params is the already encrypted JSON body.
     */
    @SuppressWarnings("unchecked")
    private static void postRequestStringNew(final String url, String params, Class responseClass, final OnRequestListener listener) {
        // params must be non-null because toString() is called on it.
        LogThread.getInstance().write("postRequestString", url + "," + params.toString());
        PostRequest<String> postRequest = OkGo.<String>post(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求

        postRequest.upJson(params).execute(new StringCallback() {
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonRes = response.body();
                    if (jsonRes == null) {
                        listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", null);
                        return;
                    }

                    LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    // The envelope's string resultcode decides the outcome: "-1" re-login, "1"
                    // success, anything else failure with getMsg().
                    Object res = mGson.fromJson(jsonRes, BaseResp.class);

                    //检查是否失败 参数解析
                    String resultcode = (String) ReflectionUtils.invokeMethod(res, "getResultcode");
                    if (TextUtils.equals(resultcode, "-1")) {
                        PreferencesConfig.setLoginStatus(false);
                        listener.onNeedReLogin();
                    } else {
                        if (!TextUtils.equals(resultcode, "1")) {
                            String errMsg = (String) ReflectionUtils.invokeMethod(res, "getMsg");
                            listener.onFailedResponse(url, prefix + errMsg, null);
                        } else {
                            //网络请求成功

                            //将返回的data结构解密 并转化成相应的实体类
                            //先解码
                            String data = (String) ReflectionUtils.invokeMethod(res, "getData");
                            // Decoding happens before decryption; a decrypt error is thrown into
                            // the catch below and becomes onFailedResponse.
                            data = URLDecoder.decode(data, "UTF-8");

                            //再解密
                            String finalStr = HttpAesUtil.decrypt(data);
                            LogThread.getInstance().write("解密后的data数据", finalStr);

                            //然后转成实体类

                            Object parsed = mGson.fromJson(finalStr, responseClass);

                            // Example: a decrypted string of "" parses to null, so responseClass
                            // is filled from the outer reply instead; only if that is also null
                            // does the listener see the BaseResp.
                            if (parsed == null) {
                                parsed = mGson.fromJson(jsonRes, responseClass);
                            }
                            listener.onSuccessResponse(url, parsed != null ? parsed : res, null);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogThread.getInstance().write("onSuccess Exception", url + ", " + e.getMessage());
                    listener.onFailedResponse(url, prefix + e.getLocalizedMessage(), null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Cancels every pending OkGo request tagged with this URL; all helpers here use the request
     * URL as their tag.
     */
    public static void cancelPost(String url) {
        OkGo.getInstance().cancelTag(url);
    }

    /**
     * Unencrypted post that first inspects the raw reply with org.json before Gson parsing: code 0
     * is a failure whose message is the "app" field, -1 means re-login, and any other value goes
     * on to the usual getCode/getMsg check on responseClass.
     */
    public static void postGetAppVersion(String url, Object req, Class responseClass, final OnRequestListener listener) {
        LogThread.getInstance().write("postRequestString", url + "," + req.toString());
        PostRequest<String> postRequest = OkGo.<String>post(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求

        String jsonStr = mGson.toJson(req);
        postRequest.upJson(jsonStr).execute(new StringCallback() {
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonRes = response.body();
                    if (jsonRes == null) {
                        listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", null);
                        return;
                    }

                    LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    JSONObject jsonObject = new JSONObject(jsonRes);

                    //检查是否校验失败
                    int code = (Integer) jsonObject.get("code");
                    // The (Integer) cast throws if "code" is a string or a non-integer number, and
                    // JSONObject.get throws if it is missing; both cases become onFailedResponse
                    // through the catch.
                    if (code == 0) { //code为0时把app字段内容作为失败消息返回
                        listener.onFailedResponse(url, prefix + jsonObject.get("app").toString(), null);
                        return;
                    } else if (code == -1) {
                        PreferencesConfig.setLoginStatus(false);
                        listener.onNeedReLogin();
                        return;
                    }
                    //正常逻辑
                    Object res = mGson.fromJson(jsonRes, responseClass);
                    // Second check on the Gson-parsed object: respCode 1 is success, any other
                    // value except -1 is a failure with getMsg().
                    int respCode = (int) ReflectionUtils.invokeMethod(res, "getCode");

                    if (respCode == -1) {
                        PreferencesConfig.setLoginStatus(false);
                        listener.onNeedReLogin();
                    } else {
                        if (respCode != 1) { //返回1判定为成功,其他判定为失败
                            String errMsg = (String) ReflectionUtils.invokeMethod(res, "getMsg");
                            listener.onFailedResponse(url, prefix + errMsg, null);
                        } else {
                            listener.onSuccessResponse(url, res, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogThread.getInstance().write("onSuccess Exception", url + ", " + e.getMessage());
                    listener.onFailedResponse(url, prefix + e.getLocalizedMessage(), null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Blocking variant: execute() runs the request on the calling thread, so call it off Android's
     * main thread. It never throws; every outcome is a CommonResp, and on success its data holds
     * the decrypted plaintext for the caller to parse.
     */
    public static CommonResp asyncPostRequest(final String url, Object requestObject) {
        try {
            Object Param = ParamHelper.encryptParam(requestObject);
            String jsonStr = mGson.toJson(Param);

            LogThread.getInstance().write("postRequestString", url + " | " + jsonStr);

            // Sets the Content-Type header explicitly in addition to upJson, and tags the request
            // by URL so cancelPost can interrupt it.
            PostRequest<String> postRequest = (PostRequest<String>) ((PostRequest<String>) OkGo.<String>post(url)
                    .headers("Content-Type", "application/json"))// 请求方式和请求url
                    .tag(url);  // 请求的 tag, 主要用于取消对应的请求

            okhttp3.Response response = postRequest.upJson(jsonStr).execute();

            if (response != null && response.body() != null) {
                // string() reads the whole body at once; an empty string is reported as a failure
                // just like a missing body.
                String jsonRes = response.body().string();
                if (TextUtils.isEmpty(jsonRes)) {
                    return new CommonResp(false, url + ", HTTP 返回消息内容为空");
                }
                L.i("asyncPostRequest:" + jsonRes);
                //将返回的data结构解密 并转化成相应的实体类
                CommonResp commonResp = mGson.fromJson(jsonRes, CommonResp.class);
                // A null resultcode throws a NullPointerException here, which the outer catch
                // turns into a failure response that includes the exception message.
                if (commonResp.getResultcode().equals("1")) { //返回成功
                    //先解码
                    String data = commonResp.getData();
                    data = URLDecoder.decode(data, "UTF-8");

                    //再解密
                    String finalStr = HttpAesUtil.decrypt(data);
                    // Replaces the encrypted data with the decrypted text and sets the success
                    // flag, reusing the parsed envelope as the result.
                    commonResp.setData(finalStr);
                    commonResp.setSuccess(true);
                    return commonResp;
                } else { //返回失败
                    // Failure messages combine the URL with the server's msg field so the caller
                    // can log which endpoint refused.
                    return new CommonResp(false, url + ", 应答的消息 " + commonResp.getMsg());
                }
            } else {
                return new CommonResp(false, url + ", HTTP 应答为空");
            }
        } catch (Exception e) {
            return new CommonResp(false, url + ", 异常  " + e.getLocalizedMessage());
        }
    }

    /**
     * Fills the open-gate request from NetCacheConfig's static parkingKey and token, so those must
     * be set, typically after login, or the request carries nulls.
     */
    private static OpenGateReq getOpenGate(String vlCtrNo, String remark) {
        OpenGateReq openGateReq = new OpenGateReq();
        openGateReq.setKey(NetCacheConfig.parkingKey);
        openGateReq.setToken(NetCacheConfig.token);
        openGateReq.setRemarks(remark);
        openGateReq.setVlCtrNo(vlCtrNo);
        // Logs the request with an empty tag before it is encrypted.
        LogThread.getInstance().write("", openGateReq.toString());
        return openGateReq;
    }

    /**
     * 开闸
     */
    public static void postOpenGate(String url, String deviceNo, String remark, Class responseClass, final OnRequestListener listener) {
        // deviceNo becomes the request's vlCtrNo; the request goes through the encrypted path, so
        // the reply's data is decrypted before being parsed into responseClass.
        postRequestObjectNew(url, getOpenGate(deviceNo, remark), responseClass, listener);
    }

    /**
     * Returns at once: the work runs on the app thread pool because the image upload blocks, and
     * the later post delivers its listener callbacks through OkGo.
     */
    public static void postUploadPicture(final String inOutType, final String orderNo,
                                         final String picturePath, final Class responseClass,
                                         final OnRequestListener listener) {
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadFileReq uploadFileReq = new UploadFileReq();
                uploadFileReq.setType(inOutType);
                uploadFileReq.setParkOrderNo(orderNo);
                uploadFileReq.setToken(NetCacheConfig.token);
                uploadFileReq.setKey(NetCacheConfig.parkingKey);
                // A random UUID is the object name, so each upload gets a new key even for the
                // same file; the returned image URL is stored as carImg.
                String imgUrl = OssManager.getInstance().putImageBackSync(UUID.randomUUID().toString(), new File(picturePath));
                uploadFileReq.setCarImg(imgUrl);
                // The request always goes to NetCacheConfig.UploadFile, whatever endpoint the
                // caller has in mind.
                postRequestObjectNew(NetCacheConfig.UploadFile, uploadFileReq, responseClass, listener);
            }
        });
    }

    /**
     * Signs a request as the uppercase MD5 of deviceNo + "sfm" + the JSON body; for deviceNo "D1"
     * and body "{}" the hashed text is "D1sfm{}".
     */
    private static String getAuthorization(String deviceNo, String dataJsonStr) {
        //拼接的是设备号（deviceNo）+sfm+请求data的JSON
        String authorization = MD5.getMd5(deviceNo + "sfm" + dataJsonStr, "UTF-8");
        return authorization.toUpperCase();
    }

    @SuppressWarnings("unchecked")
    public static void postTalkbackAnswer(final String url, Object req, Class responseClass,
                                          final OnRequestListener listener) {
        LogThread.getInstance().write("postRequestString", url + "," + req.toString());

        try {
            String jsonStr = mGson.toJson(req);
            // req must declare a private String field named deviceNo; it is read reflectively to
            // build the signature.
            String deviceNo = (String) ReflectionUtils.getPrivateField(req, "deviceNo");

            // The signature covers exactly jsonStr, the same string sent as the body, so any
            // change to the body after this point would break the match.
            String authorization = getAuthorization(deviceNo, jsonStr);

            PostRequest<String> postRequest = ((PostRequest<String>) OkGo.<String>post(url) // 请求方式和请求url
                    .tag(url))
                    .headers("Authorization", authorization)
                    .headers("Content-Type", "application/json");

            //不需要加密
            postRequest.upJson(jsonStr).execute(new StringCallback() {
                private String prefix = "";

                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        String jsonRes = response.body();
                        if (jsonRes == null) {
                            listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", null);
                            return;
                        }

                        LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                        JSONObject jsonObject = new JSONObject(jsonRes);

                        //检查是否校验失败
                        if (!jsonObject.get("resultcode").toString().equals("1")) {
                            listener.onFailedResponse(url, prefix + jsonObject.get("msg").toString(), null);
                        } else {
                            AnswerObjectResp answerObjectResp = mGson.fromJson(jsonRes, AnswerObjectResp.class);
                            // With empty data the whole AnswerObjectResp is passed on; otherwise
                            // only data, parsed into responseClass, reaches the listener.
                            if (TextUtils.isEmpty(answerObjectResp.getData())) {
                                listener.onSuccessResponse(url, answerObjectResp, null);
                            } else {
                                Object temp = mGson.fromJson(answerObjectResp.getData(), responseClass);
                                listener.onSuccessResponse(url, temp, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailedResponse(url, prefix + e.getLocalizedMessage(), null);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                    listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", null);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Errors before sending, such as reflection or serialization failures, reach
            // onFailedResponse synchronously on the caller's thread, before any network activity.
            listener.onFailedResponse(url, e.getMessage(), null);
        }
    }

    /**
     * 根据城市名拿城市坐标
     */
    public static void getCoordinateByCityName(String cityName, final OnRequestListener listener) {
        // The city name fills both the address and city slots of the template exactly as given to
        // String.format.
        final String url = String.format(GetLocationByCityUrl, cityName, cityName);
        GetRequest<String> getRequest = OkGo.<String>get(url) // 请求方式和请求url
                .tag(url);  // 请求的 tag, 主要用于取消对应的请求

        getRequest.execute(new StringCallback() {
            private String prefix = "";

            @Override
            public void onSuccess(Response<String> response) {
                String jsonRes = response.body();
                Log.e("parking", "获取城市坐标onSuccess: " + jsonRes);
                // The body is written to logcat before this null check, so a null body is logged
                // as the text "null".
                if (jsonRes == null) {
                    listener.onFailedResponse(url, prefix + "HTTP返回消息内容为空", null);
                    return;
                }
                try {
                    // Parsed with GsonHelper rather than the shared mGson, and the reply has no
                    // code or resultcode check; any non-null result counts as success.
                    GetCoordinateByCityResp res =
                            GsonHelper.getInstance().fromJson(jsonRes, GetCoordinateByCityResp.class);

                    if (res == null) {
                        listener.onFailedResponse(url, "获取坐标失败", null);
                    } else {
                        // The reply is written to LogThread only after a successful parse and
                        // after the listener has been called.
                        listener.onSuccessResponse(url, res, null);
                        LogThread.getInstance().write("onSuccess", url + ", " + jsonRes);
                    }
                } catch (Exception e) {
                    listener.onFailedResponse(url, "获取坐标失败：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("packing", "获取城市坐标onError: " + response.getException().getMessage());
                LogThread.getInstance().write("onError", url + ", " + response.getException().getMessage());
                // Like the other helpers, the listener gets only a generic network-failure
                // message; the exception detail goes to logcat and LogThread.
                listener.onFailedResponse(url, prefix + "网络连接失败，请检测网络", null);
            }
        });
    }

}
