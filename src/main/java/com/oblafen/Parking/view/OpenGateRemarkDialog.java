/*
 * Full-screen dialog that asks for a remark under a title and gives the trimmed remark to an
 * OnConfirmListener when OK is pressed. Builder collects the title, remark, button texts and
 * listeners, create copies them into the dialog, and onCreate applies them to the views on first
 * show, so everything must be set before that. Like the price dialog, it cancels itself on
 * ON_DESTROY only when registered as a Lifecycle observer.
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

public class OpenGateRemarkDialog extends Dialog implements View.OnClickListener, LifecycleObserver {
    /**
     * These values stay unused until initView copies them into the views during onCreate.
     */
    private String title;
    private String strOk;
    private String strCancel;
    private String remark;
    private TextView mTvTitle;
    private OpenGateRemarkDialog.OnConfirmListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private EditText mEtRemark;

    private OpenGateRemarkDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The order of the arguments matters: title, remark, then the OK and Cancel texts.
     */
    private void setContentAndButton(String title, String remark, String btnStrOk, String btnStrCancel) {
        this.strOk = btnStrOk;
        this.strCancel = btnStrCancel;
        this.title = title;
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_remark);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * This only takes effect after the dialog is added to a Lifecycle with addObserver; then the
     * owner's destruction closes it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancel();
    }

    private void initView() {
        Button btnOk = findViewById(R.id.btn_ok);
        Button btnCancel = findViewById(R.id.btn_cancel);
        mEtRemark = findViewById(R.id.etRemark);
        mTvTitle = findViewById(R.id.tv_title);
        // Null or empty strings keep the texts from dialog_input_remark, so a Builder with no
        // setters still shows usable buttons and a title.
        if (!TextUtils.isEmpty(this.strOk)) {
            btnOk.setText(this.strOk);
        }
        if (!TextUtils.isEmpty(this.strCancel)) {
            btnCancel.setText(this.strCancel);
        }
        if (!TextUtils.isEmpty(this.remark)) {
            mEtRemark.setText(this.remark);
        }
        if (!TextUtils.isEmpty(this.title)) {
            mTvTitle.setText(this.title);
        }
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void setPositiveButtonListener(OpenGateRemarkDialog.OnConfirmListener listener) {
        this.mPositiveButtonListener = listener;
    }

    private void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        this.mNegativeButtonListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Dismissing happens first; the remark EditText is still readable afterwards
                // because dismiss does not release the views.
                dismiss();
                if (mNegativeButtonListener != null) {
                    // The view id of the Cancel button is passed as the which argument.
                    mNegativeButtonListener.onClick(this, R.id.btn_cancel);
                }
                break;
            case R.id.btn_ok:
                dismiss();
                if (mPositiveButtonListener != null) {
                    // The remark is trimmed and can be empty, for example "  ok " arrives as "ok"
                    // and an untouched blank field arrives as "".
                    String remark = mEtRemark.getText().toString().trim();
                    mPositiveButtonListener.onConfirm(remark);
                }
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String remark);
    }

    /**
     * The setters store values and return the same Builder for chaining; none of them reach a
     * dialog that has already been created.
     */
    public static class Builder {
        private Activity mContext;
        private OpenGateRemarkDialog.OnConfirmListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private String btnOk;
        private String btnCancel;
        private String remark;
        private String title;
        private OpenGateRemarkDialog mDialog;

        public Builder(@NonNull Activity context) {
            this.mContext = context;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            // The string resource is resolved now through the Activity, so a later configuration
            // change does not update it.
            this.btnCancel = mContext.getString(textId);
            this.mNegativeButtonListener = listener;
            return Builder.this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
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
            // message must not be null, because toString is called on it directly.
            this.remark = message.toString();
            return Builder.this;
        }

        public Builder setTitle(CharSequence message) {
            this.title = message.toString();
            return Builder.this;
        }

        public OpenGateRemarkDialog create() {
            // A new dialog is made on every call, so calling create twice gives two separate
            // dialogs.
            OpenGateRemarkDialog mDialog = new OpenGateRemarkDialog(mContext, R.style.load_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentAndButton(title, remark, btnOk, btnCancel);
            mDialog.setPositiveButtonListener(mPositiveButtonListener);
            mDialog.setNegativeButtonListener(mNegativeButtonListener);
            Window window = mDialog.getWindow();
            if (window != null) {
                // Gravity and both dimensions are set on the window before the first show, so the
                // themed dialog covers the whole screen.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                mDialog.getWindow().setAttributes(lp);
            }
            return mDialog;
        }

        /**
         * The dialog from the first call is cached. A repeated call shows it again if it is hidden
         * and cancels it if it is visible, and an Activity that is already destroyed gets a cancel
         * instead of a show.
         */
        public OpenGateRemarkDialog show() {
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
