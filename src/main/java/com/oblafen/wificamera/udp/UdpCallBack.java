/*
 * Receives the outcome of one UDP camera command: a parsed result, a refused reply, or one of the
 * three error strings below.
 */
package com.oblafen.wificamera.udp;

public interface UdpCallBack<T> {
    public static final String SEND_ERROR = "send error";//发送异常
    public static final String NO_RESPON = "no respon";//接收异常 无响应
    public static final String ABNORMAL_DATA = "Abnormal data";//异常数据


    /**
     * 成功
     */
    public void onSucceeded(T t);

    /**
     * 失败 否定
     */
    public void onNegative(String reason);

    /**
     * 异常 SEND_ERROR,NO_RESPON,ABNORMAL_DATA
     */
    public void onError(String msg);
}
