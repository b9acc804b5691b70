/*
 * Header bar that inflates its layout into itself, sets the title and the optional right icon from
 * XML attributes, and passes clicks on the back area and the icon to a ReturnListener. The icon's
 * visibility is fixed in the constructor, and setReturnListener reads it when called, so the XML
 * attribute decides whether onMoreInfoListener can ever fire.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class HeaderView extends LinearLayout {
    private ImageView ivCharge;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private View view;

    public HeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this, so the lookups below search this view's own children.
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_header, this);
        this.llReturn = (LinearLayout) this.view.findViewById(R.id.llReturn);
        this.tvTitle = (TextView) this.view.findViewById(R.id.tvTitle);
        this.ivCharge = (ImageView) this.view.findViewById(R.id.ivCharge);
        getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderView);
        String string = typedArray.getString(R.styleable.HeaderView_title);
        TextView textView = this.tvTitle;
        // When the title attribute is absent, getString returns null, so the header shows an empty
        // title instead.
        if (string == null) {
            string = "";
        }
        textView.setText(string);
        boolean showCharge = typedArray.getBoolean(R.styleable.HeaderView_showRightButton, false);
        // Without a rightIcon attribute the icon falls back to ic_save, but it still stays hidden
        // unless showRightButton is true.
        int resourceId = typedArray.getResourceId(R.styleable.HeaderView_rightIcon, R.drawable.ic_save);
        // Every attribute has already been read into a local, because the TypedArray must not be
        // read after recycle.
        typedArray.recycle();
        this.ivCharge.setVisibility(showCharge ? VISIBLE : GONE);
        this.ivCharge.setImageResource(resourceId);
    }

    public void setTvTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * INVISIBLE rather than GONE keeps the back area's space, so the rest of the header keeps its
     * place.
     */
    public void setBackBtnHiden() {
        this.llReturn.setVisibility(INVISIBLE);
    }

    public void setReturnListener(final ReturnListener returnListener) {
        this.llReturn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                returnListener.onReturnListener();
            }
        });
        // The icon gets a click handler only if it is visible at this moment; an icon hidden by
        // the XML attribute never reports onMoreInfoListener.
        if (this.ivCharge.getVisibility() == VISIBLE) {
            this.ivCharge.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    returnListener.onMoreInfoListener();
                }
            });
        }
    }

    public interface ReturnListener {
        void onMoreInfoListener();

        void onReturnListener();
    }
}
