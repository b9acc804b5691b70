/*
 * The sheet is built in code without a layout file. builder() must run first, because it creates
 * the dialog and the title and content views that every setter and show() use. The root is a
 * vertical column: the hidden title row, a scrolling list of item rows and a cancel row. It sits
 * in a dialog window anchored to the bottom edge at full width. setSheetItemList fills the list
 * with platform names, and each row's click handler carries that row's own index.
 */
package com.oblafen.Parking.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.wificamera.http.PlatformBean;

import java.util.List;

/**
 * Sheet of choices rising from the bottom of the screen: an optional title, one row per item and a
 * cancel row. A tap on an item closes the sheet and reports the item's index.
 */
public class ActionSheetDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private LinearLayout mLlContent;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The title row exists from the start but stays GONE until setTitle, so a sheet without a
        // title leaves no empty gap.
        mTvTitle = makeRow(Color.GRAY);
        mTvTitle.setVisibility(View.GONE);
        root.addView(mTvTitle);

        ScrollView scrollView = new ScrollView(mContext);
        mLlContent = new LinearLayout(mContext);
        mLlContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mLlContent);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView tvCancel = makeRow(Color.BLACK);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no listener is told.
                mDialog.dismiss();
            }
        });
        root.addView(tvCancel);

        // NoTitleDialog and ActionSheetDialogAnimation are app styles. Full width with zero x and
        // y offsets makes the sheet sit flush with the bottom edge.
        mDialog = new Dialog(mContext, R.style.NoTitleDialog);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * One row per platform, showing its name in the given colour.
     */
    public ActionSheetDialog setSheetItemList(List<PlatformBean> list, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Rows from an earlier call are removed first, so a second call replaces the list instead
        // of adding to it. A null list leaves the sheet with no items.
        mLlContent.removeAllViews();
        if (list == null) {
            return this;
        }
        for (int i = 0; i < list.size(); i++) {
            // The index is captured per row: the third row reports 2, matching list.get(2).
            final int index = i;
            // A null colour falls back to Blue, so the rows are drawn in #037BFF.
            TextView row = makeRow(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
            row.setText(list.get(i).getPlatformName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap then only closes the sheet.
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    mDialog.dismiss();
                }
            });
            mLlContent.addView(row);
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private TextView makeRow(int textColor) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Each row is 48 dp high, which is 144 pixels at a density of 3.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return tv;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * The name is a colour string for Color.parseColor, not a display label.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
