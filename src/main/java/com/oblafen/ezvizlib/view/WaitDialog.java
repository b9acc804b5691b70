package com.oblafen.ezvizlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner with an optional line of text under it.
 */
public class WaitDialog extends Dialog {
    private final TextView mTvWait;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        mTvWait = new TextView(context);
        mTvWait.setTextColor(Color.WHITE);
        mTvWait.setGravity(Gravity.CENTER);
        mTvWait.setVisibility(View.GONE);
        root.addView(mTvWait);
        setContentView(root);
    }

    /**
     * Shows the text under the spinner; null or empty hides the line.
     */
    public void setWaitText(String text) {
        mTvWait.setText(text);
        mTvWait.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
