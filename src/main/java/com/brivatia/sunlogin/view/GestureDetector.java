/*
 * Turns one finger's MotionEvents into tap, double-tap, long-press, scroll, fling and drag-start
 * callbacks. onTouchEvent updates shared flags on each action and schedules delayed messages on a
 * main-looper Handler. The Handler later fires show-press, drag start, long press and single-tap
 * confirmation, reading the same flags and the stored down event. Timeouts come from
 * ViewConfiguration plus TouchGestureDetector.MOUSE_WHELL_TIMEOUT. The double-tap listener is
 * optional, and setIntercept(true) makes onTouchEvent ignore every event until intercept is set
 * back to false.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 远程界面用的单指手势识别：点击、双击、长按、滚动、甩动，另外
 * <ul>
 * <li>每次抬起都回调 onUp；</li>
 * <li>滚动结束时再以抬起事件回调一次 onScroll，便于使用者结束拖动；</li>
 * <li>按住不动超过滚轮判定时间（{@link TouchGestureDetector#MOUSE_WHELL_TIMEOUT}）回调 onStartDrag，此后移动即为拖动；</li>
 * <li>可拦截全部触摸事件（双指手势进行中）。</li>
 * </ul>
 */
public class GestureDetector {

	public interface OnGestureListener {

		boolean onDown(MotionEvent e);

		/** 手指抬起（不论是否识别出手势） */
		boolean onUp(MotionEvent e);

		void onShowPress(MotionEvent e);

		boolean onSingleTapUp(MotionEvent e);

		/**
		 * @param e1        按下事件
		 * @param e2        当前移动事件，滚动结束时为抬起事件
		 * @param distanceX 自上次回调以来的 X 移动距离（旧 - 新）
		 * @param distanceY 自上次回调以来的 Y 移动距离（旧 - 新）
		 */
		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void onLongPress(MotionEvent e);

		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		/** 按住不动已超过滚轮判定时间，接下来的移动为拖动 */
		void onStartDrag(MotionEvent e);
	}

	public interface OnDoubleTapListener {

		boolean onSingleTapConfirmed(MotionEvent e);

		boolean onDoubleTap(MotionEvent e);

		boolean onDoubleTapEvent(MotionEvent e);
	}

	private static final int MSG_SHOW_PRESS = 1;
	private static final int MSG_LONG_PRESS = 2;
	private static final int MSG_TAP = 3;
	private static final int MSG_START_DRAG = 4;

	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	/**
	 * Counted from touch-down like the other press messages. For example, a 100 ms tap timeout and
	 * a 300 ms wheel timeout would fire drag start 400 ms after the down.
	 */
	private static final int START_DRAG_TIMEOUT = TAP_TIMEOUT + TouchGestureDetector.MOUSE_WHELL_TIMEOUT;

	private final OnGestureListener mListener;
	private OnDoubleTapListener mDoubleTapListener;
	private final Handler mHandler;

	/**
	 * Slop values are stored squared so that distance checks can compare dx*dx + dy*dy without
	 * taking a square root.
	 */
	private final int mTouchSlopSquare;
	private final int mDoubleTapSlopSquare;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;

	private boolean mIntercept;
	private boolean mStillDown;
	private boolean mInLongPress;
	private boolean mAlwaysInTapRegion;
	private boolean mIsDoubleTapping;
	private boolean mDeferConfirmSingleTap;
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	private float mLastX;
	private float mLastY;
	private VelocityTracker mVelocityTracker;

	public GestureDetector(Context context, OnGestureListener listener) {
		mListener = listener;
		// The messages scheduled in onTouchEvent arrive here in time order, and every case reads
		// mCurrentDownEvent, which is always the latest down.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHOW_PRESS:
					mListener.onShowPress(mCurrentDownEvent);
					break;
				case MSG_START_DRAG:
					mListener.onStartDrag(mCurrentDownEvent);
					break;
				case MSG_LONG_PRESS:
					// With mInLongPress set, later MOVEs are ignored and the UP skips tap and
					// scroll handling. Removing MSG_TAP stops the long press from also confirming
					// a single tap.
					mInLongPress = true;
					mHandler.removeMessages(MSG_TAP);
					mListener.onLongPress(mCurrentDownEvent);
					break;
				case MSG_TAP:
					// If the finger is already up, the earlier tap is confirmed now. If it is
					// still down, confirmation waits for the UP, which confirms only when the
					// touch stayed inside the tap region.
					if (mDoubleTapListener != null && !mStillDown) {
						mDoubleTapListener.onSingleTapConfirmed(mCurrentDownEvent);
					} else if (mStillDown) {
						mDeferConfirmSingleTap = true;
					}
					break;
				default:
					break;
				}
			}
		};
		ViewConfiguration configuration = ViewConfiguration.get(context);
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * May be null; in that case ACTION_DOWN schedules no MSG_TAP, so no double tap and no tap
	 * confirmation are ever reported.
	 */
	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		mDoubleTapListener = listener;
	}

	/**
	 * 设置拦截所有触摸事件：拦截期间不识别任何手势，进行中的识别也取消
	 */
	public void setIntercept(boolean intercept) {
		mIntercept = intercept;
		if (intercept) {
			cancel();
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (mIntercept) {
			return false;
		}
		// One tracker per gesture: it is obtained lazily here and released on UP or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final float x = ev.getX();
		final float y = ev.getY();
		boolean handled = false;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mDoubleTapListener != null) {
				// A pending MSG_TAP means the previous tap ended inside the double-tap window and
				// has not been confirmed yet. It is removed in either case so the old tap is not
				// confirmed later.
				boolean hadTapMessage = mHandler.hasMessages(MSG_TAP);
				mHandler.removeMessages(MSG_TAP);
				// At this point mCurrentDownEvent still holds the previous down, because it is
				// replaced only further below.
				if (hadTapMessage && mCurrentDownEvent != null && mPreviousUpEvent != null
						&& isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev)) {
					mIsDoubleTapping = true;
					// onDoubleTap gets the first down and onDoubleTapEvent gets the second down.
					// Later MOVE and UP events also go to onDoubleTapEvent while mIsDoubleTapping
					// is set.
					handled |= mDoubleTapListener.onDoubleTap(mCurrentDownEvent);
					handled |= mDoubleTapListener.onDoubleTapEvent(ev);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_TAP, DOUBLE_TAP_TIMEOUT);
				}
			}
			mLastX = x;
			mLastY = y;
			// Recycling the old copy before replacing it keeps only one stored copy of the down
			// event alive.
			if (mCurrentDownEvent != null) {
				mCurrentDownEvent.recycle();
			}
			// obtain makes a copy because the framework may reuse ev once this call returns.
			mCurrentDownEvent = MotionEvent.obtain(ev);
			mAlwaysInTapRegion = true;
			mStillDown = true;
			mInLongPress = false;
			mDeferConfirmSingleTap = false;
			// Clears any press messages left from an earlier gesture before new ones are
			// scheduled.
			removePressMessages();
			long downTime = mCurrentDownEvent.getDownTime();
			// Times are based on the event's down time, so they count from the moment the finger
			// touched rather than when this code ran. Long press fires at the tap timeout plus the
			// long-press timeout.
			mHandler.sendEmptyMessageAtTime(MSG_SHOW_PRESS, downTime + TAP_TIMEOUT);
			mHandler.sendEmptyMessageAtTime(MSG_START_DRAG, downTime + START_DRAG_TIMEOUT);
			mHandler.sendEmptyMessageAtTime(MSG_LONG_PRESS, downTime + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
			handled |= mListener.onDown(ev);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// 多指时不再是点击或长按
			mAlwaysInTapRegion = false;
			mHandler.removeMessages(MSG_TAP);
			removePressMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// With no recorded down, or during a long press, a move produces nothing.
			if (mCurrentDownEvent == null || mInLongPress) {
				break;
			}
			if (mIsDoubleTapping) {
				handled |= mDoubleTapListener.onDoubleTapEvent(ev);
				break;
			}
			// Distances are old minus new, so moving the finger 5 px to the right gives scrollX =
			// -5.
			float scrollX = mLastX - x;
			float scrollY = mLastY - y;
			// While inside the tap slop, mLastX and mLastY still hold the down point, so the first
			// scroll reports the whole distance travelled since the down.
			if (mAlwaysInTapRegion) {
				int dx = (int) (x - mCurrentDownEvent.getX());
				int dy = (int) (y - mCurrentDownEvent.getY());
				// For example, a slop of 8 px gives a square of 64. A move of dx 6, dy 6 gives 72,
				// which is more than 64 and starts scrolling; dx 5, dy 5 gives 50 and does not.
				if (dx * dx + dy * dy > mTouchSlopSquare) {
					mAlwaysInTapRegion = false;
					mHandler.removeMessages(MSG_TAP);
					removePressMessages();
					handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
					mLastX = x;
					mLastY = y;
				}
			} else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
				handled = mListener.onScroll(mCurrentDownEvent, ev, scrollX, scrollY);
				mLastX = x;
				mLastY = y;
			}
			break;

		case MotionEvent.ACTION_UP:
			// Cleared first, so a MSG_TAP handled after this UP confirms the tap at once instead
			// of deferring it.
			mStillDown = false;
			// Copied now and kept as mPreviousUpEvent for the next down's double-tap check.
			MotionEvent currentUpEvent = MotionEvent.obtain(ev);
			if (mIsDoubleTapping) {
				handled |= mDoubleTapListener.onDoubleTapEvent(ev);
			} else if (mInLongPress) {
				mHandler.removeMessages(MSG_TAP);
				mInLongPress = false;
			} else if (mAlwaysInTapRegion) {
				handled = mListener.onSingleTapUp(ev);
				if (mDeferConfirmSingleTap && mDoubleTapListener != null) {
					mDoubleTapListener.onSingleTapConfirmed(ev);
				}
			} else if (mCurrentDownEvent != null) {
				// 滚动结束
				handled = mListener.onScroll(mCurrentDownEvent, ev, mLastX - x, mLastY - y);
				// Units of 1000 give pixels per second, capped at the maximum fling velocity. A
				// fling is reported only when either axis is above the minimum.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				float velocityX = mVelocityTracker.getXVelocity();
				float velocityY = mVelocityTracker.getYVelocity();
				if (Math.abs(velocityX) > mMinFlingVelocity || Math.abs(velocityY) > mMinFlingVelocity) {
					handled |= mListener.onFling(mCurrentDownEvent, ev, velocityX, velocityY);
				}
			}
			// Reached on every UP, whichever branch ran above.
			handled |= mListener.onUp(ev);
			if (mPreviousUpEvent != null) {
				mPreviousUpEvent.recycle();
			}
			mPreviousUpEvent = currentUpEvent;
			mIsDoubleTapping = false;
			// Press messages are removed so that a quick release never later fires show press,
			// drag start or long press. MSG_TAP is left in place to confirm the tap or to detect a
			// double tap.
			removePressMessages();
			recycleVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			cancel();
			break;

		default:
			break;
		}
		return handled;
	}

	private void removePressMessages() {
		mHandler.removeMessages(MSG_SHOW_PRESS);
		mHandler.removeMessages(MSG_START_DRAG);
		mHandler.removeMessages(MSG_LONG_PRESS);
	}

	/**
	 * Drops pending messages, the velocity tracker and the gesture flags, but keeps the stored
	 * down and up events.
	 */
	private void cancel() {
		removePressMessages();
		mHandler.removeMessages(MSG_TAP);
		recycleVelocityTracker();
		mIsDoubleTapping = false;
		mStillDown = false;
		mAlwaysInTapRegion = false;
		mInLongPress = false;
		mDeferConfirmSingleTap = false;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * A double tap needs two things: the second down within the timeout after the first up, and
	 * within the double-tap slop of the first down. For example, a slop of 100 gives a square of
	 * 10000, and an offset of (60, 70) gives 8500, which counts.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}
		int dx = (int) firstDown.getX() - (int) secondDown.getX();
		int dy = (int) firstDown.getY() - (int) secondDown.getY();
		return dx * dx + dy * dy < mDoubleTapSlopSquare;
	}
}
