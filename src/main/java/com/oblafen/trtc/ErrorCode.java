/*
 * Maps numeric room result codes to enum constants that each carry a user-facing message. The int
 * overload of valueOf turns a raw code into its constant and falls back to UNKONW for any value it
 * does not list.
 */
package com.oblafen.trtc;

public enum ErrorCode {
    UNKONW(-1, "未知错误"),
    ERR_NULL(0, "无错误"),

    //进入房间
    ERR_ROOM_ENTER_FAIL(-3301, "进入房间失败"),

    // 进房参数错误码
    ERR_ENTER_ROOM_PARAM_NULL(-3316, "进房参数为空，请检查接口调用是否传入有效的参数"),
    ERR_SDK_APPID_INVALID(-3317, "进房参数 sdkAppId 错误"),
    ERR_ROOM_ID_INVALID(-3318, "进房参数 房间号错误"),
    ERR_USER_ID_INVALID(-3319, "进房参数 用户编号 不正确"),
    ERR_USER_SIG_INVALID(-3320, "进房参数 签名 不正确"),

    // 请求进房超时错误码
    ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT(-3308, "请求进房超时，请检查网络"),

    // 套餐错误码
    ERR_SERVER_INFO_SERVICE_SUSPENDED(-100013, "服务不可用。请检查：套餐包剩余分钟数是否大于0，腾讯云账号是否欠费"),     // -100013

    // 请求退房超时
    ERR_ROOM_REQUEST_QUIT_ROOM_TIMEOUT(-3325, "请求退房超时"),


    /**
     * The lone semicolon ends the constant list so that the fields and the constructor can follow.
     */
    ;

    private int codeValue;

    private String errorMsg;

    ErrorCode(int codeValue, String errorMsg) {
        this.codeValue = codeValue;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Resolves through an explicit switch, not by scanning codeValue, so a new constant also needs
     * a case here or it resolves to UNKONW. For example, -3308 gives
     * ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT and -9999 gives UNKONW.
     */
    public static ErrorCode valueOf(int intValue) {
        switch (intValue) {
            case 0:
                return ERR_NULL;
            case -1:
                return UNKONW;
            case -3301:
                return ERR_ROOM_ENTER_FAIL;
            case -3316:
                return ERR_ENTER_ROOM_PARAM_NULL;
            case -3317:
                return ERR_SDK_APPID_INVALID;
            case -3318:
                return ERR_ROOM_ID_INVALID;
            case -3319:
                return ERR_USER_ID_INVALID;
            case -3320:
                return ERR_USER_SIG_INVALID;
            case -3308:
                return ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT;
            case -100013:
                return ERR_SERVER_INFO_SERVICE_SUSPENDED;
            case -3325:
                return ERR_ROOM_REQUEST_QUIT_ROOM_TIMEOUT;

        }
        return UNKONW;
    }
}
