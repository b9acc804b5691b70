/*
 * Shows the camera parameter screen: it reads the LED and fan modes from the device on pool
 * threads through the TCP handle from PreviewHelper, and posts them to the UI. User changes go
 * back to the device only when the phone is on the camera SSID and passes the device-id check. A
 * firmware upgrade starts with a file picker that stores fullFilePath; toUpgrade validates that
 * path and registers this activity for progress through onUpgradeResultReceive. After a successful
 * upgrade, or once a factory reset is confirmed, a WifiReceiver waits for the Wi-Fi disconnect and
 * then relaunches WifiConnActivity. The load, upgrade and reset buttons stay disabled while an
 * operation runs and are re-enabled only on failure.
 */
package com.oblafen.wificamera;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sz.LedLightControl;
import com.sz.tcpsdk;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.util.FileUtil;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.wifi.WifiAdmin;

import java.io.File;

public class ParamSettingActivity extends BaseActivity implements View.OnClickListener, tcpsdk.onUpgradeResultReceiver {

    private RadioGroup mRgLedSetting;
    private TextView mTvLoadFile, mTvUpgrade, mTvHighSetting, mTvFactoryReset, mTvCardManage, mTvVersion;
    private SwitchCompat mSwFan;

    /**
     * Request code sent with the file picker intent and matched again in onActivityResult.
     */
    private final int FILE_CODE = 1;
    private final int AUTH_CODE = 100;

    //升级失败提示
    private String upError = "升级失败";
    /**
     * Stays null until the picker returns RESULT_OK; toUpgrade rejects a null, empty or
     * non-existent path.
     */
    private String fullFilePath;

    private int authhandle;

    /**
     * Non-null exactly while the receiver is registered; addReceiver, onDestroy and the receiver
     * itself all rely on this to avoid registering or unregistering twice.
     */
    private WifiReceiver mWifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_setting);

        initView();
        initData();
    }

    /**
     * Two independent pool tasks read LED and fan state, so their UI updates can arrive in either
     * order; each hops back with runOnUiThread before touching views.
     */
    private void initData() {
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                LedLightControl ledLight = tcpsdk
                        .getInstance().GetLedLightControl(PreviewHelper.getInstance().getTcpHangle());

                final int mode = ledLight.mode;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Device LED modes map 0 to Smart, 1 to NO and 2 to NC; any other value
                        // leaves the group unchecked.
                        if (mode == 0) {
                            mRgLedSetting.check(R.id.rbtnSmart);
                        } else if (mode == 1) {
                            mRgLedSetting.check(R.id.rbtnNO);
                        } else if (mode == 2) {
                            mRgLedSetting.check(R.id.rbtnNC);
                        }

                    }
                });
            }
        });

        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                int fanControl = tcpsdk
                        .getInstance().GetFanSanControl(PreviewHelper.getInstance().getTcpHangle());
                final int mode = fanControl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a reported value of 1 turns the switch on; any other value shows it
                        // off.
                        mSwFan.setChecked(mode == 1);
                    }
                });

            }
        });
    }


    private void initView() {
        mSwFan = (SwitchCompat) findViewById(R.id.swFan);
        mRgLedSetting = (RadioGroup) findViewById(R.id.rgLedSetting);

        mTvLoadFile = (TextView) findViewById(R.id.tvLoadFile);
        mTvUpgrade = (TextView) findViewById(R.id.tvUpgrade);
        mTvHighSetting = (TextView) findViewById(R.id.tvHighSetting);
        mTvFactoryReset = (TextView) findViewById(R.id.tvFactoryReset);
        mTvCardManage = (TextView) findViewById(R.id.tvCardManage);
        mTvVersion = (TextView) findViewById(R.id.tvVersion);

        mTvLoadFile.setOnClickListener(this);
        mTvUpgrade.setOnClickListener(this);
        mTvHighSetting.setOnClickListener(this);
        mTvFactoryReset.setOnClickListener(this);
        mTvCardManage.setOnClickListener(this);
        mTvVersion.setOnClickListener(this);

        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        mSwFan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check limits device writes to user taps, so the programmatic
                // setChecked in initData does not send the value straight back.
                if (buttonView.isPressed()) {
                    toControlFan(isChecked);
                }
            }
        });

        mRgLedSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids become a local index: NO is 0, NC is 1, and anything else (Smart) is
                // 2; toControlLed then turns this index into the device mode.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isPressed()) {
                    int index;
                    if (checkedId == R.id.rbtnNO) {
                        index = 0;
                    } else if (checkedId == R.id.rbtnNC) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                    toControlLed(index);
                }
            }
        });
    }

    /**
     * Turns the radio index into a device mode, for example NO gives index 0 and sends mode 1,
     * which matches the 1 that initData reads back as NO; NC sends 2 and Smart sends 0.
     */
    private void toControlLed(final int index) {
        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)) {
            toast("当前没有连接到相机，请连接相机");
            return;
        }

        // When App reports an active device with a different id, the change is refused before any
        // network call.
        if (App.isDeviceActive() && !App.isSameId()) {
            toast(R.string.tcp_error_1);
            return;
        }

        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                int openResult = 0;

                if (index == 0) {
                     openResult = tcpsdk.getInstance()
                            .SetLedLightControl(PreviewHelper.getInstance().getTcpHangle(),1,1);
                } else if (index == 1) {
                    openResult = tcpsdk.getInstance()
                            .SetLedLightControl(PreviewHelper.getInstance().getTcpHangle(),2,1);
                } else if (index == 2) {
                    openResult = tcpsdk.getInstance()
                            .SetLedLightControl(PreviewHelper.getInstance().getTcpHangle(),0,1);
                }

                // Any return value other than 1 counts as failure and is toasted through
                // asyncToast, since this runs on a pool thread.
                if (openResult != 1) {
                    asyncToast("设置灯光失败");
                }
            }
        });
    }


    private void toControlFan(final boolean open) {
        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)) {
            toast("当前没有连接到相机，请连接相机");
            return;
        }

        if (App.isDeviceActive() && !App.isSameId()) {
            toast(R.string.tcp_error_1);
            return;
        }

        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // The boolean from the switch is passed as-is; the same result rule applies, with
                // only 1 counting as success.
                int res = tcpsdk.getInstance().SetFanSanControl(PreviewHelper.getInstance().getTcpHangle(),open);
                if (res != 1) {
                    asyncToast("控制失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLoadFile) {
            toLoadFile();
        } else if (v.getId() == R.id.tvUpgrade) {
            toUpgrade();
        } else if (v.getId() == R.id.tvHighSetting) {
            toSettingActivity();
        } else if (v.getId() == R.id.tvFactoryReset) {
            dialogReset();
        } else if (v.getId() == R.id.tvCardManage) {
            toWhiteListActivity();
        } else if (v.getId() == R.id.tvVersion){
            toInfoActivity();
        }
    }

    private void toInfoActivity() {
        startActivity(new Intent(this, InfoActivity.class));
    }

    /**
     * The Wi-Fi receiver is registered before the reset runs, so the disconnect that follows the
     * reset relaunches the connection screen. Buttons are disabled here and nothing on this screen
     * enables them again for this path.
     */
    private void dialogReset() {
        AlertDialog dialogR = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addReceiver();
                        mTvFactoryReset.setText("恢复出厂设置中...");
                        showAlert("恢复出厂设置中...", "");
                        setUnEnable();
                        App.getPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PreviewHelper.getInstance().resetSetting();
                            }
                        });
                    }
                }).setNegativeButton("取消", null).create();
        dialogR.setTitle("提示");
        dialogR.setMessage("确定要恢复出厂设置？");
        dialogR.setCanceledOnTouchOutside(true);
        dialogR.show();
    }

    /**
     * 打开黑白名单设置
     */
    private void toWhiteListActivity() {
        startActivity(new Intent(this, WhiteListActivity.class));
    }

    private void toSettingActivity() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * The chosen file comes back in onActivityResult under FILE_CODE and is turned into an
     * absolute path there.
     */
    private void toLoadFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * Accepts only an existing path ending in .bin or .img. The upgrade call returns a code: 0
     * means the upgrade started and its progress arrives through onUpgradeResultReceive, while 1
     * to 8 select a specific error text and any other value a generic one. For example, a return
     * of 5 toasts the hardware-mismatch message and re-enables the buttons.
     */
    private void toUpgrade() {
        if (TextUtils.isEmpty(fullFilePath) || !new File(fullFilePath).exists()) {
            toast("没有找到文件");
            return;
        }
        if (!fullFilePath.endsWith(".bin") && !fullFilePath.endsWith(".img")) {
            toast("文件格式不正确");
            return;
        }
        setUnEnable();
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                //注册升级回调函数
                PreviewHelper.getInstance().setUpgradeCallback(ParamSettingActivity.this);

                //返回值为0表示可以升级，其余为错误码
                int back = PreviewHelper.getInstance().upgrade(fullFilePath);
                // upError is written on the pool thread and read later inside the runOnUiThread
                // runnable; the toast runs only when the result is non-zero.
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
    }

    /**
     * Only the three buttons that can start a file, upgrade or reset operation are toggled; the
     * navigation entries stay usable throughout.
     */
    private void setEnable() {
        mTvLoadFile.setEnabled(true);
        mTvUpgrade.setEnabled(true);
        mTvFactoryReset.setEnabled(true);
    }

    private void setUnEnable() {
        mTvLoadFile.setEnabled(false);
        mTvUpgrade.setEnabled(false);
        mTvFactoryReset.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CODE && resultCode == RESULT_OK) {
            // The Uri from the picker is resolved to a filesystem path so that toUpgrade can check
            // it with File.exists and the extension test.
            fullFilePath = FileUtil.getFileAbsolutePath(this, data.getData());
        }

        if (requestCode == AUTH_CODE) {
            int hangle = authhandle;
        }
    }

    /**
     * degree is the progress percentage, and the outcome is decided only at 100, where an
     * upgradtRet of 100 means success. For example, degree 42 shows "升级中   42%". On success the
     * receiver waits for the device to drop Wi-Fi; on failure the buttons are re-enabled on the
     * main thread.
     */
    @Override
    public void onUpgradeResultReceive(int degree, int upgradtRet) {
        if (degree == 100) {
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
            showProgress("升级", "升级中   " + degree + "%");
        }
    }

    /**
     * Registers the receiver at most once because of the null check. It listens only for
     * NETWORK_STATE_CHANGED_ACTION, although onReceive also accepts connectivity broadcasts.
     */
    private void addReceiver() {
        if (mWifiReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiReceiver = new WifiReceiver();
        registerReceiver(mWifiReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver only if it has not already unregistered itself on disconnect.
     */
    @Override
    protected void onDestroy() {
        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * CLEAR_TOP brings the existing WifiConnActivity forward and finishes the activities above it,
     * including this one; the "reboot" extra tells it the camera is restarting.
     */
    public void reboot() {
        Intent intent = new Intent(this, WifiConnActivity.class);
        intent.putExtra("reboot", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * 当WIFI连接断开时重启
     */
    private class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()) ||
                    ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The receiver unregisters itself and clears the field before navigating, so later
                // broadcasts and onDestroy do not act on it a second time.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    unregisterReceiver(this);
                    mWifiReceiver = null;
                    reboot();
                }
            }
        }
    }

}
