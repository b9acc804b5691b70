// Stand-in for the youth banner 1.4.x (com.youth.banner.WeakHandler):
// the banner's main-thread handler for delayed work (autoplay); it runs what is posted to it.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
