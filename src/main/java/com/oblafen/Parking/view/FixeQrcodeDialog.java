/*
 * Wraps a dialog that displays a QR bitmap in a content area sized to 60% of the display height
 * and 90% of its width. The size is fixed once in the constructor. showOnlyQrcode sets the bitmap
 * and shows the dialog, and dimiss closes it; each acts only when the dialog is in the opposite
 * state.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblafen.Parking.R;

public class FixeQrcodeDialog {
    private Activity mActivity;
    private Dialog dialog;
    private RelativeLayout llQrcode;

    private ImageView ivQrcode;
    private Window window;

    public FixeQrcodeDialog(Activity activity) {
        super();
        mActivity = activity;
        dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.fixed_qrcode);
        // Outside taps and the back key both close this dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();

        window.setGravity(Gravity.CENTER);
        // Integer math multiplies before dividing, e.g. a 1920 x 1080 display gives 1152 high and
        // 972 wide.
        int expectHeigth = d.getHeight() * 6 / 10;
        int expectWidth = d.getWidth() * 9 / 10;
        initView(expectHeigth, expectWidth);
    }

    private void initView(final int height, final int width) {
        llQrcode = (RelativeLayout) dialog.findViewById(R.id.llQrcode);// 内容
        ViewGroup.LayoutParams layoutParams = llQrcode.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        llQrcode.setLayoutParams(layoutParams);

        ivQrcode = (ImageView) dialog.findViewById(R.id.ivQrcode);// 内容
    }


    public void showOnlyQrcode(Bitmap qrcodeBitmap) {
        // While already showing, the call is ignored, so a new bitmap does not replace the
        // displayed one.
        if ((dialog != null) && !dialog.isShowing()) {
            ivQrcode.setImageBitmap(qrcodeBitmap);
            dialog.show();
        }
    }

    public void dimiss() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
