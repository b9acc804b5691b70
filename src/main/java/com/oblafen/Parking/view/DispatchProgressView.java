/*
 * Two-step progress indicator built from a layout of two labels, two dots and two lines.
 * setInProgress puts it in the first state, with the first step highlighted and the rest gray.
 * setCompleted turns both lines blue and marks the second step complete, leaving the first dot and
 * label as they were.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class DispatchProgressView extends LinearLayout {
    private TextView mTv1;
    private TextView mTv2;
    private ImageView mIvDot1, mIvDot2;
    private ImageView mIvLine1, mIvLine2;

    /**
     * Does not inflate the layout, so the child fields stay null; the state setters need an
     * instance made through the attribute constructor.
     */
    public DispatchProgressView(Context context) {
        super(context);
    }

    public DispatchProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as the attached parent, so the returned view is this layout
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_indicator, this);
        mTv1 = view.findViewById(R.id.tv1);
        mTv2 = view.findViewById(R.id.tv2);
        mIvDot1 = view.findViewById(R.id.ivDot1);
        mIvDot2 = view.findViewById(R.id.ivDot2);
        mIvLine1 = view.findViewById(R.id.ivLine1);
        mIvLine2 = view.findViewById(R.id.ivLine2);
    }

    public void setInProgress(Context context) {
        mIvLine1.setImageResource(R.drawable.shape_line_gray);
        mIvLine2.setImageResource(R.drawable.shape_line_gray);
        mIvDot1.setImageResource(R.drawable.ic_blue_dot);
        mIvDot2.setImageResource(R.drawable.ic_gray_complete_dot);
        mTv1.setTextColor(ContextCompat.getColor(context, R.color.childtitle_color));
        mTv2.setTextColor(ContextCompat.getColor(context, R.color.color_999));
    }

    /**
     * Does not touch the first dot or label; what they show depends on earlier calls.
     */
    public void setCompleted(Context context) {
        mIvLine1.setImageResource(R.drawable.shape_line_blue);
        mIvLine2.setImageResource(R.drawable.shape_line_blue);
        mIvDot2.setImageResource(R.drawable.ic_blue_complete_dot);
        mTv2.setTextColor(ContextCompat.getColor(context, R.color.childtitle_color));
    }
}
