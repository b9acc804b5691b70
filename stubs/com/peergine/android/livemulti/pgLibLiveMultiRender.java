// Stand-in for the Peergine live SDK (com.peergine.android.livemulti.pgLibLiveMultiRender, native): the viewing side
// of a live session, a plain stand-in whose network is this process (pgPeers). It keeps what the app sets and reports
// on the main thread what follows from the app's own requests: "Login" 0 after Initialize, "Connect" after Connect,
// "RecordStopVideo"/"RecordStopAudio" with path=<file> after RecordStop. A capture logged in on the same server under
// the connected name is joined (it gets "RenderJoin"); its "Message"/"Notify" arrive here, its RenderReject as
// "Reject", its Clean as "Disconnect". No video frame arrives; a snapshot (VideoCamera) has no frame to take.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

import com.peergine.plugin.lib.pgLibJNINode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class pgLibLiveMultiRender {

    public interface OnEventListener {
        void event(String act, String data, String capId);
    }

    private OnEventListener listener;
    private boolean loggedIn;
    private String user;
    private String server;
    private String initParam;
    private int videoMode, videoWidth, videoHeight;
    private int showMode;
    private pgLibJNINode node;
    private final Set<String> connected = new HashSet<>();
    /** capId -> the capture joined in this process */
    private final Map<String, pgLibLiveMultiCapture> joined = new ConcurrentHashMap<>();
    /** capId -> recording (path, audio only) */
    private final Map<String, String[]> recordings = new HashMap<>();
    private final Map<String, String> videoParams = new HashMap<>();

    private final pgEvents.Sink sink = new pgEvents.Sink() {
        @Override
        public void event(String act, String data, String peer) {
            OnEventListener l = listener;
            if (l != null) l.event(act, data, peer);
        }
    };

    public pgLibLiveMultiRender() {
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
        this.user = user;
        this.server = svrAddr;
        this.initParam = param;
        pgLibLiveMultiView.setContext(context);
        pgLibJNINode.Initialize(context);
        node = new pgLibJNINode();
        loggedIn = true;
        pgEvents.post(sink, "Login", "0", "");
        return pgEvents.ERR_NORMAL;
    }

    public void Clean() {
        for (Map.Entry<String, pgLibLiveMultiCapture> j : joined.entrySet()) j.getValue().leave(user);
        joined.clear();
        loggedIn = false;
        connected.clear();
        recordings.clear();
        node = null;
        listener = null;
    }

    public pgLibJNINode GetNode() {
        return node;
    }

    public int VideoModeSize(int mode, int width, int height) {
        videoMode = mode;
        videoWidth = width;
        videoHeight = height;
        return pgEvents.ERR_NORMAL;
    }

    public int Connect(String capId) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        if (capId == null || capId.isEmpty()) return pgEvents.ERR_BAD_PARAM;
        connected.add(capId);
        pgEvents.post(sink, "Connect", "", capId);
        pgLibLiveMultiCapture capture = pgPeers.capture(server, capId);
        if (capture != null && joined.put(capId, capture) != capture) capture.join(user, this);
        return pgEvents.ERR_NORMAL;
    }

    public void Disconnect(String capId) {
        connected.remove(capId);
        recordings.remove(capId);
        pgLibLiveMultiCapture capture = joined.remove(capId);
        if (capture != null) capture.leave(user);
    }

    private int check(String capId) {
        if (!loggedIn) return pgEvents.ERR_NO_LOGIN;
        return connected.contains(capId) ? pgEvents.ERR_NORMAL : pgEvents.ERR_BAD_STATUS;
    }

    public int VideoStart(String capId, int stream, String param, SurfaceView view) {
        return check(capId);
    }

    public void VideoStop(String capId, int stream) {
    }

    public int AudioStart(String capId, int stream, String param) {
        return check(capId);
    }

    public void AudioStop(String capId, int stream) {
    }

    public int AudioSyncDelay(String capId, int stream, int delayMs) {
        return check(capId);
    }

    public int AudioMute(String capId, int stream, boolean input, boolean output) {
        return check(capId);
    }

    public int VideoParam(String capId, int stream, String param) {
        int err = check(capId);
        if (err == pgEvents.ERR_NORMAL) videoParams.put(capId, param);
        return err;
    }

    public int VideoShowMode(int mode) {
        showMode = mode;
        return pgEvents.ERR_NORMAL;
    }

    /** A snapshot of the stream into a file: there is no frame here to take. */
    public int VideoCamera(String capId, int stream, String path) {
        int err = check(capId);
        return err != pgEvents.ERR_NORMAL ? err : pgEvents.ERR_NO_DATA;
    }

    public int MessageSend(String capId, String data) {
        int err = check(capId);
        pgLibLiveMultiCapture capture = joined.get(capId);
        if (err == pgEvents.ERR_NORMAL && capture != null) capture.fromRender(user, data);
        return err;
    }

    /** The joined capture sent a message or notify. */
    void fromCapture(String act, String data, String capId) {
        pgEvents.post(sink, act, data, capId);
    }

    /** The joined capture turned this render away. */
    void rejected(String capId) {
        joined.remove(capId);
        connected.remove(capId);
        pgEvents.post(sink, "Reject", "", capId);
    }

    /** The joined capture cleaned up: the connection to it ends. */
    void captureGone(String capId) {
        joined.remove(capId);
        connected.remove(capId);
        pgEvents.post(sink, "Disconnect", "", capId);
    }

    /** Records the stream into a file; a video mode of -1 records audio only. */
    public int RecordStart(String capId, String path, int videoMode, int audioMode) {
        int err = check(capId);
        if (err != pgEvents.ERR_NORMAL) return err;
        if (path == null || path.isEmpty()) return pgEvents.ERR_BAD_PARAM;
        recordings.put(capId, new String[]{path, videoMode < 0 ? "audio" : "video"});
        return pgEvents.ERR_NORMAL;
    }

    public void RecordStop(String capId) {
        String[] rec = recordings.remove(capId);
        if (rec != null) {
            pgEvents.post(sink, "audio".equals(rec[1]) ? "RecordStopAudio" : "RecordStopVideo", "path=" + rec[0], capId);
        }
    }
}
