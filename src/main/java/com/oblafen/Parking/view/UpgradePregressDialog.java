/*
 * Shows a centered progress dialog that cannot be dismissed by the user, with a progress bar and
 * an "n/100" label. The constructor inflates and sizes the dialog once. Each show call then writes
 * the same value into the label and the bar and makes the dialog visible, so repeated calls move
 * the display forward. cancel closes it.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class UpgradePregressDialog {
    private final static String TAG = "UpgradePregressDialog";
    private Activity mActivity;

    private TextView tvProgressValue;
    private ProgressBar update_progress;

    private Dialog dialog;
    private LinearLayout llUpgradeParent;

    public UpgradePregressDialog(Activity mActivity) {
        this.mActivity = mActivity;
        // The dialog cannot be dismissed by the user, so the code that drives the progress must
        // call cancel when the work ends.
        this.dialog = new Dialog(mActivity, R.style.NoTitleDialog);
        this.dialog.setContentView(R.layout.softupdate_progress);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);

        Window window = this.dialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        window.setGravity(Gravity.CENTER);
        // Only the width argument is used: the panel is two thirds of the screen wide and its
        // height wraps its content.
        initView(0, 2.0 / 3, d.getHeight(), d.getWidth());
    }

    private void initView(double hRadix, double wRadix, final int height, int width) {

        //设置height
        llUpgradeParent = dialog.findViewById(R.id.llUpgradeParent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llUpgradeParent.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (width * wRadix);
        llUpgradeParent.setLayoutParams(layoutParams);

        tvProgressValue = dialog.findViewById(R.id.tvProgressValue);
        update_progress = dialog.findViewById(R.id.update_progress);
    }


    /**
     * There is no isShowing guard, so every call refreshes the label and the bar, including while
     * the dialog is already open.
     */
    public void show(int progressValue) {
        if (this.dialog != null) {
            // The label always reads the value over 100, for example 45 gives "45/100".
            // setProgress clamps the bar to its own range.
            tvProgressValue.setText(String.format("%d/100", progressValue));
            update_progress.setProgress(progressValue);
            this.dialog.show();
        }
    }

    public void cancel() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
