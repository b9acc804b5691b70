// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback.StringCallback): a callback whose body is the answer's text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Returns the body's text, closing the answer; onError and onFinish do nothing.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } finally {
            response.close();
        }
    }

    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }
}
