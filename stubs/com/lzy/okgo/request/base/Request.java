// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.base.Request): a request builder that sends through OkGo's OkHttpClient
// and delivers the answer to a Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Builds the OkHttp request (method and body) for this builder. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    private okhttp3.Request buildRequest() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(url)
                .headers(headerBuilder.build())
                .tag(tag);
        return generateRequest(builder);
    }

    private Call newCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        return client.newCall(buildRequest());
    }

    /** Sends the request on the calling thread and returns OkHttp's answer. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /** Sends the request in the background; the callback hears the outcome on the main thread. */
    public void execute(final Callback<T> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final RuntimeException e) { // e.g. a malformed url
            deliverError(callback, e, null);
            return;
        }
        // Only the global retry count applies here; OkGo also takes a retry count per request.
        enqueue(call, callback, OkGo.getInstance().getRetryCount());
    }

    private void enqueue(final Call call, final Callback<T> callback, final int retriesLeft) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retriesLeft > 0 && !c.isCanceled()) {
                    enqueue(c.clone(), callback, retriesLeft - 1);
                    return;
                }
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                // Every non-2xx status is an error here; OkGo treats only 404 and 5xx as errors
                // and converts other answers as successes.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, new HttpException(response.code(), response.message()), response);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(callback, t, response);
                    return;
                }
                final Response<T> success = Response.success(body, response);
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(success);
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final Callback<T> callback, Throwable t, okhttp3.Response raw) {
        final Response<T> error = Response.error(t, raw);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(error);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
