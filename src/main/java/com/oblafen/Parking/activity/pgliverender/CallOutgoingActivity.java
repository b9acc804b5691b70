/*
 * Outgoing-call waiting screen. It reads an IntentParam from the intent extras, shows the device
 * and parking names, and logs into the live server through LiveManager with the URL, account,
 * event number and password. When that login succeeds, the same extras go to NewCallingActivity
 * and this screen finishes. A failed login, the hang-up button or a timeout of about 29 seconds
 * instead posts an encrypted close-call request, and any of its outcomes except re-login also
 * finishes the screen. An RxStopIntercom event for the same terminal, or an intent carrying
 * key.CLOSE_CALL, closes it directly.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.PhoneLogger;
import com.oblafen.constant.GlobalState;
import com.oblafen.peergine.IMessageCallback;
import com.oblafen.peergine.LiveManager;
import com.oblafen.requestbean.CloseCallReq;
import com.oblafen.wificamera.http.NetCacheConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 呼出电话
 */
public class CallOutgoingActivity extends CallBaseActivity implements View.OnClickListener {
    private IntentParam mIntentParam;
    private TextView tvName, tvOutGoingCommunityName, tvTip;
    private View btnHangup;
    private Bundle intentBundle;
    /**
     * Handle of the timeout timer. It is disposed in onDestroy, so the timer cannot post a close
     * request after the screen is gone.
     */
    private Disposable finishDisposable;

    /**
     * Added to LiveManager in startConnectServer and removed on login success, after the
     * handoff, or in onDestroy.
     */
    public MyEventCallback mCallback = new MyEventCallback();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lip_activity_call_outgoing);
        initializeControl();
        // With errorFinish true, a launch intent with no extras clears the global phone state and
        // finishes. If the extras carry key.CLOSE_CALL, the screen finishes and mIntentParam stays
        // null, so the connect below is skipped.
        resetDataByIntent(getIntent(), true);
        if (mIntentParam != null) {
            startConnectServer(mIntentParam.getUrl(), mIntentParam.getAccount(),
                    mIntentParam.getEventno(),
                    mIntentParam.getPwd());
        }
        // The timer and bus registration run even when the intent handling above already called
        // finish. onDestroy disposes and unregisters both.
        startTimerFinish();
        RxBus.get().register(this);
    }

    /**
     * 关闭电话
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void stopIntercom(RxStopIntercom stopIntercom) {
        L.i("关闭电话:" + stopIntercom.toString());
        // Events whose room number is 00_00 are ignored. Otherwise only a matching terminal number
        // closes this call, and TextUtils.equals treats two nulls as equal.
        if (stopIntercom.getRoomNo().equals("00_00")) {
            return;
        }
        if (mIntentParam != null
                && TextUtils.equals(stopIntercom.getTerminalNo(), mIntentParam.getTerminalNo())) {
            manualFinish();
        }
    }

    private void startConnectServer(String severId, String userID, String toUserID, String pwd) {
        // 呼出电话   去连Peergine服务器
        LiveManager.setContext(this);
        LiveManager.getIntance().addEventListen(mCallback);
        LiveManager.getIntance().startInitLive(severId, userID, toUserID, pwd);
    }

    private void initializeControl() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvOutGoingCommunityName = (TextView) findViewById(R.id.tvOutGoingCommunityName);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnHangup = findViewById(R.id.btnHangup);
        btnHangup.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With errorFinish false, a new intent without extras is ignored. One with parameters
        // replaces mIntentParam and the labels but does not start a new connection.
        resetDataByIntent(intent, false);
    }

    private void resetDataByIntent(Intent intent, boolean errorFinish) {
        intentBundle = intent == null ? null : intent.getExtras();
        if (intentBundle != null) {
            if (intentBundle.containsKey("key.CLOSE_CALL")) {
                manualFinish();
                return;
            }

            mIntentParam = intentBundle.getParcelable("key.KEY_INTENT_PARAM");
            if (mIntentParam == null) {
                ToastorUtils.getInstance().showToast("参数为空");
                finish();
                return;
            }
            PhoneLogger.i("calloutgoing==> mIntentParam," + mIntentParam.toString());
            tvName.setText(mIntentParam.getDevicename());
            tvOutGoingCommunityName.setText(mIntentParam.getParkingname());

            // Video is assumed when the flag is absent. Only the tip text depends on it here.
            boolean videoEnabled = intentBundle.getBoolean("key.CALL_VIDEO_ENABLED", true);
            if (!videoEnabled) {
                tvTip.setText("语音通话建立中…");
            } else {
                tvTip.setText("视频通话建立中…");
            }
        } else if (errorFinish) {
            PhoneLogger.i("CallOutgoingActivity errorFinish");
            GlobalState.cleanPhoneStatus();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnHangup) {
            hangup();
        }
    }

    /**
     * Back does nothing here, and the base onKeyDown already consumes the key. Hang-up is the only
     * user-driven exit.
     */
    @Override
    public void onBackPressed() {
    }

    private void hangup() {
        requestCloseCall(CloseCallReq.CloseType.cancelTalk);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void manualFinish() {
        PhoneLogger.i("CallOutgoingActivity hangup");
        // The timer, the bus event, the close responses and the login callback can each call this.
        // The isFinishing check turns later calls into no-ops.
        if (!isFinishing()) finish();
    }

    private void requestCloseCall(CloseCallReq.CloseType closeType) {
        // The progress dialog stays up until one of the three callbacks below cancels it.
        showProgressDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerStop, getCloseCallReq(closeType),
                AnswerObjectResp.class, new OkGoHelper.OnRequestListener() {

                    @Override
                    public void onSuccessResponse(String url, Object respMessage, Object param) {
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        // Phone state is cleared on both success and failure, so a failed close
                        // still ends the wait locally and finishes the screen.
                        GlobalState.cleanPhoneStatus();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // stopLive is posted to the UI thread, while finishing is
                                // requested from the callback directly. The failure path does the
                                // same.
                                LiveManager.getIntance().stopLive();
                            }
                        });
                        manualFinish();
                    }

                    @Override
                    public void onFailedResponse(String url, String failedMessage, Object param) {
                        cancelProgressDialog();
                        OkGoHelper.cancelPost(url);
                        GlobalState.cleanPhoneStatus();
                        ToastorUtils.getInstance().showToast(failedMessage);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LiveManager.getIntance().stopLive();
                            }
                        });
                        manualFinish();
                    }

                    @Override
                    public void onNeedReLogin() {
                        // An expired session leaves this screen open behind the re-login dialog,
                        // and phone state is not cleared on this path.
                        cancelProgressDialog();
                        reLogin();
                    }
                });
    }

    private Object getCloseCallReq(CloseCallReq.CloseType closeType) {
        // Built from the event number, the device number and the close type's value, then signed
        // and encrypted through encryptParam.
        CloseCallReq closeCallReq = new CloseCallReq(mIntentParam.getEventno(),
                mIntentParam.getDeviceno(), mIntentParam.getEventno(), closeType.getValue());
        return encryptParam(closeCallReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishDisposable != null && !finishDisposable.isDisposed()) {
            finishDisposable.dispose();
        }
        cancelProgressDialog();
        RxBus.get().unregister(this);
        LiveManager.getIntance().removeEventListen(mCallback);
    }

    private void startTimerFinish() {
        // intervalRange(1, 30, 0, 1, SECONDS) emits 1 at once and then one value per second. The
        // value 30 therefore arrives about 29 seconds after onCreate, and the check below fires
        // exactly once.
        finishDisposable = Observable.intervalRange(1, 30, 0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong >= 30) {
                            LogThread.getInstance().write("CALL", "连接通话服务器超时关闭");
                            PhoneLogger.i("倒计时30s没有电话，那么主动结束等待电话");
                            // Runs on the new-thread scheduler. showProgressDialog and
                            // cancelProgressDialog post their work to the UI thread themselves.
                            requestCloseCall(CloseCallReq.CloseType.lineBusy);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void accept(Throwable throwable) throws Exception {
                        // A timer error ends the wait locally without sending a close request to
                        // the server.
                        GlobalState.cleanPhoneStatus();
                        manualFinish();
                    }
                });
    }

    public class MyEventCallback extends IMessageCallback {
        @Override
        public void onLoginFail(String sData) {//登录服务器失败时调用
            ToastorUtils.getInstance().showToast("登录服务器失败：" + sData);
            // Closes with networkFailed. mCallback stays registered with LiveManager until onDestroy
            // on this path.
            requestCloseCall(CloseCallReq.CloseType.networkFailed);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onLoginSucess() {//登录服务器成功时调用
            // Passes the same extras bundle on, so NewCallingActivity receives the IntentParam and
            // the video flag. mCallback is then removed before this screen finishes.
            Intent intent = new Intent(CallOutgoingActivity.this, NewCallingActivity.class);
            intent.putExtras(intentBundle);
            startActivity(intent);
            LiveManager.getIntance().removeEventListen(mCallback);
            manualFinish();
        }
    }
}
