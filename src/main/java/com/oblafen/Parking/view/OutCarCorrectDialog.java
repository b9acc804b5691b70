/*
 * Collects a corrected vehicle plate number and a remark in a full-screen dialog and passes both
 * to a confirm callback. Callers configure it through Builder, whose create() copies the texts and
 * listeners into the dialog's fields. onCreate runs on the first show and applies those fields to
 * the inflated views, so they must be set before the dialog is shown. On every focus gain, the
 * plate field suppresses the system keyboard and opens a VehicleKeyboardPop bound to it. Clicking
 * either button dismisses the dialog first and then notifies the matching listener, if one was
 * set.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblafen.Parking.R;

/**
 * Handles clicks for its own two buttons. As a LifecycleObserver it reacts only once a caller adds
 * it to a Lifecycle.
 */
public class OutCarCorrectDialog extends Dialog implements View.OnClickListener, LifecycleObserver {
    private EditText mEtRemark;
    private String remark;
    private final Context mContext;
    private String carNo;
    private String carNoNew;
    private EditText mEtCarNoNew;
    private TextView mTvCarNo;
    private String strCancel;
    private String strOk;
    private View mLlCarNoNew;
    private OnConfirmListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private Activity mAct;

    /**
     * Private, so instances come only from Builder.create(), which also supplies the style.
     */
    private OutCarCorrectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Only stores the strings; they reach the views in initView, so calling this after onCreate
     * has run changes nothing on screen.
     */
    private void setContentAndButton(String carNo, String carNoNew, String remark, String btnStrOk, String btnStrCancel) {
        this.strOk = btnStrOk;
        this.strCancel = btnStrCancel;
        this.remark = remark;
        this.carNo = carNo;
        this.carNoNew = carNoNew;
    }

    private void setContext(Activity context) {
        this.mAct = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_car_correct);
        //点击周围不让消失
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();

    }

    /**
     * Runs only if the dialog was added as an observer; cancel() also fires any cancel listener
     * before dismissing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.cancel();
    }

    private void initView() {
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        mEtRemark = findViewById(R.id.etRemark);
        mEtCarNoNew = findViewById(R.id.etCarNoNew);
        mTvCarNo = findViewById(R.id.tvCarNo);
        mLlCarNoNew = findViewById(R.id.llCarNoNew);
        // Each null or empty value leaves the layout's own text in place; for example, a Builder
        // without setRemark keeps the remark field as dialog_out_car_correct defines it.
        if (!TextUtils.isEmpty(strOk)) {
            btnOk.setText(strOk);
        }
        if (!TextUtils.isEmpty(strCancel)) {
            btnCancel.setText(strCancel);
        }
        if (!TextUtils.isEmpty(remark)) {
            mEtRemark.setText(remark);
        }
        if (!TextUtils.isEmpty(carNoNew)) {
            mEtCarNoNew.setText(carNoNew);
        }
        if (!TextUtils.isEmpty(carNo)) {
            mTvCarNo.setText(carNo);
        }
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        mEtCarNoNew.setTransformationMethod(new AllCapTransformationMethod(true));
        //设置EditText是否显示软键盘
        mEtCarNoNew.setShowSoftInputOnFocus(false);
        mEtCarNoNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only a focus gain opens the popup, and each gain builds and shows a new
                // VehicleKeyboardPop for this field.
                if (b) {
                    disableShowSoftInput();
                    VehicleKeyboardPop keyboardPop = new VehicleKeyboardPop.Builder(mContext)
                            .bindEditText(mEtCarNoNew)
                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                            .show(mLlCarNoNew);
                    keyboardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mEtCarNoNew.setFocusable(false);
                            mEtCarNoNew.setFocusableInTouchMode(true);
                            mEtRemark.requestFocus();
                            mEtRemark.setFocusable(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Forces the system keyboard shown for the plate field and then hides it through the field's
     * window token, so it is hidden when the vehicle keyboard popup opens.
     */
    public void disableShowSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtCarNoNew, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEtCarNoNew.getWindowToken(), 0);
    }

    private void setPositiveButtonListener(OnConfirmListener mPositiveButtonListener) {
        this.mPositiveButtonListener = mPositiveButtonListener;
    }

    private void setNegativeButtonListener(DialogInterface.OnClickListener mNegativeButtonListener) {
        this.mNegativeButtonListener = mNegativeButtonListener;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_cancel) {
            // The dialog is already dismissed when the listener runs. The which argument passed is
            // the view id, not a DialogInterface.BUTTON_* constant.
            this.dismiss();
            if (mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(this, R.id.btn_cancel);
            }
        } else if (i == R.id.btn_ok) {
            this.dismiss();
            // Input is read only when a listener exists. A plate typed as " ab123 " arrives as
            // "AB123", while the remark is only trimmed.
            if (mPositiveButtonListener != null) {
                String carNo = mEtCarNoNew.getText().toString().trim().toUpperCase();
                String remark = mEtRemark.getText().toString().trim();
                mPositiveButtonListener.onConfirm(carNo,remark);
            }
        }
    }


    /**
     * Holds the configuration until create(). show() caches the dialog it creates, so repeated
     * show() calls reuse one instance.
     */
    public static class Builder {
        private Activity mContext;
        private OutCarCorrectDialog mDialog;
        private String btnOk;
        private String btnCancel;
        private OnConfirmListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private String remark;
        private String carNo;
        private String carNoNew;

        public Builder(@NonNull Activity context) {
            this.mContext = context;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.btnCancel = mContext.getString(textId);
            this.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * text must be non-null because toString() is called on it; the same holds for the
         * CharSequence setters below.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.btnCancel = text.toString();
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, OnConfirmListener listener) {
            this.btnOk = mContext.getString(textId);
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnConfirmListener listener) {
            this.btnOk = text.toString();
            this.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setRemark(CharSequence message) {
            this.remark = message.toString();
            return this;
        }

        public Builder setCarNo(CharSequence message) {
            this.carNo = message.toString();
            return this;
        }

        public Builder setCarNoNew(CharSequence message) {
            this.carNoNew = message.toString();
            return this;
        }

        /**
         * Each call builds a new dialog, separate from the one show() caches. Before returning, it
         * sets the window to fill the screen with centered gravity.
         */
        public OutCarCorrectDialog create() {
            OutCarCorrectDialog dialog = new OutCarCorrectDialog(mContext, R.style.load_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentAndButton(carNo, carNoNew,remark, btnOk, btnCancel);
            dialog.setContext(mContext);
            dialog.setPositiveButtonListener(mPositiveButtonListener);
            dialog.setNegativeButtonListener(mNegativeButtonListener);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Acts as a toggle: the first call creates and shows the dialog, and a later call while it
         * is showing cancels it. A call after the activity is destroyed also cancels instead of
         * showing.
         */
        public OutCarCorrectDialog show() {
            if (mDialog == null) {
                mDialog = create();
            }
            if (!mDialog.isShowing() && !mContext.isDestroyed()) {
                mDialog.show();
            } else {
                mDialog.cancel();
            }
            return mDialog;
        }
    }

    /**
     * carNo is the upper-cased text of the new-plate field, not the plate passed to setCarNo.
     */
    public interface OnConfirmListener {
        void onConfirm(String carNo, String remark);
    }
}
