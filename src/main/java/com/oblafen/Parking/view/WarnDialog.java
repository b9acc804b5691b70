/*
 * A centered prompt with a message and up to two buttons, whose clicks go to the ClickBtnListener
 * given at construction. Callers may set an order number and two lists beforehand; these are read
 * only when the left button is clicked. The left button passes that data to all three
 * onClickLeftBtn overloads in turn and leaves the dialog open. The right button notifies the
 * listener and then closes it. show with texts hides any button whose text is empty and sets the
 * message, while the no-argument show reopens whatever content was last set.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BlackManageActivity;
import com.oblafen.Parking.newui.activity.FieldVehicleActivity;

import java.util.List;

public class WarnDialog {
    private final static String TAG = "WarnDialog";
    private Activity mActivity;
    /**
     * These are read when the left button is clicked, not when they are set, so setting them while
     * the dialog is open takes effect at once. Each is null until its setter is called.
     */
    private String mParkOrderNo;
    private List<FieldVehicleActivity.FieldVehicleBean> mList;
    private List<BlackManageActivity.BlackBean> mBlackList;

    private Display display;
    private Button rightBtn;
    private Button leftBtn;
    private TextView tvHintInfo;
    private LinearLayout llContainer;
    private Dialog dialog;

    private ClickBtnListener mListener;

    public void setParkOrderNo(String parkOrderNo) {
        mParkOrderNo = parkOrderNo;
    }

    public void setInnerList(List<FieldVehicleActivity.FieldVehicleBean> list) {
        mList = list;
    }

    public void setInnerBlackList(List<BlackManageActivity.BlackBean> list) {
        mBlackList = list;
    }

    public WarnDialog(Activity mActivity, ClickBtnListener listener) {
        this.mActivity = mActivity;
        this.mListener = listener;
        this.dialog = new Dialog(mActivity, R.style.NoTitleDialog);
        this.dialog.setContentView(R.layout.gatefiled_dialog);
        // A tap outside or the back key closes the dialog without calling the listener.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);

        Window window = this.dialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        display = m.getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        // The height ratio of 0 has no effect because the height always wraps its content; the
        // width becomes two thirds of the screen, for example 720 of 1080 px.
        initView(0, 2.0 / 3, display.getHeight(), display.getWidth());
    }

    private void initView(double hRadix, double wRadix, final int height, int width) {
        //设置height
        setLinearSize(hRadix, wRadix, height, width);

        leftBtn = dialog.findViewById(R.id.btnOk);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three overloads run in this order. Only the String form is abstract and the
                // other two are empty by default, so a listener overrides the one that matches the
                // data it set. The dialog stays open, so the listener has to call cancel if it
                // wants it closed.
                mListener.onClickLeftBtn(mParkOrderNo);
                mListener.onClickLeftBtn(mBlackList);
                mListener.onClickLeftBtn(mParkOrderNo, mList);
            }
        });

        rightBtn = dialog.findViewById(R.id.btnCancel);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still showing, and the dialog
                // closes afterwards.
                mListener.onClickRightBtn();
                cancel();
            }
        });

        tvHintInfo = dialog.findViewById(R.id.tvHintInfo);
    }

    private void setLinearSize(double hRadix, double wRadix, int height, int width) {
        int tmpHeight = (int) (height * hRadix);
        int tmpWidth = (int) (width * wRadix);
        //设置height
        llContainer = dialog.findViewById(R.id.llContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        // Only the width follows its ratio; the height always wraps the content, whatever ratio is
        // passed.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = tmpWidth;
        llContainer.setLayoutParams(layoutParams);
    }

    public void show(String info, String leftText, String rightText) {
        // The call is ignored while the dialog is open, so new text or buttons apply only from the
        // next closed state.
        if (this.dialog != null && !this.dialog.isShowing()) {
            if (TextUtils.isEmpty(leftText)) {
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setText(leftText);
                leftBtn.setVisibility(View.VISIBLE);
            }
            // With no right button the container is resized to 0.6 of the screen width, for
            // example 1080 px gives 648. The new size stays on later shows.
            if (TextUtils.isEmpty(rightText)) {
                rightBtn.setVisibility(View.GONE);
                setLinearSize(0.2, 0.6, display.getHeight(), display.getWidth());
            } else {
                rightBtn.setText(rightText);
                rightBtn.setVisibility(View.VISIBLE);
            }
            tvHintInfo.setText(info);
            this.dialog.show();
        }
    }

    /**
     * Reuses the last message and button setup; before any show with texts, it shows the layout's
     * own defaults.
     */
    public void show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void cancel() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    public boolean isShow() {
        if (this.dialog != null && this.dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * An abstract class rather than an interface, so the two list overloads can stay optional with
     * empty bodies.
     */
    public static abstract class ClickBtnListener {
        public abstract void onClickLeftBtn(String parkOrderNo);

        public void onClickLeftBtn(String parkOrderNo, List<FieldVehicleActivity.FieldVehicleBean> list) {

        }

        public void onClickLeftBtn(List<BlackManageActivity.BlackBean> list) {

        }

        public abstract void onClickRightBtn();
    }
}
