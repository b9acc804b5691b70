/*
 * Sends encrypted JSON POST requests and downloads files with OkHttp. postRequest wraps the
 * request object with ParamHelper.encryptParam and posts the resulting map as JSON on the shared
 * client. On reply it parses a BaseResponse, decrypts its data field with decryptResponseData and
 * parses that into the caller's class before calling the listener. downloadFile is a blocking call
 * that streams a response body into a file and reports errors as a returned string. The single
 * instance is created lazily through Holder.
 */
package com.oblafen.wificamera.http;

import android.text.TextUtils;
import android.util.Log;

import com.oblafen.wificamera.http.resp.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class RequestManager {
    /**
     * One client shared by every postRequest call, with 5 seconds to connect and 60 seconds each
     * for reads and writes.
     */
    private OkHttpClient mHttpClient;

    private static final String TAG = "parking";

    /**
     * Private, so the only instance is the one Holder builds.
     */
    private RequestManager() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Holder's class is initialized on the first call, so the instance is created lazily and only
     * once, even across threads.
     */
    public static final RequestManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns at once. The listener runs later on an OkHttp worker thread, not the Android main
     * thread, so any UI work needs a thread switch.
     */
    public <T> void postRequest(final String url, Object req, final Class<T> clazz,
                                final OnRequestListener<T> callback) {
        Object params = ParamHelper.encryptParam(req);
        Log.i(TAG, String.format("%s | %s | %s | %s", url, GsonHelper.getInstance().toJsonStr(req),
                GsonHelper.getInstance().toJsonStr(params), clazz.toString()));

        mHttpClient.newCall(buildNormalRequest(url, GsonHelper.getInstance().toJsonStr(params))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts get a fixed message; the exception text goes only
                // to the log.
                callback.onFail("网络异常，请检查网络");
                Log.i(TAG, url + ", onFailure | ErrMsg：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status or a missing body closes the response and fails with a
                    // fixed message. On the success path, string() reads and closes the body.
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body().string();
                        Log.i(TAG, url + ", onResponse：" + body);
                        BaseResponse baseResponse = GsonHelper.getInstance().fromJson(body, BaseResponse.class);
                        if (baseResponse.isSucceed()) {
                            // Non-empty data is decrypted, parsed into clazz and written back into
                            // baseResponse, so the listener sees plaintext JSON and not
                            // ciphertext.
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                String data = decryptResponseData(baseResponse.getData());
                                T t = GsonHelper.getInstance().fromJson(data, clazz);
                                baseResponse.setData(data);
                                callback.onSuccess(baseResponse, t);
                            } else {
                                // Gson returns null for empty input, so t is null when the
                                // response carries no data.
                                T t = GsonHelper.getInstance().fromJson("", clazz);
                                callback.onSuccess(baseResponse, t);
                            }
                        } else {
                            // A server-reported failure passes the server's msg to the listener.
                            callback.onFail(baseResponse.getMsg());
                        }
                    } else {
                        response.close();
                        String msg = "返回数据为空";
                        callback.onFail(msg);
                    }
                } catch (Exception e) {
                    // Catches malformed JSON, a null BaseResponse, decryption errors and also
                    // exceptions thrown by onSuccess itself. In that last case onFail follows an
                    // onSuccess that has already run.
                    callback.onFail("数据解析异常");
                    Log.i(TAG, url + ", 数据解析异常 | ErrMsg：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 同步下载文件
     *
     * @return 成功返回null，否则返回错误信息
     */
    public String downloadFile(String url, File toFile) {
        // Blocks the calling thread, so it must not run on the Android main thread. A null or
        // empty url returns an error text without sending any request.
        if (TextUtils.isEmpty(url)) {
            return "下载链接为空";
        }
        Request request = new Request.Builder().url(url).build();
        // A new default client on each call, so the shared client's timeouts do not apply here.
        Call call = new OkHttpClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                BufferedSink bufferedSink = null;
                try {
                    // Opening the sink replaces the file's contents, so a mid-stream error can
                    // leave part of the body in toFile.
                    Sink sink = Okio.sink(toFile);
                    bufferedSink = Okio.buffer(sink);
                    bufferedSink.writeAll(response.body().source());
                    bufferedSink.close();
                } catch (Exception e) {
                    return e.getMessage();
                } finally {
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }
                return null;
            }
            // For example, a 404 reply returns "下载失败：404".
            return "下载失败：" + response.code();
        } catch (IOException e) {
            return e.getMessage();
        } finally {
            // Runs on every path, including the early returns, so the response is always closed.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 构建普通请求
     */
    private Request buildNormalRequest(String url, String json) {

        Log.i(TAG, "buildNormalRequest url:"+url+"  data:"+json);
        // The JSON string is sent as is, with both the body and the header declaring UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return new Request.Builder().url(url).post(body).addHeader("content-type", "application/json; charset=utf-8").build();
    }

    /**
     * 解密返回结果
     */
    private String decryptResponseData(String eData) throws Exception {
        Log.i(TAG, "解密前Data：" + eData);
        // URL-decodes first, mirroring the URL encoding applied to outgoing data, then
        // HttpAesUtils.decrypt decodes the Base64 and decrypts it.
        eData = URLDecoder.decode(eData, "UTF-8");
        String data = HttpAesUtils.decrypt(eData);
        Log.i(TAG, "解密后data：" + data);
        return data;
    }

    /**
     * Loaded on the first getInstance call, which builds the single RequestManager and its client.
     */
    private static final class Holder {
        private static final RequestManager INSTANCE = new RequestManager();
    }
}
