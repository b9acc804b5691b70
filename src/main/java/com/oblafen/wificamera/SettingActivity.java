/*
 * Builds a settings screen for a camera and keeps each row in step with the camera. After
 * creation, one background thread reads every setting. Values read through PreviewHelper are
 * stored in fields, and a message code is posted to mHandler, which redraws the matching rows on
 * the main thread. Values read through UdpHelper arrive in callbacks that update rows via
 * runOnUiThread. Tapping a row opens a SettingAlert dialog. Its callback checks the input, changes
 * the held object, writes it back to the camera, then reads it again so the screen shows what the
 * camera now reports.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;

import com.sz.NetHttpPost;
import com.sz.NetPlatformTcp;
import com.sz.NetRabbitmq;
import com.sz.NetWiredPara;
import com.sz.T4GMsg;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.udp.UdpCallBack;
import com.oblafen.wificamera.udp.UdpHelper;
import com.oblafen.wificamera.udp.UdpSendChar;
import com.oblafen.wificamera.udp.entity.CameraRecognizeParam;
import com.oblafen.wificamera.udp.entity.CameraStatusInfo;
import com.oblafen.wificamera.udp.entity.GeneralDate;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.view.SettingAlert;
import com.oblafen.wificamera.view.TextTextButton;
import com.oblafen.wificamera.view.TextTextView;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Pattern;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. Each PreviewHelper getter below posts exactly one of these after
     * storing its result, and the switch in handleMessage maps the code back to the rows built
     * from that field.
     */
    private final int ACTION_UNIQUE = 0, ACTION_4G = 1, ACTION_MQ = 2, ACTION_PUSH_PARAM = 3, ACTION_PUSH_SETTING = 4,
            ACTION_JPEG_QUALITY = 5, ACTION_LOCAL_IP = 6, ACTION_DESCRIPTION = 7;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so every message below is handled where views may be touched, even when
     * posted from the pool or the startup thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case except ACTION_UNIQUE reads the field the posting getter just stored rather
            // than the message itself. A null field leaves the rows as they were.
            switch (msg.what) {
                case ACTION_UNIQUE:
                    // Only the unique id travels inside the message; getUniqueId keeps no field
                    // for it.
                    netUnique.setRightText((String) msg.obj);
                    break;
                case ACTION_4G:
                    if (t4GMsg != null) {
                        int status = t4GMsg.enable4GConn;
                        // A flag of 1 selects item text 0 and any other value selects item text 1,
                        // mirroring the index mapping used when the row is tapped.
                        use4G.setRightText(status == 1 ? use4G.getItemText()[0] : use4G.getItemText()[1]);
                    }
                    break;
                case ACTION_MQ:
                    if (rabbitmq != null) {
                        mqEnable.setRightText(rabbitmq.rabbitEnable == 1 ? mqEnable.getItemText()[0] : mqEnable.getItemText()[1]);
                        mqIp.setRightText(rabbitmq.serverip);
                    }
                    break;
                case ACTION_PUSH_PARAM:
                    if (pushParam != null) {
                        // Same flag-to-item rule as the 4G row: tcpEnable 1 gives item 0, anything
                        // else item 1.
                        pushHeartBeatEnable.setRightText(pushParam.tcpEnable == 1 ? pushHeartBeatEnable.getItemText()[0] : pushHeartBeatEnable.getItemText()[1]);
                        pushIp.setRightText(pushParam.serverip);
                        pushHeartBeatPort.setRightText("" + pushParam.tcpPort);
                    }
                    break;
                case ACTION_PUSH_SETTING:
                    if (pushSetting != null) {
                        pushEnable.setRightText(pushSetting.httpEnable == 1 ? pushEnable.getItemText()[0] : pushEnable.getItemText()[1]);
                        pushPort.setRightText("" + pushSetting.httpPort);
                        // Timeout and resend count are shown with a unit suffix appended to the
                        // raw number; the dialogs treat both as 1-based values.
                        pushTimeOut.setRightText(pushSetting.timeout + "S");
                        pushResendTimes.setRightText(pushSetting.repeat + "次");
                        plateRecogEnable.setRightText(pushSetting.lprResult == 1 ? plateRecogEnable.getItemText()[0] : plateRecogEnable.getItemText()[1]);
                        // The two picture rows only make sense when recognition results are
                        // pushed, so they are hidden with GONE whenever lprResult is not 1 and
                        // shown again once it is.
                        if (pushSetting.lprResult == 1) {
                            plateImageEnable.setVisibility(View.VISIBLE);
                            plateImageQuality.setVisibility(View.VISIBLE);
                        } else {
                            plateImageEnable.setVisibility(View.GONE);
                            plateImageQuality.setVisibility(View.GONE);
                        }
                        plateImageEnable.setRightText(pushSetting.sendPic == 1 ? plateImageEnable.getItemText()[0] : plateImageEnable.getItemText()[1]);
                        pushAddr.setRightText("" + pushSetting.address);
                    }
                    break;
                case ACTION_JPEG_QUALITY:
                    // -1 is the starting value and means the quality has not been read yet, so the
                    // row keeps its text until getJpegQuality stores a real value.
                    if (jpegQuality != -1) {
                        // The stored quality runs the other way from the percentage shown: 0
                        // displays 100%, 3 displays 70% and 9 displays 10%.
                        plateImageQuality.setRightText((10 - jpegQuality)*10 + "%");
                    }
                    break;
                case ACTION_LOCAL_IP:
                    if (netWiredPara != null) {
                        localAreaIp.setRightText(netWiredPara.ipaddr);
                    }
                    break;
                case ACTION_DESCRIPTION:
                    if (description != null) {
                        try {
                            // Decoded as GB2312, the same charset setDescription encodes with, so
                            // text written from this screen reads back unchanged. If the charset
                            // is unavailable the row is left as it was.
                            String text = new String(description, "GB2312");
                            devDescription.setRightText(text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    /** 局域网配置 **/
    NetWiredPara netWiredPara;
    /** 摄像机状态信息 **/
    CameraStatusInfo info;
    /** 4G网络设置 **/
    T4GMsg t4GMsg;
    /** 车牌识别信息 **/
    CameraRecognizeParam param;
    /** RabbitMQ 设置 **/
    NetRabbitmq rabbitmq;
    /** 平台TCP心跳设置 **/
    NetPlatformTcp pushParam;
    /** 推送设置 **/
    NetHttpPost pushSetting;
    /** 车牌识别图片质量 **/
    int jpegQuality = -1;
    /** 设备描述 **/
    byte[] description;

    private HeaderView headerView;
    /**
     * netUnique is display only; it gets no click listener and its image is hidden in setView.
     */
    private TextTextView localAreaIp, devDescription, netUnique;
    /**
     * The time row carries its own button, which pushes the phone's clock to the camera.
     */
    private TextTextButton cameraTime;
    private TextTextView laneInOut, laneInsideOutside, autoOpen;
    private TextTextView offlineCharging, banTemporaryCar, plateAccuracy;
    private TextTextView use4G;
    private TextTextView mqEnable, mqIp;
    private TextTextView pushHeartBeatEnable, pushIp, pushHeartBeatPort, pushEnable, pushPort, pushTimeOut,
            pushResendTimes, plateRecogEnable, plateImageEnable, pushAddr, plateImageQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_setting);
        // Views are bound here so the fields are non-null before onPostCreate starts the reads
        // whose results write into them.
        setView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Reading starts only after onCreate has bound every view, so a fast handler message or
        // UDP callback never meets a null row field.
        super.onPostCreate(savedInstanceState);
        // All reads run on this one thread in the order listed, keeping the PreviewHelper and
        // UdpHelper calls off the main thread. Results reach the screen through mHandler or
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getCameraTime();
                // The first three UDP requests are spaced 100 ms apart. The remaining reads follow
                // one another with no pause.
                SystemClock.sleep(100);
                getCameraSetting();
                SystemClock.sleep(100);
                getCameraRecognize();
                getNetWiredPara();
                getDescription();
                getUniqueId();
                getUse4G();
                getRabbitMq();
                getPushParam();
                getPushSetting();
                getJpegQuality();
            }
        }.start();
    }

    private void setView() {
        headerView = findViewById(R.id.headerView);
        // The back arrow closes the screen; the more-info action does nothing here.
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        localAreaIp = findViewById(R.id.localAreaIp);
        localAreaIp.setOnClickListener(this);
        devDescription = findViewById(R.id.devDescription);
        devDescription.setOnClickListener(this);
        netUnique = findViewById(R.id.netUnique);
        // dismissImage removes the row's image and no click listener is set, so the unique id
        // cannot be edited from this screen.
        netUnique.dismissImage();

        cameraTime = findViewById(R.id.cameraTime);
        cameraTime.setRightTextSize(12);
        cameraTime.setBtnText("同步");
        // The sync button has its own listener instead of going through onClick, so tapping the
        // rest of the row does nothing.
        cameraTime.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCameraTime();
            }
        });
        // Every editable row routes to onClick below, which tells rows apart by view id.
        laneInOut = findViewById(R.id.laneInOut);
        laneInOut.setOnClickListener(this);
        laneInsideOutside = findViewById(R.id.laneInsideOutside);
        laneInsideOutside.setOnClickListener(this);
        autoOpen = findViewById(R.id.autoOpen);
        autoOpen.setOnClickListener(this);
        offlineCharging = findViewById(R.id.offlineCharging);
        offlineCharging.setOnClickListener(this);
        banTemporaryCar = findViewById(R.id.banTemporaryCar);
        banTemporaryCar.setOnClickListener(this);
        plateAccuracy = findViewById(R.id.plateAccuracy);
        plateAccuracy.setOnClickListener(this);
        use4G = findViewById(R.id.use4G);
        use4G.setOnClickListener(this);
        mqEnable = findViewById(R.id.mqEnable);
        mqEnable.setOnClickListener(this);
        mqIp = findViewById(R.id.mqIp);
        mqIp.setOnClickListener(this);
        pushHeartBeatEnable = findViewById(R.id.pushHeartBeatEnable);
        pushHeartBeatEnable.setOnClickListener(this);
        pushIp = findViewById(R.id.pushIp);
        pushIp.setOnClickListener(this);
        pushHeartBeatPort = findViewById(R.id.pushHeartBeatPort);
        pushHeartBeatPort.setOnClickListener(this);
        pushEnable = findViewById(R.id.pushEnable);
        pushEnable.setOnClickListener(this);
        pushPort = findViewById(R.id.pushPort);
        pushPort.setOnClickListener(this);
        pushTimeOut = findViewById(R.id.pushTimeOut);
        pushTimeOut.setOnClickListener(this);
        pushResendTimes = findViewById(R.id.pushResendTimes);
        pushResendTimes.setOnClickListener(this);
        plateRecogEnable = findViewById(R.id.plateRecogEnable);
        plateRecogEnable.setOnClickListener(this);
        plateImageEnable = findViewById(R.id.plateImageEnable);
        plateImageEnable.setOnClickListener(this);
        pushAddr = findViewById(R.id.pushAddr);
        pushAddr.setOnClickListener(this);
        plateImageQuality = findViewById(R.id.plateImageQuality);
        plateImageQuality.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case first checks that the backing value has been read; until then a tap does
        // nothing. Dialog callbacks validate input and then call a setter that writes to the
        // camera and reads back.
        switch (view.getId()) {
            case R.id.localAreaIp:
                // The dialog shows the current IP from the row and the current gateway from
                // netWiredPara, and returns both edited values.
                if (netWiredPara != null) {
                    SettingAlert.showDoubleEditAlert(this, (TextTextView) view, "网关", netWiredPara.gateway, new SettingAlert.AlertBack() {
                        @Override
                        public void editBack(String ip, String gateway) {
                            if (!Pattern.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))", ip)) {
                                SettingActivity.this.toast("输入的IP数据格式异常");
                                return;
                            }
                            if (!Pattern.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))", gateway)) {
                                SettingActivity.this.toast("输入的网关数据格式异常");
                                return;
                            }
                            String ipNo = ip.substring(0, ip.lastIndexOf("."));
                            String gateWayNo = gateway.substring(0, gateway.lastIndexOf("."));
                            if (!ipNo.equals(gateWayNo)) {
                                SettingActivity.this.toast("输入的IP和网关不匹配");
                                return;
                            }
                            // Runs only when both addresses are valid and share the first three
                            // parts; each failed check shows its own toast and stops.
                            setNetWiredPara(ip, gateway);
                        }
                    });
                }
                break;
            case R.id.devDescription:
                // maxLength is handed to the dialog. The accepted text is later encoded as GB2312,
                // where a double-byte character takes two bytes.
                int maxLength = 15;
                SettingAlert.showEditAlert(this,(TextTextView) view, maxLength, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        setDescription(str);
                    }
                });
                break;
            case R.id.mqIp:
                SettingAlert.showEditAlert(this, (TextTextView) view, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        // The same dotted-quad check as the wired IP; an invalid entry shows a
                        // toast and nothing is written.
                        if (Pattern.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))", str)) {
                            setMqIP(str);
                        } else {
                            toast("输入的数据格式异常");
                        }
                    }
                });
                break;
            case R.id.pushIp:
                SettingAlert.showEditAlert(this, (TextTextView) view, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        if (Pattern.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))", str)) {
                            setPushIp(str);
                        } else {
                            toast("输入的数据格式异常");
                        }
                    }
                });
                break;
            case R.id.pushHeartBeatPort:
                SettingAlert.showEditAlert(this, (TextTextView) view, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        try {
                            // Integer.valueOf throws on text that is not a number, for example
                            // "abc". The catch then falls through to the same toast as an
                            // out-of-range value such as 70000. Only 0 to 65535 inclusive reaches
                            // the setter, and it returns before the toast.
                            int port = Integer.valueOf(str);
                            if (port >= 0 && port <= 65535) {
                                setPushHeartBeatPort(port);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SettingActivity.this.toast("输入的数据格式异常");
                    }
                });
                break;
            case R.id.pushPort:
                SettingAlert.showEditAlert(this, (TextTextView) view, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        try {
                            // Same parsing and 0 to 65535 range rule as the heartbeat port; every
                            // rejected input ends at the toast below.
                            int port = Integer.valueOf(str);
                            if (port >= 0 && port <= 65535) {
                                setPushPort(port);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SettingActivity.this.toast("输入的数据格式异常");
                    }
                });
                break;
            case R.id.pushAddr:
                SettingAlert.showEditAlert(this, (TextTextView) view, new SettingAlert.AlertBack() {
                    @Override
                    public void editBack(String str) {
                        // The address text is sent as entered, with no format check.
                        setPushAddr(str);
                    }
                });
                break;
            case R.id.laneInOut:
                if (info != null) {
                    // Index 0 stands for "out" both when preselecting the dialog and when reading
                    // the choice back, so the row text and the dialog stay aligned.
                    int oldIndex = info.isOut() ? 0 : 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            // Only index 0 means true; any other choice is treated as false.
                            boolean b = (index == 0);
                            switchIO(b);
                        }
                    });
                }
                break;
            case R.id.laneInsideOutside:
                if (info != null) {
                    // Index 0 stands for "inside", as in the lane direction row.
                    int oldIndex = info.isInside() ? 0 : 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            boolean b = (index == 0);
                            switchInside(b);
                        }
                    });
                }
                break;
            case R.id.autoOpen:
                if (info != null) {
                    // Index 0 stands for automatic opening, as in the rows above.
                    int oldIndex = info.isAutoOpen() ? 0 : 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            boolean b = (index == 0);
                            switchAuto(b);
                        }
                    });
                }
                break;
            case R.id.offlineCharging:
                if (param != null) {
                    // Index 0 stands for offline charging switched on.
                    int oldIndex = param.isOfflineCharging() ? 0 : 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            boolean b = (index == 0);
                            OfflineCharging(b);
                        }
                    });
                }
                break;
            case R.id.banTemporaryCar:
                if (param != null) {
                    // This row is reversed: a ban that is on maps to index 1, not 0. Choosing
                    // index 1 sets the ban, and getCameraRecognize likewise shows item 1 when it
                    // is on.
                    int oldIndex = param.isBanTemporary() ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            boolean b = index == 1;
                            BanTemporary(b);
                        }
                    });
                }
                break;
            case R.id.plateAccuracy:
                if (param != null) {
                    // The enum ordinal serves as the dialog index, and getCameraRecognize uses it
                    // to pick the row text. checkAccuracy turns the choice back into Low, Normal
                    // or High for 0, 1 and 2.
                    int oldIndex = param.getAccuracy().ordinal();
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            checkAccuracy(index);
                        }
                    });
                }
                break;
            case R.id.use4G:
                if (t4GMsg != null) {
                    // A flag of 0 preselects index 1 and any other value index 0. Choosing index 0
                    // stores 1 and anything else stores 0, so a flag of 2 shows index 0 and is
                    // rewritten as 1 if index 0 is confirmed.
                    int oldIndex = (t4GMsg.enable4GConn == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchUse4G(use);
                        }
                    });
                }
                break;
            case R.id.mqEnable:
                if (rabbitmq != null) {
                    // Same 0/1 flag mapping as the 4G row, applied to the RabbitMQ switch.
                    int oldIndex = (rabbitmq.rabbitEnable == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchMqEnablt(use);
                        }
                    });
                }
                break;
            case R.id.pushHeartBeatEnable:
                if (pushParam != null) {
                    // Same 0/1 flag mapping, applied to the TCP heartbeat switch.
                    int oldIndex = (pushParam.tcpEnable == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchPushHeartBeatEnable(use);
                        }
                    });
                }
                break;
            case R.id.pushEnable:
                if (pushSetting != null) {
                    // Same 0/1 flag mapping, applied to the HTTP push switch.
                    int oldIndex = (pushSetting.httpEnable == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchPushEnable(use);
                        }
                    });
                }
                break;
            case R.id.pushTimeOut:
                if (pushSetting != null) {
                    // The timeout is 1-based and the dialog index 0-based. A timeout of 3
                    // preselects index 2, and choosing index 4 stores 5.
                    int oldIndex = pushSetting.timeout - 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte time = (byte) (index + 1);
                            switchTimeOut(time);
                        }
                    });
                }
                break;
            case R.id.pushResendTimes:
                if (pushSetting != null) {
                    // Resend count uses the same 1-based offset: repeat 1 preselects index 0, and
                    // index 2 stores 3.
                    int oldIndex = pushSetting.repeat - 1;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte time = (byte) (index + 1);
                            switchResendTimes(time);
                        }
                    });
                }
                break;
            case R.id.plateRecogEnable:
                if (pushSetting != null) {
                    // Same 0/1 flag mapping, applied to pushing recognition results. Changing it
                    // also changes which picture rows mapHandler shows once the read-back arrives.
                    int oldIndex = (pushSetting.lprResult == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchRecogSend(use);
                        }
                    });
                }
                break;
            case R.id.plateImageEnable:
                if (pushSetting != null) {
                    // Same 0/1 flag mapping, applied to sending the plate picture.
                    int oldIndex = (pushSetting.sendPic == 0) ? 1 : 0;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte use = (byte) ((index == 0) ? 1 : 0);
                            switchSendPic(use);
                        }
                    });
                }
                break;
            case R.id.plateImageQuality:
                // Only a value already read and within 0 to 9 opens the dialog; the -1 start value
                // and anything out of range are ignored.
                if (jpegQuality >= 0 && jpegQuality <= 9) {
                    int [] qualityT = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
                    int [] quality = new int[]{9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
                    // Dialog index and stored quality mirror each other, so index i is shown as
                    // (i+1)*10%. A stored 2 preselects index 7 (80%), and choosing index 7 stores
                    // 9-7=2 again.
                    int oldIndex = 9 - jpegQuality;
                    SettingAlert.showCheckAlert(this, (TextTextView) view, oldIndex, new SettingAlert.AlertBack() {
                        @Override
                        public void checkBack(byte index) {
                            byte quality = (byte) (9 - index);
                            switchJpegQuality(quality);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Encodes and writes on an App pool thread, then reads the description back so the row shows
     * what the camera stored. If GB2312 encoding fails, nothing is written and nothing is
     * refreshed.
     */
    private void setDescription(final String text) {
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte []bytes = text.getBytes("GB2312");
                    PreviewHelper.getInstance().setDevDescription(bytes);
                    getDescription();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called from the startup thread and from pool threads; the field is set before the message is
     * posted so the handler reads the new bytes.
     */
    private void getDescription() {
        description = PreviewHelper.getInstance().getDevDescription();
        mHandler.obtainMessage(ACTION_DESCRIPTION).sendToTarget();
    }

    /**
     * Changes the held object in place on the calling thread, then writes the whole object on a
     * pool thread. Nothing is sent when the wired settings were never read.
     */
    private void setNetWiredPara(String ip, String gateway) {
        if (netWiredPara != null) {
            netWiredPara.ipaddr = ip;
            netWiredPara.gateway = gateway;
            // The object is captured in a final local for the Runnable; the read-back that follows
            // may replace the netWiredPara field itself.
            final NetWiredPara para = netWiredPara;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetConfig(para);
                    // The read-back runs before the toast and navigation, so the row shows what
                    // the camera reports and the user is moved on only after the write call
                    // returns.
                    getNetWiredPara();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new wired address only takes effect after the camera restarts. The
                            // user is told to power-cycle it and is sent back to the Wi-Fi
                            // connection screen, after the write and the read-back finish.
                            toast("设置成功，请重新给摄像机上电");
                            // Opens WifiConnActivity without finishing this screen.
                            startActivity(new Intent(SettingActivity.this, WifiConnActivity.class));
                        }
                    });
                }
            });
        }
    }

    private void getNetWiredPara() {
        netWiredPara = PreviewHelper.getInstance().getNetConfig();
        mHandler.obtainMessage(ACTION_LOCAL_IP).sendToTarget();
    }

    /**
     * The field is set before the write so the chosen value is what gets sent, then replaced by
     * whatever getJpegQuality reads back from the camera.
     */
    private void switchJpegQuality(final byte quality) {
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                jpegQuality = quality;
                PreviewHelper.getInstance().setJpegQuality(jpegQuality);
                getJpegQuality();
            }
        });
    }

    /**
     * Stores the read value before posting ACTION_JPEG_QUALITY, which redraws the row only when
     * the value is not -1.
     */
    private void getJpegQuality() {
        jpegQuality = PreviewHelper.getInstance().getJpegQuality();
        mHandler.obtainMessage(ACTION_JPEG_QUALITY).sendToTarget();
    }

    /**
     * The address is changed on the calling thread, and the whole NetHttpPost object, with its
     * other fields as last read, is written from the pool.
     */
    private void setPushAddr(String addr) {
        if (pushSetting != null) {
            pushSetting.address = addr;
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    // The read-back replaces pushSetting with the getter's result and posts
                    // ACTION_PUSH_SETTING, which redraws all push rows at once.
                    getPushSetting();
                }
            });
        }
    }

    /**
     * Like every NetHttpPost setter here, this resends the complete object, so each toggle also
     * sends the port, timeout, resend count and address held at that moment.
     */
    private void switchSendPic(final byte use) {
        if (pushSetting != null) {
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The field is changed inside the pool task, on the object that was current
                    // when this method was called.
                    post.sendPic = use;
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * Sets lprResult and resends the full push object; after the read-back the picture rows are
     * shown or hidden by the new value.
     */
    private void switchRecogSend(final byte use) {
        if (pushSetting != null) {
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    post.lprResult = use;
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * time is already 1-based here, converted from the dialog index by the caller.
     */
    private void switchResendTimes(final byte time) {
        if (pushSetting != null) {
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    post.repeat = time;
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * Same pattern as switchResendTimes, for the push timeout.
     */
    private void switchTimeOut(final byte time) {
        if (pushSetting != null) {
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    post.timeout = time;
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * port was range-checked by the caller, so only 0 to 65535 reaches this method.
     */
    private void setPushPort(int port) {
        if (pushSetting != null) {
            pushSetting.httpPort = port;
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * Toggles HTTP push on or off and resends the whole object.
     */
    private void switchPushEnable(final byte use) {
        if (pushSetting != null) {
            final NetHttpPost post = pushSetting;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    post.httpEnable = use;
                    PreviewHelper.getInstance().setNetHttpPostMsg(post);
                    getPushSetting();
                }
            });
        }
    }

    /**
     * Shared read-back for all push-setting writers and for the startup read; each call replaces
     * the field that later setters capture.
     */
    private void getPushSetting() {
        pushSetting = PreviewHelper.getInstance().getNetHttpPostMsg();
        mHandler.obtainMessage(ACTION_PUSH_SETTING).sendToTarget();
    }

    /**
     * Changes the server address on the calling thread and writes the whole NetPlatformTcp object,
     * enable flag and port included, from the pool.
     */
    private void setPushIp(String ip) {
        if (pushParam != null) {
            pushParam.serverip = ip;
            final NetPlatformTcp tcp = pushParam;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetPlatformTcp(tcp);
                    getPushParam();
                }
            });
        }
    }

    /**
     * Same write and read-back pattern as setPushIp, for the heartbeat port.
     */
    private void setPushHeartBeatPort(int port) {
        if (pushParam != null) {
            pushParam.tcpPort = port;
            final NetPlatformTcp tcp = pushParam;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetPlatformTcp(tcp);
                    getPushParam();
                }
            });
        }
    }

    /**
     * Unlike the two setters above, the flag is changed inside the pool task on the captured
     * object.
     */
    private void switchPushHeartBeatEnable(final byte use) {
        if (pushParam != null) {
            final NetPlatformTcp tcp = pushParam;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    tcp.tcpEnable = use;
                    PreviewHelper.getInstance().setNetPlatformTcp(tcp);
                    getPushParam();
                }
            });
        }
    }

    /**
     * Stores the TCP heartbeat settings and posts ACTION_PUSH_PARAM so the three heartbeat rows
     * are redrawn together.
     */
    private void getPushParam() {
        pushParam = PreviewHelper.getInstance().getNetPlatformTcp();
        mHandler.obtainMessage(ACTION_PUSH_PARAM).sendToTarget();
    }

    /**
     * Changes the RabbitMQ server address and resends the whole object, enable flag included.
     */
    private void setMqIP(String ip) {
        if (rabbitmq != null) {
            rabbitmq.serverip = ip;
            final NetRabbitmq mq = rabbitmq;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    PreviewHelper.getInstance().setNetRabbitmq(mq);
                    getRabbitMq();
                }
            });
        }
    }

    /**
     * Changes only the enable flag, inside the pool task, then resends and reads back.
     */
    private void switchMqEnablt(final byte use) {
        if (rabbitmq != null) {
            final NetRabbitmq mq = rabbitmq;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    mq.rabbitEnable = use;
                    PreviewHelper.getInstance().setNetRabbitmq(mq);
                    getRabbitMq();
                }
            });
        }
    }

    /**
     * Shared read-back for both RabbitMQ writers and the startup read.
     */
    private void getRabbitMq() {
        rabbitmq = PreviewHelper.getInstance().getNetRabbitmq();
        mHandler.obtainMessage(ACTION_MQ).sendToTarget();
    }

    /**
     * Writes the 4G flag on a pool thread and reads the 4G settings back so the row shows the
     * camera's value.
     */
    private void switchUse4G(final byte use) {
        if (t4GMsg != null) {
            final T4GMsg msg4G = t4GMsg;
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    msg4G.enable4GConn = use;
                    PreviewHelper.getInstance().set4GMsg(msg4G);
                    getUse4G();
                }
            });
        }
    }

    /**
     * Stores the 4G settings before posting ACTION_4G, which reads enable4GConn from this field.
     */
    private void getUse4G() {
        t4GMsg = PreviewHelper.getInstance().get4GMsg();
        mHandler.obtainMessage(ACTION_4G).sendToTarget();
    }

    /**
     * The id is passed inside the message as obj and is not kept in a field; the row is redrawn
     * only once, on this read.
     */
    private void getUniqueId() {
        String id = PreviewHelper.getInstance().getNetUniqueID();
        mHandler.obtainMessage(ACTION_UNIQUE, id).sendToTarget();
    }

    /**
     * Changes the recognition parameters held in param and sends all of them through UdpHelper. On
     * success, getCameraRecognize refreshes the rows.
     */
    private void OfflineCharging(boolean open) {
        if (param != null) {
            param.switchOfflineCharging(open);
            setCameraRcognize();
        }
    }

    /**
     * Same path as OfflineCharging, for the temporary-car ban.
     */
    private void BanTemporary(boolean open) {
        if (param != null) {
            param.switchBanTemporary(open);
            setCameraRcognize();
        }
    }

    /**
     * Indexes 0, 1 and 2 pick Low, Normal and High. Any other index leaves the accuracy as it was,
     * but the parameters are still sent.
     */
    private void checkAccuracy(byte index) {
        if (param != null) {
            switch (index) {
                case 0:
                    param.setAccuracy(CameraRecognizeParam.Accuracy.Low);
                    break;
                case 1:
                    param.setAccuracy(CameraRecognizeParam.Accuracy.Normal);
                    break;
                case 2:
                    param.setAccuracy(CameraRecognizeParam.Accuracy.High);
                    break;
            }
            setCameraRcognize();
        }
    }

    /**
     * Sends the whole param object. On a negative or error reply nothing is refreshed, so param
     * keeps the local change while the rows still show the last values read.
     */
    private void setCameraRcognize() {
        UdpHelper.setRecognizeParam(new UdpCallBack() {

            @Override
            public void onSucceeded(Object obj) {
                getCameraRecognize();
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        }, param);
    }

    private void getCameraRecognize() {
        UdpHelper.getRecognizeParam(new UdpCallBack<CameraRecognizeParam>() {
            @Override
            public void onSucceeded(CameraRecognizeParam crp) {
                // The new object replaces param before the UI update, so later taps build on what
                // the camera reported.
                param = crp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ban row is reversed compared with the others: a ban that is on shows
                        // item 1, matching the index mapping in onClick.
                        banTemporaryCar.setRightText(param.isBanTemporary() ?
                                banTemporaryCar.getItemText()[1] : banTemporaryCar.getItemText()[0]);
                        offlineCharging.setRightText(param.isOfflineCharging() ?
                                offlineCharging.getItemText()[0] : offlineCharging.getItemText()[1]);
                        // The accuracy ordinal indexes the row's item texts directly, the same
                        // index the dialog preselects.
                        plateAccuracy.setRightText(plateAccuracy.getItemText()[param.getAccuracy().ordinal()]);
                    }
                });
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        });
    }

    /**
     * Reads lane direction, inside/outside and automatic opening in one reply. It runs at startup
     * and again after each successful setCameraSetting.
     */
    private void getCameraSetting() {
        UdpHelper.getCameraSetting(new UdpCallBack<CameraStatusInfo>() {
            @Override
            public void onSucceeded(CameraStatusInfo csi) {
                info = csi;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each read also resets the static UdpSendChar.guardMachine from the lane
                        // direction: {2, 2} when out, {1, 1} otherwise. Every successful direction
                        // change therefore updates it too.
                        if (info.isOut()) {
                            UdpSendChar.guardMachine = new byte[]{2, 2};
                        } else {
                            UdpSendChar.guardMachine = new byte[]{1, 1};
                        }
                        laneInOut.setRightText(info.isOut() ?
                                laneInOut.getItemText()[0] : laneInOut.getItemText()[1]);
                        laneInsideOutside.setRightText(info.isInside() ?
                                laneInsideOutside.getItemText()[0] : laneInsideOutside.getItemText()[1]);
                        autoOpen.setRightText(info.isAutoOpen() ?
                                autoOpen.getItemText()[0] : autoOpen.getItemText()[1]);
                    }
                });
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        });
    }

    /**
     * Changes info in place and sends the whole status object; the read-back on success redraws
     * all three lane rows.
     */
    private void switchIO(boolean out) {
        if (info != null) {
            info.switchOut(out);
            setCameraSetting();
        }
    }

    /**
     * Same path as switchIO, for the inside/outside choice.
     */
    private void switchInside(boolean in) {
        if (info != null) {
            info.switchInside(in);
            setCameraSetting();
        }
    }

    /**
     * Same path as switchIO, for automatic opening.
     */
    private void switchAuto(boolean auto) {
        if (info != null) {
            info.switchAuto(auto);
            setCameraSetting();
        }
    }

    /**
     * Sends info as it now stands. Failure replies are ignored, leaving the local change in info
     * while the rows keep their old text.
     */
    private void setCameraSetting() {
        UdpHelper.setCameraSetting(new UdpCallBack() {

            @Override
            public void onSucceeded(Object obj) {
                getCameraSetting();
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        }, info);
    }

    //------------------------------------ 时间设置 -----------------------------------------//

    private void getCameraTime() {
        // The date is final so the Runnable can use it; the row shows date.toString() from the
        // camera's reply.
        UdpHelper.getCameraTime(new UdpCallBack<GeneralDate>() {
            @Override
            public void onSucceeded(final GeneralDate date) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraTime.setRightText(date.toString());
                    }
                });
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        });
    }

    private void setCameraTime() {
        // Sends the phone's current time as Calendar.getInstance() builds it. On success the time
        // is read back from the camera so the row shows the camera's own value rather than the
        // phone's.
        UdpHelper.setCameraTime(new UdpCallBack() {
            @Override
            public void onSucceeded(Object obj) {
                getCameraTime();
            }

            @Override
            public void onNegative(String reasonStr) {

            }

            @Override
            public void onError(String reasonError) {

            }
        }, Calendar.getInstance());
    }
}
