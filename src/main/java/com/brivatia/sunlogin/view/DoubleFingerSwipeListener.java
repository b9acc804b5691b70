package com.brivatia.sunlogin.view;

import android.graphics.PointF;

/**
 * 双指手势的回调
 */
public interface DoubleFingerSwipeListener {

	void onDoubleFingerTap(PointF ptStart);

	void onDoubleFingerDown();

	void onDoubleFingerUp();

	/**
	 * @param distance 竖直滑动距离
	 * @param x        双指中点
	 * @param y        双指中点
	 */
	void onDoubleFingerSwipeVertical(double distance, int x, int y);

	/**
	 * @param distance 水平滑动距离
	 * @param x        双指中点
	 * @param y        双指中点
	 */
	void onDoubleFingerSwipeLand(double distance, int x, int y);
}
