/*
 * Wraps a centered, title-less dialog holding a ProgressWheel and an optional hint text. Each show
 * variant opens the dialog only if it is hidden, but it updates the hint every time. Calling
 * show(String) on a visible dialog therefore just swaps the text.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class ProgressCircleDialog {
    private Dialog dialog;
    private Window window;
    private Activity mActivity;
    private final TextView tvProgressHint;
    private ProgressWheel progress_wheel;

    public ProgressCircleDialog(Activity activity) {
        this.mActivity = activity;
        dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.circle_progress);
        dialog.setCanceledOnTouchOutside(false);
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //初始化控件
        progress_wheel = (ProgressWheel) dialog.findViewById(R.id.progress_wheel);
        tvProgressHint = (TextView) dialog.findViewById(R.id.tvProgressHint);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // Hidden on every call, even when the dialog was already showing.
        tvProgressHint.setVisibility(View.GONE);
    }

    public void showNotCancelable(String textStr) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // Applied only when this call opens the dialog and never reset, so later show() calls
            // also leave it non-cancelable.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        tvProgressHint.setVisibility(View.VISIBLE);
        tvProgressHint.setText(textStr);
    }

    public void show(int color) {
        if (dialog != null && !dialog.isShowing()) {
            // The color changes only when the dialog was hidden; a call on a visible dialog keeps
            // the old bar color.
            progress_wheel.setBarColor(color);
            dialog.show();
        }
        tvProgressHint.setVisibility(View.GONE);
    }

    public void show(String progressHint) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        tvProgressHint.setVisibility(View.VISIBLE);
        tvProgressHint.setText(progressHint);
    }

    public void dimiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
