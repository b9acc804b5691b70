// Stand-in for the Peergine live SDK (com.peergine.android.livemulti.pgLibLiveMultiCapture, native): the capture
// (camera/microphone) side of a live session, a plain stand-in whose network is this process (pgPeers). It keeps what
// the app sets and reports on the main thread "Login" 0 after Initialize; a render on the same server that connects to
// its user name arrives as "RenderJoin" (its user name as renderId), its messages as "Message", its Disconnect or Clean
// as "RenderLeave". MessageSend reaches that render, NotifySend every joined render, as their "Message"/"Notify".
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class pgLibLiveMultiCapture {

    public interface OnEventListener {
        void event(String act, String data, String renderId);
    }

    private OnEventListener listener;
    private boolean loggedIn;
    private Context context;
    private String user;
    private String server;
    private String initParam;
    /** renderId -> the render joined */
    private final Map<String, pgLibLiveMultiRender> renders = new LinkedHashMap<>();
    private SurfaceView cameraView;
    private boolean videoStarted;
    private boolean audioStarted;
    private boolean audioMuteInput;
    private boolean audioMuteOutput;

    private final pgEvents.Sink sink = new pgEvents.Sink() {
        @Override
        public void event(String act, String data, String peer) {
            OnEventListener l = listener;
            if (l != null) l.event(act, data, peer);
        }
    };

    public pgLibLiveMultiCapture() {
    }

    public void SetEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /** Logs in to the server; 0 when started (the "Login" event follows). */
    public int Initialize(String user, String pass, String svrAddr, String relayAddr, int mode, String param, Context context) {
        if (user == null || user.isEmpty() || svrAddr == null || svrAddr.isEmpty() || context == null) {
            return pgEvents.ERR_BAD_PARAM;
        }
        if (loggedIn) {
            return pgEvents.ERR_BAD_STATUS;
        }
        this.context = context;
        this.user = user;
        this.server = svrAddr;
        this.initParam = param;
        loggedIn = true;
        pgPeers.login(svrAddr, user, this);
        pgEvents.post(sink, "Login", "0", "");
        return pgEvents.ERR_NORMAL;
    }

    public synchronized void Clean() {
        pgPeers.logout(this);
        for (pgLibLiveMultiRender r : new ArrayList<>(renders.values())) r.captureGone(user);
        renders.clear();
        loggedIn = false;
        videoStarted = false;
        audioStarted = false;
        listener = null;
    }

    /** The local camera preview surface. */
    public SurfaceView CameraViewGet() {
        if (cameraView == null && context != null) {
            cameraView = new SurfaceView(context);
        }
        return cameraView;
    }

    public void CameraViewRelease() {
        cameraView = null;
    }

    public int VideoStart(int stream, String param, View view) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        videoStarted = true;
        return pgEvents.ERR_NORMAL;
    }

    public void VideoStop(int stream) {
        videoStarted = false;
    }

    public int AudioStart(int stream, String param) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        audioStarted = true;
        return pgEvents.ERR_NORMAL;
    }

    public void AudioStop(int stream) {
        audioStarted = false;
    }

    public int AudioMute(int stream, boolean input, boolean output) {
        audioMuteInput = input;
        audioMuteOutput = output;
        return loggedIn ? pgEvents.ERR_NORMAL : pgEvents.ERR_NO_LOGIN;
    }

    public synchronized void RenderReject(String renderId) {
        pgLibLiveMultiRender r = renders.remove(renderId);
        if (r != null) r.rejected(user);
    }

    public synchronized int MessageSend(String renderId, String data) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        pgLibLiveMultiRender r = renders.get(renderId);
        if (r == null) return pgEvents.ERR_BAD_STATUS;
        r.fromCapture("Message", data, user);
        return pgEvents.ERR_NORMAL;
    }

    public synchronized int NotifySend(String data) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        for (pgLibLiveMultiRender r : renders.values()) r.fromCapture("Notify", data, user);
        return pgEvents.ERR_NORMAL;
    }

    /** A render connected to this capture. */
    synchronized void join(String renderId, pgLibLiveMultiRender render) {
        renders.put(renderId, render);
        pgEvents.post(sink, "RenderJoin", "", renderId);
    }

    /** A joined render disconnected or cleaned up. */
    synchronized void leave(String renderId) {
        if (renders.remove(renderId) != null) pgEvents.post(sink, "RenderLeave", "", renderId);
    }

    /** A joined render's message. */
    synchronized void fromRender(String renderId, String data) {
        if (renders.containsKey(renderId)) pgEvents.post(sink, "Message", data, renderId);
    }
}
