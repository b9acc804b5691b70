/*
 * Inflates a header layout into this LinearLayout, made of a back area, a title and an optional
 * settings icon on the right. The title text and whether the icon shows are read once from XML
 * attributes in the constructor. setReturnListener then attaches the click handlers, so the icon's
 * visibility must be settled before it is called.
 */
package com.oblafen.wificamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.wificamera.R;

public class HeaderView extends LinearLayout {
    private TextView tvTitle;
    private ImageView ivCharge;
    private View view;
    private LinearLayout llReturn;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        view = LayoutInflater.from(context).inflate(R.layout.layout_header, this);
        llReturn = (LinearLayout) view.findViewById(R.id.llReturn);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ivCharge = (ImageView) view.findViewById(R.id.ivCharge);
        getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String title = ta.getString(R.styleable.HeaderView_title);
        // A missing title attribute shows empty text.
        tvTitle.setText(title == null ? "" : title);
        boolean shouldShowRightBtn = ta.getBoolean(R.styleable.HeaderView_showRightButton, false);
        ta.recycle();
        ivCharge.setImageResource(R.drawable.ic_param_setting);
        // The icon is hidden unless the attribute is true, and when hidden it takes no space.
        ivCharge.setVisibility(shouldShowRightBtn ? VISIBLE : GONE);

    }


    public void setTvTitle(String titleInfo) {
        tvTitle.setText(titleInfo);
    }

    /**
     * INVISIBLE keeps the back area's space, so the title does not shift.
     */
    public void setBackBtnHiden() {
        llReturn.setVisibility(View.INVISIBLE);
    }

    public void setReturnListener(final ReturnListener listener) {
        llReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReturnListener();
            }
        });
        // The icon gets a click handler only if it is visible at the time of this call.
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
