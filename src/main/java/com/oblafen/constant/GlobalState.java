/*
 * Keeps process-wide call state in static fields. It holds the stored parameters of the current
 * call, which are used to drop a repeated incoming call with the same event number, and an on/off
 * phone status flag. Every accessor is synchronized on the class, so reads and writes from
 * different threads do not interleave.
 */
package com.oblafen.constant;

import android.text.TextUtils;

import com.oblafen.IntentParam;
import com.oblafen.PhoneLogger;

public class GlobalState {
    public static IntentParam intentParam = null;

    public static synchronized void setIntentParam(IntentParam inParam) {
        // Stores the result of copy() rather than the caller's object; a null argument throws a
        // NullPointerException here.
        intentParam = (IntentParam) inParam.copy();
    }

    public static synchronized IntentParam getIntentParam() {
        return intentParam;
    }

    /**
     * 连续重复来电
     */
    public synchronized static boolean filterSameCall(String srcCallId) {
        // If nothing is stored yet or the id is empty, the call is never treated as a duplicate.
        // An id equal to the stored event number returns true.
        if (intentParam == null || TextUtils.isEmpty(srcCallId)) {
            return false;
        }
        if (srcCallId.equals(intentParam.getEventno())) {
            return true;
        }
        return false;
    }

    public synchronized static boolean filterSameCall(IntentParam inParam) {
        if (intentParam == null || inParam == null) {
            return false;
        }
        boolean same = false;
        PhoneLogger.i("inParam:" + inParam.toString() +","+intentParam.toString());
        if (inParam.getEventno().equals(intentParam.getEventno())) {
            same = true;
            PhoneLogger.i("相同的Callid过滤");
        }
        return same;
    }



    /**
     * 电话状态控制
     */
    public static volatile boolean phoneStatus = false;

    public static synchronized void enablePhoneStatus() {
        phoneStatus = true;
    }
    public static synchronized boolean isEnablePhoneStatus() {
        return phoneStatus;
    }
    public static synchronized void cleanPhoneStatus() {
        phoneStatus = false;
    }

}
