package com.oblafen.Parking.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.widget.EditText;

/**
 * View helpers: trimmed text of an input, filling an input, and the height of the navigation bar
 * as it is shown now.
 */
public class ViewUtil {

    public static String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public static void setEditText(EditText editText, String text) {
        editText.setText(text == null ? "" : text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Height taken by the navigation bar now: the real screen height less the height left to the
     * app; 0 when the bar is hidden.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return Math.max(0, realSize.y - size.y);
    }
}
