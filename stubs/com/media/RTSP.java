// Stand-in for the LPR camera vendor's RTSP/H.264 library (com.media.RTSP, native): a plain stand-in with no camera
// behind it. init() gives a handle for an address, startPlay() reports the stream connected (status 1) and
// stopPlay() closed (status 0) to the status listener; no frame ever arrives, since there is no camera here.
package com.media;

import java.util.HashMap;
import java.util.Map;

public class RTSP {

    /** Encoded frames of a playing stream. */
    public interface OnDataReceiver {
        void onDataReceive(byte[] data, int length, int width, int height, int fps, int codecType);
    }

    /** Connection state of a stream: 1 connected, 0 closed. */
    public interface RtspConnectStatus {
        void rtspConnectStatus(int connectStatus);
    }

    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_CONNECTED = 1;

    private static class Stream {
        final String ip;
        final int port;
        boolean playing;
        RtspConnectStatus statusListener;
        OnDataReceiver dataReceiver;

        Stream(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }
    }

    private static final RTSP instance = new RTSP();

    private final Map<Integer, Stream> streams = new HashMap<>();
    private int nextHandle = 1;

    public static RTSP getInstance() {
        return instance;
    }

    /** A handle (> 0) for the camera's stream, -1 for an unusable address. */
    public synchronized int init(String ip, int port) {
        if (ip == null || ip.isEmpty() || port <= 0) {
            return -1;
        }
        int handle = nextHandle++;
        streams.put(handle, new Stream(ip, port));
        return handle;
    }

    public synchronized int setRtspConnectStatus(int handle, RtspConnectStatus listener) {
        Stream s = streams.get(handle);
        if (s == null) return -1;
        s.statusListener = listener;
        return 0;
    }

    public synchronized int setOnDataReceiver(int handle, OnDataReceiver receiver) {
        Stream s = streams.get(handle);
        if (s == null) return -1;
        s.dataReceiver = receiver;
        return 0;
    }

    /** 1 when the stream is playing. */
    public int startPlay(int handle) {
        RtspConnectStatus listener;
        synchronized (this) {
            Stream s = streams.get(handle);
            if (s == null) return 0;
            s.playing = true;
            listener = s.statusListener;
        }
        if (listener != null) {
            listener.rtspConnectStatus(STATUS_CONNECTED);
        }
        return 1;
    }

    public int stopPlay(int handle) {
        RtspConnectStatus listener;
        synchronized (this) {
            Stream s = streams.remove(handle);
            if (s == null) return 0;
            listener = s.playing ? s.statusListener : null;
            s.playing = false;
        }
        if (listener != null) {
            listener.rtspConnectStatus(STATUS_CLOSED);
        }
        return 1;
    }
}
