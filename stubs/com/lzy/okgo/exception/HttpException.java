// Stand-in for OkGo 3.0.4 (com.lzy.okgo.exception.HttpException): an answer whose HTTP status is not 2xx.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
