/*
 * Full-screen dialog for registering a car entry, with a car-number field, a remark field and
 * confirm/cancel buttons. The Builder gathers button texts, initial values and listeners; create
 * passes them to a new dialog, and onCreate applies them once the layout exists. Focusing the
 * car-number field suppresses the system keyboard and opens a VehicleKeyboardPop anchored at the
 * car-number row. Confirm dismisses the dialog and reports the trimmed, upper-cased number with
 * the trimmed remark. As a LifecycleObserver it cancels itself on ON_DESTROY of whatever lifecycle
 * it is registered with.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.oblafen.Parking.R;

/**
 * 入场登记
 */

public class CarInDialog extends Dialog implements View.OnClickListener, LifecycleObserver {

    private final Context mContext;
    private EditText mEtRemark;
    private EditText mEtCarNo;
    private View mLlCarNo;
    private Activity mAct;

    private DialogInterface.OnClickListener mNegativeButtonListener;
    /**
     * Receives the car number and the remark instead of a button index, unlike the negative
     * listener.
     */
    private OnConfirmListener mPositiveButtonListener;

    public interface OnConfirmListener {
        void onConfirm(String carNo, String remark);
    }

    /**
     * Style属性不可缺省
     */
    private CarInDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Staged values kept until onCreate, since the views they fill do not exist before
     * setContentView; null or empty values leave the layout's own text.
     */
    private String strOk;
    private String strCancel;
    private String remark;
    private String carNo;

    /**
     * Argument order is car number, remark, confirm text, cancel text.
     */
    private void setContentAndButton(String carNo, String remark, String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        this.remark = remark;
        this.carNo = carNo;
    }

    private void setContext(Activity act) {
        mAct = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_in);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Uses cancel rather than dismiss, so any cancel listener also runs when the owning
        // lifecycle ends.
        cancel();
    }

    private void initView() {
        Button btnOk = findViewById(R.id.btn_ok);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        mEtRemark = (EditText) findViewById(R.id.etRemark);
        mEtCarNo = (EditText) findViewById(R.id.etCarNo);
        mLlCarNo = findViewById(R.id.llCarNo);

        if (!TextUtils.isEmpty(strOk)) {
            btnOk.setText(strOk);
        }
        if (!TextUtils.isEmpty(strCancel)) {
            btnCancel.setText(strCancel);
        }
        if (!TextUtils.isEmpty(remark)) {
            mEtRemark.setText(remark);
        }
        if (!TextUtils.isEmpty(carNo)) {
            mEtCarNo.setText(carNo);
        }
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // A TransformationMethod changes only the displayed text, not getText(), which is why the
        // confirm handler upper-cases the number again.
        mEtCarNo.setTransformationMethod(new AllCapTransformationMethod(true));
        // Stops the system keyboard from opening on focus; the custom keyboard popup below takes
        // its place.
        mEtCarNo.setShowSoftInputOnFocus(false);
        mEtCarNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    disableShowSoftInput();
                    // A new popup is built on every focus gain, sized to full width and measured
                    // height, and shown relative to the car-number row.
                    VehicleKeyboardPop keyboardPop = new VehicleKeyboardPop.Builder(mContext)
                            .bindEditText(mEtCarNo)
                            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                            .show(mLlCarNo);
                    keyboardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dropping focusability clears the focus, and making the field
                            // focusable in touch mode again lets the next tap regain focus and
                            // reopen the popup.
                            mEtCarNo.setFocusable(false);
                            mEtCarNo.setFocusableInTouchMode(true);
                        }
                    });
                }
            }
        });

    }


    public void disableShowSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is first forced and then hidden through the field's window token, which
        // leaves it closed.
        imm.showSoftInput(mEtCarNo, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEtCarNo.getWindowToken(), 0);
    }

    private void setPositiveButtonListener(OnConfirmListener listener) {
        mPositiveButtonListener = listener;
    }

    private void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        mNegativeButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (mPositiveButtonListener != null) {
                    String carNoStr = mEtCarNo.getText().toString().trim().toUpperCase();
                    String remarkStr = mEtRemark.getText().toString().trim();
                    mPositiveButtonListener.onConfirm(carNoStr, remarkStr);
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                if (mNegativeButtonListener != null) {
                    // The button id is passed as the 'which' argument rather than a
                    // DialogInterface.BUTTON_* constant.
                    mNegativeButtonListener.onClick(this, R.id.btn_cancel);
                }
                break;
        }
    }

    public static class Builder {

        private String btnOk;
        private String btnCancel;
        private Activity mContext;
        private String remark;
        private String carNo;
        //positive
        private OnConfirmListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;

        private CarInDialog mDialog;


        public Builder(@NonNull Activity context) {
            mContext = context;
        }

        /**
         * Set the Negative button resource and its listener
         */
        public Builder setNegativeButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            // Resolves the string from the activity right away, so the resource id must exist when
            // the Builder is configured.
            btnCancel = mContext.getString(resId);
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Set the Negative button resource and its listener
         */
        public Builder setNegativeButton(CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {
            // A null text throws NullPointerException here; setRemark and setCarNo behave the same
            // way.
            btnCancel = negativeBtnText.toString();
            mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Set the Positive button resource and its listener
         */
        public Builder setPositiveButton(@StringRes int resId, OnConfirmListener listener) {
            btnOk = mContext.getString(resId);
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Set the Positive button resource and its listener
         */
        public Builder setPositiveButton(CharSequence positiveBtnText, OnConfirmListener listener) {
            btnOk = positiveBtnText.toString();
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setRemark(CharSequence remark) {
            Builder.this.remark = remark.toString();
            return this;
        }

        public Builder setCarNo(CharSequence carNo) {
            Builder.this.carNo = carNo.toString();
            return this;
        }

        public CarInDialog create() {
            final CarInDialog dialog = new CarInDialog(mContext, R.style.load_dialog);
            // Set again in onCreate, so outside taps never close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            // Button
            dialog.setContentAndButton(carNo, remark, btnOk, btnCancel);
            dialog.setContext(mContext);
            dialog.setPositiveButtonListener(mPositiveButtonListener);
            dialog.setNegativeButtonListener(mNegativeButtonListener);

            // Makes the window fill the whole screen; the dialog's layout decides where its
            // content sits.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
            }
            return dialog;
        }

        public CarInDialog show() {
            // Only the first call creates the dialog and later calls reuse it, so values set on
            // the Builder after that point are ignored.
            if (mDialog == null) {
                mDialog = create();
            }
            // Acts as a toggle: a call while the dialog is showing, or after the activity is
            // destroyed, cancels it instead of showing it.
            if (!mDialog.isShowing() && !mContext.isDestroyed()) {
                mDialog.show();
            } else {
                mDialog.cancel();
            }
            return mDialog;
        }

    }
}
