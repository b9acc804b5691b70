/*
 * Switches an Activity window into and out of full-screen immersive mode, reads the default
 * display's size in pixels, and converts dp to pixels. setFullScreenStatus sets the decor view's
 * system UI flags and then sets the window full-screen flag through setFullScreen.
 * quitFullScreenStatus resets the UI flags to visible and then clears the window flags through
 * quitFullScreen, so the two calls work as a pair.
 */
package com.brivatia.sunlogin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

/** 
 * 与 Display 显示相关的工具类，解决 Activity 和其中View的显示问题。
 */
public class DisplayUtils {

	/**
	 * 隐藏状态栏和虚拟按键，以沉浸模式让 Activity 满屏显示
	 */
	@SuppressLint("InlinedApi")
	public static void setFullScreenStatus(Activity activity) {
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// The decor view flags alone hide the bars; this also sets the window-level full-screen
		// flag and a translucent format.
		setFullScreen(activity);
	}
	//退出全屏
	@SuppressLint("InlinedApi")
	public static void quitFullScreenStatus(Activity activity) {
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		quitFullScreen(activity);
	}

	// 设置Activity全屏
	public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	/**
	 * Activity 退出全屏
	 *
	 */
	public static void quitFullScreen(Activity activity) {
		final WindowManager.LayoutParams attrs = activity.getWindow()
				.getAttributes();
		// Clears only the full-screen bit, so every other window flag keeps its current value.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		// Also drops the no-limits layout flag, so the window is laid out within the normal screen
		// bounds again.
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 获取屏幕的高度，不建议用它获取 View 控件的高度
	 *
	 */
	public static int getScreenHeight(Context mContext) {
		WindowManager wm = (WindowManager) (mContext
				.getSystemService(Context.WINDOW_SERVICE));
		// Height of the whole default display in pixels, independent of any View's measured size.
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 获取屏幕的宽度，不建议用它获取 View 控件的宽度
	 *
	 */
	public static int getScreenWidth(Context mContext) {
		WindowManager wm = (WindowManager) (mContext
				.getSystemService(Context.WINDOW_SERVICE));
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * dp 实现 长、宽的转换，使之在不同的Density 值下的像素不一样
	 */
	public static int dp2px(int val, Context mContext) {

		// applyDimension returns val times the screen density as a float, and the cast truncates,
		// so 3 dp at density 1.5 gives 4.5 and then 4.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, mContext.getResources().getDisplayMetrics());
	}

}
