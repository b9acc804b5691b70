// Stand-in for the Peergine live SDK (com.peergine.android.livemulti.pgLibLiveMultiCapture, native): the capture
// (camera/microphone) side of a live session, a plain stand-in with no peer-to-peer network. It keeps what the app
// sets and reports "Login" 0 on the main thread after Initialize; no viewer ever joins here, so no RenderJoin,
// message or leave arrives.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class pgLibLiveMultiCapture {

    public interface OnEventListener {
        void event(String act, String data, String renderId);
    }

    private OnEventListener listener;
    private boolean loggedIn;
    private Context context;
    private String user;
    private String initParam;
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
        this.initParam = param;
        loggedIn = true;
        pgEvents.post(sink, "Login", "0", "");
        return pgEvents.ERR_NORMAL;
    }

    public void Clean() {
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

    public void RenderReject(String renderId) {
    }

    public int MessageSend(String renderId, String data) {
        return loggedIn ? pgEvents.ERR_NORMAL : pgEvents.ERR_NO_LOGIN;
    }

    public int NotifySend(String data) {
        return loggedIn ? pgEvents.ERR_NORMAL : pgEvents.ERR_NO_LOGIN;
    }
}
