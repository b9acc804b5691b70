/*
 * Turns raw capture-library events into typed callbacks on the main thread. register stores the
 * call ID and creates a PublishSubject whose subscriber runs on the Android main thread. post
 * pushes events into it from any thread while it is open, and unregister completes and drops it,
 * so later posts are discarded. The consumer switches on the event name; it parses Login codes,
 * VideoStatus data and JSON Message payloads, and checks each peer against the call ID before
 * reporting joins, leaves and messages. register must come before post, and each register replaces
 * the subject for the next call.
 */
package com.oblafen.Parking.pglive;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class LiveEventBus {
    private static final String TAG = "LiveEventBus";

    /**
     * Set by register and kept after unregister until the next register.
     */
    private String callId;
    private Disposable eventDisposable;
    private PublishSubject<LiveEvent> eventSubject;
    /**
     * Runs on the main thread. A null event name becomes the empty string so the string switch
     * does not throw, and unknown names get no callback.
     */
    private final Consumer<LiveEvent> liveEventConsumer = new Consumer<LiveEvent>() {
        @Override
        public void accept(LiveEvent liveEvent) throws Exception {
            String event = liveEvent.getEvent();
            String data = liveEvent.getData();
            String renderId = liveEvent.getRenderId();
            switch (event != null ? event : "") {
                case "Login":
                    // Only the exact string "0" counts as success; data is passed on unchanged so
                    // the handler can inspect the failure code.
                    boolean succeed = "0".equals(data);
                    loginEvent(succeed, data);
                    break;

                case "KickOut":
                    kickOutEvent();
                    break;

                case "RenderJoin":
                    // Joins and leaves always reach the handler with the authorization result
                    // attached, and the handler decides; messages from unauthorized peers are
                    // dropped here instead.
                    boolean joinAuthorized = isAuthorizedRender(renderId);
                    renderJoinEvent(renderId, joinAuthorized);
                    break;

                case "RenderLeave":
                    boolean leaveAuthorized = isAuthorizedRender(renderId);
                    renderLeaveEvent(renderId, leaveAuthorized);
                    break;

                case "VideoStatus":
                    LiveVideoStatus videoStatus = new LiveVideoStatus(data);
                    videoStatusEvent(videoStatus);
                    break;

                case "Message":
                    boolean authorized = isAuthorizedRender(renderId);
                    if (authorized) {
                        try {
                            // A payload that is not JSON is only logged. A callevent other than
                            // requestOpenDoor or terminate, compared without regard to case, is
                            // ignored.
                            JSONObject json = new JSONObject(data);
                            String callevent = json.optString("callevent");
                            if ("requestOpenDoor".equalsIgnoreCase(callevent)) {
                                // personNo is optional; when it is absent the handler receives
                                // null rather than the empty string that optString would give.
                                if (json.has("personNo")) {
                                    String userId = json.optString("personNo");
                                    requestOpenDoorMessage(renderId, userId);
                                } else {
                                    requestOpenDoorMessage(renderId, null);
                                }
                            } else if ("terminate".equalsIgnoreCase(callevent)) {
                                renderTerminateMessage(renderId);
                            }
                        } catch (Exception ex) {
                            Log.i(TAG, "Live接收消息解析失败：" + ex.getMessage());

                        }
                    }
                    break;
            }
        }
    };


    public void register(String callId) {
        this.callId = callId;
        eventSubject = PublishSubject.create();
        // observeOn moves every event onto the main thread, whatever thread calls post.
        eventDisposable = eventSubject
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveEventConsumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    public void post(String event, String data, String renderId) {
        LiveEvent liveEvent = new LiveEvent(event, data, renderId);
        try {
            // Events are offered only while the subject is open and the subscription is alive;
            // otherwise they are dropped, which covers posts that arrive after unregister.
            if (eventSubject != null && !eventSubject.hasComplete() && !eventSubject.hasThrowable() && eventDisposable != null && !eventDisposable.isDisposed()) {
                eventSubject.onNext(liveEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 未设置呼叫ID时所有用户都视为授权用户，否则要求renderId与呼叫ID一致
    private boolean isAuthorizedRender(String renderId) {
        if (TextUtils.isEmpty(callId)) return true;

        // With callId "A", renderId "A" passes, while "B", null or empty fail.
        return !TextUtils.isEmpty(renderId) && callId.equals(renderId);
    }

    public void unregister() {
        if (eventSubject != null) {
            // Completing before disposing ends the stream; clearing both fields makes post a no-op
            // until the next register.
            if (!eventSubject.hasComplete() && !eventSubject.hasThrowable()) eventSubject.onComplete();
            eventSubject = null;
        }
        if (eventDisposable != null) {
            if (!eventDisposable.isDisposed()) eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    /**
     * 登录事件回调
     *
     * @param loginSucceed 是否登录成功
     * @param data         登录事件数据（"0"表示登录成功，否则为失败码）
     */
    public abstract void loginEvent(boolean loginSucceed, String data);

    /**
     * 被踢下线事件回调
     */
    public abstract void kickOutEvent();

    /**
     * 用户接入事件回调
     *
     * @param renderId             接入用户
     * @param isAuthorizedRenderId 是否是授权用户
     */
    public abstract void renderJoinEvent(String renderId, boolean isAuthorizedRenderId);

    /**
     * 用户离开事件回调
     *
     * @param renderId             离开用户
     * @param isAuthorizedRenderId 是否是授权用户
     */
    public abstract void renderLeaveEvent(String renderId, boolean isAuthorizedRenderId);

    /**
     * Video状态事件回调
     *
     * @param videoStatus Video状态信息
     */
    public abstract void videoStatusEvent(LiveVideoStatus videoStatus);

    /**
     * Live消息回调【开门】
     *
     * @param renderId 用户
     * @param personNo 请求开门的人员编号
     */
    public abstract void requestOpenDoorMessage(String renderId, String personNo);

    /**
     * Live消息回调【通话终止】
     *
     * @param renderId 用户
     */
    public abstract void renderTerminateMessage(String renderId);

    /**
     * Live事件类
     */
    private static class LiveEvent implements Serializable {
        // 事件名
        private String event;
        // 数据
        private String data;
        // 当前客户端
        private String renderId;

        /**
         * Carries one raw event unchanged from post to the consumer; it has no setters.
         */
        public LiveEvent(String event, String data, String renderId) {
            this.event = event;
            this.data = data;
            this.renderId = renderId;
        }

        public String getEvent() {
            return event;
        }

        public String getData() {
            return data;
        }

        public String getRenderId() {
            return renderId;
        }
    }
}
