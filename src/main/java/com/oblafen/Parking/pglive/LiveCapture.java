/*
 * Runs one outgoing video call on the main thread. startCall first tears down any previous call
 * and resets the flags. It then arms a no-answer timer, registers the event bus with the call ID,
 * and initializes the capture object with audio and a hidden camera view. Library callbacks arrive
 * in event, which drops them once mLive is null and otherwise posts them to the bus; the bus
 * handlers run on the main thread and drive the flags logined, connected and doorOpened. Every
 * ending that is reported to the subclass goes through errorHandle or endHandle, which release
 * resources before calling callError or callEnd, so at most one of those callbacks fires per call.
 */
package com.oblafen.Parking.pglive;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.peergine.android.livemulti.pgLibLiveMultiCapture;
import com.oblafen.Parking.R;
import com.oblafen.Parking.utils.CameraHelper;
import com.oblafen.util.Utils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Subclasses supply the UI and door actions through the abstract callbacks, and the instance
 * itself is registered as the capture object's event listener in initializeLive.
 */
public abstract class LiveCapture implements pgLibLiveMultiCapture.OnEventListener {
    private static final String TAG = "LiveCapture";

    /**
     * Non-null only while a call is set up; isReleased tests it, and release sets it back to null,
     * which turns late events and repeated end handling into no-ops.
     */
    private pgLibLiveMultiCapture mLive;

    // 最大通话时长（60秒）
    private final int CALL_MAX_DURATION = 60;

    // 开门后，通话保持时长（10秒）
    private final int CALL_DURATION_OPENED = 10;

    //呼出无应答时长（秒）
    private final int CALL_NO_RESPOND_TIME = 60;

    //视频
    private SurfaceView videoSurfaceView;

    //logined：是否已登录；connected：收到授权用户的RenderJoin事件后为已连接
    private boolean logined, connected;
    //连接成功时间
    private long connectedTime;
    //用户是否开门
    private boolean doorOpened;
    //上次上报网络异常的时间
    private long lastNetworkAnomalyTime;

    //超时未应答计时器【1分钟】
    private Disposable respondDisposable;
    //通话时长计时器
    private Disposable durationDisposable;
    /**
     * Requested call length in seconds, stored by startCall; zero or less means CALL_MAX_DURATION
     * is used once the call connects.
     */
    private int defineDuration;

    //Live事件总线
    private final LiveEventBus eventBus = new LiveEventBus() {
        // A successful login starts ringing only on the first success and only before connection,
        // so repeated Login reports do not ring again. A failure after login or connection counts
        // as a network anomaly, while a failure before either ends the call as LoginFailed.
        @Override
        public void loginEvent(boolean loginSucceed, String data) {
            if (loginSucceed) {
                if (!logined) {
                    logined = true;
                    if (!connected) startOutgoingRinging();
                }
            } else {
                if (logined || connected) {
                    long curTime = SystemClock.elapsedRealtime();
                    // Debounced to one report per 10 seconds: after a report at 0 s, a failure at
                    // 5 s is skipped (5 is not more than 10) and one at 12 s is reported. A zero
                    // time means nothing has been reported yet, and a stored time later than now
                    // also allows a report.
                    if (lastNetworkAnomalyTime == 0 || curTime < lastNetworkAnomalyTime || (curTime - lastNetworkAnomalyTime) > (10 * 1000)) {
                        //距上次上报超过10秒才再次上报（防抖）
                        lastNetworkAnomalyTime = curTime;
                        callNetworkAnomaly();
                    }
                } else {
                    if ("8".equals(data) || "9".equals(data)) {
                        //返回SIP服务注册失败
                        String message = Utils.getString(R.string.call_service_register_failed);
                        errorHandle(LiveErrorReason.LoginFailed, message);
                    } else {
                        //登录失败
                        String message = Utils.getString(R.string.call_service_register_failed);
                        errorHandle(LiveErrorReason.LoginFailed, message);
                    }
                }
            }
        }

        // Being kicked out ends the call as an error, whether or not it is connected.
        @Override
        public void kickOutEvent() {
            String message = Utils.getString(R.string.call_service_kic_out);
            errorHandle(LiveErrorReason.KickOut, message);
        }

        @Override
        public void renderJoinEvent(String renderId, boolean isAuthorizedRenderId) {
            // Only the peer matching the call ID, or any peer when no call ID is set, may join.
            // Other peers are rejected and ignored, so they never mark the call connected.
            if (!isAuthorizedRenderId) {
                Log.i(TAG, "拒绝非通话用户接入（renderId：" + renderId + "）");
                try {
                    mLive.RenderReject(renderId);
                } catch (Exception ex) {
                    Log.i(TAG, "拒绝非通话用户接入异常：" + ex.getMessage());
                }
                return;
            }

            // Only the first authorized join does the connect work; a later join leaves the timers
            // and video untouched.
            if (!connected) {
                //如果连接未成功
                connected = true;

                //记录连接时间
                connectedTime = SystemClock.elapsedRealtime();
                //停止超时未应答计时器
                cancelCallNotRespondTimer();

                // The subclass is told first, then the countdown starts: with defineDuration 30 it
                // runs from 30, and with 0 or a negative value it runs from CALL_MAX_DURATION, 60.
                callConnected();

                //开启通话挂断计时器（未指定时长时最长通话60秒）
                startCallDurationTimer(defineDuration <= 0 ? CALL_MAX_DURATION : defineDuration);

                try {
                    // Video starts only after connection and uses the color camera's facing; a
                    // failure here is only logged, and the audio started at initialization keeps
                    // running.
                    int facing = CameraHelper.getColorCameraFacing();
                    //(Code)通道号
                    //(Mode)实时延时模式
                    //(Rate)码率因子
                    //(CameraNo)摄像头方向
                    //(Portrait)纵向
                    //(InRotate)旋转
                    //(MaxStream)最大子码流数目
                    //(SendCache)发送缓存区大小
                    //(BitRate)限制码率
                    String sVideoParam = "(Code){3}(" + "Mode){3}(Rate){80}(CameraNo){" + facing + "}(Portrait){" + 1 + "}(BitRate){500}(InRotate){0}(MaxStream){1}(SendCache){1}";
                    // Channel 0 is the same channel that release stops with VideoStop(0).
                    mLive.VideoStart(0, sVideoParam, null);
                } catch (Exception ex) {
                    Log.i(TAG, "视频通话开启视频异常：" + ex.getMessage());
                }
            }
        }

        @Override
        public void renderLeaveEvent(String renderId, boolean isAuthorizedRenderId) {
            // An unauthorized peer leaving is ignored. The authorized peer leaving ends the call
            // as Terminated, even if it has not connected yet.
            if (isAuthorizedRenderId) {
                //对方挂断
                String message = Utils.getString(R.string.call_remote_terminate);
                endHandle(LiveEndReason.Terminated, message);
            }
        }

        @Override
        public void videoStatusEvent(LiveVideoStatus videoStatus) {
            updateLiveStats(videoStatus);
        }

        @Override
        public void requestOpenDoorMessage(String renderId, String userId) {
            // The first door request restarts the countdown at CALL_DURATION_OPENED, so the call
            // ends 10 seconds later whatever time was left. Repeated requests keep the running
            // countdown and pass delay=true to the subclass.
            boolean delay = false;
            if (!doorOpened) {
                doorOpened = true;
                //用户开门以后，通话时长改成10秒
                startCallDurationTimer(CALL_DURATION_OPENED);
            } else delay = true;
            //请求开门
            boolean opened = requestOpenDoor(userId, delay);
            // mLive is null once the call has been released, so the reply is skipped then.
            // Otherwise a JSON message with callevent, succeed and a text is sent only to the
            // requesting peer.
            if (mLive != null) {
                //发送结果到客户端
                try {
                    JSONObject json = new JSONObject();
                    json.put("callevent", "openDoorResult");
                    json.put("succeed", opened);
                    json.put("message", opened ? "门已开" : "开门失败");

                    String data = json.toString();
                    mLive.MessageSend(renderId, data);
                    Log.i(TAG, "Live发送开门结果消息成功（data：" + data + "）");
                } catch (Exception ex) {
                    Log.i(TAG, "Live发送开门结果消息失败（opened：" + opened + "）：" + ex.getMessage());
                }
            }
        }

        @Override
        public void renderTerminateMessage(String renderId) {
            // A terminate message before connection is read as the peer declining and is reported
            // through callError; after connection it is a remote hang-up reported through callEnd.
            if (connected) {
                //对方挂断
                String message = Utils.getString(R.string.call_remote_terminate);
                endHandle(LiveEndReason.Terminated, message);
            } else {
                //忙碌中
                String message = Utils.getString(R.string.call_busy_here);
                errorHandle(LiveErrorReason.Declined, message);
            }
        }
    };


    /**
     * 开始Live呼叫
     * 注意：此方法限制在主线程执行，否则抛出异常
     *
     * @param context        上下文Context
     * @param videoContainer 视频容器View
     * @param callId         呼叫ID【为空时所有接入的用户都视为通话用户】
     * @param domain         服务器地址
     * @param account        用户帐号
     * @param password       用户密码
     * @param defineDuration 通话时长（秒），小于等于0时使用默认最大通话时长
     */
    public void startCall(Context context, FrameLayout videoContainer, String callId, String domain, String account, String password, int defineDuration) throws Exception {
        // Required because the method touches views and creates timers that deliver on the main
        // thread; calling it from another thread throws before any state is changed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            String message = "not allowed to be invoked in a non main thread";
            Log.i(TAG, "pgLiveInitialize failed：" + message);
            throw new Exception(message);
        }

        //如果已初始化，就先释放
        if (!isReleased()) release("new call initiated");
        // The previous call is released without reporting through callError or callEnd, so its
        // timers and bus stop silently; the flags are then cleared for the new call.
        resetCallState();

        // The no-answer timer and the bus are set up before initializeLive, so any event posted
        // once mLive is set finds a registered bus. If initialization fails, its release cancels
        // both again and the exception propagates to the caller.
        this.defineDuration = defineDuration;

        //开启超时未应答倒计时60秒
        startCallNotRespondTimer();

        //注册Live事件
        eventBus.register(callId);

        //Live初始化
        initializeLive(context, videoContainer, domain, account, password);
    }

    /**
     * 重置通话状态
     */
    private void resetCallState() {
        // Clearing lastNetworkAnomalyTime lets the first network failure of the new call be
        // reported at once.
        logined = false;
        connected = false;
        connectedTime = 0;
        doorOpened = false;
        lastNetworkAnomalyTime = 0;
    }

    /**
     * Live初始化
     *
     * @param context        上下文Context
     * @param videoContainer Live视频父视图
     * @param domain         服务器地址
     * @param account        通话服务帐号
     * @param password       通话服务密码
     */
    private void initializeLive(Context context, FrameLayout videoContainer, String domain, String account, String password) throws Exception {
        // mLive is assigned before Initialize, so isReleased is already false and a failed
        // Initialize can be torn down through release.
        mLive = new pgLibLiveMultiCapture();
        mLive.SetEventListener(this);
        //(Debug)调试模式
        //(LoginDelayInterval)登录错误后重试间隔（秒）
        //(LoginDelayMax)登录错误后最大延时（秒）
        String sInitParam = "(Debug){0}(LoginDelayInterval){8}(LoginDelayMax){8}";
        // A nonzero result is a failure code; release cleans up the half-built object, and the
        // code is carried in the thrown message.
        int nResult = mLive.Initialize(account, password, domain, "", 3, sInitParam, context);
        if (nResult != 0) {
            Log.i(TAG, "pgLiveInitialize failed：" + nResult);
            release("Initialize failed");
            String message = "initialize failed：" + nResult;
            throw new Exception(message);
        }

        //获取视频的SurfaceView
        videoSurfaceView = mLive.CameraViewGet();
        if (videoSurfaceView != null) {
            //把SurfaceView添加到FrameLayout上
            if (videoContainer != null) {
                // Clearing the container first leaves the call's view as its only child.
                videoContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                videoSurfaceView.setLayoutParams(params);
                videoContainer.addView(videoSurfaceView);
            }

            videoSurfaceView.setVisibility(View.GONE);
        }

        //开始音频（音频编号：0，音频配置：""）
        String sAudioParam = "";
        // Audio channel 0 starts during initialization, before any peer joins; release stops the
        // same channel.
        mLive.AudioStart(0, sAudioParam);
    }

    /**
     * pgLiveMultiCaptureEvent 事件回调
     */
    @Override
    public void event(String event, String data, String renderId) {
        // Runs on whatever thread the library calls from, so only logging happens here and no call
        // state is touched.
        Log.i(TAG, "event: " + event + "--data" + ":" + data + "--renderId:" + renderId);
        // VideoStatus and PeerInfo are logged again under the CALL tag, and all other events under
        // TAG.
        if (!"VideoStatus".equals(event) && !"PeerInfo".equals(event)) {
            Log.i(TAG, "pgLiveMultiCaptureEvent：" + event + "，data：" + data + "，renderId：" + renderId);
        } else {
            Log.i("CALL", "pgLiveMultiCaptureEvent：" + event + "，data：" + data + "，renderId：" + renderId);
        }
        //已释放后收到的事件忽略处理
        //事件经事件总线切换到主线程处理
        if (isReleased()) return;

        // The bus delivers the event on the main thread, where all call state is changed.
        eventBus.post(event, data, renderId);
    }

    //region 【启动/停止】超时无接通挂断定时器
    public void startCallNotRespondTimer() {
        //1分钟无接通都会通知挂断来电
        cancelCallNotRespondTimer();
        // Fires once, CALL_NO_RESPOND_TIME (60) seconds after it is armed, unless a connect or
        // release cancels it first; it then ends the call as NotAnswered. The error consumer does
        // nothing.
        respondDisposable = Single.timer(CALL_NO_RESPOND_TIME, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //没有接通电话，超时挂断
                        String message = Utils.getString(R.string.call_timeout_not_answered);
                        errorHandle(LiveErrorReason.NotAnswered, message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * A missing or already disposed timer is left as it is, so this can be called at any time.
     */
    public void cancelCallNotRespondTimer() {
        if (respondDisposable != null && !respondDisposable.isDisposed()) {
            respondDisposable.dispose();
            respondDisposable = null;
        }
    }
    //endregion

    //region 【启动/停止】通话时长计时
    public void startCallDurationTimer(int duration) {
        //通话时长倒计时，计时结束后挂断
        cancelCallDurationTimer();
        // Emits at once and then every second the remaining seconds, duration minus tick. For
        // duration 10 it emits 10, 9 and so on down to 0; takeUntil passes the 0 on and then
        // completes, and completion runs the action that ends the call. Each start cancels the
        // previous countdown, so opening the door replaces the time left rather than adding to it.
        durationDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return duration - aLong;
                    }
                })
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong <= 0;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long seconds) throws Exception {
                        updateCallDuration(seconds);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // The door state picks the outcome: NormalEnd with the normal-end text if
                        // the door was opened, otherwise TimeoutEnd.
                        LiveEndReason reason = LiveEndReason.TimeoutEnd;
                        if (doorOpened) reason = LiveEndReason.NormalEnd;
                        String message = Utils.getString(doorOpened ? R.string.call_ended_normally : R.string.call_timeout_ended);
                        endHandle(reason, message);
                    }
                });
    }

    /**
     * Unlike cancelCallNotRespondTimer, this also clears a reference that is already disposed.
     */
    public void cancelCallDurationTimer() {
        if (durationDisposable != null) {
            if (!durationDisposable.isDisposed()) durationDisposable.dispose();
            durationDisposable = null;
        }
    }

    public int getCallDuration() {
        int callDuration = 0;
        if (connectedTime > 0) {
            // Whole seconds since connection, truncated and then one added: 0.4 s gives 1 and 5.0
            // s gives 6. It is 0 when the call never connected.
            callDuration = (int) ((SystemClock.elapsedRealtime() - connectedTime) / 1000) + 1;
        }
        return callDuration;
    }
    //endregion

    //挂断通话
    public void hangup() {
        // When connected, the peer is sent a terminate notification and the call ends as Hangup;
        // before connection nothing is sent and the call ends as Canceled.
        if (connected) {
            if (mLive != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callevent", "terminate");
                    String data = json.toString();
                    // NotifySend takes no render ID, unlike MessageSend used for the door reply.
                    mLive.NotifySend(data);
                    Log.i(TAG, "Live发送通话挂断通知成功（data：" + data + "）");
                } catch (Exception ex) {
                    Log.i(TAG, "Live发送通话挂断通知失败：" + ex.getMessage());
                }
            }
            String message = Utils.getString(R.string.call_has_been_hung_up);
            endHandle(LiveEndReason.Hangup, message);
        } else {
            String message = Utils.getString(R.string.call_request_canceled);
            endHandle(LiveEndReason.Canceled, message);
        }
    }

    //挂断来电
    public void terminate() {
        // Ends the call the same way a terminate message from the peer does: Terminated when
        // connected, otherwise Declined through callError.
        if (connected) {
            String message = Utils.getString(R.string.call_remote_terminate);
            endHandle(LiveEndReason.Terminated, message);
        } else {
            String message = Utils.getString(R.string.call_busy_here);
            errorHandle(LiveErrorReason.Declined, message);
        }
    }

    /**
     * 通话错误处理
     *
     * @param errorReason 错误原因
     * @param message     提示信息
     */
    private void errorHandle(LiveErrorReason errorReason, String message) {
        if (isReleased()) return;

        // Release happens before the callback, so the subclass sees a stopped call. connected and
        // doorOpened survive release because only resetCallState clears them.
        release(errorReason == null ? "errorHandle" : errorReason.name());

        // Before connection, the duration and door state are reported as 0 and false.
        if (!connected) {
            callError(errorReason, false, 0, false, message);
        } else {
            int callDuration = getCallDuration();
            callError(errorReason, connected, callDuration, doorOpened, message);
        }
    }

    //呼叫结束处理
    private void endHandle(LiveEndReason endReason, String message) {
        if (isReleased()) return;

        // Same order as errorHandle: the released check makes a second ending a no-op, and the
        // teardown happens before callEnd.
        release(endReason == null ? "endHandle" : endReason.name());

        if (!connected) {
            callEnd(endReason, false, 0, false, message);
        } else {
            int callDuration = getCallDuration();
            callEnd(endReason, connected, callDuration, doorOpened, message);
        }
    }

    public boolean isReleased() {
        return mLive == null;
    }

    /**
     * 释放Live资源
     *
     * @param eventName 释放原因（注意：释放时，会注销Live事件总线）
     */
    private void release(String eventName) {
        Log.i(TAG, "pgLive release：" + eventName);
        // Timers and the bus are stopped first, so no countdown or queued event reaches the
        // handlers during teardown. Each library step is wrapped on its own so that one failing
        // step does not skip the rest.
        cancelCallNotRespondTimer();
        cancelCallDurationTimer();
        eventBus.unregister();

        if (mLive != null) {
            //停止音频（音频编号：0）
            try {
                mLive.AudioStop(0);
            } catch (Exception ex) {
                Log.i(TAG, "pgLive audio stop exception：" + ex.getMessage());
            }

            //停止视频（视频通道号：0）
            try {
                mLive.VideoStop(0);
            } catch (Exception ex) {
                Log.i(TAG, "pgLive video stop exception：" + ex.getMessage());
            }

            //移除并释放视频的SurfaceView
            if (videoSurfaceView != null) {
                try {
                    // The view is detached from whatever parent holds it, not only from the
                    // container passed to startCall.
                    ViewParent parent = videoSurfaceView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(videoSurfaceView);
                    }
                } catch (Exception ex) {
                    Log.i(TAG, "pgLive remove video surfaceview exception：" + ex.getMessage());
                }
                videoSurfaceView = null;
            }
            try {
                mLive.CameraViewRelease();
            } catch (Exception ex) {
                Log.i(TAG, "pgLive camera view release exception：" + ex.getMessage());
            }

            //释放Live资源
            try {
                mLive.Clean();
            } catch (Exception ex) {
                Log.i(TAG, "pgLive clean exception：" + ex.getMessage());
            }
            // Nulling mLive last marks the call as released for isReleased and event.
            mLive = null;
        }
    }

    /**
     * Passes true for both flags on audio channel 0; it calls mLive directly, so it is meant only
     * for an active call.
     */
    public void mute() {
        // 静音控制
        mLive.AudioMute(0, true, true);
    }

    /**
     * 登录成功后开始呼出振铃的回调
     */
    public abstract void startOutgoingRinging();

    /**
     * 通话连接成功事件回调
     */
    public abstract void callConnected();

    /**
     * 开门事件回调
     *
     * @param userId 用户ID
     * @param delay  是否为重复的开门请求（之前已开过门）
     * @return 返回是否操作成功
     */
    public abstract boolean requestOpenDoor(String userId, boolean delay);

    /**
     * 通话异常事件回调
     *
     * @param errorReason 错误原因
     * @param connected   是否已连接（注：connected等于false是未连接，此时callSeconds无效）。（与callSeconds联动，判断通过后再使用！）
     * @param callSeconds 通话时长（单位：秒）。（与connected联动，判断通过后再使用！）
     * @param delayClose  是否已开门（注：仅connected等于true判断有用）。（与connected联动，判断通过后再使用！）
     * @param message     提示信息
     */
    public abstract void callError(LiveErrorReason errorReason, boolean connected, int callSeconds, boolean delayClose, String message);

    /**
     * 通话结束事件回调
     *
     * @param endReason   结束原因
     * @param connected   是否已连接（注：connected等于false是未连接，此时callSeconds无效）。（与callSeconds联动，判断通过后再使用！）
     * @param callSeconds 通话时长（单位：秒）。（与connected联动，判断通过后再使用！）
     * @param delayClose  是否已开门（注：仅connected等于true判断有用）。（与connected联动，判断通过后再使用！）
     * @param message     提示信息
     */
    public abstract void callEnd(LiveEndReason endReason, boolean connected, int callSeconds, boolean delayClose, String message);

    /**
     * 网络异常发生时回调
     * 注意：已登录或已连接后再次登录失败时回调，10秒内最多回调一次。
     */
    public abstract void callNetworkAnomaly();

    /**
     * 通话计时器更新
     *
     * @param seconds 距离通话结束还余秒数
     */
    public abstract void updateCallDuration(long seconds);

    /**
     * 更新Live状态
     *
     * @param videoStatus Live状态信息
     */
    public abstract void updateLiveStats(LiveVideoStatus videoStatus);
}
