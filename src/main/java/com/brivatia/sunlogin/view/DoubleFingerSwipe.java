/*
 * Turns two-finger touch sequences into listener callbacks: a two-finger tap, vertical or
 * horizontal two-finger swipes, and down and up notices. When the second finger lands, it records
 * the start positions and slop bands and posts a 200 ms tap task. Movement past the touch slop
 * cancels that task, while both fingers lifting with little movement sets mDoubleDown, so the task
 * reports a tap when it runs. isSwipeing stays true from the first swipe callback until the last
 * finger lifts.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 远程界面手势的控制分类
 */
public class DoubleFingerSwipe {

	private int actionIndex;
	private float preDownX, preDownY;
	private boolean havePreFinger;

	/**
	 * Allowed range of the x separation between finger 0 and finger 1, within touch slop of its
	 * starting value; a vertical swipe must keep the separation inside it.
	 */
	private double minDisX,maxDisX;
	private double minDisY, maxDisY;
	private double firstX1, firstY1;
	private double firstX2, firstY2;
	private double firstXAvg, firstYAvg;
	private double preMoveX1, preMoveY1;
	private double preMoveX2, preMoveY2;

	private DoubleFingerSwipeListener listener;

	private boolean isSwipeing;
	private boolean mDoubleDown;

	private int mTouchSlop;
	private Handler mHandler;
	private TimerTaskDoubleClick mTask;

	/**
	 * 定时器，用于区分双指滑动和双指点击。
	 * 双指在定时器运行前无明显移动地抬起，才判定为双指点击。
	 *
	 */
	private class TimerTaskDoubleClick implements Runnable {
		PointF pointF;

		TimerTaskDoubleClick(PointF point) {
			pointF = point;
		}

		/** 定时器执行任务，如果已判定为双指点击，就回调双指点击 */
		public void run() {
			if (mDoubleDown) {
				listener.onDoubleFingerTap(pointF);
			}
			mDoubleDown = false;
		}
	}

	DoubleFingerSwipe(DoubleFingerSwipeListener listener, Context context) {
		this.listener = listener;
		mHandler = new Handler();
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
	}

	/**
	 * 拦截所有触摸事件
	 *
	 */
	private boolean intercept;

	void setIntercept(boolean b) {
		intercept = b;
	}

	/**
	 * 触摸事件处理
	 *
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// While intercepting, every event is consumed without updating any tracking state.
		if (intercept) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				firstX1 = event.getX(0);
				firstX2 = event.getX(1);
				firstY1 = event.getY(0);
				firstY2 = event.getY(1);
				// Example: finger 0 starts at x=300, finger 1 at x=100, slop 16, so the band is
				// the open range 184 to 216.
				minDisX = firstX1 - firstX2 - mTouchSlop;
				maxDisX = firstX1 - firstX2 + mTouchSlop;
				firstYAvg = (firstY1 + firstY2) / 2.0;

				minDisY = firstY1 - firstY2 - mTouchSlop;
				maxDisY = firstY1 - firstY2 + mTouchSlop;

				firstXAvg = (firstX1 + firstX2) / 2.0;
				preMoveX1 = firstX1;
				preMoveX2 = firstX2;
				preMoveY1 = firstY1;
				preMoveY2 = firstY2;
				PointF pointF = new PointF();
				pointF.x = (float) ((firstX1 + firstX2) / 2.0);
				pointF.y = (float) ((firstY1 + firstY2) / 2.0);
				mTask = new TimerTaskDoubleClick(pointF);
				// Both fingers must lift within 200 ms, without moving past the slop, for the task
				// to report a tap.
				mHandler.postDelayed(mTask, 200L);
				listener.onDoubleFingerDown();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerCount() == 2) {
				// Remembers which finger lifted first and where, so ACTION_UP can rebuild both
				// final positions in their original order.
				actionIndex = event.getActionIndex();
				preDownX = event.getX(actionIndex);
				preDownY = event.getY(actionIndex);
				havePreFinger = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (havePreFinger) {
				float x2 = event.getX();
				float y2 = event.getY();
				boolean slop;
				// If finger 1 lifted first, the finger still down at ACTION_UP is finger 0, so its
				// position fills the first slot.
				if (actionIndex == 1) {
					slop = isMove(firstX1, firstY1, firstX2, firstY2, x2, y2,
							preDownX, preDownY);
				} else {
					slop = isMove(firstX1, firstY1, firstX2, firstY2, preDownX,
							preDownY, x2, y2);
				}
				// A tap returns early, before the up callback and before havePreFinger is reset;
				// the pending task delivers the tap.
				if (!slop && !isSwipeing) {
					mDoubleDown = true;
					return true;
				} else {
					removeTask(mTask);
					havePreFinger = false;
				}
			} else {
				// A single finger lifting with no earlier two-finger pointer-up cancels any
				// pending tap.
				removeTask(mTask);
			}
			isSwipeing = false;
			listener.onDoubleFingerUp();
			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2) {
				double x1 = event.getX(0);
				double x2 = event.getX(1);
				double y1 = event.getY(0);
				double y2 = event.getY(1);
				// Compares against the previous sample, not the start. Returning after a swipe
				// callback skips the update below, so the next move is still measured from the
				// last sample that produced no callback.
				boolean slop = isMove(preMoveX1, preMoveY1, preMoveX2,
						preMoveY2, x1, y1, x2, y2);
				if (slop) {
					removeTask(mTask);
				}
				// Positive when the fingers move up. Example: a starting average y of 500 and a
				// current average of 440 give 60.
				double disAvgY = firstYAvg - (event.getY(0) + event.getY(1))
						/ 2F;
				double disX = event.getX(0) - event.getX(1);
				double disAvgX = firstXAvg - (event.getX(0) + event.getX(1))
						/ 2F;
				double disY = event.getY(0) - event.getY(1);

				boolean isSwipe;
				// 手指有序滑动
				boolean swipeSequentially;
				// 上下
				isSwipe = disX > minDisX && disX < maxDisX;
				// True when both fingers' y steps have the same sign and differ by less than the
				// slop. Example: steps of -20 and -12 differ by 8 (<16), and their product is
				// positive.
				swipeSequentially = Math.abs((y1 - preMoveY1)
						- (y2 - preMoveY2)) < mTouchSlop
						&& (y1 - preMoveY1) * (y2 - preMoveY2) > 0;
				boolean upDown = isSwipe && swipeSequentially;

				// 左右
				isSwipe = disY > minDisY && disY < maxDisY;
				swipeSequentially = Math.abs((x1 - preMoveX1)
						- (x2 - preMoveX2)) < mTouchSlop
						&& (x1 - preMoveX1) * (x2 - preMoveX2) > 0;
				boolean leftRight = isSwipe && swipeSequentially;

				// Vertical is tested first and wins when both apply. The 50-pixel tests use the
				// total shift of the average position since the start.
				if (slop && upDown && (Math.abs(disAvgY) > 50 || Math.abs(disAvgX) < 50)) {
					listener.onDoubleFingerSwipeVertical(disAvgY,
							(int) (event.getX(0) + event.getX(1)) / 2,
							(int) (event.getY(0) + event.getY(1)) / 2);
					isSwipeing = true;
					return true;
				} else if (slop && leftRight && (Math.abs(disAvgY) < 50 || Math.abs(disAvgX) > 50)) {

					listener.onDoubleFingerSwipeLand(disAvgX,
							(int) (event.getX(0) + event.getX(1)) / 2,
							(int) (event.getY(0) + event.getY(1)) / 2);
					isSwipeing = true;
					return true;
				}
				preMoveY1 = y1;
				preMoveY2 = y2;
				preMoveX1 = x1;
				preMoveX2 = x2;
			}
			break;
		}
		return true;
	}

	/**
	 * 判断两个手指是否移动超过了触摸阈值
	 * @param firstX1 第一个手指原来的X坐标
	 * @param firstY1 第一个手指原来的Y坐标
	 * @param firstX2 第二个手指原来的X坐标
	 * @param firstY2 第二个手指原来的Y坐标
	 * @param x1      当前屏幕第一个手指的点的X坐标
	 * @param y1      当前屏幕第一个手指的点的Y坐标
	 * @param x2	          当前屏幕第二个手指的点的X坐标
	 * @param y2              当前屏幕第二个手指的点的Y坐标
	 */
	private boolean isMove(double firstX1, double firstY1, double firstX2,
			double firstY2, double x1, double y1, double x2, double y2) {
		// Checks each coordinate on its own axis, not as a distance, and any single coordinate
		// reaching the slop counts as a move.
		return Math.abs(x1 - firstX1) >= mTouchSlop || Math.abs(y1 - firstY1) >= mTouchSlop || Math.abs(x2 - firstX2) >= mTouchSlop || Math.abs(y2 - firstY2) >= mTouchSlop;
	}

	/**
	 * 是否在滑动操作
	 *
	 */
	public boolean isSwipeing() {
		return isSwipeing;
	}

	private void removeTask(TimerTaskDoubleClick task) {
		if (task != null && mHandler != null) {
			mHandler.removeCallbacks(task);
			// Cancelling also clears mDoubleDown, so a tap already detected is dropped.
			mDoubleDown = false;
		}
	}
}
