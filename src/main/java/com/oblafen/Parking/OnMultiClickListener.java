/*
 * Wraps a click callback so it fires at most once every two seconds and drops taps that come
 * sooner.
 */
package com.oblafen.Parking;

import android.view.View;

public class OnMultiClickListener implements View.OnClickListener {

	private MultiClickListener mListener;
	private static final int MIN_CLICK_DELAY_TIME = 2000;
	private long lastClickTime = 0;

	public OnMultiClickListener(MultiClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		// The first click always passes because lastClickTime starts at 0. A tap 1500 ms after the
		// last accepted one is ignored and does not reset the timer.
		if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			mListener.onMultiClick(v);
			lastClickTime = curClickTime;
		}
	}

	public interface MultiClickListener {
		void onMultiClick(View v);
	}
}
