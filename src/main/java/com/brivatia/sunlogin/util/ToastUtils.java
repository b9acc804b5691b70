/*
 * Shows a short toast while keeping only one on screen. The static toast field holds the last
 * toast shown, and each call cancels it before making and showing a new one, from either a string
 * resource or plain text.
 */
package com.brivatia.sunlogin.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast = null;

	public static void showSingleToast(int toastID, Context context) {
		if (null == toast) {
			toast = Toast.makeText(context, context.getResources().getText(toastID), Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast = Toast.makeText(context, context.getResources().getText(toastID), Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	public static void showSingleToast(String text, Context context) {
		if (null == toast) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
