// Stand-in for the LPR camera vendor's RTSP/H.264 library (com.media.FrameQueue): the frames waiting for the decoder,
// oldest first; taking waits a little for one to arrive.
package com.media;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FrameQueue {
    private static final long WAIT_MS = 100;

    private final LinkedBlockingQueue<Frame> queue = new LinkedBlockingQueue<>();

    public FrameQueue() {
    }

    public void addFrameToQueue(Frame frame) {
        if (frame != null) {
            queue.offer(frame);
        }
    }

    /** The oldest frame, or null when none came within a short wait. */
    public Frame getFrameFromQueue() throws InterruptedException {
        return queue.poll(WAIT_MS, TimeUnit.MILLISECONDS);
    }

    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }
}
