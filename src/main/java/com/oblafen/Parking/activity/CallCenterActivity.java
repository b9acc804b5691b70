/*
 * Screen for the call-center platform connection. It shows the WebSocket server address and
 * connection state, lets the user toggle the platform address mode and set the call valid time,
 * resyncs the server configuration, and places an intercom call to a terminal chosen from a
 * spinner. onCreate builds the views and listeners once through initView, while onResume refreshes
 * the address and status through initData each time the screen returns. Terminal numbers arrive
 * through RxStartIntercom events on RxBus and collect in mCallIDList, which feeds the spinner. An
 * RxCloseWebsocket event closes the platform connection and, when this screen is in front, offers
 * a dialog that finishes it with AUTO_EXIT_CALLCENTER as the result code.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.utils.RandomUtil;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.CallCenterHelper;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.phone.TRTPLiveServices;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ToastShow;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.printbill.switchbutton.SwitchButton;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;

public class CallCenterActivity extends BaseActivity {

    /**
     * Result code passed to setResult when the user accepts the exit dialog, so the activity that
     * started this screen can tell it closed because of that dialog.
     */
    public static final int AUTO_EXIT_CALLCENTER = 136;
    private TextView tvRefreashStatus;
    private TextView tvServerAddress;
    private NiceSpinner nsCallID;
    /**
     * Raw-typed list of distinct terminal numbers shown in nsCallID. It is created in
     * initAutoCallPhone, so addCallList must not run before initView.
     */
    private ArrayList mCallIDList;
    private Button btnSyncPlatformSetting;
    private TextView tvServerStatus;
    /**
     * Created the first time an RxCloseWebsocket event arrives while this screen is in the
     * foreground, then reused for later events.
     */
    private WarnDialog mExitApp;
    private SwitchButton swPlatformAddressEnable;
    private EditText etValidTimes;
    private TextView tvTcpPort;
    private View btnAutoCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callcenter_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so connectPlatform registers its two click listeners again each
        // time. setOnClickListener replaces the previous listener rather than adding a second one.
        initData();
    }

    public void initView() {
        tvServerStatus = (TextView) findViewById(R.id.tvServerStatus);
        tvServerAddress = (TextView) findViewById(R.id.tvServerAddress);
        btnSyncPlatformSetting = (Button) findViewById(R.id.btnSyncPlatformSetting);
        tvRefreashStatus = (TextView) findViewById(R.id.tvRefreashStatus);
        swPlatformAddressEnable = findViewById(R.id.swPlatformAddressEnable);
        // A release mode of 0 shows as checked. The listener below writes 0 when checked and 1
        // when unchecked, which keeps the switch and the stored value in step.
        swPlatformAddressEnable.setChecked(PreferencesConfig.getReleaseMode() == 0);
        etValidTimes = findViewById(R.id.etValidTimes);
        etValidTimes.setText(String.valueOf(PreferencesConfig.getCallValidTime()));
        // Spinner and call-button setup runs before the empty check below, so the call button is
        // wired even if this method returns early.
        initAutoCallPhone();
        // The text comes from String.valueOf of an int, so it is normally non-empty. If it were
        // empty, the return would skip attaching the switch and back-button listeners below.
        if (TextUtils.isEmpty(etValidTimes.getText().toString())) {
            ToastShow.getInstance().show("有效时间不能设置为空");
            return;
        }

        swPlatformAddressEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // A blank or non-numeric valid time makes parseInt throw, and the error is
                    // only printed. The stored value stays as it was, and the mode switch below
                    // still goes ahead.
                    String textInt = etValidTimes.getText().toString();
                    PreferencesConfig.setCallValidTime(Integer.parseInt(textInt));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                PreferencesConfig.setReleaseMode(isChecked ? 0 : 1);
                // Clears the cached answer address after the address mode changes, and the toast
                // tells the user to resync with the platform.
                NetCacheConfig.initAnswerAddress("");
                ToastShow.getInstance().show("切换平台地址，需重新同步平台");
            }
        });
        HeaderView viewById = (HeaderView) findViewById(R.id.headerView);
        viewById.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
            }
        });
    }

    public void initData() {
        setView();
        connectPlatform();
    }

    private void setView() {
        tvServerAddress.setText(WebSocketManager.getInstance().getmUrl());
        // The connection state is read once here. Tapping tvRefreashStatus reads it again.
        tvServerStatus.setText(WebSocketManager.getInstance().isConnected() ? "连接成功" : "连接失败");
    }

    private void connectPlatform() {

        tvRefreashStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvServerStatus.setText(WebSocketManager.getInstance().isConnected() ? "连接成功" : "连接失败");
            }
        });

        btnSyncPlatformSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until startServerConfig reports back through
                // onThreadEnd.
                showCircleDialog();
                try {
                    String textInt = etValidTimes.getText().toString();
                    // The valid time is saved before the sync starts, with the same parse-failure
                    // handling as the mode switch.
                    PreferencesConfig.setCallValidTime(Integer.parseInt(textInt));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                CallCenterHelper.getInstance().startServerConfig(new CallCenterHelper.OnEndListener() {
                    @Override
                    public void onThreadEnd(final String message) {
                        // The dialog, toast and view refresh are posted to the UI thread whatever
                        // thread calls onThreadEnd. setView then shows the address and state as
                        // they stand after the sync.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissCircleDialog();
                                ToastorUtils.getInstance().showToast(message);
                                setView();
                            }
                        });
                    }
                });
            }
        });
    }

    private void initAutoCallPhone() {
        nsCallID = findViewById(R.id.nsCallID);
        mCallIDList = new ArrayList<>();
        btnAutoCall = findViewById(R.id.btnAutoCall);
        btnAutoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner's displayed text is used as the terminal id. It is empty until an
                // RxStartIntercom event has filled the list.
                String idList = nsCallID.getText().toString();
                if (TextUtils.isEmpty(idList)) {
                    ToastShow.getInstance().show("拨打设备编号为空");
                    return;
                }
                TRTPLiveServices instance = TRTPLiveServices.getInstance();
                // A null instance is treated as the live service not being started yet, and the
                // user is told to try again later.
                if (instance == null) {
                    ToastShow.getInstance().show("服务未开启，请稍后");
                    return;
                }
                showCircleDialog("对讲请求中");
                // Passes a fresh value from RandomUtil.getRandomNumbers(16), an empty string and
                // "1". The progress dialog is dismissed only when answerEnd fires.
                instance.autoCallPhone(idList, RandomUtil.getRandomNumbers(16), "", "1", new TRTPLiveServices.IAnswerListener() {
                    @Override
                    public void answerEnd() {
                        dismissCircleDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void addCallList(String terminalId) {
        // Duplicates are skipped, so each terminal appears once. The list is attached to the
        // spinner again and reset to the first entry on every call, which drops the previous
        // selection.
        if (!mCallIDList.contains(terminalId))
            mCallIDList.add(terminalId);

        nsCallID.attachDataSource(mCallIDList);
        if (!mCallIDList.isEmpty())
            nsCallID.setSelectedIndex(0);
    }

    /**
     * Delivered on the main thread, so the spinner can be updated directly.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxStartIntercom startIntercom) {
        addCallList(startIntercom.getTerminalNo());
    }

    /**
     * Overloads startIntercom by event type, and RxBus picks this overload for RxCloseWebsocket
     * events.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket startIntercom) {
        // 关闭平台连接
        WebSocketManager.getInstance().close();
        // The platform connection is closed even when this screen is in the background. The exit
        // dialog is shown only when it is in the foreground.
        if (!AppOperation.isForeground(this, CallCenterActivity.class.getName()))
            return;
        if (mExitApp == null)
            mExitApp = new WarnDialog(CallCenterActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Accepting cancels the dialog, sets AUTO_EXIT_CALLCENTER as the result and
                    // closes the screen.
                    mExitApp.cancel();
                    Intent intent = new Intent();
                    setResult(AUTO_EXIT_CALLCENTER, intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        // Only the left button is labelled. The right label is empty and its handler does nothing.
        mExitApp.show("已经有相同的账户登录到不同的手机，是否手动主动退出！", "确 定", "");
    }
}
