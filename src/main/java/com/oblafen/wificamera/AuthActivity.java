/*
 * Shows and changes the camera's authorization state for the connection handle passed in the
 * authhandle extra. Each onResume shows a waiting alert and runs getAuth on the App pool. getAuth
 * reads the state in hours from PreviewHelper, then on the UI thread dismisses the alert, renders
 * the state and shows or hides three option layouts. The buttons call setAuthStatus with days *
 * 24, -1 or 0 on a pool thread, and on success they reread the state through getAuth. The working
 * flag is set before each request and cleared when the state is rendered, which keeps a second
 * request from starting.
 */
package com.oblafen.wificamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.wifi.WifiAdmin;

public class AuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means no handle was passed, so onResume skips the query and onClick ignores every button.
     */
    private int authhandle;

    private Intent intent;
    private TextView tvTime;
    private EditText etDays;
    /**
     * working blocks button actions while a request is running. openAgain marks that one retry of
     * a failed status read has already been made.
     */
    private boolean working, openAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        intent = getIntent();
        authhandle = intent.getIntExtra("authhandle", 0);
        setView();
    }

    private void setView() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        etDays = (EditText) findViewById(R.id.etDays);
        findViewById(R.id.btnTransientAuth).setOnClickListener(this);
        findViewById(R.id.btnAuth).setOnClickListener(this);
        findViewById(R.id.btnClearAuth).setOnClickListener(this);
    }

    private void getAuth() {
        working = true;
        // Blocking call made on a pool thread. The result is held in a final variable so the UI
        // runnable can read it.
        final int hours = PreviewHelper.getInstance().getAuthStatus(authhandle);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissAll();
                working = false;
                if (hours == -1) {
                    openAgain = false;
                    tvTime.setText("永久权限");
                } else if (hours == 0) {
                    openAgain = false;
                    tvTime.setText("没有权限");
                } else if (hours > 0) {
                    openAgain = false;
                    // Hours are split into days and a remainder, so 50 hours shows as 2 days and 2
                    // hours.
                    tvTime.setText("临时权限  " + hours / 24 + "天 " + hours % 24 + "小时");
                } else {
                    // hours < 0
                    if (openAgain) {
                        // Second failed read in a row: the text from tcpError for that code is
                        // shown and the screen closes.
                        toast(PreviewHelper.tcpError(hours));
                        finish();
                    } else {
                        // First failed read: the query is repeated once on the pool with openAgain
                        // set.
                        App.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                openAgain = true;
                                getAuth();
                            }
                        });
                    }
                    // Error codes skip the layout switch below.
                    return;
                }
                // -1 (permanent) shows the lock and transient layouts and hides the permanent one.
                // 0 (none) hides lock and shows both grant layouts. Any positive hour count shows
                // lock and permanent and hides transient.
                switch (hours) {
                    case -1: // 永久开锁
                        findViewById(R.id.layoutLock).setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutTransientAuth).setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutAuth).setVisibility(View.GONE);
                        break;
                    case 0: // 选项禁用
                        findViewById(R.id.layoutLock).setVisibility(View.GONE);
                        findViewById(R.id.layoutTransientAuth).setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutAuth).setVisibility(View.VISIBLE);
                        break;
                    default: // 有限天数
                        findViewById(R.id.layoutLock).setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutTransientAuth).setVisibility(View.GONE);
                        findViewById(R.id.layoutAuth).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alert is dismissed by getAuth's UI runnable. The status is read again each time the
        // screen returns to the foreground.
        if (authhandle != 0) {
            showAlert("通信中,请稍候...", "");
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    getAuth();
                }
            });
        }
    }

    @Override
    public synchronized void onClick(View v) {
        // Checks run in order: a handle exists, Wi-Fi is connected to the camera's SSID, an
        // account key is stored, and no request is already running.
        if (authhandle == 0) return;
        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)) {
            toast("当前没有连接到相机，请连接相机");
            return;
        }
        final String key = App.getAccountKey();
        if (TextUtils.isEmpty(key)) {
            toast("请登录获取权限");
            return;
        }
        if (working) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnTransientAuth:
                // 临时授权
                final String days = etDays.getText().toString().trim();
                // An empty field, text that is not a positive whole number, or a count too large to
                // send as hours is refused.
                if (TextUtils.isEmpty(days) || days.equals("0")) {
                    toast("请填写时限");
                    return;
                }
                int parsedDays;
                try {
                    parsedDays = Integer.parseInt(days);
                } catch (NumberFormatException e) {
                    parsedDays = 0;
                }
                if (parsedDays <= 0 || parsedDays > Integer.MAX_VALUE / 24) {
                    toast("请填写时限");
                    return;
                }
                final int authHours = parsedDays * 24;
                working = true;
                showAlert("通信中,请稍候...", "");
                App.getPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        // Days are sent as hours, so 3 days becomes 72. A result of 0 means
                        // success and triggers a fresh getAuth, which also clears working and the
                        // alert.
                        int result = PreviewHelper.getInstance().setAuthStatus(key, authHours, authhandle);
                        if (result == 0) {
                            getAuth();
                        } else {
                            // Any nonzero result shows a toast and closes the screen.
                            asyncToast("授权失败，请重试");
                            finish();
                        }
                    }
                });
                break;
            case R.id.btnAuth:
                // 永久授权
                working = true;
                showAlert("通信中,请稍候...", "");
                App.getPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        // -1 requests permanent authorization, the same value getAuth reads back
                        // as the permanent state.
                        int result = PreviewHelper.getInstance().setAuthStatus(key, -1, authhandle);
                        if (result == 0) {
                            getAuth();
                        } else {
                            asyncToast("授权失败，请重试");
                            finish();
                        }
                    }
                });
                break;
            case R.id.btnClearAuth:
                // 关闭授权
                AlertDialog dialogR = new AlertDialog.Builder(this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                working = true;
                                showAlert("通信中,请稍候...", "");
                                App.getPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        int result = PreviewHelper.getInstance().setAuthStatus(key, 0, authhandle);
                                        if (result == 0) {
                                            getAuth();
                                        } else {
                                            asyncToast("关闭权限失败，请重试");
                                            finish();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", null).create();
                dialogR.setTitle("提示");
                dialogR.setMessage("设置此功能将会关闭摄像机的车牌识别功能");
                // Tapping outside the dialog cancels it without sending anything.
                dialogR.setCanceledOnTouchOutside(true);
                dialogR.show();
                break;
        }
    }
}
