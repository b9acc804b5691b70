/*
 * Receives forwarded touches; its result becomes XmlView's onTouch result.
 */
package com.example.remotecontrollib.xmlview;

import android.view.MotionEvent;
import android.view.View;

public interface OnSubViewTouchListener {
	boolean onSubViewTouch(Object sender, View v, MotionEvent event);
}
