/*
 * Main tabbed screen after login: a ViewPager of two or three pages and a bottom RadioGroup keep
 * each other in step through the page-change and checked-change callbacks. initView picks the page
 * adapter from the account's feature flags in NetCacheConfig. initCreate then splits on
 * NetCacheConfig.needAnswerTalk: accounts without it only run a repeating push-unregister task,
 * while the others get permission prompts, the location upload service and handling of an
 * offline-push launch intent. RxBus subscriber methods handle dispatch, alarm, intercom,
 * websocket-close and permission-check events on the main thread. onResume compares elapsed time
 * with the creation time to force a new login, and onDestroy releases the services, task and call
 * resources.
 */
package com.oblafen.Parking.newui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.utils.AndroidUtil;
import com.litesuits.common.utils.DisplayUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.ActivityTaskManager;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.DispatchDetailActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.activity.pgliverender.CallOutgoingActivity;
import com.oblafen.Parking.activity.pgliverender.CallPushAcceptActivity;
import com.oblafen.Parking.activity.pgliverender.CallingActivity;
import com.oblafen.Parking.activity.pgliverender.NewCallingActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.CallCenterHelper;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCheckAudioPermission;
import com.oblafen.Parking.net.websocket.rxBean.RxCheckStoragePermission;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.net.websocket.rxBean.RxDispatch;
import com.oblafen.Parking.net.websocket.rxBean.RxPoliceRecord;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.newui.adapter.HomeAdminVpAdapter;
import com.oblafen.Parking.newui.adapter.HomeNormalVpAdapter;
import com.oblafen.Parking.phone.TRTPManager;
import com.oblafen.Parking.service.UpLocationService;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ServiceUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.VoiceUtil;
import com.oblafen.Parking.view.FloatVideoWindowService;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.constant.GlobalState;
import com.oblafen.peergine.LiveManager;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import utills.CheckPermission;
import utills.PermissionActivity;

import view.SelectorDialog;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Wall-clock time of the last back press that only showed the exit hint; 0 means none yet, so
     * the first press always falls outside the 2000 ms window.
     */
    private long mFirstExitTime = 0;
    /**
     * Session lifetime measured from onCreate: 20 * 60 * 60 * 1000 = 72,000,000 ms, that is 20
     * hours; the int product fits before widening to long.
     */
    private static final long LOGIN_TIME_OUT = 20 * 60 * 60 * 1000;
    /**
     * Request codes passed to PermissionActivity and matched again in onActivityResult to choose
     * the toast text.
     */
    private static final int LOCATION_PERMISSION_REQUESTCODE = 11;
    private static final int AUDIO_PERMISSION_REQUESTCODE = 12;
    private static final int STORAGE_PERMISSION_REQUESTCODE = 13;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rbtnHome)
    RadioButton mRbtnHome;
    @BindView(R.id.rbtnMy)
    RadioButton mRbtnMy;
    @BindView(R.id.rbtnChart)
    RadioButton mRbtnChart;
    @BindView(R.id.rg_tab_bar)
    RadioGroup mRgTabBar;
    private WarnDialog mExitApp;
    /**
     * Location permissions, checked as one set in checkLocationPermissions.
     */
    private String[] PERMISSION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Storage permissions, requested when an RxCheckStoragePermission event arrives.
     */
    String[] STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Kept so onDestroy can stop the same service; stays null for accounts that skip the service
     * start in initCreate.
     */
    private Intent mUpLocationService;
    /**
     * Latest dispatch number; the reused dispatch dialog's click handler reads this field, so it
     * opens the most recent dispatch, not the one that first built the dialog.
     */
    private String mNewestDispatchNo;
    private SelectorDialog mSelectorDialog;
    /**
     * True when the account shows none of the eight feature entries in initView, or when reading
     * them throws; it selects the two-page layout.
     */
    private boolean mNormalPermission = false;

    /**
     * Taken from SystemClock.elapsedRealtime, which keeps counting through deep sleep and does not
     * follow wall-clock changes, so changing the device time does not move the timeout check.
     */
    private long mActivityCreateTime;
    /**
     * Handle of the push-unregister interval; disposed by its own success callback or in
     * onDestroy.
     */
    private Disposable mUgisterPushTask;
    /**
     * Alarm dialog, built once and reused like mSelectorDialog; the two fields after it feed its
     * click handler.
     */
    private SelectorDialog mPoliceRecordDialog;
    private String mNewPoliceRecordNo;
    private String mParkKey;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are changed before super.onCreate so the status bar is drawn by the app in
        // the tab colour rather than translucent; setStatusBarColor exists only from Lollipop.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_tab_sel));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        ButterKnife.bind(this);
        // initView uses the views bound by ButterKnife, so it must follow bind, and it runs before
        // initCreate.
        initView();
        initCreate();
        //防止登录超时
        mActivityCreateTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: created at elapsed 1,000 ms and resumed at 72,001,001 ms gives 72,000,001 >
        // 72,000,000, so the dialog appears; while the activity lives, every later resume builds
        // and shows another one.
        if (SystemClock.elapsedRealtime() - mActivityCreateTime > LOGIN_TIME_OUT)
            showLoginTimeoutDialog();
    }

    private void showLoginTimeoutDialog() {
        // A local dialog, not the field of the same name, so each call builds a new one; it cannot
        // be cancelled, leaving the confirm button as the only way out.
        SelectorDialog mSelectorDialog = new SelectorDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("登录已经过期，请重新登录！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored login flag before opening LoginActivity with
                        // intentType "logout", then finishes this screen.
                        PreferencesConfig.setLoginStatus(false);
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.putExtra("intentType", "logout");
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("", null).create();
        mSelectorDialog.setCancelable(false);
        mSelectorDialog.setCanceledOnTouchOutside(false);
        mSelectorDialog.show();
    }

    private void initView() {
        //刷新权限
        try {
            // The flag is the negation of an OR over eight feature entries, so if any single
            // isShow returns true the account is not normal; any exception while reading them
            // falls back to the normal layout.
            mNormalPermission = !(NetCacheConfig.appPower.getDispatch().isShow()
                    || NetCacheConfig.appPower.getCarCorrect().isShow()
                    || NetCacheConfig.appPower.getMonitor().isShow()
                    || NetCacheConfig.appPower.getMonitorService().isShow()
                    || NetCacheConfig.appPower.getLongRange().isShow()
                    || NetCacheConfig.appPower.getEarly().isShow()
                    || NetCacheConfig.appPower.getCall().isShow()
                    || NetCacheConfig.appPower.getEvent().isShow());
        } catch (Exception e) {
            e.printStackTrace();
            mNormalPermission = true;
        }


        //初始化ViewPager
        if (mNormalPermission || !NetCacheConfig.needAnswerTalk) {
            HomeNormalVpAdapter homeVpAdapter = new HomeNormalVpAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(homeVpAdapter);
            mRbtnChart.setVisibility(View.GONE);
        } else {
            HomeAdminVpAdapter homeVpAdapter = new HomeAdminVpAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(homeVpAdapter);
        }
        // Starts on the first page and registers both listeners so swipes and tab taps update each
        // other.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
        mRgTabBar.setOnCheckedChangeListener(this);
    }

    private void initCreate() {
        // Accounts that do not answer talk skip every later step, including the location service
        // and offline-push handling, and only unregister from push.
        if (!NetCacheConfig.needAnswerTalk) {
            startUnregisterPushTask();
            return;
        }
        // For answering accounts the launch intent is passed to startTargetActivity last, so a
        // call or dispatch opened from an offline push is handled after the service has been
        // started.
        checkLocationPermissions();
        checkOverlayPermission();
        getInfo();
        startUploadCoordinate();
        startTargetActivity(getIntent());
    }

    /**
     * 非值班人员定时注销推送，成功后停止任务
     */
    @SuppressLint("CheckResult")
    public void startUnregisterPushTask() {
        // intervalRange(1, 10, 0, 30, SECONDS) emits 1 to 10, the first at once and then one every
        // 30 seconds, so at most ten unregister attempts over 270 seconds; the emitted number is
        // logged to tell attempts apart.
        mUgisterPushTask = Observable.intervalRange(1, 10, 0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        XGPushManager.unregisterPush(HomeActivity.this, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                LogThread.getInstance().write("XgPush", "该账户为非值班人员，已成功注销推送 " + String.valueOf(aLong));
                                // On a success the task is disposed so no further attempts run;
                                // the isDisposed check skips dispose when that has already
                                // happened.
                                if (!mUgisterPushTask.isDisposed()) {
                                    LogThread.getInstance().write("XgPush", "关闭注销推送任务 " + String.valueOf(aLong));
                                    mUgisterPushTask.dispose();
                                }
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {
                                // A failure only logs; the next emission retries until the ten
                                // attempts are used up.
                                LogThread.getInstance().write("XgPush", String.valueOf(aLong) + "-该账户为非值班人员，注销推送失败：" + s);
                            }
                        });
                    }
                });
    }


    /**
     * 开始采集服务
     */
    private void startUploadCoordinate() {
        // The intent is kept in mUpLocationService so onDestroy can stop this service.
        mUpLocationService = new Intent(this, UpLocationService.class);
        startService(mUpLocationService);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

        // Only when the pager reports SETTLING is the tab for the current page checked.
        if (i == ViewPager.SCROLL_STATE_SETTLING) {
            // Two pages map to home and my; three pages map to home, chart and my, matching the
            // adapter chosen in initView.
            if (mNormalPermission || !NetCacheConfig.needAnswerTalk) {
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        mRbtnHome.setChecked(true);
                        break;
                    case 1:
                        mRbtnMy.setChecked(true);
                        break;
                }
            } else {
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        mRbtnHome.setChecked(true);
                        break;
                    case 1:
                        mRbtnChart.setChecked(true);
                        break;
                    case 2:
                        mRbtnMy.setChecked(true);
                        break;
                }
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Tab ids map to page indexes: in the two-page case my is page 1, in the three-page case
        // chart is 1 and my is 2.
        if (mNormalPermission) {
            switch (id) {
                case R.id.rbtnHome:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rbtnMy:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        } else {
            switch (id) {
                case R.id.rbtnHome:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rbtnChart:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rbtnMy:
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart finish the activity; presses at 10,000 and 11,500 ms
        // finish it, while 10,000 and 12,500 ms only show the hint again and restart the window.
        if ((System.currentTimeMillis() - mFirstExitTime) < 2000) {
            this.finish();
        } else {
            showToast(getString(R.string.str_click_twice_exit));
            mFirstExitTime = System.currentTimeMillis();
        }
    }
    public void getInfo() {
        // Prints display and system information through the litesuits utilities; called from
        // initCreate for answering accounts only.
        DisplayUtil.printDisplayInfo(this);
        AndroidUtil.printSystemInfo();
    }

    /**
     * 检查悬浮窗权限
     */
    private void checkOverlayPermission() {
        // checkOverlays is only called from Android M, where drawing over other apps needs a
        // grant; the dispatch and alarm dialogs use overlay window types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkOverlays()) {
                return;
            }
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermissions() {
        CheckPermission checkPermission = new CheckPermission(this);
        // When permissionSet reports true for the set, PermissionActivity is opened with the
        // explanation text and two button labels; its result returns to onActivityResult under
        // request code 11.
        if (checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(this,
                    LOCATION_PERMISSION_REQUESTCODE,
                    "location",
                    "运维人员接单需要用到定位功能，方便运营商给您就近派单，请允许开启定位权限。",
                    "去开启",
                    "暂不开启",
                    PERMISSION);
        }
    }

    /**
     * 检查录音权限
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void checkAudioPermissions(RxCheckAudioPermission checkAudioPermission) {
        CheckPermission checkPermission = new CheckPermission(this);
        // Same flow for the microphone, started by an RxCheckAudioPermission event on the main
        // thread; the result returns under code 12.
        if (checkPermission.permissionSet(Manifest.permission.RECORD_AUDIO)) {
            PermissionActivity.startActivityForResult(this,
                    AUDIO_PERMISSION_REQUESTCODE,
                    "audio",
                    "请开启录音权限，以保证通话过程中对方能听到您的声音。",
                    "去开启",
                    "暂不开启",
                    new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    /**
     * 检查存储权限
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void checkStoragePermission(RxCheckStoragePermission checkStoragePermission) {
        CheckPermission checkPermission = new CheckPermission(this);
        // Same flow for both storage permissions; the result returns under code 13.
        if (checkPermission.permissionSet(STORAGE_PERMISSION)) {
            PermissionActivity.startActivityForResult(this,
                    STORAGE_PERMISSION_REQUESTCODE,
                    "storage",
                    "请开启存储权限，以保证通话录音功能可以正常使用。",
                    "去开启",
                    "暂不开启",
                    STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A resultCode equal to RESULT_CANCELED picks the first message of each pair and any other
        // code the second; request codes other than these three show nothing.
        boolean isOk = (resultCode == Activity.RESULT_CANCELED) ? true : false;
        if (requestCode == LOCATION_PERMISSION_REQUESTCODE) {
            ToastorUtils.getInstance().showToast(isOk ? "定位权限申请成功" : "定位权限已拒绝");
        } else if (requestCode == AUDIO_PERMISSION_REQUESTCODE) {
            ToastorUtils.getInstance().showToast(isOk ? "录音权限申请成功" : "录音权限已拒绝");
        } else if (requestCode == STORAGE_PERMISSION_REQUESTCODE) {
            ToastorUtils.getInstance().showToast(isOk ? "存储权限申请成功" : "存储权限已拒绝");
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void closeWebsocket(RxCloseWebsocket closeWebsocket) {
        // The websocket is closed whether or not this screen is visible; the exit dialog only
        // appears when HomeActivity is in the foreground.
        WebSocketManager.getInstance().close();
        //判断当前界面是不是在最前面
        if (!AppOperation.isForeground(this, HomeActivity.class.getName())) {
            return;
        }
        // Built once and reused; the left button cancels it and kills the app through MyApp, the
        // right button does nothing.
        if (mExitApp == null) {
            mExitApp = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String postData) {
                    mExitApp.cancel();
                    MyApp.getInstance().killApp();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mExitApp.show(
                "已经有相同的账户登录到不同的手机，是否手动主动退出！",
                "确 定",
                "");
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void recvDisPatch(RxDispatch rxDispatch) {
        showRecvDispatchDialog(rxDispatch);
    }

    private void showRecvDispatchDialog(RxDispatch rxDispatch) {
        // The number is stored first; an empty one returns with no ring and no dialog.
        mNewestDispatchNo = rxDispatch.getDispatchNo();
        if (TextUtils.isEmpty(mNewestDispatchNo)) return;
        // Rings each time a non-empty dispatch arrives, even when the dialog is already on screen.
        VoiceUtil.get().playDispatchRing();
        if (mSelectorDialog == null) {
            mSelectorDialog = new SelectorDialog.Builder(this)
                    .setTitle("派单提醒")
                    .setMessage("收到一条新的派单消息，请快去处理吧~")
                    .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DispatchDetailActivity.startActivity(HomeActivity.this, mNewestDispatchNo);
                        }
                    }).setNegativeButton("稍后处理", null)
                    .create();
        }
        // Overlay window types let the dialog appear above other apps; TYPE_APPLICATION_OVERLAY
        // replaces TYPE_SYSTEM_ALERT from Android O, so the type is chosen by version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mSelectorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mSelectorDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Neither back nor an outside touch closes it, so the user must choose to view now or
        // later.
        mSelectorDialog.setCancelable(false);
        mSelectorDialog.setCanceledOnTouchOutside(false);
        mSelectorDialog.show();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void recvPoliceRecord(RxPoliceRecord rxPoliceRecord) {
        showRecvPoliceRecordDialog(rxPoliceRecord);
    }

    private void showRecvPoliceRecordDialog(RxPoliceRecord rxPoliceRecord) {
        // AlarmDetailActivity needs both the alarm number and the park key; if either is empty,
        // nothing rings or shows.
        mNewPoliceRecordNo = rxPoliceRecord.getPoliceRecordNo();
        mParkKey = rxPoliceRecord.getKey();
        if (TextUtils.isEmpty(mNewPoliceRecordNo) || TextUtils.isEmpty(mParkKey))
            return;
        // Uses the same ring as dispatches.
        VoiceUtil.get().playDispatchRing();
        if (mPoliceRecordDialog == null) {
            mPoliceRecordDialog = new SelectorDialog.Builder(this)
                    .setTitle("云报警")
                    .setMessage("收到一条新的预警消息，请快去查看吧~")
                    .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlarmDetailActivity.startActivity(HomeActivity.this, mNewPoliceRecordNo, mParkKey);
                        }
                    }).setNegativeButton("稍后处理", null)
                    .create();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mPoliceRecordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mPoliceRecordDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mPoliceRecordDialog.setCancelable(false);
        mPoliceRecordDialog.setCanceledOnTouchOutside(false);
        mPoliceRecordDialog.show();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxStartIntercom callReq) {
        // Only pgLive talk requests are acted on here; any other request is ignored by this
        // method.
        if (callReq.isPgliveTalk()) {
            // A new call is dropped while any of the four call screens is in the foreground or the
            // floating video window service runs, so only one call screen is opened at a time.
            if (AppOperation.isForeground(this, CallPushAcceptActivity.class.getName())
                    || AppOperation.isForeground(this, CallOutgoingActivity.class.getName())
                    || AppOperation.isForeground(this, CallingActivity.class.getName())
                    || AppOperation.isForeground(this, NewCallingActivity.class.getName())
                    || ServiceUtil.isServiceRunning(this, FloatVideoWindowService.class)) {
                LogThread.getInstance().write("pgLive", "正在通话中或等待通话中，不处理新来电 | " + callReq.toString());
                return;
            }
            Intent intent = new Intent(this, CallPushAcceptActivity.class);
            Bundle bundle = new Bundle();
            IntentParam intentParam = new IntentParam();
            // The request fields are copied into an IntentParam that goes both into the bundle and
            // into GlobalState.
            intentParam.setEventno(callReq.getEventNo());
            intentParam.setDevicename(callReq.getTerminalName());
            intentParam.setTerminalNo(callReq.getTerminalNo());
            intentParam.setParkingkey(callReq.getParkingKey());
            intentParam.setParkingname(callReq.getParkingName());
            intentParam.setType(callReq.getType());
            intentParam.setVlno(callReq.getVlno());
            intentParam.setTalkingenable(callReq.getTalkType());
            bundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
            GlobalState.setIntentParam(intentParam);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * For each call screen found in the foreground, that screen is started again with
     * key.CLOSE_CALL true and the terminal number; afterwards the phone state in GlobalState is
     * cleared and the live session is stopped on the UI thread.
     */
    private void closeCallActivity(String terminalNo) {
        //通讯界面
        if (com.oblafen.util.AppOperation.isForeground(getApplicationContext(), CallPushAcceptActivity.class.getName())) {
            Intent intent = new Intent(this, CallPushAcceptActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key.CLOSE_CALL", true);
            bundle.putString("key.TERMINAL_NO", terminalNo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        //拨打电话界面NewCallingActivity
        if (com.oblafen.util.AppOperation.isForeground(getApplicationContext(), NewCallingActivity.class.getName())) {
            Intent intent = new Intent(this, NewCallingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key.CLOSE_CALL", true);
            bundle.putString("key.TERMINAL_NO", terminalNo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        //拨打电话界面CallOutgoingActivity
        if (com.oblafen.util.AppOperation.isForeground(getApplicationContext(), CallOutgoingActivity.class.getName())) {
            Intent intent = new Intent(this, CallOutgoingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key.CLOSE_CALL", true);
            bundle.putString("key.TERMINAL_NO", terminalNo);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        GlobalState.cleanPhoneStatus();
        //释放资源
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveManager.getIntance().stopLive();
            }
        });
    }

    /*
     * 启动目标Activity
     */
    private boolean startTargetActivity(Intent intent) {
        // Returns false at each guard: no intent, no extras, no offlinePush key, a false flag, no
        // IntentParam, or talk forbidden for a non-dispatch type; otherwise true, even when the
        // type matches none of the three branches.
        if (intent == null)
            return false;
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return false;
        if (!bundle.containsKey("offlinePush"))
            return false;
        boolean isOfflinePush = bundle.getBoolean("offlinePush");
        // The offlinePush flag is removed from the intent after it is read, whether it was true or
        // false.
        intent.removeExtra("offlinePush");
        if (!isOfflinePush)
            return false;
        IntentParam intentParam = bundle.getParcelable("key.KEY_INTENT_PARAM");
        if (intentParam == null)
            return false;
        // Type "4" is a dispatch and bypasses the forbid-talk check; other types stop here with a
        // toast when talk is forbidden.
        if (intentParam.isForbidTalk() && !TextUtils.equals(intentParam.getType(), "4")) {
            ToastorUtils.getInstance().showToast("对讲已禁用");
            return false;
        }
        // A dispatch opens its detail screen by dispatch number; a TRTC talk is posted again on
        // RxBus as an RxStartIntercom carrying this device's number; a pgLive talk opens the
        // accept screen directly.
        if (TextUtils.equals(intentParam.getType(), "4")) {
            DispatchDetailActivity.startActivity(this, intentParam.getDispno());
        } else if (intentParam.isTrtcTalk()) {
            RxBus.get().post(new RxStartIntercom(
                    intentParam.getDeviceno(),
                    intentParam.getDevicename(),
                    intentParam.getParkingname(),
                    intentParam.getParkingkey(),
                    intentParam.getEventno(),
                    NetCacheConfig.deviceNo,
                    intentParam.getType(),
                    "1",
                    intentParam.getVlno()));
        } else if (intentParam.isPgLiveTalk()) {
            Intent callIntent = new Intent(this, CallPushAcceptActivity.class);
            Bundle callBundle = new Bundle();
            IntentParam callParam = new IntentParam();
            callParam.setEventno(intentParam.getEventno());
            callParam.setDevicename(intentParam.getDevicename());
            // The terminal number fills both the device and terminal fields of the new param.
            callParam.setDeviceno(intentParam.getTerminalNo());
            callParam.setTerminalNo(intentParam.getTerminalNo());
            callParam.setParkingkey(intentParam.getParkingkey());
            callParam.setParkingname(intentParam.getParkingname());
            callParam.setType(intentParam.getType());
            callBundle.putParcelable("key.KEY_INTENT_PARAM", callParam);
            GlobalState.setIntentParam(callParam);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.putExtras(callBundle);
            startActivity(callIntent);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The service and the unregister task each exist on only one of initCreate's two paths, so
        // both are null-checked before they are stopped or disposed.
        super.onDestroy();
        if (mExitApp != null)
            mExitApp.cancel();
        TRTPManager.getInstance().finishCallServices();
        dismissCircleDialog();
        CallCenterHelper.getInstance().setOfflineIntercom(null);
        ActivityTaskManager.getInstance().removeActivity(getClass().getSimpleName());
        if (mUpLocationService != null)
            stopService(mUpLocationService);
        if (mUgisterPushTask != null && !mUgisterPushTask.isDisposed())
            mUgisterPushTask.dispose();
    }
}
