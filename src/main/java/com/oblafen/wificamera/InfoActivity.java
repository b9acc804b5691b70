/*
 * Shows details of the connected camera, its activation and authorization state, and runs device
 * actions: activation, settings, picking and uploading a firmware file, and factory reset.
 * onCreate looks up the views, then setData reads device info on a background thread into App's
 * static fields and fills the labels. If the device is active, setTvStatuTime opens an auth handle
 * and shows the remaining hours. Several fields are shared between clicks, background tasks and
 * callbacks: the auth handle, the retry flag, the chosen file path and the Wi‑Fi receiver. After
 * an upgrade finishes or a reset is confirmed, a network receiver waits for the Wi‑Fi to drop and
 * then returns to WifiConnActivity.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sz.tcpsdk;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.util.FileUtil;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.wifi.WifiAdmin;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for every action view and as the upgrade progress receiver that
 * PreviewHelper calls back.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener, tcpsdk.onUpgradeResultReceiver {

    private TextView tvType;
    private TextView tvHwversion;
    private TextView tvLpralgversion;
    private TextView tvMac;
    private TextView tvSwversion;
    private TextView tvStatu;
    private View btnStatu;
    private TextView tvStatuTime;
    private TextView tvApp;
    private Button btnSetting;
    private Button btnFindFile;
    private Button btnUpload;
    private Button btnReset;
    /**
     * Set only in onActivityResult after the file picker returns. It is null until a file is
     * chosen, which the upload branch rejects through TextUtils.isEmpty.
     */
    private String fullFilePath;

    /**
     * Stays 0 until authOpen runs, and -1 marks a failed open. Callers treat both 0 and -1 as "no
     * handle" before closing or querying again.
     */
    private int authhandle;

    /**
     * Request codes that onActivityResult uses to tell the file picker result apart from the
     * return from AuthActivity.
     */
    private final int FILE_CODE = 1;
    private final int AUTH_CODE = 100;
    /**
     * Records that authOpen has already used its single retry. setTvStatuTime clears it when the
     * status is -1, 0 or positive, which allows a later open to retry again.
     */
    private boolean openAgain = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // setView must come first because setData writes into the views that setView looks up.
        setView();
        setData();
    }

    @Override
    protected void onDestroy() {
        authClose();
        // WifiReceiver nulls this field after it unregisters itself, so this check avoids
        // unregistering the same receiver twice.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        super.onDestroy();
    }

    private void setView() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
            }
        });

        tvType = findViewById(R.id.tvType);
        tvHwversion = findViewById(R.id.tvHwversion);
        tvLpralgversion = findViewById(R.id.tvLpralgversion);
        tvMac = findViewById(R.id.tvMac);
        tvSwversion = findViewById(R.id.tvSwversion);
        tvStatu = findViewById(R.id.tvStatu);
        btnStatu = findViewById(R.id.btnStatu);
        tvStatuTime = findViewById(R.id.tvStatuTime);
        tvApp = findViewById(R.id.tvApp);

        tvStatu.setOnClickListener(this);
        btnStatu.setOnClickListener(this);

        btnSetting = findViewById(R.id.btnSetting);
        btnFindFile = findViewById(R.id.btnFindFile);
        btnUpload = findViewById(R.id.btnUpload);
        btnReset = findViewById(R.id.btnReset);

        btnSetting.setOnClickListener(this);
        btnFindFile.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @SuppressLint({"StaticFieldLeak", "SetTextI18n"})
    private void setData() {

        try {

            // The app version label is fixed text and is not read from the package.
            String tempApp = "VV2.0.20220430.174_1_64S  20220430";
            tvApp.setText(tempApp);

            // onPreExecute shows the waiting dialog on the UI thread. doInBackground makes the two
            // blocking device calls and stores the results in App's static fields instead of
            // returning them. onPostExecute dismisses the dialog and fills the labels from those
            // fields.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showAlert("通信中,请稍候...", "");
                }

                @Override
                protected Void doInBackground(Void... params) {

                    App.deviceInfo = PreviewHelper.getInstance().getDeviceInfo();
                    App.deviceId = PreviewHelper.getInstance().GetUserID();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    dismissAll();

                    tvType.setText(App.deviceInfo.devicetype);
                    tvHwversion.setText(App.deviceInfo.hwversion);
                    tvLpralgversion.setText(App.deviceInfo.lpralgversion);
                    tvMac.setText(App.deviceInfo.phymac);
                    tvSwversion.setText(App.deviceInfo.swversion);

                    // The labels mark activestatus 0 as activated. In that case the activate
                    // button is hidden and the authorization time is loaded. Any other value shows
                    // the activate button and hides the time line.
                    if (App.deviceInfo.activestatus == 0) {
                        tvStatu.setText("已激活");
                        btnStatu.setVisibility(View.GONE);
                        setTvStatuTime();
                    } else {
                        tvStatu.setText("未激活");
                        tvStatuTime.setVisibility(View.GONE);
                        btnStatu.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void setTvStatuTime() {
        // Runs on a background thread. It closes any valid handle already held, opens a fresh one
        // and asks for the remaining hours. The close is handed to the pool with the old value
        // captured, so it is not awaited before the open.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                if (authhandle != 0 && authhandle != -1) {
                    authClose();
                }
                authOpen();
                // If both open attempts failed, authhandle is -1 here and is passed to
                // getAuthStatus as it is.
                int hours = PreviewHelper.getInstance().getAuthStatus(authhandle);
                return hours;
            }

            @Override
            protected void onPostExecute(Integer hours) {
                super.onPostExecute(hours);

                if (hours == -1) {//无限授权
                    openAgain = false;
                    tvStatuTime.setText("使用权限：" + "永久权限");
                } else if (hours == 0) {//0表示 没有有效权限，需要激活
                    openAgain = false;
                    tvStatuTime.setText("使用权限：" + "没有权限");
                } else if (hours > 0) {//大于0，则表明剩余时间权限
                    openAgain = false;
                    // The hours are split into days and leftover hours. For example, hours = 50
                    // gives 50 / 24 = 2 and 50 % 24 = 2, so the text reads "2天 2小时".
                    tvStatuTime.setText("使用权限：" + hours / 24 + "天 " + hours % 24 + "小时");//显示剩余权限
                } else {//失败
                    // Any negative value other than -1, such as -2, shows the failure text and
                    // leaves openAgain unchanged.
                    tvStatuTime.setText("使用权限：" + "获取失败");
                }

                tvStatuTime.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    private int authOpen() {// 取得一个 authhandle，失败时关闭后重试一次

        // The recursion is at most two calls deep. The first -1 sets openAgain before closing and
        // calling again, so the inner call takes the else branch on a second -1. This runs from
        // setTvStatuTime's doInBackground, off the UI thread.
        authhandle = PreviewHelper.getInstance().authOpen();

        if (authhandle == -1) {
            if (!openAgain) {
                openAgain = true;
                authClose();
                authhandle = authOpen();
            } else {
                asyncToast("初始化失败");
            }
        }

        return authhandle;
    }

    private void goAuthActivity() {
        // Only the -1 failure value is rejected here. On success, the current handle goes to
        // AuthActivity as the "authhandle" extra.
        if (authhandle != -1) {
            // 此时已经有一个 authhandle
            Intent intent = new Intent(this, AuthActivity.class);//跳到 AuthActivity
            intent.putExtra("authhandle", authhandle);
            startActivityForResult(intent, AUTH_CODE);//发起的请求要加个标志，在onActivityResult方法，才知道是第几个页面回来的
        } else {
            toast("初始化失败");
        }
    }

    /**
     * Closing is handed to App's thread pool rather than run in place, so this returns at once
     * even when called on the UI thread from onDestroy.
     */
    private void authClose() {
        final int handle = authhandle;
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Closes the handle authhandle held at the time the task was submitted.
                PreviewHelper.getInstance().authClose(handle);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Every click must first pass two gates: the phone must be on the camera's SSID, and then
        // the device identity must check out. An active device must match the stored id, and an
        // inactive one needs an account key. Only then does the switch dispatch.
        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)) {
            toast("当前没有连接到相机，请连接相机");
            return;
        }

        if (App.isDeviceActive()) {
            if (!App.isSameId()) {
                toast(R.string.tcp_error_1);
                return;
            }
        } else {
            if (!App.haveAccountKey()) {
                toast(R.string.tcp_error_0);
                return;
            }
        }

        switch (v.getId()) {
            case R.id.tvStatu:
                if (App.isDeviceActive()) {

                    // 1 秒内连续点击 5 次进入授权页面
                    pressedTime.add(System.currentTimeMillis());
                    // pressedTime keeps only the last five click times. For clicks at 0, 200, 400,
                    // 600 and 900 ms, the span is 900 - 0 = 900 < 1000, so AuthActivity opens. A
                    // sixth click at 1300 drops the 0 entry, giving a span of 1300 - 200 = 1100,
                    // so nothing opens.
                    while (pressedTime.size() > 5) {
                        pressedTime.remove(0);
                    }

                    if (pressedTime.size() == 5) {
                        long time = pressedTime.get(4) - pressedTime.get(0);
                        if (time < 1000) {
                            goAuthActivity();
                        }
                    }
                }
                break;

            case R.id.btnStatu:
                // false asks for the first of two confirmations before activation.
                dialogBtnStatu(false);
                break;

            case R.id.tvApp:
                // Activates with the flag false on the pool, then reloads the device info on the
                // UI thread, whatever Activation returned.
                App.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        PreviewHelper.getInstance().Activation(Constant.ip, App.getAccountKey(), false);//激活

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                });
                break;

            case R.id.btnSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.btnFindFile:
                // Opens a picker for binary files. The chosen URI comes back in onActivityResult
                // under FILE_CODE.
                Intent intentF = new Intent(Intent.ACTION_GET_CONTENT);//选择文件的意图
                intentF.setType("application/octet-stream");
                intentF.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentF, FILE_CODE);//发起的请求要加个标志，在onActivityResult方法，才知道是第几个页面回来的
                break;

            case R.id.btnUpload:
                // The path must be set, must point to an existing file and must end in .bin or
                // .img. A failed check returns before any button is disabled.
                if (TextUtils.isEmpty(fullFilePath) || !new File(fullFilePath).exists()) {
                    toast("没有找到文件");
                    return;
                } else {
                    if (!fullFilePath.endsWith(".bin") && !fullFilePath.endsWith(".img")) {
                        toast("文件格式不正确");
                        return;
                    }
                }

                // The action buttons are disabled before the upgrade is submitted. They come back
                // only on failure: a nonzero return below, or a final callback result other than
                // 100.
                setUnEnable();
                App.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is registered before upgrade starts so that progress
                        // reports reach this activity.
                        PreviewHelper.getInstance().setUpgradeCallback(InfoActivity.this);
                        // A return value of 0 means the upgrade started. Progress then arrives
                        // through onUpgradeResultReceive, and the buttons stay disabled. Codes not
                        // listed in the switch show "升级失败".
                        int back = PreviewHelper.getInstance().upgrade(fullFilePath);
                        // upError is a field written on the pool thread and read in the posted
                        // Runnable, so the toast shows the message chosen for this return. A
                        // return of 0 falls to default and sets "升级失败", but it is never shown
                        // because nothing is posted.
                        switch (back) {
                            case 1:
                                upError = "系统繁忙,不能升级";
                                break;
                            case 2:
                                upError = "升级数据校验错误";
                                break;
                            case 3:
                                upError = "No Found TF Card";
                                break;
                            case 4:
                                upError = " 内存不够";
                                break;
                            case 5:
                                upError = "硬件版本不匹配";
                                break;
                            case 6:
                                upError = "文件过大";
                                break;
                            case 7:
                                upError = "升级文件格式异常";
                                break;
                            case 8:
                                upError = "读取文件异常";
                                break;
                            default:
                                upError = "升级失败";
                                break;
                        }
                        if (back != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(upError);
                                    setEnable();
                                }
                            });
                        }
                    }
                });
                break;

            case R.id.btnReset:
                dialogReset();
                break;
        }
    }

    /**
     * Activation needs two confirmations. With false, OK reopens the dialog with true. With true,
     * OK runs Activation with its last argument true on the pool.
     */
    private void dialogBtnStatu(boolean doubleEnter) {
        AlertDialog dialogR = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (doubleEnter) {
                            showAlert("通信中,请稍候...", "");
                            App.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    int result = PreviewHelper.getInstance().Activation(Constant.ip, App.getAccountKey(), true);//激活
                                    // On failure, the toast is requested from the pool thread and
                                    // the waiting dialog is dismissed on the UI thread. On
                                    // success, setData re-reads the device, and its onPostExecute
                                    // dismisses the dialogs.
                                    if (result != 0) {// 非0表示激活失败
                                        asyncToast("激活失败");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissAll();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setData();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            dialogBtnStatu(true);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        dialogR.setTitle("提示");
        if (!doubleEnter) {
            dialogR.setMessage("摄像机激活后必须使用【专用版】停车场软件。\n确定要激活相机吗？");
        } else {
            dialogR.setMessage("摄像机激活后必须使用【专用版】停车场软件。\n再次确定要激活相机吗？");
        }
        dialogR.setCanceledOnTouchOutside(true);
        dialogR.show();
    }

    private void dialogReset() {

        AlertDialog dialogR = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The receiver is registered before the reset is sent so that the
                        // following Wi‑Fi disconnection leads to reboot. The buttons stay
                        // disabled, because nothing on this path enables them again.
                        addReceiver();
                        btnReset.setText("恢复出厂设置中...");
                        showAlert("恢复出厂设置中...", "");
                        setUnEnable();
                        App.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PreviewHelper.getInstance().resetSetting();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        dialogR.setTitle("提示");
        dialogR.setMessage("确定要恢复出厂设置？");
        dialogR.setCanceledOnTouchOutside(true);
        dialogR.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 对应上面的 startActivityForResult
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CODE && resultCode == RESULT_OK) {
            // When the result is RESULT_OK, data is used without a null check. The resolved path
            // is shown on the button and kept for the upload checks.
            String path = FileUtil.getFileAbsolutePath(this, data.getData());
            btnFindFile.setText(path);
            fullFilePath = path;
        }
        // Handled whatever the resultCode is. The status time is reloaded only when a valid handle
        // is held.
        if (requestCode == AUTH_CODE) {
            if (authhandle != 0 && authhandle != -1) {
                setTvStatuTime();
            }
        }
    }

    @Override
    public void onUpgradeResultReceive(int percentage, int upgradtRet) {
        // Only percentage 100 with upgradtRet 100 counts as complete. It registers the receiver
        // and leaves the buttons disabled. Another result at 100% reports failure and re-enables
        // the buttons on the UI thread. Below 100, the text shows progress, so 42 reads "升级中
        // 42%".
        if (percentage == 100) {
            if (upgradtRet == 100) {
                showProgress("升级", "升级完成");
                addReceiver();

            } else {
                showProgress("升级", "升级失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEnable();
                    }
                });
            }

        } else {
            showProgress("升级", "升级中   " + percentage + "%");
        }

    }

    /**
     * Used only by the tvStatu branch of onClick, which trims it to five entries after each add.
     */
    private ArrayList<Long> pressedTime = new ArrayList<>();


    /**
     * Overwritten on every upload attempt before it is read.
     */
    private String upError = "升级失败";

    private WifiReceiver wifiReceiver;

    /**
     * Reacts only when the network state turns DISCONNECTED. It then unregisters itself, clears
     * the field so addReceiver and onDestroy see no receiver, and calls reboot.
     */
    private class WifiReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
                    || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The NetworkInfo extra is used without a null check.
                final NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    unregisterReceiver(this);
                    wifiReceiver = null;
                    // 断开网络
                    reboot();
                }
            }
        }
    }

    /**
     * Enables the three action buttons together. btnSetting is never disabled by this pair of
     * methods.
     */
    private void setEnable() {
        btnFindFile.setEnabled(true);

        btnUpload.setEnabled(true);

        btnReset.setEnabled(true);
    }

    /**
     * Disables the same three buttons while an upgrade or reset is in progress.
     */
    private void setUnEnable() {
        btnFindFile.setEnabled(false);

        btnUpload.setEnabled(false);

        btnReset.setEnabled(false);
    }

    /**
     * 监听断网
     */
    private void addReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only NETWORK_STATE_CHANGED_ACTION is registered, so the CONNECTIVITY_ACTION branch in
        // WifiReceiver is not reached through this filter. A call while a receiver is still
        // registered does nothing.
        if (wifiReceiver != null) {
            return;
        }
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new InfoActivity.WifiReceiver();
        registerReceiver(wifiReceiver, intentFilter);
    }


    /**
     * 回到 WifiConnActivity 并带上 reboot 标记
     */
    public void reboot() {

        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing WifiConnActivity in
        // the task, including this one, and brings it forward. The "reboot" extra is set to true
        // for it.
        final Intent intent = new Intent(this, WifiConnActivity.class);
        intent.putExtra("reboot", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
