/*
 * Shows caller-supplied views stacked in a LinearLayout from the pop_park_detail layout, with a
 * cancel icon that dismisses the popup. The nested Builder creates the popup at once, and each
 * setter changes that same instance. show places it relative to an anchor and returns it, so
 * width, height and content must be set before show.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oblafen.Parking.R;

import java.util.List;

/**
 * 底部选择弹框
 */

public class BottomPop extends PopupWindow {

    /**
     * Container inside the inflated layout that receives every view passed to setContent.
     */
    private LinearLayout mLlContainer;

    public BottomPop(Context context) {
        this(context, null);
    }

    public BottomPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_park_detail, null);
        // measure(0, 0) is an unspecified spec of size 0 on both axes, which gives the content its
        // natural measured size before it is set.
        view.measure(0, 0);
        setContentView(view);
        setOutsideTouchable(true);
        setTouchable(true);
        // Paired with setOutsideTouchable(true) above so that taps outside the popup can close it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        mLlContainer = view.findViewById(R.id.llContainer);
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Appends to whatever the container already holds, so a second call adds more views rather
     * than replacing them; a null list adds nothing.
     */
    private void setContent(List<View> contentViews) {

        if (contentViews != null) {
            for (View view : contentViews) {
                mLlContainer.addView(view);
            }
        }
    }

    private void setViewHeight(int popViewHeight) {
        setHeight(popViewHeight);
    }

    private void setViewWidth(int width) {
        setWidth(width);
    }

    public static class Builder {

        private BottomPop bottomPop;

        public Builder(Context context) {
            bottomPop = new BottomPop(context);
        }

        public Builder setContent(List<View> contentViews) {
            bottomPop.setContent(contentViews);
            return this;
        }

        public Builder setWidth(int width) {
            bottomPop.setViewWidth(width);
            return this;
        }

        public Builder setHeight(int popViewHeight) {
            bottomPop.setViewHeight(popViewHeight);
            return this;
        }

        /**
         * Offsets by minus the height so the popup sits above the anchor; with a height of
         * WRAP_CONTENT the measured content height is used.
         */
        public BottomPop show(View parent) {
            int height = bottomPop.getHeight();
            // Height -2 (WRAP_CONTENT) is not a size, so the content is measured unconstrained:
            // content measuring 480 px gives an offset of -480. A fixed height such as 600 is used
            // as it is.
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                View content = bottomPop.getContentView();
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                height = content.getMeasuredHeight();
            }
            bottomPop.showAsDropDown(parent, 0, -height, Gravity.TOP);
            return bottomPop;
        }
    }

}
