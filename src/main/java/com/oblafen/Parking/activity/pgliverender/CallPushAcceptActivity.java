/*
 * Runs the incoming-call screen that rings, shows the caller's parking and device names, and lets
 * the user accept with video, accept audio only, or decline. The call data arrives as a parcelable
 * in the launch bundle; initializeData stores it, starts the ringtone and a countdown, and
 * prepares a TalkRecord that onDestroy saves. Accepting or declining posts a request built from
 * the same stored parameters; success on accept hands the enriched bundle to the talking screen.
 * Three timers run alongside: the countdown that declines automatically, an optional three-second
 * auto-answer, and a separate watchdog that closes the screen. The isSystemHidden flag separates
 * leaving the screen without closing it, which shows the floating window, from closing it on
 * purpose.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.TalkRecord;
import com.oblafen.Parking.db.TalkRecordManager;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerTalkingReq;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.responseMessage.AnswerTalkingResp;
import com.oblafen.Parking.net.websocket.rxBean.RxCheckAudioPermission;
import com.oblafen.Parking.net.websocket.rxBean.RxIntercomComplete;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.phone.IncomeRingUtil;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.PhoneLogger;
import com.oblafen.constant.GlobalState;
import com.oblafen.services.SmallWinService;
import com.oblafen.util.PhonePreferencesHelper;
import com.oblafen.util.Utils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CallPushAcceptActivity extends CallBaseActivity implements View.OnClickListener {

    /**
     * Seconds before an unanswered call is given up, used by both the countdown and the watchdog.
     */
    private static final long ANSWER_TIME_OUT = 60L;
    private static final int AUDIO_PERMISSION_REQUESTCODE = 12;
    private Bundle intentBundle;
    private IntentParam intentParam;
    private TextView tvName;
    private TextView tvCommunityName;
    private TextView tvTip;
    private View btnSwitchAudio;
    private View btnDecline;
    private View btnAccept;
    /**
     * True while the screen is visible or was left without closing; manualFinish and a successful
     * answer set it false so onPause and onDestroy skip the floating window and status cleanup.
     */
    private boolean isSystemHidden = true;
    private Disposable finishDisposable;
    private Disposable autoRecvDisposable;
    private Disposable mCheckTimeoutDisposable;
    private TalkRecord mTalkRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen, wake the display and keep it on while
        // ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lip_activity_call_notification);
        PhoneLogger.i("CallPushAcceptActivity onCreate");
        RxBus.get().post(new RxCheckAudioPermission());
        // The views must be looked up before initializeData, which writes the names and tip into
        // them.
        initializeControl();
        initializeData(getIntent(), true);
        autoRecvPhone();
        SmallWinService.startCallServices(Utils.getApplicationContext());
        RxBus.get().register(this);
        // Starts the watchdog after the countdown, so two independent timeouts run during every
        // ring.
        checkRecvTimeout();
    }

    @SuppressLint("CheckResult")
    private void checkRecvTimeout() {
        mCheckTimeoutDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong  > ANSWER_TIME_OUT;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        LogThread.getInstance().write("CALL","接听超时关闭");
                        manualFinish();
                    }
                });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void stopIntercom(RxStopIntercom rxStopIntercom) {
        L.i("关闭电话:" + rxStopIntercom.toString());
        if (rxStopIntercom.getRoomNo().equals("00_00")) {
            manualFinish();
            return;
        }
        if (TextUtils.equals(rxStopIntercom.getTerminalNo(), intentParam.getTerminalNo())) {
            manualFinish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // false means missing parameters in a later intent only show a toast and leave the ringing
        // call in place.
        initializeData(intent, false);
    }

    private void initializeControl() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnSwitchAudio = findViewById(R.id.btnSwitchAudio);
        btnSwitchAudio.setOnClickListener(this);
        btnDecline = findViewById(R.id.btnDecline);
        btnDecline.setOnClickListener(this);
        btnAccept = findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(this);
    }

    /**
     * isCreate decides whether bad input finishes the screen: on the first launch it does, on a
     * later intent it does not. A CLOSE_CALL key always finishes, and a RESUME_CALL key returns at
     * once so the running call, ringtone and countdown are kept.
     */
    private void initializeData(Intent intent, boolean isCreate) {
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle == null) {
            ToastorUtils.getInstance().showToast("呼叫参数为空");
            if (isCreate) manualFinish();
            return;
        }
        if (bundle.containsKey("key.CLOSE_CALL")) {
            manualFinish();
            return;
        }
        if (bundle.containsKey("key.RESUME_CALL")) { //悬浮窗回来
            return;
        }
        IntentParam param = bundle.getParcelable("key.KEY_INTENT_PARAM");
        if (param == null) {
            ToastorUtils.getInstance().showToast("呼叫参数为空");
            if (isCreate) manualFinish();
            return;
        }
        if (mTalkRecord != null && !TextUtils.equals(param.getEventno(), intentParam.getEventno())) { // 之前的来电仍在响铃
            TalkRecordManager.getInstance().insertData(mTalkRecord);
            rejectPreviousCall();
        }
        // Stops the countdown of any earlier call before this one starts its own; without it two
        // countdowns could each fire decline.
        cancelTimerFinish(); // 取消之前的计时器
        // The bundle and parameter are stored only after the check, so a later intent without
        // them leaves the ringing call in place.
        intentBundle = bundle;
        intentParam = param;
        PhoneLogger.i("pushaccept==> intentParam," + intentParam.toString());
        // 播放来电铃声
        IncomeRingUtil.getInstance().playSound();
        tvCommunityName.setText(intentParam.getParkingname());
        tvName.setText(intentParam.getDevicename());
        tvTip.setText("邀请你进行视频通话…");
        //开始一个60秒的计时器
        startTimerFinish();
        if (mCheckTimeoutDisposable != null) {
            mCheckTimeoutDisposable.dispose();
            checkRecvTimeout();
        }
        createTalkRecord();
    }

    private void rejectPreviousCall() {
        OkGoHelper.postRequestObjectNew(
                NetCacheConfig.AnswerStop,
                getAnswerAndRejectCallReq(),
                AnswerObjectResp.class,
                new OkGoHelper.OnRequestListener() {
                    @Override
                    public void onSuccessResponse(String url, Object respMessage, Object param) {
                    }

                    @Override
                    public void onFailedResponse(String url, String failedMessage, Object param) {
                    }

                    @Override
                    public void onNeedReLogin() {
                    }
                }
        );
    }

    private void createTalkRecord() {
        // Status 0 marks the call unanswered; answer sets it to 1 after the server accepts. The
        // record is only written to the database in onDestroy.
        mTalkRecord = new TalkRecord();
        mTalkRecord.setAccount(NetCacheConfig.UserName);
        mTalkRecord.setStatus(0);
        mTalkRecord.setParkingKey(intentParam.getParkingkey());
        mTalkRecord.setTerminalName(intentParam.getDevicename());
        mTalkRecord.setParkingName(intentParam.getParkingname());
        mTalkRecord.setTerminalNo(intentParam.getDeviceno());
        mTalkRecord.setTalkType("2");
        mTalkRecord.setTime(System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        // btnSwitchAudio answers with video rejected, btnAccept answers with video; the flag
        // reaches successArgeeCall as CALL_VIDEO_ENABLED.
        switch (v.getId()) {
            case R.id.btnSwitchAudio:
                answer(true);
                break;
            case R.id.btnDecline:
                decline();
                break;
            case R.id.btnAccept:
                answer(false);
                break;
        }
    }

    /**
     * Both success and failure clear the global phone state and close the screen, so a failed
     * decline never leaves the call screen up; only a required re-login keeps it open.
     */
    private void decline() { //拒绝接听
        if (autoRecvDisposable != null && !autoRecvDisposable.isDisposed()) {
            autoRecvDisposable.dispose();
        }
        IncomeRingUtil.getInstance().stopSound(); //停止来电铃声
        showProgressDialog();
        OkGoHelper.postRequestObjectNew(
                NetCacheConfig.AnswerStop,
                getAnswerAndRejectCallReq(),
                AnswerObjectResp.class,
                new OkGoHelper.OnRequestListener() {
                    @Override
                    public void onSuccessResponse(String url, Object respMessage, Object param) {
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        GlobalState.cleanPhoneStatus();
                        manualFinish();
                    }

                    @Override
                    public void onFailedResponse(String url, String failedMessage, Object param) {
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        ToastorUtils.getInstance().showToast(failedMessage);
                        GlobalState.cleanPhoneStatus();
                        manualFinish();
                    }

                    @Override
                    public void onNeedReLogin() {
                        cancelProgressDialog();
                        reLogin();
                    }
                }
        );
    }

    private void answer(final boolean rejectVideo) {
        if (intentBundle == null) {
            ToastorUtils.getInstance().showToast("呼叫参数为空");
            manualFinish();
            return;
        }
        // Cancels a pending auto-answer so a manual tap and the timer cannot send two answer
        // requests.
        if (autoRecvDisposable != null && !autoRecvDisposable.isDisposed()) {
            autoRecvDisposable.dispose();
        }
        showProgressDialog();
        String url;
        // PlatformManager.isT30Mode() selects which answer endpoint is used; the request body is
        // the same in both cases.
        if (PlatformManager.isT30Mode()) {
            url = NetCacheConfig.T30AnswerTalking;
        } else {
            url = NetCacheConfig.AnswerTalking;
        }
        OkGoHelper.postRequestObjectNew(
                url,
                getAnswerAndRejectCallReq(),
                AnswerTalkingResp.Bean.class,
                new OkGoHelper.OnRequestListener() {
                    @Override
                    public void onSuccessResponse(String url, Object respMessage, Object param) {
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        AnswerTalkingResp.Bean dataBean = (AnswerTalkingResp.Bean) respMessage;
                        successArgeeCall(dataBean, rejectVideo);
                        // finish() inside successArgeeCall only schedules destruction, so this
                        // status still reaches the record saved in onDestroy.
                        mTalkRecord.setStatus(1);
                    }

                    @Override
                    public void onFailedResponse(String url, String failedMessage, Object param) {
                        // A failed answer keeps the screen and the countdown running, so the user
                        // can retry until the timeout declines.
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        ToastorUtils.getInstance().showToast(failedMessage);
                    }

                    @Override
                    public void onNeedReLogin() {
                        cancelProgressDialog();
                        reLogin();
                    }
                });
    }

    /**
     * Builds one request body used by both accept and decline, taken from the current intentParam,
     * which must already be set.
     */
    public Object getAnswerAndRejectCallReq() {
        AnswerTalkingReq answerTalkingReq = new AnswerTalkingReq();
        answerTalkingReq.setEventno(intentParam.getEventno());
        answerTalkingReq.setTerminalno(intentParam.getTerminalNo());
        answerTalkingReq.setType(intentParam.getType());
        answerTalkingReq.setVlno(intentParam.getVlno());
        answerTalkingReq.setParkingkey(intentParam.getParkingkey());
        answerTalkingReq.setParkingname(intentParam.getParkingname());
        return answerTalkingReq;
    }

    /**
     * Copies the server's account, address, password and event number into the call parameters;
     * vlno is replaced only when the response carries a non-empty one. The updated parameters go
     * back into the original bundle, so the next screen also receives every other extra of the
     * incoming intent.
     */
    public void successArgeeCall(AnswerTalkingResp.Bean resp, boolean rejectVideo) {
        intentParam.setAccount(resp.getAccount());
        intentParam.setUrl(resp.getPpsvraddr());
        intentParam.setPwd(resp.getPwd());
        intentParam.setEventno(resp.getEventNo());
        if (!TextUtils.isEmpty(resp.getVlno())) {
            intentParam.setVlno(resp.getVlno());
        }
        intentBundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
        intentBundle.putBoolean("key.CALL_VIDEO_ENABLED", !rejectVideo);
        // Cleared before closing so onDestroy does not clear the phone state that the talking
        // screen now uses.
        isSystemHidden = false;
        Intent intent;
        // Calls marked as coming from the platform continue in CallingActivity; all others
        // continue in CallOutgoingActivity.
        if (intentParam.isCallFromPlatform()) {
            intent = new Intent(this, CallingActivity.class);
        } else {
            intent = new Intent(this, CallOutgoingActivity.class);
        }
        intent.putExtras(intentBundle);
        startActivity(intent);
        manualFinish(); //关闭对讲界面
    }

    @Override
    public void onBackPressed() {

    }

    private void startTimerFinish() {
        // intervalRange(1, 60, 0, 1s) emits 1 at once and 60 after about 59 seconds; values below
        // 60 update the floating window's elapsed time when it is showing, and 60 triggers
        // decline. An error closes the screen without any request.
        finishDisposable = Observable.intervalRange(1, ANSWER_TIME_OUT, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= ANSWER_TIME_OUT) {
                            decline();
                        } else {
                            if (null != SmallWinService.getInstance()
                                    && !SmallWinService.getInstance().isHide()) {
                                SmallWinService.getInstance().setCallTimes(aLong);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        manualFinish();
                    }
                });
    }

    public void autoRecvPhone() {
        // Only when the preference is on, answer(false) runs three seconds after creation,
        // answering with video; answer cancels this timer if the user taps first.
        if (PhonePreferencesHelper.getAutoRecvPhone()) {
            autoRecvDisposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            PhoneLogger.i("autoRecvPhone");
                            answer(false);
                        }
                    });
        }
    }

    private void cancelTimerFinish() {
        if (finishDisposable != null && !finishDisposable.isDisposed()) {
            finishDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The record is saved on every destruction, with status 1 only if the server accepted the
        // answer.
        TalkRecordManager.getInstance().insertData(mTalkRecord);
        // Notifies subscribers that this intercom screen has ended, on every destroy path.
        RxBus.get().post(new RxIntercomComplete());
        IncomeRingUtil.getInstance().stopSound();
        // Still true only when the screen is destroyed without manualFinish or a successful
        // answer, so the global phone state is cleared here instead.
        if (isSystemHidden) {
            GlobalState.cleanPhoneStatus();
        }
        if (null != SmallWinService.getInstance())
            SmallWinService.getInstance().hiddenWindow();
        cancelProgressDialog();
        RxBus.get().unregister(this);
        if (mCheckTimeoutDisposable != null && !mCheckTimeoutDisposable.isDisposed()) {
            mCheckTimeoutDisposable.dispose();
        }
        cancelTimerFinish();
        if (autoRecvDisposable != null && !autoRecvDisposable.isDisposed()) {
            autoRecvDisposable.dispose();
        }
    }

    private void manualFinish() {
        // Cleared first so the onPause that follows finish() does not show the floating window
        // again.
        isSystemHidden = false;
        cancelTimerFinish();
        // Hiding the window is posted to the UI thread because the watchdog's completion calls
        // this method off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != SmallWinService.getInstance()) {
                    SmallWinService.getInstance().hiddenWindow();
                }
            }
        });
        if (!isFinishing()) finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the screen while the call still rings shows the floating window; tapping it
            // relaunches this activity with a RESUME_CALL extra, which initializeData treats as a
            // return and leaves the call state untouched.
            if (isSystemHidden && null != SmallWinService.getInstance()) {
                SmallWinService.getInstance().showWindow();
                SmallWinService.getInstance().setChangeListener(
                        new SmallWinService.CallProcessListener() {
                            @Override
                            public void onResumeStartState() {
                                Intent intent = new Intent(Utils.getApplicationContext(), CallPushAcceptActivity.class);
                                Bundle bundle = new Bundle();
                                intent.setFlags(android.R.id.background);
                                bundle.putParcelable("key.RESUME_CALL", intentParam);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                );
            }
        } catch (Exception is) {
            is.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back to the foreground hides the floating window and marks the screen as able
            // to be hidden again.
            if (null != SmallWinService.getInstance()) {
                SmallWinService.getInstance().hiddenWindow();
            }
            isSystemHidden = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
