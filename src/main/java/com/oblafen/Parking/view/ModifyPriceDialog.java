/*
 * Full-screen dialog for changing a price: it shows a car number and the original price, lets the
 * user edit a new price and a remark, and gives the trimmed values to an OnConfirmListener.
 * Builder collects texts and listeners, create copies them into the dialog through private
 * setters, and onCreate applies them to the views when the dialog is first shown, so values must
 * be set before then. The dialog cancels itself on ON_DESTROY, but only if it is registered as an
 * observer of a Lifecycle.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class ModifyPriceDialog extends Dialog implements View.OnClickListener, LifecycleObserver {
    /**
     * These fields hold the Builder's values from create until initView puts them into the views
     * during onCreate.
     */
    private String strOk;
    private String strCancel;
    private String remark;
    private String priceNew;
    private String carNo;
    private String originPrice;
    private TextView mTvCarNo;
    private TextView mTvOriginPrice;
    private EditText etPriceNew;
    private ModifyPriceDialog.OnConfirmListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private Activity mAct;
    private EditText mEtRemark;

    private ModifyPriceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The arguments are positional, so a caller must pass the car number, original price, new
     * price, remark and then the button texts in this order.
     */
    private void setContentAndButton(String carNo, String originPrice, String priceNew, String content, String btnStrOk, String btnStrCancel) {
        this.strOk = btnStrOk;
        this.strCancel = btnStrCancel;
        this.remark = content;
        this.carNo = carNo;
        this.priceNew = priceNew;
        this.originPrice = originPrice;
    }

    private void setContext(Activity context) {
        this.mAct = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_price);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Runs only when this dialog is added to a Lifecycle as an observer; then it closes the dialog
     * as the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancel();
    }

    private void initView() {
        Button btnOk = findViewById(R.id.btn_ok);
        Button btnCancel = findViewById(R.id.btn_cancel);
        mEtRemark = findViewById(R.id.etRemark);
        etPriceNew = findViewById(R.id.etPriceNew);
        mTvCarNo = findViewById(R.id.tvCarNo);
        mTvOriginPrice = findViewById(R.id.tvOriginPrice);
        // Null or empty values leave the layout's own text in place, so unset Builder fields fall
        // back to the XML defaults.
        if (!TextUtils.isEmpty(this.strOk)) {
            btnOk.setText(this.strOk);
        }
        if (!TextUtils.isEmpty(this.strCancel)) {
            btnCancel.setText(this.strCancel);
        }
        if (!TextUtils.isEmpty(this.remark)) {
            mEtRemark.setText(this.remark);
        }
        if (!TextUtils.isEmpty(this.priceNew)) {
            etPriceNew.setText(this.priceNew);
        }
        if (!TextUtils.isEmpty(this.carNo)) {
            mTvCarNo.setText(this.carNo);
        }
        if (!TextUtils.isEmpty(this.originPrice)) {
            mTvOriginPrice.setText(this.originPrice);
        }
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void setPositiveButtonListener(ModifyPriceDialog.OnConfirmListener listener) {
        this.mPositiveButtonListener = listener;
    }

    private void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        this.mNegativeButtonListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog is dismissed before the listener runs; its views stay in memory, so
            // reading the fields after dismiss still works.
            case R.id.btn_cancel:
                dismiss();
                if (mNegativeButtonListener != null) {
                    // The listener gets the button's view id as the "which" argument, not a
                    // DialogInterface.BUTTON_* constant.
                    mNegativeButtonListener.onClick(this, R.id.btn_cancel);
                }
                break;
            case R.id.btn_ok:
                dismiss();
                if (mPositiveButtonListener != null) {
                    // Both values are trimmed and may be empty, for example an input of "  12.5 "
                    // arrives as "12.5" and a blank field arrives as "".
                    String priceNew = etPriceNew.getText().toString().trim();
                    String remark = mEtRemark.getText().toString().trim();
                    mPositiveButtonListener.onConfirm(priceNew, remark);
                }
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String priceNew, String remark);
    }

    /**
     * Builder collects texts and listeners for the dialog; create builds a new dialog on each
     * call, while show builds one once and reuses it.
     */
    public static class Builder {
        private Activity mContext;
        private OnConfirmListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private String btnOk;
        private String btnCancel;
        private String remark;
        private String carNo;
        private String priceNew;
        private String originPrice;
        private ModifyPriceDialog mDialog;

        public Builder(@NonNull Activity context) {
            this.mContext = context;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // The Activity resolves the string id, so the text is fixed when this is called.
            this.btnCancel = mContext.getString(textId);
            this.mNegativeButtonListener = listener;
            return Builder.this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // text must not be null, because toString is called on it directly; the same holds for
            // the other CharSequence setters.
            this.btnCancel = text.toString();
            this.mNegativeButtonListener = listener;
            return Builder.this;
        }

        public Builder setPositiveButton(@StringRes int textId, OnConfirmListener listener) {
            this.btnOk = mContext.getString(textId);
            this.mPositiveButtonListener = listener;
            return Builder.this;
        }

        public Builder setPositiveButton(CharSequence text, OnConfirmListener listener) {
            this.btnOk = text.toString();
            this.mPositiveButtonListener = listener;
            return Builder.this;
        }

        public Builder setRemark(CharSequence message) {
            this.remark = message.toString();
            return Builder.this;
        }

        public Builder setCarNo(CharSequence message) {
            this.carNo = message.toString();
            return Builder.this;
        }

        public Builder setPriceNew(CharSequence message) {
            this.priceNew = message.toString();
            return Builder.this;
        }

        public Builder setOriginPrice(CharSequence message) {
            this.originPrice = message.toString();
            return Builder.this;
        }

        public ModifyPriceDialog create() {
            // Each call makes a new dialog with the load_dialog theme; it is not stored in the
            // Builder's mDialog field.
            ModifyPriceDialog mDialog = new ModifyPriceDialog(mContext, R.style.load_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentAndButton(carNo, originPrice, priceNew, remark, btnOk, btnCancel);
            mDialog.setContext(mContext);
            mDialog.setPositiveButtonListener(mPositiveButtonListener);
            mDialog.setNegativeButtonListener(mNegativeButtonListener);
            // The window already exists before show, so its layout params can be set here:
            // centered and MATCH_PARENT in both directions, which makes the dialog fill the
            // screen.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                mDialog.getWindow().setAttributes(lp);
            }
            return mDialog;
        }

        /**
         * The first call creates the dialog and stores it. Later calls reuse it: a call while it
         * is hidden shows it again, and a call while it is showing cancels it. The dialog is also
         * cancelled instead of shown once the Activity is destroyed.
         */
        public ModifyPriceDialog show() {
            if (null == mDialog) {
                mDialog = create();
            }
            if (!mDialog.isShowing() && !mContext.isDestroyed()) {
                mDialog.show();
            } else
                mDialog.cancel();
            return mDialog;
        }
    }
}
