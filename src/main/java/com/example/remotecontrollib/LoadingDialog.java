/*
 * Modal loading dialog that shows a tip text and can dismiss itself after a timeout. The
 * constructor inflates the layout and leaves the timeout disabled. onCreate installs the view,
 * blocks cancelling, and registers the dialog as its own show listener. When the dialog is shown,
 * onShow schedules a delayed message if a timeout was set. The handler then notifies the listener
 * and dismisses. Every dismiss path removes the pending message and drops the listener, so a
 * timeout cannot fire for a dialog that was already closed.
 */
package com.example.remotecontrollib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivatia.sunlogin.util.LogUtil;

public class LoadingDialog extends Dialog implements DialogInterface.OnShowListener {
    private static final String TAG = LoadingDialog.class.getSimpleName();
    /**
     * Message code that both schedules and cancels the timeout through mHandler.
     */
    private static final int TIME_OUT_MSG = 10008988;

    private TextView mMessage;
    private View mView;
    private int timeOut;
    private OnTimeoutListener mOnTimeoutListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT_MSG:
                    // Skips the callback if the dialog was already closed by other means before
                    // the message arrived.
                    if (isShowing()) {
                        if (mOnTimeoutListener != null) {
                            // Called before dismiss() because dismiss() nulls mOnTimeoutListener.
                            mOnTimeoutListener.onTimeOut();
                        }
                        dismiss();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    private LoadingDialog(Context context, int mTheme) {
        super(context, mTheme);
        LayoutInflater cameraInflater = LayoutInflater.from(context);
        mView = cameraInflater.inflate(R.layout.dialog_loading_view, null);
        mMessage = (TextView) mView.findViewById(R.id.tipTextView);
        // -1 marks no timeout; onShow schedules nothing in that case.
        timeOut = -1;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // timeOut is in milliseconds and is read at show time, so setTimeOut must come before
        // show(); for example, setTimeOut(5000) dismisses the dialog 5 s after it appears.
        if (timeOut != -1 && mHandler != null) {
            LogUtil.i(TAG, "mHandler " + timeOut);
            mHandler.sendEmptyMessageDelayed(TIME_OUT_MSG, timeOut);
        }
    }

    public LoadingDialog(Context context) {
        this(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mView);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Without this registration onShow would never run and no timeout would be scheduled.
        this.setOnShowListener(this);
    }

    public void setRequestFullScreen() {
        Window window = getWindow();
        if (null != window) {
            // Makes the window non-focusable so it does not take input focus from the window
            // behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    // 设置消息内容
    public void setTips(CharSequence charSequence) {
        if (null != mMessage) {
            mMessage.setText(charSequence);
        }
    }

    public void setTips(int textId) {
        if (null != mMessage) {
            mMessage.setText(textId);
        }
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setOnTimeoutListener(OnTimeoutListener onTimeoutListener) {
        mOnTimeoutListener = onTimeoutListener;
    }

    public void dismissLoadingDialog() {
        if (null != mHandler) {
            // Same cleanup as dismiss(), which is then called and repeats it.
            mHandler.removeMessages(TIME_OUT_MSG);
            mOnTimeoutListener = null;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (null != mHandler) {
            // Cancels a pending timeout so it cannot fire after the dialog closes.
            mHandler.removeMessages(TIME_OUT_MSG);
            mOnTimeoutListener = null;
        }
        super.dismiss();
    }

    public interface OnTimeoutListener {
        void onTimeOut();
    }
}
