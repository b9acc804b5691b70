/*
 * Callbacks for single taps, confirmed taps, double taps and long presses; each receives the
 * MotionEvent that triggered it.
 */
package com.brivatia.sunlogin.view;

import android.view.MotionEvent;

/**
 * 远程界面单指手势的回调
 */
public interface IOnGestureListener {

	void onSingleTap(MotionEvent event);

	void onSingleTapConfirmed(MotionEvent event);

	void onDoubleTap(MotionEvent event);

	void onLongPress(MotionEvent event);
}
