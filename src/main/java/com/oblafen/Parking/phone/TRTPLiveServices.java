/*
 * Runs the intercom call flow as a background service: it takes incoming-call, stop-call and
 * offline-call events from the RxBus, drives the floating call window through FloatingService, and
 * asks TRTPManager to enter and leave the media room. An incoming call is stored in
 * mStartIntercomParam and starts a TalkRecord. Answering or placing a call posts an answer
 * request; on success the room named in the response is entered and kept in mRootNo. Room events
 * return through IPhoneListener, and window actions arrive through CallProcessListener once the
 * float binder connects. Each call-ending path exits the room, hides the window and calls
 * saveTalkRecord, which mIsClosed limits to one insert per record made in createTalkRecord.
 */
package com.oblafen.Parking.phone;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.bean.TalkRecord;
import com.oblafen.Parking.db.TalkRecordManager;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerOpenGateReq;
import com.oblafen.Parking.net.reqMessage.AnswerStopReq;
import com.oblafen.Parking.net.reqMessage.AnswerTalkingReq;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.responseMessage.AnswerTalkingResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCheckAudioPermission;
import com.oblafen.Parking.net.websocket.rxBean.RxCheckStoragePermission;
import com.oblafen.Parking.net.websocket.rxBean.RxIntercomComplete;
import com.oblafen.Parking.net.websocket.rxBean.RxOfflineIntercom;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.ToastShow;
import com.oblafen.util.PhonePreferencesHelper;
import com.oblafen.wificamera.http.NetCacheConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TRTPLiveServices extends Service implements CallProcessListener, IPhoneListener {

    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null whenever
     * the service is not alive; the offline-call handler checks this before doing anything.
     */
    private static TRTPLiveServices mInstance = null;

    /**
     * Room number of the current call, replaced from each answer response. It starts as "00_00",
     * the default room that stopIntercom handles specially; handUp sends it to the server and
     * stopIntercom matches stop notices against it.
     */
    private String mRootNo = "00_00";

    /**
     * Record of the current incoming call, built in createTalkRecord; its status stays 0 unless an
     * answer response sets it to 1.
     */
    private TalkRecord mTalkRecord;

    /**
     * True from the moment acceptPhone sends its answer request until one of the call-ending paths
     * clears it.
     */
    private boolean mAlreadyAccepted = false;

    /**
     * Event of the current call; handUp, openGate and acceptPhone read its event number, terminal
     * number and type from it. For outgoing calls startRTPStream replaces it with an event built
     * from the answer response.
     */
    private RxStartIntercom mStartIntercomParam;

    /**
     * Auto-answer timer from checkAutoAccept; handUp and onDestroy dispose it.
     */
    private Disposable mDisposable;

    /**
     * Keeps saveTalkRecord from inserting the same record twice when more than one end-of-call
     * path runs; only createTalkRecord sets it back to false.
     */
    private boolean mIsClosed = false;

    /**
     * Binds first so the connection can hand this service to the float window as its listener,
     * then starts it so it keeps running apart from the binding; Android O and later require
     * startForegroundService for this.
     */
    private void startFloatService(Context context) {
        Intent it = new Intent(context, FloatingService.class);
        context.bindService(it, floatConnect, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            L.i("startForegroundService");
            context.startForegroundService(it);
        } else {
            context.startService(it);
        }
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that was never bound, which
     * is why onDestroy wraps this call.
     */
    private void stopFloatService(Context context) {
        Intent it = new Intent(context, FloatingService.class);
        context.unbindService(floatConnect);
        context.stopService(it);

    }

    /**
     * When bound, the binder gets this service as its change listener, so the window's buttons
     * reach the CallProcessListener methods here; a binder of another type throws
     * ClassCastException, which is caught and printed.
     */
    final ServiceConnection floatConnect = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                FloatingService.FloatBinder binder = (FloatingService.FloatBinder) service;
                binder.setChangeListener(TRTPLiveServices.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public static TRTPLiveServices getInstance() {
        return mInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        L.i("TRTPLiveServices onCreate");

        // On Android M and later the float window needs overlay permission; without it the window
        // is not started, and the later FloatingService.getInstance checks see null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(MyApp.getInstance())) {
                startFloatService(MyApp.getInstance());
            }
        } else {
            startFloatService(MyApp.getInstance());
        }

        RxBus.get().register(this);
        // Both singletons are created here so they exist before the first call event.
        TRTPManager.getInstance();
        ToastShow.getInstance();
        mInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not meant for binding; TRTPManager.startCallServices starts it with startService.
        return null;
    }

    @Override
    public void onDestroy() {
        L.i("TRTPLiveServices onDestroy");
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed service, and the auto-answer
        // timer is cancelled so acceptPhone cannot run afterwards. The float service started in
        // onCreate is unbound and stopped; it was never bound if overlay permission was missing.
        RxBus.get().unregister(this);
        mInstance = null;

        try {
            stopFloatService(MyApp.getInstance());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 开始对讲
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxStartIntercom intercom) {
        L.i("RxStartIntercom 收到来电通知");
        // Events not flagged as TRTC talk are ignored.
        if (intercom.isTrtcTalk()) {
            // A new call is taken only while no call window is showing. The branch is entered
            // only when the floating service exists, since the next calls use it.
            if (FloatingService.getInstance() != null && FloatingService.getInstance().isPhoneWindowHiden()) {

                L.i("请求电话中:" + intercom.toString());

                IncomeRingUtil.getInstance().playSound();

                //显示来电界面
                FloatingService.getInstance().listenPhoneComing(intercom.getTerminalName());

                //记录通话信息
                mStartIntercomParam = intercom;
                // Must follow the assignment above, because createTalkRecord reads its fields from
                // mStartIntercomParam.
                createTalkRecord();

                //是否自动接听
                checkAutoAccept();

                //检测麦克风权限
                RxBus.get().post(new RxCheckAudioPermission());
                //检测读写权限
                RxBus.get().post(new RxCheckStoragePermission());
            } else {
                L.i("已经存在拨打电话页面了");
            }
        }
    }


    /**
     * Starts a fresh record for the new call and reopens mIsClosed, so the next saveTalkRecord
     * inserts it. Account comes from the logged-in user name, the rest from the event, with talk
     * type "1" and the current time in milliseconds.
     */
    private void createTalkRecord() {
        mIsClosed = false;
        mTalkRecord = new TalkRecord();
        mTalkRecord.setAccount(NetCacheConfig.UserName);
        mTalkRecord.setStatus(0);
        mTalkRecord.setParkingKey(mStartIntercomParam.getParkingKey());
        mTalkRecord.setTerminalName(mStartIntercomParam.getTerminalName());
        mTalkRecord.setParkingName(mStartIntercomParam.getParkingName());
        mTalkRecord.setTerminalNo(mStartIntercomParam.getTerminalNo());
        mTalkRecord.setTalkType("1");
        mTalkRecord.setTime(System.currentTimeMillis());
    }


    /**
     * When the auto-answer preference is on, acceptPhone runs on the main thread 3 seconds after
     * the call arrives. If the user rejects within those 3 seconds, handUp disposes the timer
     * first; if the window was already hidden, acceptPhone's own check returns.
     */
    @SuppressLint("CheckResult")
    private void checkAutoAccept() {
        //如果开启自动接听，3秒后自动接通
        if (PhonePreferencesHelper.getAutoRecvPhone()) {
            mDisposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            acceptPhone();
                        }
                    });
        }
    }


    /**
     * 结束对讲
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void stopIntercom(RxStopIntercom end) {
        L.i("关闭电话:" + end.toString());
        // Events with an empty talk type are handled here as well as TRTC ones.
        if (TextUtils.isEmpty(end.getTalkType()) || end.isTrtcTalk()) {
            // A "00_00" room number while a call is connected is ignored so that a default-room
            // stop notice cannot end a live call; such a notice is also ignored when the floating
            // service is not running, as no call window can be showing then.
            if (end.getRoomNo().equals("00_00") && (FloatingService.getInstance() == null || FloatingService.getInstance().isRecvPhoneCalling())) {
                //通话中收到默认房间号的通知，不处理
            } else if (mStartIntercomParam != null && TextUtils.equals(mStartIntercomParam.getTerminalNo(), end.getTerminalNo())) {
                // A stop for the same terminal as the current call ends it even when the room
                // number differs.
                hangUpFinish();
            } else if (TextUtils.equals(end.getRoomNo(), mRootNo)) {
                // Otherwise a stop is accepted only for the room the call is in; for example, with
                // mRootNo "12_34", a notice for room "56_78" from another terminal is ignored.
                hangUpFinish();
            }
        }
    }

    /**
     * Ends the call locally on a stop notice: the room is left, the ring stopped, the window
     * hidden and the record saved, with no stop request posted.
     */
    private void hangUpFinish() {
        mAlreadyAccepted = false;
        TRTPManager.getInstance().exitLiveRoom();
        IncomeRingUtil.getInstance().stopSound();

        FloatingService.getInstance().hiddenFloat();

        saveTalkRecord();
    }


    /**
     * 主动请求对讲
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void autoCallPhone(RxOfflineIntercom callPhone) {
        // Bus events can still arrive when the service is no longer the live instance; they are
        // dropped.
        if (null == TRTPLiveServices.getInstance()) {
            return;
        }
        if (FloatingService.getInstance() != null && FloatingService.getInstance().isPhoneWindowHiden()) {
            L.i("离线主动拨打电话:" + callPhone.toString());
            // No listener is passed, so a failed request only hides the window and shows the
            // message.
            autoCallPhone(callPhone.getTerminalId(), callPhone.getTerminalName(), callPhone.getEventNo(), callPhone.getType(), null);
        } else {
            L.i("已经存在拨打电话页面了");
        }
    }


    /**
     * Rejects or hangs up the current call. The ring stops first even when no call is known. Local
     * teardown (room exit, hidden window, saved record, flag cleared) runs before the stop request
     * is posted, so a network failure does not keep the call open; the server's answer is only
     * logged.
     */
    @Override
    public void handUp() {
        IncomeRingUtil.getInstance().stopSound();
        if (null == mStartIntercomParam) {
            return;
        }

        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        AnswerStopReq stopReq = new AnswerStopReq();
        stopReq.setEventno(mStartIntercomParam.getEventNo());
        stopReq.setTerminalno(mStartIntercomParam.getTerminalNo());
        // The room number sent is the last one received; before any answer it is still "00_00".
        stopReq.setRoomno(mRootNo);
        stopReq.setType(mStartIntercomParam.getType());

        TRTPManager.getInstance().exitLiveRoom();
        FloatingService.getInstance().hiddenFloat();
        saveTalkRecord();

        mAlreadyAccepted = false;

        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerStop, stopReq, AnswerObjectResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onFailedResponse(final String url, final String failedMessage, final Object param) {
            }

            @Override
            public void onSuccessResponse(final String url, final Object respMessage, final Object param) {
                Log.e("debug onSuccessResponse", respMessage == null ? "" : respMessage.toString());
            }

            @Override
            public void onNeedReLogin() {

            }
        });
    }

    /**
     * Asks the server to open the gate for the current call's event and terminal; a failure is
     * shown as a toast and a success only logged.
     */
    @Override
    public void openGate() {
        if (mStartIntercomParam == null) {
            Log.e("debug", "mStartIntercomParam == null");
            return;
        }

        AnswerOpenGateReq req = new AnswerOpenGateReq();
        req.setEventno(mStartIntercomParam.getEventNo());
        req.setTerminalno(mStartIntercomParam.getTerminalNo());
        req.setType(mStartIntercomParam.getType());

        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerOpenGate, req, AnswerObjectResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onFailedResponse(final String url, final String failedMessage, final Object param) {
                ToastShow.getInstance().show(failedMessage);
            }

            @Override
            public void onSuccessResponse(final String url, final Object respMessage, final Object param) {
                Log.e("debug onSuccessResponse", respMessage == null ? "" : respMessage.toString());
            }

            @Override
            public void onNeedReLogin() {

            }

        });
    }

    /**
     * Shared by acceptPhone and the outgoing-call path; the response is parsed as
     * AnswerTalkingResp.Bean, whose room number and app credentials are used to enter the room.
     */
    private void requestAnswerTalk(String eventNo, String terminalno, String type, OkGoHelper.OnRequestListener listener) {
        AnswerTalkingReq req = new AnswerTalkingReq();
        req.setEventno(eventNo);
        req.setTerminalno(terminalno);
        req.setType(type);

        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerTalking, req, AnswerTalkingResp.Bean.class, listener);
    }

    /**
     * Told when an outgoing call cannot start, either because no float window runs or the answer
     * request failed.
     */
    public interface IAnswerListener {
        void answerEnd();
    }

    /**
     * 请求对讲
     */
    public void autoCallPhone(final String terminalNo, final String terminalName, String eventNo, final String type, final IAnswerListener listener) {
        // The call window is shown before the answer request so a failure can hide it again and
        // tell the caller through answerEnd. Without the floating service no call is placed.
        if (FloatingService.getInstance() == null) {
            if (listener != null) {
                listener.answerEnd();
            }
            return;
        }
        FloatingService.getInstance().listenPhoneComing(terminalName);

        // Read before the request so the callback enters the room with the device number as its
        // user id.
        final String devNo = WebSocketManager.getInstance().getDeviceNo();
        requestAnswerTalk(eventNo, terminalNo, type, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String url, Object respMessage, Object param) {
                // Only a Bean response starts the stream; other response objects cause nothing.
                if (respMessage instanceof AnswerTalkingResp.Bean) {
                    startRTPStream((AnswerTalkingResp.Bean) respMessage, terminalNo, eventNo, devNo, type);
                }
            }

            @Override
            public void onFailedResponse(String url, String failedMessage, Object param) {
                FloatingService.getInstance().hiddenFloat();
                ToastShow.getInstance().show(failedMessage);
                if (listener != null) {
                    listener.answerEnd();
                }
            }

            @Override
            public void onNeedReLogin() {

            }
        });
    }

    /**
     * Makes the outgoing call the current one: the room number and a new event built from the
     * response and arguments replace the old ones, so handUp and openGate address this call. The
     * room is then entered with the device number as user id and this service as listener.
     */
    private void startRTPStream(AnswerTalkingResp.Bean bean, String terminalNo, String eventNo, String devNo, String type) {
        mRootNo = bean.getRoomNo();

        //重置通话参数
        mStartIntercomParam = new RxStartIntercom(terminalNo, bean.getTrtcappid(), eventNo, devNo);
        mStartIntercomParam.setType(type);

        TRTPManager.getInstance().startEnterRoom(
                bean.getTrtcappid(),
                bean.getTrtcappsecret(),
                devNo,
                bean.getRoomNo(),
                type,
                this
        );
    }


    @Override
    public void acceptPhone() {
        if (mStartIntercomParam == null) {
            LogThread.getInstance().write("recvPhone", "mStartIntercomParam == null！");
            return;
        }

        // mAlreadyAccepted blocks a second answer request, for example the auto-answer timer
        // firing after a manual accept; hangUpFinish, handUp, onCallError and onFinishLive clear it.
        if (mAlreadyAccepted) {
            LogThread.getInstance().write("recvPhone", "有通话未挂断！");
            return;
        }

        // The third guard refuses an answer once the call window is hidden, for example after a
        // hang-up.
        if (FloatingService.getInstance().isPhoneWindowHiden()) {
            LogThread.getInstance().write("recvPhone", "接听界面已销毁！");
            return;
        }

        // Set before the request is sent, so a second accept while the request is pending is
        // refused.
        mAlreadyAccepted = true;
        IncomeRingUtil.getInstance().stopSound();

        //发起接听请求
        requestAnswerTalk(mStartIntercomParam.getEventNo(), mStartIntercomParam.getTerminalNo(), mStartIntercomParam.getType(), new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String url, Object respMessage, Object param) {
                if (respMessage instanceof AnswerTalkingResp.Bean) {
                    // Status 1 marks the saved record as answered.
                    mTalkRecord.setStatus(1);

                    AnswerTalkingResp.Bean bean = (AnswerTalkingResp.Bean) respMessage;
                    mRootNo = bean.getRoomNo();

                    TRTPManager.getInstance().startEnterRoom(
                            bean.getTrtcappid(),
                            bean.getTrtcappsecret(),
                            mStartIntercomParam.getTerminalId(),
                            bean.getRoomNo(),
                            mStartIntercomParam.getType(),
                            TRTPLiveServices.this
                    );
                }
            }

            @Override
            public void onFailedResponse(String url, String failedMessage, Object param) {
                ToastShow.getInstance().show(failedMessage);
            }

            @Override
            public void onNeedReLogin() {

            }
        });
    }

    @Override
    public void onClickSmall() {
        // Passes the window's shrink action back to the float service.
        FloatingService.getInstance().switchSmall();
    }

    @Override
    public void onSpeak(boolean open) {
        // Shows a toast only; the speaker route is not changed here.
        ToastorUtils.getInstance().showToast(open ? "扬声器打开" : "扬声器关闭");
    }

    @Override
    public void onMute(boolean state) {
        // A true state means the microphone is muted, so audio is closed; false reopens it.
        ToastorUtils.getInstance().showToast(state ? "麦克风关闭" : "麦克风打开");
        if (state) {
            TRTPManager.getInstance().closeAudio();
        } else {
            TRTPManager.getInstance().openAudio();
        }

    }

    @Override
    public void onAudioRecording(boolean isRecl, String fileName) {
        // True starts recording into fileName, false stops the running recording.
        if (isRecl) {
            TRTPManager.getInstance().startAudioRecording(fileName);
        } else {
            TRTPManager.getInstance().stopAudioRecording();
        }

    }

    @Override
    public void onClose() {
        L.i("onClose");
        // Closing the window counts as a hang-up, so the server also gets a stop request.
        handUp();
    }

    @Override
    public void onCallError(String message) {
        L.i("onCallError");
        // Same teardown as onFinishLive but with the error shown to the user and no stop request
        // sent.
        ToastShow.getInstance().show(message);
        mAlreadyAccepted = false;

        TRTPManager.getInstance().exitLiveRoom();
        FloatingService.getInstance().hiddenFloat();
        saveTalkRecord();
    }

    @Override
    public void onRecvPhone(String allUserId, String userId) {
        // Only logged; the window changes state through onEnterRoom instead.
        L.i("onRecvPhone");
    }

    @Override
    public void onFinishPhone(String allUserId, String userId) {
        L.i("onFinishPhone");
    }

    @Override
    public void onEnterRoom() {
        //回调说是进入房间了，这里适配来电页面显示
        boolean isCallFromPLatform = mStartIntercomParam != null && mStartIntercomParam.isCallFromPlatform();
        FloatingService.getInstance().phoneCalling(isCallFromPLatform);

    }

    @Override
    public void onFinishLive() {
        L.i("onFinishLive");
        // The room reports the call ended: the flag is cleared, the room left, the window hidden
        // and the record saved.
        mAlreadyAccepted = false;

        TRTPManager.getInstance().exitLiveRoom();
        FloatingService.getInstance().hiddenFloat();
        saveTalkRecord();
    }


    /**
     * Inserts the record and posts RxIntercomComplete. mIsClosed is set before the insert, so a
     * record whose insert throws is not tried again; the exception is caught so the callers'
     * teardown is not broken.
     */
    private void saveTalkRecord() {
        try {
            if (mIsClosed) {
                return;
            }

            mIsClosed = true;

            TalkRecordManager.getInstance().insertData(mTalkRecord);
            RxBus.get().post(new RxIntercomComplete());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
