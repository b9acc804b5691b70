/*
 * Shows a bitmap in a full-screen dialog that only the back key can close; pressing it closes the
 * dialog and then calls the OnCloseListener. The constructor builds the dialog and sizes the
 * picture container to the display. show(Bitmap) acts only while the dialog is hidden, and
 * cancel() only while it is showing.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.oblafen.Parking.R;

public class PicCompleteDialog {
    private static final String TAG = "ChargeSuccessDialog";
    private LinearLayout llPicAll;
    private Dialog dialog;
    private Activity mActivity;
    private ZoomImageView ivCompletePic;
    private OnCloseListener mListener;

    public PicCompleteDialog(Activity activity,OnCloseListener listener) {
        this.mActivity = activity;
        this.mListener=listener;
        dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.srceen_picture_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // With the line above, neither outside touches nor default back handling close the dialog,
        // so the key listener below is the route that also notifies mListener.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        window.setBackgroundDrawableResource(R.color.color_white);
        window.setGravity(Gravity.CENTER);
        initView(0, 2.0 / 3, d.getHeight(), d.getWidth());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key. mListener must be non-null here, or this throws.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel();
                    mListener.onClose();
                    return true;
                }
                return false;
            }
        });
    }

    private void initView(double hRadix, double wRadix, int height, int width) {
        llPicAll = (LinearLayout) dialog.findViewById(R.id.llPicAll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPicAll.getLayoutParams();
        // The container takes the display's full pixel size; for example, a 1080 by 1920 display
        // gives a 1080 by 1920 container.
        layoutParams.height = height;
        layoutParams.width = width;
        llPicAll.setLayoutParams(layoutParams);
        ivCompletePic = (ZoomImageView) dialog.findViewById(R.id.ivCompletePic);
    }

    public void show(Bitmap bitmap) {
        // A call while the dialog is showing is ignored and keeps the current picture.
        if (dialog != null && !dialog.isShowing()) {
            ivCompletePic.setImageBitmap(bitmap);
            dialog.show();
        }
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            ivCompletePic.resumeStart();
            dialog.cancel();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
