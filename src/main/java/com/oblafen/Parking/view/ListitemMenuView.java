/*
 * Menu row that inflates an icon, title and description, then takes each value from the
 * ListitemMenuView attributes only when that attribute is present. Only the constructors that take
 * an AttributeSet run iniView.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class ListitemMenuView extends RelativeLayout {
    /**
     * This constructor skips iniView, so the row shows only what the inflated layout has by
     * default, and only if something else inflates it.
     */
    public ListitemMenuView(Context context) {
        super(context);
    }

    public ListitemMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        iniView(context, attributeSet);
    }

    public ListitemMenuView(Context context, AttributeSet attributeSet, int paramInt) {
        super(context, attributeSet, paramInt);
        iniView(context, attributeSet);
    }

    private void iniView(Context context, final AttributeSet attributeSet) {
        View.inflate(context, R.layout.listitemmenu, this);
        ImageView imgbtn = (ImageView) findViewById(R.id.imgbtn);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ListitemMenuView);
        // Indices 0 to 2 are positions in R.styleable.ListitemMenuView and depend on the attribute
        // order there.
        CharSequence titler = typedArray.getText(2);
        // In the layout editor preview the method stops here, so the preview shows the layout's
        // own text and icon.
        if(isInEditMode()) {
            return;
        }
        // A missing attribute returns null, so the layout's default text is left in place instead
        // of being cleared.
        if (titler != null) {
            tv_title.setText(titler);
        }
        CharSequence desc = typedArray.getText(0);
        if (desc != null) {
            tv_desc.setText(desc);
        }
        Drawable drawable = typedArray.getDrawable(1);
        if (drawable != null) {
            imgbtn.setImageDrawable(drawable);
        }
        typedArray.recycle();
    }
}
