// Stand-in for the EZVIZ EZOpenSDK (com.videogo.widget.CheckTextButton): a button that toggles a checked state on click.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckTextButton extends CheckBox {

    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
