/*
 * Wraps a GestureDetector from this package and routes its callbacks to an OnTouchGestureListener.
 * Taps, double taps, long presses, up events and drag starts pass straight through, while scrolls
 * are sorted into mouse-wheel scrolling or dragging. The first scroll of a gesture picks the mode
 * from how long after the origin event it arrived. The mode flags and the saved first move event
 * are reset when a scroll event is an up.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 远程界面手势控制的类
 */
public class TouchGestureDetector {

	private boolean mIsDraging;
	private GestureDetector mDetector;
	private OnTouchGestureListener mListener;
	private MotionEvent mFirstMoveMotionEvent;
	/**
	 * Milliseconds added to the tap timeout: the first limit is for wheel mode, the second for
	 * drag mode.
	 */
	public static final int MOUSE_WHELL_TIMEOUT = 350;
	public static final int MOUSE_DRAG_TIMEOUT = 1000;
	private boolean mMouseWheel;

	public interface OnTouchGestureListener extends IOnGestureListener {

		void onStartDrag(MotionEvent e);

		boolean onDrag(MotionEvent event, MotionEvent event2, float vX, float vY);

		boolean onWheelScroll(MotionEvent event, MotionEvent event2, float vX, float vY);

		void onActionUp(MotionEvent e);

	}

	public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
		mListener = listener;
		GestureSwitcher swither = new GestureSwitcher();
		mDetector = new GestureDetector(context, swither);
		mDetector.setOnDoubleTapListener(swither);
	}

	/**
	 * 设置拦截所有触摸事件
	 */
	public void setIntercept(boolean intercept) {
		if (mDetector != null) {
			mDetector.setIntercept(intercept);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {

		return mDetector.onTouchEvent(event);
	}

	class GestureSwitcher implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onDown(MotionEvent event) {
			mIsDraging = false;
			return true;
		}

		@Override
		public boolean onUp(MotionEvent event) {
			mListener.onActionUp(event);
			// The listener is notified, but the up is reported as not consumed.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {

		}

		public boolean onSingleTapUp(MotionEvent event) {
			mListener.onSingleTap(event);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent originEvent, MotionEvent newEvent, float vX, float vY) {
			boolean ret = false;
			if (mMouseWheel) {
				ret = mListener.onWheelScroll(originEvent, newEvent, vX, vY);
			} else {
				if (mIsDraging) {
					ret = mListener.onDrag(originEvent, newEvent, vX, vY);
				} else {

					// Only the first scroll decides the mode. With tap timeout T, a first move at
					// T+200 ms is a wheel scroll, at T+700 a drag, and at T+1200 neither; later
					// scrolls then do nothing until the reset.
					if (mFirstMoveMotionEvent == null) {
						// Keeps a copy as the marker that the mode is decided; it is recycled at
						// the reset below.
						mFirstMoveMotionEvent = MotionEvent.obtain(newEvent);
						long moveTimeout = newEvent.getEventTime() - originEvent.getEventTime();
						if (moveTimeout <= ViewConfiguration.getTapTimeout() + MOUSE_WHELL_TIMEOUT) {
							mMouseWheel = true;
							ret = mListener.onWheelScroll(originEvent, newEvent, vX, vY);
						} else if (moveTimeout <= ViewConfiguration.getTapTimeout() + MOUSE_DRAG_TIMEOUT) {
							mIsDraging = true;
							ret = mListener.onDrag(originEvent, newEvent, vX, vY);
						}
					}
				}
			}

			// The reset runs only when a scroll event is an up. Otherwise the flags carry into the
			// next gesture, where onDown clears mIsDraging but not mMouseWheel.
			if (MotionEvent.ACTION_UP == (newEvent.getAction() & MotionEvent.ACTION_MASK)) {
				mMouseWheel = false;
				mIsDraging = false;
				if (mFirstMoveMotionEvent != null) {
					mFirstMoveMotionEvent.recycle();
				}
				mFirstMoveMotionEvent = null;
			}
			return ret;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			mListener.onLongPress(event);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings are not consumed; only scrolls move or wheel.
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			mListener.onDoubleTap(event);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return false;
		}

		@Override
		public void onStartDrag(MotionEvent event) {
			mListener.onStartDrag(event);
		}

	}
}
