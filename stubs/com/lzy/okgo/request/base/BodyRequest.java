// Stand-in for OkGo 3.0.4 (com.lzy.okgo.request.base.BodyRequest): a request that carries a body (here a JSON text).
package com.lzy.okgo.request.base;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected RequestBody requestBody;

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.requestBody = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
        return (R) this;
    }

    /**
     * Without upJson this gives an empty untyped body; OkGo builds one from params.
     */
    protected RequestBody body() {
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }
}
