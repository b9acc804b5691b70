/*
 * Makes a chosen View redraw on every animation frame. Each time a frame's transformation is
 * requested, it first invalidates the view given to setDirtyView, then computes the frame as the
 * base class does. With no view set, it behaves like the base class.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

/**
 * 此类解决AnimationSet执行动画时不刷新的问题：每一帧都会使设置的 View 重绘
 */
public class AnimationSet extends android.view.animation.AnimationSet {
	private View mDirtyView;

	public AnimationSet(boolean shareInterpolator) {
		super(shareInterpolator);
	}

	public AnimationSet(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation t) {
		if (null != mDirtyView) {
			mDirtyView.invalidate();
		}
		return super.getTransformation(currentTime, t);
	}

	public void setDirtyView(View view) {
		mDirtyView = view;
	}
}
