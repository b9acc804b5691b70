// Stand-in for AndroidAutoSize 1.1.x (me.jessyan.autosize.onAdaptListener):
// told before and after AutoSizeConfig adapts an activity's density.
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
