package com.oblafen.Parking.utils;

import android.view.View;

/**
 * Counts taps that follow each other within a second; on the given number of taps calls
 * clickOverMaxCount() and starts counting again.
 */
public abstract class MultiClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    private final int mMaxCount;
    private int mCount;
    private long mLastClickTime;

    public MultiClickListener(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime > INTERVAL) {
            mCount = 0;
        }
        mLastClickTime = now;
        mCount++;
        if (mCount >= mMaxCount) {
            mCount = 0;
            clickOverMaxCount();
        }
    }

    protected abstract void clickOverMaxCount();
}
