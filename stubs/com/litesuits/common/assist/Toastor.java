// Stand-in for litesuits android-common (com.litesuits.common.assist.Toastor):
// shows toasts; the singleton toast is one Toast reused, so a new text replaces the shown one.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    private static Toast sSingletonToast;
    private final Context mContext;

    public Toastor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void showSingletonToast(String text) {
        if (sSingletonToast == null) {
            sSingletonToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            sSingletonToast.setText(text);
        }
        sSingletonToast.show();
    }

    public void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
