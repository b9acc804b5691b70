/*
 * Runs the screen for one intercom call. It reads the call parameters from the launching intent,
 * then connects in one of two ways: through PgLiveManager when the call comes from the platform,
 * or through LiveManager with MyCallingCallback for device calls. A one-second RxJava timer
 * updates the elapsed-time label and ends calls that wait or talk too long. Hangup, timeouts, bus
 * events and remote events all end in manualFinish, and onDestroy then releases the timer, the
 * floating-window binding and the live session. Minimizing hands remoteVideoView to a shared
 * static and binds FloatVideoWindowService, and onNewIntent takes the video child back.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerOpenGateReq;
import com.oblafen.Parking.net.reqMessage.AnswerStopReq;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.pglive.PgLiveManager;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.FloatVideoWindowService;
import com.oblafen.Parking.view.RecordPop;
import com.oblafen.PhoneLogger;
import com.oblafen.constant.GlobalState;
import com.oblafen.peergine.IMessageCallback;
import com.oblafen.peergine.LiveManager;
import com.oblafen.requestbean.CloseCallReq;
import com.oblafen.util.SpeakerUtils;
import com.oblafen.wificamera.http.NetCacheConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import utills.CheckPermission;
import utills.PermissionActivity;

public class CallingActivity extends CallBaseActivity implements View.OnClickListener {

    /**
     * Request code used to start PermissionActivity, matched again in onActivityResult before the
     * recording choices are shown.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 121;
    /**
     * Number of one-second timer ticks before the call is closed as a talk timeout; it is also
     * passed to PgLiveManager when a platform call logs in.
     */
    private final int CONVERSATION_TIME_OUT = 300;
    /**
     * Tick count after which a call whose label still shows the waiting text is closed.
     */
    private final int WAIT_CONVERSATION_TIME_OUT = 30;

    private FrameLayout remoteVideoView;
    private TextView tvCommunityNameValue;
    private TextView tvName;
    private LinearLayout layoutOpenDoor;
    private View viewOpenDoorPlaceHolder;
    private TextView tvCallTime;
    private View btnSpeaker;
    private TextView tvRecord;
    private View btnRecord;
    private View btnOpenDoor;
    private View btnHangup;
    private View ivMinimal;

    IntentParam intentParam;
    /**
     * Read from the intent extras; it sets whether the video view is visible and is passed to
     * LiveManager.liveConnect.
     */
    private boolean enableVieo;

    /**
     * elapsedRealtime captured each time the timer restarts; every displayed duration is measured
     * from it.
     */
    private long recordTime;
    private Disposable mTimer;
    /**
     * Whole seconds since recordTime, written on the timer thread and passed to the floating
     * window as "time" when minimizing.
     */
    private int mCallDuration;

    /**
     * True only between a successful bindService and the next unbind, so unbindService is never
     * called for a connection that is not bound.
     */
    private boolean mServiceBound;
    /**
     * The binder's service is fetched and not kept; the connection object mainly exists so that
     * unbindFloatService can release the binding later.
     */
    ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FloatVideoWindowService.MyBinder binder = (FloatVideoWindowService.MyBinder) iBinder;
            binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lip_activity_calling);
        // Views must be looked up before resetCallDataByIntent, because initData writes to them
        // straight away.
        initializeControl();
        Intent intent = getIntent();
        resetCallDataByIntent(intent, true);
        startTimerUpdateCallTime();
        // Registration still happens when resetCallDataByIntent has already called finish;
        // onDestroy unregisters in both cases.
        RxBus.get().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when the call screen is brought forward again. The intent's extras are not read
        // here; only the video is moved back from the shared container.
        super.onNewIntent(intent);
        Log.e("FFL", "onNewIntent: ");
        unbindFloatService();
        FrameLayout homeView = Constants.REMOTE_VIDEO_VIEW;
        View child = homeView.getChildAt(0);
        // A View can have only one parent, so the child has to be detached before addView,
        // otherwise Android throws IllegalStateException.
        homeView.removeAllViews();
        if (child != null) {
            remoteVideoView.addView(child);
        }
    }

    private void unbindFloatService() {
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
    }

    private void initializeControl() {
        remoteVideoView = (FrameLayout) findViewById(R.id.remoteVideoView);
        tvCommunityNameValue = (TextView) findViewById(R.id.tvCommunityNameValue);
        tvName = (TextView) findViewById(R.id.tvName);
        layoutOpenDoor = (LinearLayout) findViewById(R.id.layoutOpenDoor);
        viewOpenDoorPlaceHolder = findViewById(R.id.viewOpenDoorPlaceHolder);
        tvCallTime = (TextView) findViewById(R.id.tvCallTime);
        btnSpeaker = findViewById(R.id.btnSpeaker);
        tvRecord = (TextView) findViewById(R.id.tvRecord);
        btnSpeaker.setOnClickListener(this);
        btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(this);
        btnOpenDoor = findViewById(R.id.btnOpenDoor);
        btnOpenDoor.setOnClickListener(this);
        btnHangup = findViewById(R.id.btnHangup);
        btnHangup.setOnClickListener(this);
        ivMinimal = findViewById(R.id.ivMinimal);
        ivMinimal.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Three extras cases are handled. CLOSE_CALL ends the call, RESUME_CALL leaves the running
     * call untouched, and any other extras start a new call via initData. With no extras, a toast
     * is shown and the screen finishes only when isFinishWhenError is true.
     */
    private void resetCallDataByIntent(Intent intent, boolean isFinishWhenError) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null && bundle.containsKey("key.CLOSE_CALL")) {
            manualFinish();
            return;
        }
        if (bundle != null && bundle.containsKey("key.RESUME_CALL")) {
            return;
        }
        if (bundle != null) {
            intentParam = bundle.getParcelable("key.KEY_INTENT_PARAM");
            enableVieo = bundle.getBoolean("key.CALL_VIDEO_ENABLED");
            PhoneLogger.i("calling==> intentParam," + intentParam.toString());
            initData();
            return;
        } else {
            ToastorUtils.getInstance().showToast("获取通话信息失败");
        }
        if (isFinishWhenError) {
            manualFinish();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void stopIntercom(RxStopIntercom stopIntercom) {
        L.i("关闭电话:" + stopIntercom.toString());
        if (stopIntercom.getRoomNo().equals("00_00")) {
            return;
        }
        if (TextUtils.equals(stopIntercom.getTerminalNo(),intentParam.getTerminalNo())) {
            manualFinish();
        }
    }

    /**
     * A new call starts with its action buttons disabled until a connect callback arrives, and
     * with the speaker on by default.
     */
    private void resetCallData(String username, String orgName) {
        updateViewByDisconnected();
        setSpeaker();
        tvName.setText(username);
        tvCommunityNameValue.setText(orgName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops its map step from calling sendCloseCallReq or manualFinish, or
        // reading views, after the screen is gone.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        unbindFloatService();
        cancelProgressDialog();
        // stopLive runs on the app thread pool rather than on the main thread.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LiveManager.getIntance().stopLive();
            }
        });
        GlobalState.cleanPhoneStatus();
        RxBus.get().unregister(this);
    }

    @Override
    public void onBackPressed() {

    }

    private void updateViewByDisconnected() {
        btnSpeaker.setClickable(false);
        btnOpenDoor.setClickable(false);
        btnRecord.setClickable(false);
    }

    /**
     * Called from live-session callbacks, so the buttons are changed through runOnUiThread.
     */
    private void updateViewByConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSpeaker.setClickable(true);
                btnOpenDoor.setClickable(true);
                btnRecord.setClickable(true);
            }
        });
    }

    /**
     * AudioManager is only checked for existence; the actual routing is done by SpeakerUtils.
     */
    private void setSpeaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        setSpeakerOn();
    }

    public void startTimerUpdateCallTime() {
        // Only one timer may run. The method is called on create and again on connect, and each
        // call resets recordTime, so after connecting the label counts talk time from zero.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        recordTime = SystemClock.elapsedRealtime();
        // intervalRange(1, 300, 1, 1 s) emits 1 through 300, the first value one second after
        // subscribing, so aLong reaches CONVERSATION_TIME_OUT on the last emission, about 300 s
        // after the restart.
        mTimer = Observable.intervalRange(1, CONVERSATION_TIME_OUT, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        String result;
                        // Duration is taken from the clock, not from the tick count, so late ticks
                        // do not skew it. For example, 75 s gives "01:15", and 3725 s gives h=1,
                        // minute=125/60=2 and second=5, which is "1:02:05".
                        mCallDuration = (int) Math.abs(recordTime - SystemClock.elapsedRealtime()) / 1000;
                        if (mCallDuration < 60) {
                            result = String.format("00:%02d", mCallDuration);
                        } else if (mCallDuration < 3600) {
                            int minute = mCallDuration / 60;
                            long second = mCallDuration % 60;
                            result = String.format("%02d:%02d", minute, second);
                        } else {
                            int h = mCallDuration / 3600;
                            int minute = (mCallDuration % 3600) / 60;
                            long second = mCallDuration % 60;
                            result = String.format("%d:%02d:%02d", h, minute, second);
                        }
                        // This runs on the timer's background thread, so both the close request
                        // and manualFinish are started from there.
                        if (aLong >= CONVERSATION_TIME_OUT) {
                            LogThread.getInstance().write("CALL", "通话超时关闭");
                            sendCloseCallReq(CloseCallReq.CloseType.talkTimeout);
                            manualFinish();
                        }
                        // The label contains the waiting text only until a connect callback sets
                        // it to "00:00", so this check closes only calls that never connected
                        // within 30 ticks.
                        if (aLong >= WAIT_CONVERSATION_TIME_OUT && tvCallTime.getText().toString().contains("等待通话中")) {
                            LogThread.getInstance().write("CALL", "等待通话超时关闭");
                            sendCloseCallReq(CloseCallReq.CloseType.talkTimeout);
                            manualFinish();
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // While waiting, the time is appended after the waiting prefix (for
                        // example "等待通话中00:12"), so the prefix survives every tick until a connect
                        // callback replaces it.
                        if (tvCallTime.getText().toString().contains("等待通话中")) {
                            tvCallTime.setText(String.format("等待通话中%s", s));
                        } else {
                            tvCallTime.setText(s);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSpeaker) {
            toggleSpeaker();
        } else if (id == R.id.btnHangup) {
            hangup();
        } else if (id == R.id.btnOpenDoor) {
            openDoor();
        } else if (id == R.id.btnRecord) {
            startRecord();
        } else if (id == R.id.ivMinimal) {
            miniWindow();
        }
    }

    /**
     * Sends the task to the background, publishes the video container in Constants so the floating
     * service can show it, and passes the elapsed seconds and the call type. mServiceBound records
     * whether binding succeeded.
     */
    private void miniWindow() {
        moveTaskToBack(true);
        Constants.REMOTE_VIDEO_VIEW = remoteVideoView;
        Intent intent = new Intent(getApplicationContext(), FloatVideoWindowService.class);
        intent.putExtra("time", mCallDuration);
        intent.putExtra("type", intentParam.getType());
        mServiceBound = bindService(intent, mVideoCallServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startRecord() {
        // The selected state of btnRecord means a recording is running, so tapping again stops it
        // and restores the label.
        if (btnRecord.isSelected()) {
            btnRecord.setSelected(false);
            LiveManager.getIntance().stopRecord();
            tvRecord.setText(getString(R.string.str_audio_record));
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Recording starts only once the user picks a choice in the popup; either choice marks
     * btnRecord selected, so the next tap stops it.
     */
    private void showRecordPop() {
        new RecordPop.Builder(this)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.margin80dp))
                .setOnClildClickListener(new RecordPop.OnClildClickListener() {
                    @Override
                    public void onClickAudioRecord() {
                        btnRecord.setSelected(true);
                        LiveManager.getIntance().startRecordAudio();
                        tvRecord.setText(getString(R.string.str_audio_recording));
                    }

                    @Override
                    public void onClickVideoRecord() {
                        btnRecord.setSelected(true);
                        LiveManager.getIntance().startRecord();
                        tvRecord.setText("视频录制中...");
                    }
                }).show(btnRecord);
    }

    String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public void checkStoragePermission() {
        // Below API 23 the storage permissions come with installation, so the recording choices
        // are shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission checkPermission = new CheckPermission(this);
            // A true result from permissionSet routes through the permission screen; the popup
            // then waits for onActivityResult.
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, STORAGE_PERMISSION_REQUEST_CODE,
                        "storage", "保存录制文件需要用到存储权限，请点击开启。", "去开启", "暂不开启", PERMISSION);
            } else {
                showRecordPop();
            }
        } else {
            showRecordPop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result code of 0 from the permission screen is treated as opened; any other code
        // leaves recording off.
        boolean isOpen = resultCode == 0;
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE && isOpen) {
            showRecordPop();
        }
    }

    private void toggleSpeaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // btnSpeaker's selected state mirrors the speaker routing, so one button toggles between
        // earpiece and loudspeaker.
        if (btnSpeaker.isSelected()) {
            SpeakerUtils.closeSpeaker();
            btnSpeaker.setSelected(false);
            ToastorUtils.getInstance().showToast("声音将通过听筒播放");
        } else {
            setSpeakerOn();
            ToastorUtils.getInstance().showToast("声音将通过扬声器播放");
        }
    }

    private void setSpeakerOn() {
        SpeakerUtils.openSpeaker();
        btnSpeaker.setSelected(true);
    }

    private void openDoor() {
        // The open request goes to the device over the live channel and also to the server through
        // openGate. Success is reported by MyCallingCallback.onMessage when an openDoorResult
        // message arrives.
        LiveManager.getIntance().sendMsg("{\"callevent\":\"requestOpenDoor\"}");
        openGate();
    }

    public void openGate() {
        AnswerOpenGateReq answerOpenGateReq = new AnswerOpenGateReq();
        answerOpenGateReq.setEventno(intentParam.getEventno());
        answerOpenGateReq.setTerminalno(intentParam.getTerminalNo());
        answerOpenGateReq.setType(intentParam.getType());
        // The response is only logged; failures and re-login requests show nothing to the user.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerOpenGate, answerOpenGateReq, AnswerObjectResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String completeUrl, Object resp, Object param) {
                Log.e("debug onSuccessResponse", resp == null ? "" : resp.toString());
            }

            @Override
            public void onFailedResponse(String completeUrl, String errMsg, Object param) {
            }

            @Override
            public void onNeedReLogin() {
            }
        });
    }

    private void sendCloseCallReq(CloseCallReq.CloseType closeType) {
        // The progress dialog stays up until a response callback dismisses it, or until onDestroy
        // cancels it.
        showProgressDialog();
        // Device calls get a closeTalk message over the live channel first; platform calls skip it
        // and stop their session after the server replies.
        if (!intentParam.isCallFromPlatform()) {
            LiveManager.getIntance().sendMsg("{\"callevent\":\"closeTalk\"}");
        }
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerStop, getCloseCallReq(closeType), AnswerObjectResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String completeUrl, Object resp, Object param) {
                cancelProgressDialog();
                OkGoHelper.cancelPost(completeUrl);
                // The screen finishes whether the server accepts or rejects the stop request; only
                // onNeedReLogin leaves it open after dismissing the dialog.
                manualFinish();
                if (intentParam.isCallFromPlatform()) {
                    PgLiveManager.getInstance().stopPglive();
                }
            }

            @Override
            public void onFailedResponse(String completeUrl, String errMsg, Object param) {
                cancelProgressDialog();
                OkGoHelper.cancelPost(completeUrl);
                ToastorUtils.getInstance().showToast(errMsg);
                manualFinish();
            }

            @Override
            public void onNeedReLogin() {
                cancelProgressDialog();
                reLogin();
            }
        });
    }

    private Object getCloseCallReq(CloseCallReq.CloseType closeType) {
        // Built from the call's event number, terminal number and type taken from intentParam.
        AnswerStopReq answerStopReq = new AnswerStopReq();
        answerStopReq.setEventno(intentParam.getEventno());
        answerStopReq.setTerminalno(intentParam.getTerminalNo());
        answerStopReq.setType(intentParam.getType());
        return answerStopReq;
    }

    private void hangup() {
        sendCloseCallReq(CloseCallReq.CloseType.normal);
    }

    private void manualFinish() {
        // The single exit path used by timeouts, callbacks, bus events and HTTP responses. The
        // isFinishing check makes repeated calls harmless, and intentParam may still be null when
        // the intent had no usable extras.
        if (intentParam != null && intentParam.isCallFromPlatform()) {
            PgLiveManager.getInstance().stopPglive();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Listener for platform calls. A connect starts talk-time counting in the same way as
     * MyCallingCallback.onConnect, and an error or end stops the platform session and closes the
     * screen.
     */
    private PgLiveManager.AbPhoneListener mCaptureListener = new PgLiveManager.AbPhoneListener() {
        @Override
        public void callOutRing(String errorMessage) {
            Log.i("ffl", "callOutRing: " + errorMessage);
        }

        @Override
        public void onCallConnected(String obCaptureId) {
            updateViewByConnected();
            tvCallTime.setText("00:00");
            startTimerUpdateCallTime();
        }

        @Override
        public void onCallError(String errorMessage) {
            ToastorUtils.getInstance().showToast(errorMessage);
            PgLiveManager.getInstance().stopPglive();
            manualFinish();
        }

        @Override
        public void onCallEnd() {
            PgLiveManager.getInstance().stopPglive();
            manualFinish();
        }
    };

    /**
     * Registered with LiveManager only for device calls, in initData.
     */
    public MyCallingCallback mCallback = new MyCallingCallback();

    public void initData() {
        PhoneLogger.i("显示视频:" + enableVieo);
        // Open-door controls are shown only for device calls, and the video container only when
        // video is enabled.
        remoteVideoView.setVisibility(enableVieo ? View.VISIBLE : View.GONE);
        layoutOpenDoor.setVisibility(intentParam.isCallFromPlatform() ? View.GONE : View.VISIBLE);
        viewOpenDoorPlaceHolder.setVisibility(intentParam.isCallFromPlatform() ? View.GONE : View.VISIBLE);
        resetCallData(intentParam.getDevicename(), intentParam.getParkingname());
        if (intentParam.isCallFromPlatform()) {
            // A platform call logs in with the URL, account and password from intentParam and
            // renders into remoteVideoView; the listener is attached right after login starts.
            PgLiveManager.getInstance().startLogInPgliveServer(this, remoteVideoView, intentParam.getUrl(),
                    intentParam.getAccount(), intentParam.getPwd(), intentParam.getEventno(), CONVERSATION_TIME_OUT);
            PgLiveManager.getInstance().setListener(mCaptureListener);
        } else {
            LiveManager.getIntance().addEventListen(mCallback);
            LiveManager.getIntance().liveConnect(remoteVideoView, enableVieo);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed and routed through SpeakerUtils; every other key goes on to the
        // default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SpeakerUtils.lowerVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                SpeakerUtils.raiseVolume();
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Receives live-channel events for device calls. Connect enables the buttons and restarts the
     * timer, open results show a toast, and every end-type event closes the screen.
     */
    public class MyCallingCallback extends IMessageCallback {

        @Override
        public void onMessage(String sData, String sCapID) {
            try {
                JSONObject jObj = new JSONObject(sData);
                // Both keys must be present and the event must be openDoorResult; a failed open
                // shows no message, while the raw data is still logged below.
                if (jObj.has("callevent") && jObj.has("succeed") && jObj.getString("callevent").equalsIgnoreCase("openDoorResult")) {
                    boolean openRet = jObj.getBoolean("succeed");
                    if (openRet) {
                        ToastorUtils.getInstance().showToast("开闸成功");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PhoneLogger.i("onMessage: sData:" + sData + ",sCapID:" + sCapID);
        }

        @Override
        public void onNofity(String sData) {
            try {
                // The data is parsed before the "terminate" check, so data that is not JSON skips
                // both end checks and is only logged.
                JSONObject jObj = new JSONObject(sData);
                // The "terminate" check searches the raw text anywhere in the data, not a
                // particular JSON field.
                if (sData.contains("terminate")) {
                    manualFinish();
                } else if (jObj.has("callevent") && jObj.getString("callevent").equalsIgnoreCase("closeTalk")) {
                    LogThread.getInstance().write("CALL", "收到设备发的关闭对讲事件");
                    manualFinish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            PhoneLogger.i("onNofity: sData:" + sData);
        }

        @Override
        public void onLogOut() {
            ToastorUtils.getInstance().showToast("退出");
            manualFinish();
        }

        @Override
        public void onDisconnect(String sCapID) {
            LogThread.getInstance().write("CALL", "收到设备发的关闭对讲事件" + "  onDisconnect");
            manualFinish();
        }

        @Override
        public void onTerminal() {
            manualFinish();
        }

        @Override
        public void onCaptureOffline(String sCapID) {
            // Shows the capture ID in the offline message, then closes the screen.
            ToastorUtils.getInstance().showToast(String.format("拨号[%s]账户离线", sCapID));
            manualFinish();
        }

        @Override
        public void onConnect(String sCapID) {
            updateViewByConnected();
            // Replacing the waiting label with "00:00" before restarting the timer turns off the
            // 30-tick waiting timeout, leaving only the talk timeout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCallTime.setText("00:00");
                    startTimerUpdateCallTime();
                }
            });
        }
    }
}
