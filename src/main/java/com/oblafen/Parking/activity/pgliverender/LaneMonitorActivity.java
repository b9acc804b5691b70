/*
 * Shows a live P2P video feed from a lane camera under a 300-second viewing countdown and, for
 * exit lanes, lets the user view, reset and save a four-point recognition area drawn over the
 * video. onCreate reads the launch extras, starts the countdown and asks LiveManager to log in. A
 * login callback that removes itself after success then attaches the video to mRemoteVideoView and
 * registers a second callback for connection events. Coil loading, area saving and opening and
 * closing the lane video all go through OkGoHelper, and their results come back to
 * onSuccessResponse or onFailedResponse here. When the countdown ends the stream is disconnected
 * and a dialog offers a replay, which closes and reopens the lane video and restarts the timer;
 * onDestroy closes the video, takes a cover snapshot and stops the stream.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sz.Net_LPRC_VERTEX;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CloseLaneVideoReq;
import com.oblafen.Parking.net.reqMessage.GetCameraCoilReq;
import com.oblafen.Parking.net.reqMessage.OnlineRecognAreaReq;
import com.oblafen.Parking.net.reqMessage.OpenLaneVideoReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.net.responseMessage.GetCameraCoilResp;
import com.oblafen.Parking.net.responseMessage.OpenLaneVideoResp;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.utils.StateBarUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.PhoneLogger;
import com.oblafen.peergine.IMessageCallback;
import com.oblafen.peergine.LiveManager;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.view.BoxView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import view.SelectorDialog;

/**
 * 出入口监控
 */
public class LaneMonitorActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    //region 属性
    private static final String TAG = "LaneMonitorActivity";
    @BindView(R.id.remoteVideoView)
    FrameLayout mRemoteVideoView;
    @BindView(R.id.tvCountDown)
    TextView mTvCountDown;
    @BindView(R.id.flVideo)
    FrameLayout mFlVideo;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.boxView)
    BoxView mBoxView;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.rlLoopOpt)
    RelativeLayout mRlLoopOpt;

    /**
     * Login and device parameters from the launch extras. It stays null when the extras are
     * missing, which makes onCreate stop early and onDestroy skip the close steps.
     */
    private IntentParam mIntentParam;
    private Bundle intentBundle;
    /**
     * Viewing time in seconds. startCountDownTimer counts it down once per second, so a session
     * lasts five minutes.
     */
    private final int CONVERSATION_TIME_OUT = 300;
    /**
     * Current countdown subscription. It is disposed before a new one starts and again when the
     * video closes, so only one timer writes the label at a time.
     */
    private Disposable mTimer;

    /**
     * Read from the key.MONITOR_TYPE extra and passed as the last argument of
     * LiveManager.startInitLive.
     */
    private int mMonitorType;
    /**
     * Lane controller number sent with the coil, area, open and close requests.
     */
    private String mLaneCtrlNo = "";
    @BindView(R.id.ivFullScreen)
    ImageView mIvFullScreen;
    /**
     * Overwritten by the key.CLOSE_TAG extra. The value "2" also decides whether coil data is
     * loaded and which folder closeVideo saves the cover snapshot in.
     */
    private String mCloseTag = "2"; //关闭视频标识：1-入口视频，2-出口视频


    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lane_monitor);
        // Binding must follow setContentView, and initIntent depends on it because it changes the
        // visibility of bound views.
        ButterKnife.bind(this);

        initIntent(getIntent());
        // initIntent has already called finish in this case, and returning here skips view setup,
        // the timer and the server connection.
        if (mIntentParam == null) {
            return;
        }

        initView();

        startCountDownTimer();

        // The account goes in as deviceID and the event number as userID in startConnectServer's
        // parameter list.
        startConnectServer(mIntentParam.getUrl(), mIntentParam.getAccount(), mIntentParam.getEventno(), mIntentParam.getPwd());
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        // Makes sure the LaneCover cache folder exists, because closeVideo saves exit-lane cover
        // snapshots there.
        checkCoverPath();

        // 当页面View加载完成之后执行此方法，在此方法中开始初始化线圈
        ViewTreeObserver vto = mBoxView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the coil request goes out once,
                // after BoxView has been laid out, and not on every layout pass.
                mBoxView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (TextUtils.equals(mCloseTag, "2")) //仅出口监控展示线圈
                    loadData(); // 加载线圈数据
            }
        });
    }

    private void startCountDownTimer() {
        // Cancels any running countdown first, so a replay starts again from the full time instead
        // of two timers writing the same label.
        if (mTimer != null && !mTimer.isDisposed())
            mTimer.dispose();

        // intervalRange emits 1 to 300, the first value after one second and then one per second.
        // Formatting runs on a new thread and the label is set on the main thread.
        mTimer = Observable.intervalRange(1, CONVERSATION_TIME_OUT, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        // Remaining seconds: the first tick gives 299 and the last gives 0. For
                        // example, 125 is formatted as 02:05 and 42 as 00:42.
                        long l = CONVERSATION_TIME_OUT - aLong;
                        String temp;
                        if (l < 60) {
                            temp = String.format("00:%02d", l);
                        } else if (l < 60 * 60) {
                            long minute = l / 60;
                            long second = l % 60;
                            temp = String.format("%02d:%02d", minute, second);
                        } else {
                            long hour = l / 3600;
                            long minute = l % 3600 / 60;
                            long second = l % 60;
                            temp = String.format("%d:%02d:%02d", hour, minute, second);
                        }

                        // Only the last tick reaches 0. map runs off the main thread, so the
                        // disconnect and the dialog are posted to the UI thread.
                        if (l <= 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LiveManager.getIntance().disConnect();

                                    // 计时结束后，弹出提示
                                    showConfirmDialog();
                                }
                            });
                        }
                        return temp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mTvCountDown.setText(s);
                    }
                });
    }

    private void showConfirmDialog() {
        // Cannot be cancelled by back or an outside touch, so once time is up the user must choose
        // either replay or exit.
        SelectorDialog mSelectorDialog = new SelectorDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("本次播放结束，再次播放请点播")
                .setPositiveButton("再次播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rePlay();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create();
        mSelectorDialog.setCancelable(false);
        mSelectorDialog.setCanceledOnTouchOutside(false);
        mSelectorDialog.show();
    }

    private void loadData() {
        // The loading dialog is dismissed again in onSuccessResponse or onFailedResponse.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCameraCoil, getCameraCoilReq(), GetCameraCoilResp.class, this);
    }

    /**
     * 关闭出入口视频
     */
    private void closeLaneVideo() {
        // Success returns a CommonResp that needs no handling beyond the shared dialog dismissal,
        // and a failure of this request is only logged.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CloseLaneVideo, getCloseLaneVideoReq(), CommonResp.class, this);
    }

    private GetCameraCoilReq getCameraCoilReq() {
        GetCameraCoilReq getCameraCoilReq = new GetCameraCoilReq();
        getCameraCoilReq.setKey(NetCacheConfig.parkingKey);
        getCameraCoilReq.setToken(NetCacheConfig.token);
        getCameraCoilReq.setVlCtrNo(mLaneCtrlNo);
        return getCameraCoilReq;
    }

    private CloseLaneVideoReq getCloseLaneVideoReq() {
        CloseLaneVideoReq closeLaneVideoReq = new CloseLaneVideoReq();
        closeLaneVideoReq.setKey(NetCacheConfig.parkingKey);
        closeLaneVideoReq.setToken(NetCacheConfig.token);
        closeLaneVideoReq.setVlCtrNo(mLaneCtrlNo);
        closeLaneVideoReq.setType(mCloseTag); // 1：入口视频，2：出口视频
        // The requesting user is the account from the launch parameters.
        closeLaneVideoReq.setsUser(mIntentParam.getAccount());
        return closeLaneVideoReq;
    }

    private void saveLoop() {
        try {
            // The save goes ahead only when BoxView returns a vertex array; otherwise a toast
            // reports that there is no data.
            if (mBoxView.getParam() != null) {
                mBoxView.setInital();
                showCircleDialog();
                OkGoHelper.postRequestObjectNew(NetCacheConfig.OnlineRecognArea, getOnlineRecognAreaReq(), CommonResp.class, this);
            } else {
                showToast("设置失败，没有数据");
            }
        } catch (Throwable throwable) {
            // Any error while reading the box or building the request is only printed.
            throwable.printStackTrace();
        }
    }

    private OnlineRecognAreaReq getOnlineRecognAreaReq() {
        OnlineRecognAreaReq onlineRecognAreaReq = new OnlineRecognAreaReq();
        onlineRecognAreaReq.setKey(NetCacheConfig.parkingKey);
        onlineRecognAreaReq.setToken(NetCacheConfig.token);
        onlineRecognAreaReq.setVlCtrNo(mLaneCtrlNo);

        // Expects at least four vertices. Each becomes an "x,y" string, so a vertex whose x_1000
        // is 99 and whose y_1000 is 272 is sent as "99,272", the same format onSuccessResponse
        // splits when it loads the coil.
        Net_LPRC_VERTEX[] param = mBoxView.getParam();
        onlineRecognAreaReq.setPointA(param[0].x_1000 + "," + param[0].y_1000);
        onlineRecognAreaReq.setPointB(param[1].x_1000 + "," + param[1].y_1000);
        onlineRecognAreaReq.setPointC(param[2].x_1000 + "," + param[2].y_1000);
        onlineRecognAreaReq.setPointD(param[3].x_1000 + "," + param[3].y_1000);
        return onlineRecognAreaReq;
    }

    private void recoverLoopParam() {
        // Four fixed vertices are set on BoxView and then saved at once, so a reset also replaces
        // the stored coil on the server.
        Net_LPRC_VERTEX[] defaultDotArray = new Net_LPRC_VERTEX[4];
        defaultDotArray[0] = new Net_LPRC_VERTEX(99, 272);
        defaultDotArray[1] = new Net_LPRC_VERTEX(899, 272);
        defaultDotArray[2] = new Net_LPRC_VERTEX(899, 724);
        defaultDotArray[3] = new Net_LPRC_VERTEX(99, 724);

        mBoxView.setParam(defaultDotArray, 1);

        // 此时自动保存
        saveLoop();
    }

    private void setLoopParam(Net_LPRC_VERTEX[] data) {
        mBoxView.setParam(data, 1);
    }

    private void checkCoverPath() {
        // mkdirs runs only when the folder is missing, which keeps this step harmless on every
        // start.
        File filePath = new File(getExternalCacheDir(), File.separator + "LaneCover" + File.separator);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    //region intent 相关
    private void initIntent(Intent intent) {
        // A null intent or null extras shows a toast and closes the page, and mIntentParam then
        // stays null for onCreate to check.
        intentBundle = intent != null ? intent.getExtras() : null;
        if (intentBundle == null) {
            ToastorUtils.getInstance().showToast("参数为NULL");
            finish();
            return;
        }

        // 获取登录账户信息
        mIntentParam = intentBundle.getParcelable("key.KEY_INTENT_PARAM");
        // Bundle.getInt returns 0 for a missing key, so a missing monitor type becomes 0.
        mMonitorType = intentBundle.getInt("key.MONITOR_TYPE");
        mLaneCtrlNo = intentBundle.getString("key.LANE_CTRL_NO");
        mCloseTag = intentBundle.getString("key.CLOSE_TAG");
        int isFromLaneCtrl = intentBundle.getInt("key.LANE_CTRL_VIDEO_FROM");
        // The coil overlay and its reset and save controls are shown only when
        // key.LANE_CTRL_VIDEO_FROM is non-zero, so a missing key, which reads as 0, hides them.
        mBoxView.setVisibility(isFromLaneCtrl == 0 ? View.GONE : View.VISIBLE);
        mRlLoopOpt.setVisibility(isFromLaneCtrl == 0 ? View.GONE : View.VISIBLE);

        if (mIntentParam == null) {
            ToastorUtils.getInstance().showToast("参数为空");
            finish();
            return;
        }
        PhoneLogger.i("calloutgoing==> mIntentParam," + mIntentParam.toString());

        // An empty device name leaves the header title as the layout sets it.
        if (!TextUtils.isEmpty(mIntentParam.getDevicename())) {
            mHeaderView.setTvTitle(mIntentParam.getDevicename());
        }
    }

    //endregion

    //region p2p
    // 登录成功后绑定来电回调并连接视频控件
    public void initData() {
        // Registered only after login, so connection events such as onConnect reach
        // MyCallingCallback once the video view is bound.
        LiveManager.getIntance().addEventListen(mCallingCallback);

        // 连接视频控件，视频图像会呈现在该控件中
        LiveManager.getIntance().liveConnect(mRemoteVideoView, true);
    }

    // 开始连接服务器
    private void startConnectServer(String url, String deviceID, String userID, String passWord) {
        // The password is kept out of the log line.
        Log.i("pgLiveRender", "startConnectServer: " + url + "," + deviceID + "," + userID);

        // mCallback is registered before startInitLive so the login result callback is in place
        // before the login starts.
        LiveManager.setContext(this);

        // 添加一个消息通知回调监听对象
        LiveManager.getIntance().addEventListen(mCallback);

        // 调用连接方法
        LiveManager.getIntance().startInitLive(url, deviceID, userID, passWord, mMonitorType);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void manualFinish() {
        // Skips a second finish call when the activity is already closing.
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    @OnClick({R.id.ivFullScreen, R.id.tvResetCircle, R.id.tvSaveCircle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivFullScreen: // 切换横竖屏
                switchFullScreen();
                break;
            case R.id.tvResetCircle: // 恢复默认线圈
                recoverLoopParam();
                break;
            case R.id.tvSaveCircle:
                saveLoop();
                break;
        }
    }

    /**
     * Switches to landscape or to portrait depending on the current orientation. The layout
     * changes for each orientation are in onConfigurationChanged.
     */
    private void switchFullScreen() {
        // 判断是横屏还是竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the header, makes the status bar transparent, lets the video frame fill
        // its parent and hides the navigation and status bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHeaderView.setVisibility(View.GONE);
            StateBarUtil.transparencyBar(this);
            ViewGroup.LayoutParams layoutParams = mFlVideo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlVideo.setLayoutParams(layoutParams);

            int uiOption = View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        } else {
            // Portrait restores the header and the status bar, sets the frame height to 0 and
            // clears the full-screen flags.
            mHeaderView.setVisibility(View.VISIBLE);
            StateBarUtil.notTransparencyBar(this);

            ViewGroup.LayoutParams layoutParams = mFlVideo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
            mFlVideo.setLayoutParams(layoutParams);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 重新进行视频播放
     */
    public void rePlay() {
        // The progress bar stays visible until MyCallingCallback.onConnect hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        // 关闭视频，然后重新打开
        closeLaneVideo();

        // Waits one second after sending the close request before the open request is sent.
        SystemClock.sleep(1000);

        // 获取设备ID，调用连接方法
        showCircleDialog();
        // The countdown restarts and the stream reconnects only when the OpenLaneVideoResp arrives
        // in onSuccessResponse.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.OpenLaneVideo, getOpenLaneVideoReq(), OpenLaneVideoResp.class, this);
    }

    private OpenLaneVideoReq getOpenLaneVideoReq() {
        OpenLaneVideoReq openLaneVideoReq = new OpenLaneVideoReq();
        // The key comes from MonitorCenterActivity.mSelectedParkKey, while the other requests here
        // use NetCacheConfig.parkingKey. The type is always "1".
        openLaneVideoReq.setKey(MonitorCenterActivity.mSelectedParkKey);
        openLaneVideoReq.setToken(NetCacheConfig.token);
        openLaneVideoReq.setType("1");
        openLaneVideoReq.setVlCtrNo(mLaneCtrlNo);
        return openLaneVideoReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Each response first cancels its request by URL and dismisses the loading dialog, and is
        // then handled according to its type.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        if (respMessage instanceof GetCameraCoilResp) {
            try {
                GetCameraCoilResp resp = (GetCameraCoilResp) respMessage;
                GetCameraCoilResp.CoilDataBean coildata = resp.getCoildata();
                // A null coildata leaves the vertices already on BoxView unchanged.
                if (coildata != null) {
                    // Each point arrives as "x,y". For "99,272" the split gives 99 and 272, which
                    // make one vertex, and points A to D fill the array in that order.
                    String[] pointA = coildata.getPointA().split(",");
                    String[] pointB = coildata.getPointB().split(",");
                    String[] pointC = coildata.getPointC().split(",");
                    String[] pointD = coildata.getPointD().split(",");
                    Net_LPRC_VERTEX[] dotArray = new Net_LPRC_VERTEX[4];
                    dotArray[0] = new Net_LPRC_VERTEX(Integer.parseInt(pointA[0]), Integer.parseInt(pointA[1]));
                    dotArray[1] = new Net_LPRC_VERTEX(Integer.parseInt(pointB[0]), Integer.parseInt(pointB[1]));
                    dotArray[2] = new Net_LPRC_VERTEX(Integer.parseInt(pointC[0]), Integer.parseInt(pointC[1]));
                    dotArray[3] = new Net_LPRC_VERTEX(Integer.parseInt(pointD[0]), Integer.parseInt(pointD[1]));
                    setLoopParam(dotArray);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showToast("线圈设置错误");
            }
        } else if (respMessage instanceof CommonResp) {
        } else if (respMessage instanceof OpenLaneVideoResp) {
            OpenLaneVideoResp resp = (OpenLaneVideoResp) respMessage;
            // 重新打开计时器
            startCountDownTimer();

            // Restarts the countdown and connects to the user id returned by the open request.
            LiveManager.getIntance().connect(resp.getsUser());
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        // Close requests are sent during replay and on destroy, so their failures are only logged
        // and never shown as a toast.
        if (!url.contains(NetCacheConfig.CloseLaneVideo)) {
            ToastorUtils.getInstance().showSingletonToast(failedMessage);
        }
    }

    /**
     * Created on first need and reused for later session-expired notices.
     */
    private WarnDialog mReLoginDialog;

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();

                    // Clears the login flag and opens LoginActivity with intentType "logout"
                    // before closing this page.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(LaneMonitorActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    LaneMonitorActivity.this.finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    protected void onDestroy() {
        // startConnectServer ran only when mIntentParam was set, and closeVideo also reads it to
        // build the cover file name.
        if (mIntentParam != null) {
            closeVideo();
        }
        super.onDestroy();
    }

    /**
     * Sends the close request, saves a snapshot in the folder that mCloseTag selects, stops the
     * stream and cancels the countdown, in that order.
     */
    private void closeVideo() {
        // 关闭出入口视频
        closeLaneVideo();

        File filePath;
        if (TextUtils.equals(mCloseTag, "2")) { // 选择封面保存目录
            filePath = new File(getExternalCacheDir(), File.separator + "LaneCover" + File.separator);
        } else {
            filePath = new File(getExternalCacheDir(), File.separator + "EnvirCover" + File.separator);
        }
        // The file name joins the parking key and the event number, so key P1 and event 7 give
        // P17.jpg.
        String coverPath = new File(filePath, mIntentParam.getParkingkey() + mIntentParam.getEventno() + ".jpg").getPath();
        // The snapshot is requested before stopLive is called.
        LiveManager.getIntance().startCameraSnap(coverPath);
        LiveManager.getIntance().stopLive();

        if (mTimer != null && !mTimer.isDisposed())
            mTimer.dispose();
    }


    public MyEventCallback mCallback = new MyEventCallback(); //监听回调的绑定
    public MyCallingCallback mCallingCallback = new MyCallingCallback();//来电处理的绑定

    // P2P服务器登录事件回调
    public class MyEventCallback extends IMessageCallback {
        @Override
        public void onLoginFail(String sData) {
            // Shows the failure data from the server in a toast; the listener stays registered, so
            // a later success can still bind the video.
            ToastorUtils.getInstance().showToast("登录服务器失败：" + sData);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onLoginSucess() {
            Log.i(TAG, "onLoginSucess: 登录成功");
            initData();
            // Removes itself after the first success, so a later login event does not bind the
            // video or register the connection callback a second time.
            LiveManager.getIntance().removeEventListen(mCallback);//只触发一次监听
        }

    }

    // P2P视频连接事件回调
    public class MyCallingCallback extends IMessageCallback {
        @Override
        public void onMessage(String sData, String sCapID) {
            Log.i(TAG, "onMessage: " + sData + "-----" + sCapID);
        }

        @Override
        public void onNofity(String sData) {
            Log.i(TAG, "onNofity: " + sData);
        }

        @Override
        public void onLogOut() {
            Log.i(TAG, "onLogOut: ");
        }

        @Override
        public void onDisconnect(String sCapID) {
            Log.i(TAG, "onDisconnect: ");
        }

        @Override
        public void onTerminal() {
            Log.i(TAG, "onTerminal: ");
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onCaptureOffline(String uid) {
            // Reports the offline capture side's id in a toast and in the log.
            ToastorUtils.getInstance().showToast(String.format("采集端离线[%s]", uid));
            Log.i(TAG, "onCaptureOffline: " + uid);
        }

        @Override
        public void onConnect(String sCapID) {
            Log.i(TAG, "onConnect: ============");
            // Hides the progress bar, including the one that rePlay shows while the stream
            // reconnects.
            mProgressBar.setVisibility(View.GONE);
        }
    }
    //endregion
}
