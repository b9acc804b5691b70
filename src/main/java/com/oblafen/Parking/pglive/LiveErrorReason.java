/*
 * Lists the ways a call can fail and maps each to a status number for reporting. The constructor
 * values run from 0 to 10 in declaration order and are separate from the status numbers.
 * getUploadPlatformStatus groups reasons, so HttpError, InitializeError, LoginFailed and IOError
 * all give 7.
 */
package com.oblafen.Parking.pglive;

/**
 * Live呼叫异常原因
 */
public enum LiveErrorReason {
    //无用户
    NoUsers(0),

    //HTTP错误
    HttpError(1),

    //HTTP服务器响应接受错误
    HttpNotAcceptable(2),

    //HTTP数据无效
    HttpDataInvalid(3),

    //Live初始化错误
    InitializeError(4),

    //登录错误
    LoginFailed(5),

    //被踢下线
    KickOut(6),

    //无应答
    NotAnswered(7),

    //忙碌中
    Declined(8),

    //IO错误
    IOError(9),

    //未知错误
    Unknown(10);


    private final int mValue;

    LiveErrorReason(int value) {
        mValue = value;
    }

    //region 上报状态
    public static int getUploadPlatformStatus(LiveErrorReason liveErrorReason) {
        // LiveCapture raises only LoginFailed, KickOut, NotAnswered and Declined; 8 is shared by
        // three reasons and is also the value after the switch.
        switch (liveErrorReason) {
            case NoUsers:
                return 6;

            case HttpError:
                return 7;

            case HttpNotAcceptable:
                return 8;

            case HttpDataInvalid:
                return 8;

            case InitializeError:
                return 7;

            case LoginFailed:
                return 7;

            case KickOut:
                return 9;

            case NotAnswered:
                return 3;

            case Declined:
                return 2;

            case IOError:
                return 7;

            case Unknown:
                return 8;
        }

        //未知原因
        return 8;
    }
    //endregion
}
