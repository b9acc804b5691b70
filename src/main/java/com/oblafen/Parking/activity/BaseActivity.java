/*
 * Shared base activity that gives its subclasses common lifecycle setup and UI helpers. onCreate
 * keeps the screen on, plays the slide-in animation, records the activity in ActivityTaskManager
 * under its simple class name and registers it with RxBus; onDestroy removes it and unregisters
 * it. The progress dialogs and the exit warning are created lazily and then reused, so repeated
 * calls update one dialog instead of stacking new ones. Most show and dismiss helpers post through
 * runOnUiThread, so callers on background threads can use them.
 */
package com.oblafen.Parking.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.R;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.PicCompleteDialog;
import com.oblafen.Parking.view.ProgressCircleDialog;
import com.oblafen.Parking.view.WarnDialog;

import view.SelectorDialog;

/**
 * Implements PicCompleteDialog.OnCloseListener so the picture dialog can clear this activity's
 * reference to it when it closes.
 */
public class BaseActivity extends FragmentActivity implements PicCompleteDialog.OnCloseListener {


    /**
     * Shared by every showCircleDialog variant and by dismissCircleDialog; it is built on first
     * show and reused afterwards.
     */
    private ProgressCircleDialog progressCircleDialog;
    private WarnDialog mExitApp;
    private PicCompleteDialog picCompleteDialog;
    private ProgressDialog progressDialog;
    /** RxBus 2.0 has no hasRegistered(Object): whether this instance is registered. */
    private boolean rxRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.act_right_in, R.anim.act_left_out);
        // Keyed by simple class name, so two live instances of the same class share one key;
        // onDestroy removes by that same key.
        ActivityTaskManager.getInstance().putActivity(this.getClass().getSimpleName(), this);
        // With this check the instance is registered at most once; onDestroy unregisters it under
        // the matching check.
        if (!rxRegistered) {
            RxBus.get().register(this);
            rxRegistered = true;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-out animation replaces the default closing
        // transition.
        overridePendingTransition(0, R.anim.act_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxRegistered) {
            RxBus.get().unregister(this);
            rxRegistered = false;
        }
        ActivityTaskManager.getInstance().removeActivity(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress and exit dialogs when the activity leaves the foreground so they are
        // not left attached to a paused screen.
        dismissCircleDialog();
        if (mExitApp != null) {
            mExitApp.cancel();
        }
    }

    /**
     * Reuses one dialog that the user cannot cancel by touch or by BACK, and replaces its title
     * and message on each call. It shows only when it is not already showing and the activity is
     * not finishing. The dialog is returned so the caller can dismiss it.
     */
    public ProgressDialog getProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        progressDialog.setTitle(title);
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void showCircleDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog == null) {
                    progressCircleDialog = new ProgressCircleDialog(BaseActivity.this);
                }
                progressCircleDialog.show();
            }
        });
    }

    public void showNotCancelableCircleDialog(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog == null) {
                    progressCircleDialog = new ProgressCircleDialog(BaseActivity.this);
                }
                progressCircleDialog.showNotCancelable(str);
            }
        });
    }

    /**
     * Unlike the other variants, this one is not posted through runOnUiThread, so it must be
     * called from the UI thread.
     */
    public void showCircleDialog(int color) {
        if (progressCircleDialog == null) {
            progressCircleDialog = new ProgressCircleDialog(BaseActivity.this);
        }
        progressCircleDialog.show(color);
    }

    public void showCircleDialog(final String textStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog == null) {
                    progressCircleDialog = new ProgressCircleDialog(BaseActivity.this);
                }
                progressCircleDialog.show(textStr);
            }
        });
    }

    /**
     * Does nothing when no circle dialog has been created yet.
     */
    public void dismissCircleDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog != null) {
                    progressCircleDialog.dimiss();
                }
            }
        });
    }

    public void dismisAllScreenPic() {
        if (picCompleteDialog != null) {
            picCompleteDialog.cancel();
        }
    }

    /**
     * Each call builds a new dialog with this activity as the close listener; after onClose clears
     * the field, dismisAllScreenPic has nothing to cancel.
     */
    public void popAllScreenPic(Bitmap bitmap) {
        picCompleteDialog = new PicCompleteDialog(this, this);
        picCompleteDialog.show(bitmap);
    }

    @Override
    public void onClose() {
        picCompleteDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes HOME here, so it is never passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit prompt appears only for a class whose simple name is LoginActivity;
            // returning without super.onKeyDown keeps the default BACK handling from finishing the
            // screen.
            if (this.getClass().getSimpleName().equals("LoginActivity")) {
                if (mExitApp == null) {
                    // The left button cancels the prompt and kills the app through MyApp; the
                    // right button's callback does nothing.
                    mExitApp = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                        @Override
                        public void onClickLeftBtn(String parkOrderNo) {
                            mExitApp.cancel();
                            MyApp.getInstance().killApp();
                        }

                        @Override
                        public void onClickRightBtn() {

                        }
                    });
                }
                mExitApp.show("是否退出当前程序？", "确 定", "取 消");
                return false;
            }
            // BACK is swallowed the same way for a class named PicCompleteactivity.
            if (this.getClass().getSimpleName().equals("PicCompleteactivity")) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when overlay permission is missing and the prompt was shown, and false when it
     * is already granted. The positive button opens the system overlay settings for this package
     * with request code 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkOverlays() {
        if (!Settings.canDrawOverlays(this)) {
            L.i("当前无权限，请授权");
            SelectorDialog dialog = new SelectorDialog.Builder(this)
                    .setTitle("悬浮窗权限申请")
                    .setMessage("请开启悬浮窗权限，以保证您在任意界面都能收到设备呼叫并显示呼叫界面和视频悬浮窗。")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName())), 1);
                        }
                    })
                    .setNegativeButton("暂不开启", null).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        } else {
            L.i("有权限了");
            return false;
        }
    }

    /**
     * Posted to the UI thread so worker threads can call it; it delegates to the singleton toast
     * from ToastorUtils.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastorUtils.getInstance().showSingletonToast(msg);
            }
        });
    }
}
