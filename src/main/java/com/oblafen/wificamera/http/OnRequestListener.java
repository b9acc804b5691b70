/*
 * Receives postRequest's outcome: onSuccess with the parsed response and typed data, or onFail
 * with a message.
 */
package com.oblafen.wificamera.http;

import com.oblafen.wificamera.http.resp.BaseResponse;

/**
 * 请求监听
 */
public interface OnRequestListener<T> {

    void onSuccess(BaseResponse baseResponse, T t);

    void onFail(String error);
}
