// Stand-in for the LPR camera vendor's RTSP/H.264 library (com.media.Frame): one encoded video frame.
package com.media;

public class Frame {
    private boolean key;
    private byte[] data;
    private int length;

    public Frame() {
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
