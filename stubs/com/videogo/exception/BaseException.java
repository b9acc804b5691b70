// Stand-in for the EZVIZ EZOpenSDK (com.videogo.exception.BaseException): an SDK call that failed, with its error code.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
