/*
 * Wraps an inflated layout as a panel that forwards clicks and touches on its child views to
 * pluggable listeners, each tagged with a sender. The sender is mSender if set, otherwise the
 * panel itself. The constructor stores the view, then calls the two onInit hooks, which subclasses
 * override to attach this panel as a listener. setVisibility calls the prepare delegate before
 * showing the view, and show and hide set VISIBLE and GONE.
 */
package com.example.remotecontrollib.xmlview;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

public class XmlView implements OnClickListener, OnTouchListener {

	private View mSelfView;
	private OnSubViewClickListener mSubViewClickListener;
	private OnPrepareViewDelegate mOnPrepareViewDelegate;
	private OnSubViewTouchListener mOnSubViewTouchListener;
	private Object mSender;

	public XmlView(View view) {
		mSelfView = view;
		// Overridable hooks run here before any subclass constructor body, so overrides must rely
		// only on static data.
		onInitView(mSelfView);
	}

	private void onInitView(View view) {
		onInitClickView(view, this);
		onInitTouchView(view, this);
	}

	protected void onInitClickView(View view, OnClickListener listener) {

	}

	protected void onInitTouchView(View view, OnTouchListener listener) {
	}

	public void setVisibility(int visibility) {

		// The delegate runs before the view turns visible, so it can fill the view first. It also
		// runs when the view is already visible.
		if (View.VISIBLE == visibility) {
			if (mOnPrepareViewDelegate != null) {
				Object sender = mSender;
				if (sender == null) {
					sender = this;
				}
				mOnPrepareViewDelegate.onPrepareView(sender, mSelfView);
			}
		}

		mSelfView.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (mSubViewClickListener != null) {
			Object sender = mSender;
			if (sender == null) {
				sender = this;
			}
			mSubViewClickListener.onSubViewClick(sender, v);
		}
	}

	public void setOnSubViewClickListener(
			OnSubViewClickListener subViewClickListener) {
		this.mSubViewClickListener = subViewClickListener;
	}

	public void setOnPrepareViewDelegate(
			OnPrepareViewDelegate onPrepareViewDelegate) {
		this.mOnPrepareViewDelegate = onPrepareViewDelegate;
	}

	public void setOnSubViewTouchListener(
			OnSubViewTouchListener subViewTouchListener) {
		this.mOnSubViewTouchListener = subViewTouchListener;
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void setSender(Object sender) {
		mSender = sender;
	}

	public boolean isShow() {
		return mSelfView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (mOnSubViewTouchListener != null) {
			Object sender = mSender;
			if (sender == null) {
				sender = this;
			}
			return mOnSubViewTouchListener.onSubViewTouch(sender, v, event);
		}

		// Without a listener, returning false lets the child view handle the touch normally.
		return false;
	}

	public View getView() {
		return mSelfView;
	}

	/**
	 * Returns false when no view with that id exists. Otherwise it returns performClick's result,
	 * and the click fires this panel's onClick when it is the view's listener.
	 */
	public boolean performSubViewClick(int id) {
		View view = this.getView();
		View v = view.findViewById(id);
		if (v != null) {
			return v.performClick();
		} else {
			return false;
		}

	}

}
