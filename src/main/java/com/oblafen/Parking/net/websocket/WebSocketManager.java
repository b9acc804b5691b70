/*
 * Keeps one WebSocket connection alive for this device. connect builds the client, and once the
 * socket opens, a login message carrying the device number is sent. A login reply with the success
 * flag starts a ping loop on the main-thread handler; each pong refreshes lastHeartBeatTime, and a
 * stale time triggers a reconnect. Any close schedules a 5 s retry on the same handler, which
 * repeats until the socket is open or close() clears the client. Other messages are parsed as
 * pullData commands and handed to WsProtocolParser, and the string it returns is sent back as the
 * reply.
 */
package com.oblafen.Parking.net.websocket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.phone.TRTPManager;
import com.oblafen.Parking.utils.L;
import com.oblafen.wificamera.http.GsonHelper;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket 管理类
 */

public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    /**
     * Built once by connect and reused by every later reconnect; only close() sets it back to
     * null, which is what stops the retry loop and heartbeat from using it.
     */
    private WebSocketClient mWebSocketClient;

    /**
     * Created lazily in getInstance with a double null check inside a class-level lock.
     */
    private static WebSocketManager mInstance = null;
    private final  WsProtocolParser mWsProtocolParser;

    /**
     * With a 10 s ping interval and a 30 s timeout, several pings can go unanswered before a
     * reconnect; see sendHeartBeat for a trace.
     */
    private static final int HEART_BEAT_INTERVAL = 10 * 1000; //10s
    private static final int HEART_BEAT_TIME_OUT = 30 * 1000; //30s
    /**
     * Handler message codes; stopHeartBeat and stopErrorHandle remove pending messages by these
     * codes.
     */
    private static final int TYPE_HEART_BEAT     = 0X10;
    private static final int TYPE_ERROR_HANDLE   = 0X11;

    private String mDeviceNo;

    private String mUrl;
    /**
     * elapsedRealtime of the last pong or successful login, and only those two refresh it; it
     * stays 0 until the first one.
     */
    private long   lastHeartBeatTime;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_HEART_BEAT:
                    sendHeartBeat();
                    break;
                case TYPE_ERROR_HANDLE:
                    // This retry re-arms itself through errorHandle, so a new attempt starts every
                    // 5 s until the socket is open or the client has been cleared by close().
                    if (mWebSocketClient != null && !isConnected()) {
                        reConnect();
                        errorHandle();
                    }
                    break;
            }
        }
    };


    /**
     * Private, so the only instance comes from getInstance; the parser is made once and kept for
     * the manager's life.
     */
    private WebSocketManager() {

        mWsProtocolParser = new WsProtocolParser();

    }

    public static WebSocketManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Stores the url and device number first, even when the url is empty, so sendLoginCmd and the
     * getters see the latest values. The first call builds and starts the client. Later calls
     * reconnect the existing client, which keeps the URI it was built with, so a new url takes
     * effect only after close() has cleared the client.
     */
    public void connect(String url , String deviceNo) {

        mDeviceNo = deviceNo;
        mUrl = url;
        L.i("connect-------------: " + url + ",deviceNo:" + deviceNo);
        LogThread.getInstance().write("WebSocket","开始连接: "+url+",deviceNo:"+deviceNo);

        if (TextUtils.isEmpty(url)){
            LogThread.getInstance().write("WebSocket","地址为空");
            return;
        }

        if (mWebSocketClient == null) {
            try {
                mWebSocketClient = new WebSocketClient(new URI(url)) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        L.i("onOpen: ");
                        // Clearing both pending messages stops the retry loop from reconnecting an
                        // open socket and keeps an old ping from firing before the new login is
                        // answered.
                        stopHeartBeat();
                        stopErrorHandle();
                        sendLoginCmd();
                    }

                    @Override
                    public void onMessage(String message) {
                        L.i("recv msg: " + message);

                        if (!TextUtils.isEmpty(message)) {

                            // Called for every non-empty message, pongs included, before the
                            // message is inspected.
                            TRTPManager.getInstance().startCallServices();
                            //心跳信息
                            if (TextUtils.equals(message, "pong") || TextUtils.equals(message, "\"pong\"")) {
                                lastHeartBeatTime = SystemClock.elapsedRealtime();
                            } else {
                                try {
                                    JSONObject jObj = new JSONObject(message);

                                    if (jObj.has("actionType")) {

                                        //登录信息
                                        if (TextUtils.equals(jObj.optString("actionType"), "login")) {
                                            // The key is read as "relust", exactly as spelled, and
                                            // success needs the string "1"; any other value, or a
                                            // missing key, counts as a failed login and no
                                            // heartbeat starts.
                                            if (jObj.has("relust") && TextUtils.equals(jObj.optString("relust"), "1")) {
                                                L.i("onMessage: 登录成功  " + message);
                                                LogThread.getInstance().write("WebSocket","登录成功 " + message);
                                                lastHeartBeatTime = SystemClock.elapsedRealtime();//刷新心跳
                                                // Starts the heartbeat chain, since each
                                                // sendHeartBeat call posts the next one.
                                                sendHeartBeat();
                                            } else {
                                                L.i("onMessage: 登录失败  " + message);
                                                LogThread.getInstance().write("WebSocket","登录失败 " + message);
                                            }
                                        } else {
                                            //推送消息
                                            String sendMsg = dealReceivedMsg(jObj);
                                            //回复云端指令执行情况
                                            sendMsg(sendMsg);
                                        }

                                    } else {
                                        // Messages without actionType are only logged and get no
                                        // reply.
                                        LogThread.getInstance().write("WebSocket","收到的消息类型错误，没有actionType");
                                    }

                                } catch (JSONException e) {
                                    // Text that is not valid JSON is dropped with a stack trace,
                                    // and no reply goes back.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {

                        L.i("onClose,code: " + code + " ,reason:" + reason + " ,remote:" + remote);
                        LogThread.getInstance().write("WebSocket","连接关闭，code: " + code + " ,reason:" + reason + " ,remote:" + remote);
                        // Any close schedules a 5 s retry, even one caused by close(); if this
                        // callback comes after close(), the retry finds no client and stops.
                        errorHandle();
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Errors are only logged; reconnection is left to onClose and the
                        // heartbeat timeout.
                        L.i("onError: " + ex.getMessage() + "     " + Thread.currentThread().getName());
                        LogThread.getInstance().write("WebSocket","连接出错了，error："+ex.getMessage());
                    }
                };
                // connect() returns at once, and the outcome arrives later through onOpen or
                // onClose.
                mWebSocketClient.connect();
            } catch (Exception e) {
                // A URISyntaxException is thrown before the assignment, so mWebSocketClient stays
                // null and the next connect call tries to build the client again.
                if (e instanceof URISyntaxException) {
                    L.i(url + " 不是一个有效的websocket地址");
                    LogThread.getInstance().write("WebSocket", url + " 不是一个有效的websocket地址");
                } else {
                    L.i(url + "连接失败，Err：" + e.getMessage());
                    LogThread.getInstance().write("WebSocket",url + "连接失败，error："+e.getMessage());
                }
            }

        } else {
            reConnect();
        }
    }

    /**
     * Cancels any pending ping and any earlier retry, then posts one retry 5 s later, so repeated
     * closes never stack up several retries.
     */
    private void errorHandle() {
        stopHeartBeat();
        stopErrorHandle();
        Message msg = Message.obtain();
        msg.what = TYPE_ERROR_HANDLE;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    private void stopHeartBeat() {
        if (mHandler.hasMessages(TYPE_HEART_BEAT)) {
            mHandler.removeMessages(TYPE_HEART_BEAT);
        }
    }

    private void stopErrorHandle() {
        if (mHandler.hasMessages(TYPE_ERROR_HANDLE)) {
            mHandler.removeMessages(TYPE_ERROR_HANDLE);
        }
    }


    /**
     * Builds the reply text for a pushed command and never throws. Every path returns a JSON
     * string: either the WsProtocolParser result, or a PullMsgResp whose first argument is "0".
     * That includes the JSONException raised by getString when sessionId or terminalId is missing.
     */
    private String dealReceivedMsg(JSONObject jObj) {
        try {
            //判断是否为下发指令
            String actionType = jObj.optString("actionType");

            if ("pullData".equals(actionType)) { //消息类型
                if (jObj.has("sessionPullMsg")) {

                    String sessionPullMsg = jObj.optString("sessionPullMsg");
                    PullMsg pullMsg = GsonHelper.getInstance().fromJson(sessionPullMsg, PullMsg.class);

                    // A null result or an empty action falls through to the actionName branch
                    // below.
                    if (pullMsg != null && !TextUtils.isEmpty(pullMsg.getAction())) {
                        L.i("pullMsg:" + pullMsg.toString());
                        LogThread.getInstance().write("WebSocketManager",sessionPullMsg);
                        // Actions are matched exactly and case-sensitively; for example,
                        // "startintercom" lands in default and is answered with the invalid-action
                        // text.
                        switch (pullMsg.getAction()) {
                            //开始通话广播
                            case "startIntercom":
                                return mWsProtocolParser.startIntercom(jObj.getString("sessionId"),
                                        jObj.getString("terminalId"),
                                        pullMsg);
                            //结束通话广播
                            case "stopIntercom":
                                return mWsProtocolParser.stopIntercom(jObj.getString("sessionId"),
                                        jObj.getString("terminalId"),
                                        pullMsg);
                            case "closewebsocket":
                                return mWsProtocolParser.closeWebsocket(jObj.getString("sessionId"),
                                        jObj.getString("terminalId"),
                                        pullMsg);
                            case "dispatch":
                                return mWsProtocolParser.dispatch(jObj.getString("sessionId"),
                                        jObj.getString("terminalId"),
                                        pullMsg);
                            case "policeRecord":
                                return mWsProtocolParser.policeRecord(jObj.getString("sessionId"),
                                        jObj.getString("terminalId"),
                                        pullMsg);
                            default:
                                return GsonHelper.getInstance().toJsonStr(new PullMsgResp("0",
                                        String.format("下发的action[%s] 无效", pullMsg.getAction()),
                                        pullMsg.getAction(),
                                        ""));
                        }
                    } else {
                        // Parses the raw sessionPullMsg again; if it has no actionName key,
                        // getString throws and the outer catch builds the parse-error reply.
                        JSONObject jsonObject = new JSONObject(sessionPullMsg);

                        String actionName = jsonObject.getString("actionName");
                        // A present but empty actionName gets the parse-failure reply instead of a
                        // time sync.
                        if (!TextUtils.isEmpty(actionName)) {
                            //对时指令
                            return mWsProtocolParser.syncServerTime(jObj.getString("sessionId"),
                                    jObj.getString("terminalId"),
                                    pullMsg,
                                    actionName);
                        } else {
                            return GsonHelper.getInstance().toJsonStr(new PullMsgResp("0",
                                    "sessionPullMsg解析失败",
                                    "",
                                    ""));
                        }

                    }
                } else {
                    return GsonHelper.getInstance().toJsonStr(new PullMsgResp("0",
                            "sessionPullMsg不存在",
                            "",
                            ""));
                }
            } else {
                return GsonHelper.getInstance().toJsonStr(new PullMsgResp("0",
                        "actionType不为pullData",
                        "",
                        ""));
            }
        } catch (Exception e) {
            return GsonHelper.getInstance().toJsonStr(new PullMsgResp("0",
                    "数据解析错误:" + e.getMessage(),
                    "",
                    ""));
        }
    }

    /**
     * False both when close() has cleared the client and when the client exists but its socket is
     * not open.
     */
    public boolean isConnected() {
        return mWebSocketClient != null && mWebSocketClient.isOpen();
    }

    /**
     * Clears mUrl, closes and drops the client, then removes every pending heartbeat and retry
     * message, so a later connect builds a fresh client. With no client it does nothing, and mUrl
     * is left unchanged.
     */
    public synchronized void close() {
        L.e("主动退出webSocket");
        if (mWebSocketClient != null) {
            mUrl = "";
            mWebSocketClient.close();
            mWebSocketClient = null;
            mHandler.removeCallbacksAndMessages(null);

        }
    }

    /**
     * Sends on a pool thread, so callers, including the main-thread heartbeat, never wait on the
     * socket. A message is silently dropped when the client is null or not open, and send errors
     * are only printed.
     */
    public void sendMsg(final String msg) {
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
                        L.i("sendMsg: " + msg);
                        mWebSocketClient.send(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 发送心跳：每十秒发送一次，超过30秒未收到心跳回复则重连socket
     */
    public void sendHeartBeat() {
        if (mWebSocketClient != null) {
            // Worked trace: login succeeds at T, so the gap is 0 and a ping goes out. With no
            // pong, the tick at T+30 s gives 30000, which is not above the limit; the tick at T+40
            // s gives 40000 and triggers reConnect. If no login has happened, lastHeartBeatTime is
            // 0 and the gap is the whole uptime.
            long distance = Math.abs(SystemClock.elapsedRealtime() - lastHeartBeatTime);

            if (distance > HEART_BEAT_TIME_OUT) {

                L.i("心跳超时");
                LogThread.getInstance().write("WebSocket","心跳超时，开始重连");
                // The ping and the next tick below are still sent after a reconnect is requested;
                // once the close fires onClose, errorHandle cancels that tick.
                reConnect();
            }
            sendMsg("ping");
            Message msg = Message.obtain();
            msg.what = TYPE_HEART_BEAT;
            // Each call posts the next one, so the loop runs until stopHeartBeat, errorHandle or
            // close removes the pending message, or the client is null when it fires.
            mHandler.sendMessageDelayed(msg, HEART_BEAT_INTERVAL);
        }
    }

    /**
     * Runs on a pool thread because closeBlocking waits for the close to finish. The same client
     * object is closed and reconnected, keeping its original URI. If close() has cleared the
     * client before the task runs, the resulting exception is only printed.
     */
    private void reConnect() {

        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebSocketClient.closeBlocking();
                    mWebSocketClient.reconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 发送登录cmd------deviceNo
     */
    public void sendLoginCmd() {
        // Serialized from WSMessage with action type "login" and the stored device number as
        // terminal id; onOpen calls it, and onMessage handles the reply.
        sendMsg(GsonHelper.getInstance().toJsonStr(new WSMessage("login", mDeviceNo)));

    }

    /**
     * Returns an empty string after close() has run with a client present.
     */
    public String getmUrl() {
        return mUrl;
    }

    public String getDeviceNo() {
        return mDeviceNo;
    }
}
