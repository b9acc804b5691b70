/*
 * Thin wrapper over android.util.Log. String.valueOf turns a null message into the text "null"
 * before it is logged.
 */
package com.brivatia.sunlogin.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
