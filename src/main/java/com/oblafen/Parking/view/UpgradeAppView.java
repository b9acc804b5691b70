/*
 * Shows a centered confirmation dialog that asks whether to upgrade to a given version, and
 * neither the back key nor a tap outside can close it. The constructor builds the dialog and wires
 * its two buttons. show puts the version into the message template and opens the dialog, and both
 * buttons close it through cancel. Before closing, the OK button calls startUpgrade, which a
 * subclass can override to act on the choice.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class UpgradeAppView {
    private static final String TAG = "UpgradeAppView";
    /**
     * Format template with one %s slot, which show fills with the version text.
     */
    private final String warnMessage = "最新安装版本:%s, 是否进行软件升级？";
    private Activity mActivity;

    private TextView tvUpgradeInfo;

    private Dialog dialog;
    private LinearLayout llUpgrade;

    public UpgradeAppView(Activity mActivity) {
        this.mActivity = mActivity;
        this.dialog = new Dialog(mActivity, R.style.NoTitleDialog);
        this.dialog.setContentView(R.layout.upgradeapp_dialog);
        // With both flags off, the dialog closes only through its buttons or a direct cancel call.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);

        Window window = this.dialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        window.setGravity(Gravity.CENTER);
        // The whole screen size is passed, but initView only reads the width, so the panel is two
        // thirds of the screen wide; a 1080 px screen gives 720.
        initView(0, 2.0 / 3, d.getHeight(), d.getWidth());
    }

    private void initView(double hRadix, double wRadix, final int height, int width) {
        //设置height
        llUpgrade = dialog.findViewById(R.id.llUpgrade);
        // The cast needs llUpgrade's layout params to be LinearLayout params, which means its
        // parent in the layout must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llUpgrade.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (width * wRadix);
        llUpgrade.setLayoutParams(layoutParams);

        Button btnUpgradeCancel = dialog.findViewById(R.id.btnUpgradeCancel);
        btnUpgradeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        Button btnUpgradeOk = dialog.findViewById(R.id.btnUpgradeOk);
        btnUpgradeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hook runs while the dialog is still showing, and the dialog closes after it
                // returns.
                startUpgrade();
                cancel();
            }
        });

        tvUpgradeInfo = dialog.findViewById(R.id.tvUpgradeInfo);
    }

    /**
     * Protected so a subclass can override it; the OK button calls it before closing the dialog,
     * and the body here is empty.
     */
    protected void startUpgrade() {

    }

    public void show(String versionInfo) {
        // The isShowing guard means a second call while the dialog is open changes neither the
        // text nor the window.
        if (this.dialog != null && !this.dialog.isShowing()) {
            tvUpgradeInfo.setText(String.format(warnMessage, versionInfo));
            this.dialog.show();
        }
    }

    public void cancel() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
