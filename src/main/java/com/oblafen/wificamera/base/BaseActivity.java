/*
 * Base activity that lets code on other threads ask for a toast, an alert dialog or a progress
 * dialog: each request is packed into a Message and handed to MyHandler, which shows it on the
 * thread that created the activity. Each dialog is built lazily once and then reused, so a new
 * request replaces the text of the one already showing. onDestroy drops the handler and both
 * dialogs, after which showAlert, showProgress and asyncToast do nothing.
 */
package com.oblafen.wificamera.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private AlertDialog alertDialog;
    private ProgressDialog progressBar;
    /**
     * Created as a field initializer, so it binds to the looper of the thread that instantiates
     * the activity. The message codes it handles are 0 for a toast, 1 for the alert and 2 for the
     * progress dialog.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Alert Dialog
     *
     * @param title
     * @param msg
     */
    protected void showAlert(String title, String msg) {
        // The handler is null after onDestroy, so a late call is dropped instead of showing a
        // dialog on a destroyed window. Title and message travel in the Bundle under the TITLE and
        // MESSAGE keys.
        if (mHandler != null) {
            Bundle b = new Bundle();
            b.putString(TITLE, title);
            b.putString(MESSAGE, msg);
            Message message = mHandler.obtainMessage(1);
            message.setData(b);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Builds one dialog on the first call and returns that same instance afterwards. Only touching
     * outside is disabled as a way to close it.
     */
    private AlertDialog AlertDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        return alertDialog;
    }

    /**
     * Posts the dismissal to the UI thread, so it may be called from a worker thread. A dialog
     * that was never created is skipped.
     */
    protected void dismissAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null)
                    alertDialog.dismiss();
                if (progressBar != null)
                    progressBar.dismiss();
            }
        });

    }

    /**
     * Progress Dialog
     *
     * @param title
     * @param msg
     */
    protected void showProgress(String title, String msg) {
        if (mHandler != null) {
            Bundle b = new Bundle();
            b.putString(TITLE, title);
            b.putString(MESSAGE, msg);
            Message message = mHandler.obtainMessage(2);
            message.setData(b);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Same lazy single instance as AlertDialog(). setCancelable(false) blocks both back and
     * outside touches, so within this class only dismissAll closes it.
     */
    private ProgressDialog getProgress() {
        if (progressBar == null) {
            progressBar = new ProgressDialog(this, 0);
            progressBar.setCancelable(false);
        }
        return progressBar;
    }


    public void toast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the field to a local so that onDestroy clearing it cannot happen between the null
     * check and the send. The text rides in msg.obj with code 0.
     */
    public void asyncToast(CharSequence msg) {
        MyHandler handler = mHandler;
        if (handler != null) {
            handler.obtainMessage(0, msg).sendToTarget();
        }
    }

    public void toast(@StringRes int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onError(CharSequence msg) {
        toast(msg);
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to. A mismatch shows up as a
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        alertDialog = null;
        progressBar = null;
        // From here on the show and asyncToast methods become no-ops. Messages that were already
        // queued are still delivered.
        mHandler = null;
        super.onDestroy();
    }

    private class MyHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public MyHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception raised while showing is caught below and printed, so a failed display
            // does not escape into the message loop.
            BaseActivity activity = mActivity.get();
            try {
                switch (msg.what) {
                    case 0:
                        toast((CharSequence) msg.obj);
                        break;
                    case 1:
                        String title1 = msg.getData().getString(TITLE);
                        String msg1 = msg.getData().getString(MESSAGE);
                        // A null or empty title or message becomes an empty string. Each call goes
                        // through AlertDialog(), which returns the same cached dialog.
                        activity.AlertDialog().setTitle(TextUtils.isEmpty(title1) ? "" : title1);
                        activity.AlertDialog().setMessage(TextUtils.isEmpty(msg1) ? "" : msg1);
                        activity.AlertDialog().show();
                        break;
                    case 2:
                        String title2 = msg.getData().getString(TITLE);
                        String msg2 = msg.getData().getString(MESSAGE);
                        activity.getProgress().setTitle(TextUtils.isEmpty(title2) ? "" : title2);
                        activity.getProgress()
                                .setMessage(TextUtils.isEmpty(msg2) ? "" : msg2);
                        activity.getProgress().show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
