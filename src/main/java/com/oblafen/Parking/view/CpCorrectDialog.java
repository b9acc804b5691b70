/*
 * Dialog for correcting a plate: it shows the old plate, takes a new one in an edit box and
 * reports the trimmed entry to an OnConfirmListener. Callers configure it through Builder, whose
 * create() copies texts, listeners and the dismiss flag into the dialog and stretches its window
 * to full size. Views are only looked up in onCreate, so those values must be in place before the
 * first show. While shown on an AppCompatActivity, it observes that activity's lifecycle and
 * cancels itself when the activity is destroyed.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.utils.ToastorUtils;

/**
 * 更正车牌Dialog
 */
public class CpCorrectDialog extends Dialog implements View.OnClickListener, LifecycleObserver {
    /**
     * Only set when the context is an AppCompatActivity; null turns off the lifecycle binding in
     * onStart and onStop.
     */
    private AppCompatActivity mAppCompatActivity;

    /**
     * When true, a valid OK press dismisses the dialog before calling the listener; when false,
     * the dialog stays open after a valid entry.
     */
    private boolean mDismissDialog;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private OnConfirmListener mPositiveButtonListener;
    private String oldCph;
    private String title;
    private String strOk;
    private String strCancel;
    private EditText mEtCpAfter;

    /**
     * Private, so instances come from Builder.create().
     */
    private CpCorrectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        if (context instanceof AppCompatActivity) {
            mAppCompatActivity = (AppCompatActivity) context;
        }

    }

    private void setContentAndButton(String oldCph, String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        this.oldCph = oldCph;
    }

    /**
     * Builder.create() calls this four-argument form, so the builder's newCph value is stored in
     * title.
     */
    private void setContentAndButton(String title, String oldCph, String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        this.title = title;
        this.oldCph = oldCph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_correct);
        // Outside taps do not close it; the back key still cancels, since setCancelable is left at
        // its default.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog绑定activity的生命周期
        if (mAppCompatActivity != null) {
            // Registered on each start so that the activity's ON_DESTROY reaches onDestroy()
            // below.
            mAppCompatActivity.getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //去除监听
        if (mAppCompatActivity != null) {
            // Removed on stop so a closed dialog is no longer held by the activity's lifecycle
            // registry.
            mAppCompatActivity.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Called by the lifecycle when the activity is destroyed while the dialog is started, closing
     * it so it does not outlive its window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancel();
    }

    /**
     * 初始化view
     */
    private void initView() {
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView tvCpBefore = (TextView) findViewById(R.id.tvCpBefore);
        mEtCpAfter= (EditText) findViewById(R.id.etCpAfter);

        // Empty or null texts keep the labels defined in the layout.
        if (!TextUtils.isEmpty(strOk)) {
            btnOk.setText(strOk);
        }
        if (!TextUtils.isEmpty(strCancel)) {
            btnCancel.setText(strCancel);
        }
        if (!TextUtils.isEmpty(oldCph)) {
            tvCpBefore.setText(oldCph);
        }
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void setPositiveButtonListener(OnConfirmListener mPositiveButtonListener) {
        this.mPositiveButtonListener = mPositiveButtonListener;
    }

    private void setNegativeButtonListener(DialogInterface.OnClickListener mNegativeButtonListener) {
        this.mNegativeButtonListener = mNegativeButtonListener;
    }

    public void setDismissDialog(boolean dismissDialog) {
        mDismissDialog = dismissDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel dismisses first and then notifies, passing the button id as the which
            // argument.
            case R.id.btn_cancel:
                dismiss();
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(this, R.id.btn_cancel);
                }
                break;
            case R.id.btn_ok:
                // Without a positive listener the OK button does nothing and the dialog stays
                // open.
                if (mPositiveButtonListener != null) {
                    String newCph=mEtCpAfter.getText().toString().trim();
                    // Whitespace-only input trims to empty, shows a toast and returns, keeping the
                    // dialog open for another try.
                    if (TextUtils.isEmpty(newCph)){
                        ToastorUtils.getInstance().showToast("输入不能为空！");
                        return;
                    }
                    if (mDismissDialog) {
                        dismiss();
                    }
                    // Receives the trimmed text, e.g. input " AB123 " arrives as "AB123".
                    mPositiveButtonListener.onConfirm(newCph);



                }
                break;
            default:
        }
    }


    /**
     * 确定监听
     */
    public interface OnConfirmListener {
        void onConfirm(String newCph);
    }

    public static class Builder {
        private Activity mContext;

        private String newCph;
        private String oldCph;
        private String btnOk;
        private String btnCancel;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        private OnConfirmListener mPositiveButtonListener;
        /**
         * Defaults to true, so OK closes the dialog unless the three-argument setPositiveButton
         * sets it otherwise.
         */
        private boolean mDismissDialog = true;


        private CpCorrectDialog mDialog;

        public Builder(@NonNull Activity context) {
            mContext = context;

        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            btnCancel = mContext.getString(textId);
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * text must be non-null because toString() is called on it; the same holds for the other
         * CharSequence setters.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            btnCancel = text.toString();
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, OnConfirmListener listener) {
            btnOk = mContext.getString(textId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnConfirmListener listener) {
            btnOk = text.toString();
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, boolean dismissDialog, OnConfirmListener listener) {
            btnOk = text.toString();
            mPositiveButtonListener = listener;
            mDismissDialog = dismissDialog;
            return this;
        }

        public Builder setOldCph(CharSequence message) {
            this.oldCph = message.toString();
            return this;
        }

        public Builder setNewCph(CharSequence message) {
            this.newCph = message.toString();
            return this;
        }

        public CpCorrectDialog create() {
            // Each call builds a new dialog; show() keeps only the first one it creates.
            CpCorrectDialog dialog = new CpCorrectDialog(mContext, R.style.load_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentAndButton(newCph, oldCph, btnOk, btnCancel);
            dialog.setPositiveButtonListener(mPositiveButtonListener);
            dialog.setNegativeButtonListener(mNegativeButtonListener);
            dialog.setDismissDialog(mDismissDialog);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // The window fills the screen in both directions; the layout decides where the
                // content sits inside it.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Reuses the cached dialog: if it is hidden and the activity is not destroyed it is shown,
         * otherwise it is cancelled, so calling show() on an open dialog closes it.
         */
        public CpCorrectDialog show() {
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


}
