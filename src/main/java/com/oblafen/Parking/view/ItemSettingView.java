/*
 * Read-only label and value row built from ItemSettingView XML attributes: label and value text,
 * their colors, the value text size, and an optional drawable at the value's end with its padding.
 * Only the attribute constructor runs init, so the accessors need a view built from XML. After
 * construction, callers can change the label, value text, value color and end drawable through the
 * setters.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class ItemSettingView extends FrameLayout {
    private TextView tvContent;
    private TextView tvLabel;

    /**
     * This constructor skips init, so tvLabel and tvContent stay null.
     */
    public ItemSettingView(Context context) {
        super(context);
    }

    public ItemSettingView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, @Nullable AttributeSet attributeSet) {
        View view = View.inflate(context, R.layout.item_setting_view, this);
        this.tvLabel = (TextView) view.findViewById(R.id.tv_label);
        this.tvContent = (TextView) view.findViewById(R.id.tv_content);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemSettingView);
        // Raw indices into R.styleable.ItemSettingView depend on the attribute order in that
        // styleable.
        CharSequence label = typedArray.getText(5);
        CharSequence content = typedArray.getText(2);
        Drawable drawable = typedArray.getDrawable(0);
        // Padding is read as a float pixel value and later cast to int, which truncates it, for
        // example 7.8 becomes 7.
        float dimension = typedArray.getDimension(1, getResources().getDimension(R.dimen.setting_item_drawable_padding));
        float dimensionPixelSize = (float) typedArray.getDimensionPixelSize(4, (int) getResources().getDimension(R.dimen.setting_edit_item_textsize));
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only at the bounds it already has, so the
            // bounds are set to the minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.tvContent.setCompoundDrawables(null, null, drawable, null);
            this.tvContent.setCompoundDrawablePadding((int) dimension);
        }
        this.tvLabel.setTextColor(typedArray.getColor(6, getResources().getColor(R.color.black)));
        this.tvContent.setTextColor(typedArray.getColor(3, getResources().getColor(R.color.color_48)));
        this.tvLabel.setText(label);
        this.tvContent.setText(content);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read above.
        this.tvContent.setTextSize(0, dimensionPixelSize);
        typedArray.recycle();
    }

    public void setTvContentDrawableEnd(Drawable drawable) {
        // The caller must set the drawable's bounds first, because this uses setCompoundDrawables;
        // passing null removes the end drawable, and the padding set in init stays.
        this.tvContent.setCompoundDrawables(null, null, drawable, null);
    }

    public void setContent(String content) {
        this.tvContent.setText(content);
    }

    public String getContent() {
        return this.tvContent.getText().toString();
    }

    public void setContentColor(int color) {
        this.tvContent.setTextColor(color);
    }

    public void setLabel(String label) {
        this.tvLabel.setText(label);
    }

    public String getLabel() {
        return this.tvLabel.getText().toString();
    }
}
