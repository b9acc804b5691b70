/*
 * Builds a header bar by inflating a layout into this LinearLayout and configuring it from XML
 * attributes: the title text and whether the right-hand icon is shown. Callers can later change
 * the title, hide the back area, or register one ReturnListener whose two methods receive clicks
 * on the back area and on the right icon.
 */
package com.oblafen.ezvizlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.ezvizlib.R;

/**
 * 头部控件
 */

public class HeaderView extends LinearLayout {

    private View view;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private ImageView ivCharge;

    public HeaderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search this header's own children.
        view = LayoutInflater.from(context).inflate(R.layout.layout_header, this);
        llReturn = view.findViewById(R.id.llReturn);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivCharge = view.findViewById(R.id.ivCharge);
        getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String string = typedArray.getString(R.styleable.HeaderView_title);
        // A missing title attribute reads as null, which is shown as an empty title.
        tvTitle.setText(string == null ? "" : string);
        boolean bShow = typedArray.getBoolean(R.styleable.HeaderView_showRightButton, false);
        ivCharge.setVisibility(bShow ? View.VISIBLE : View.GONE);
        // The TypedArray must be recycled after the last read; the title and visibility have
        // already been copied into the child views.
        typedArray.recycle();
    }

    public void setTvTitle(String titleInfo) {
        tvTitle.setText(titleInfo);
    }

    public void setBackBtnHiden() {
        // INVISIBLE keeps the back area's space in the layout, so the title does not move.
        llReturn.setVisibility(View.INVISIBLE);
    }

    public void setReturnListener(final ReturnListener listener) {
        llReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReturnListener();
            }
        });
        // The right icon gets a listener only if it is visible when this is called; only the
        // constructor sets its visibility, so with showRightButton false onMoreInfoListener never
        // fires.
        if (ivCharge.getVisibility() == VISIBLE) {
            ivCharge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreInfoListener();
                }
            });
        }
    }

    public interface ReturnListener {
        void onReturnListener();

        void onMoreInfoListener();
    }

}
