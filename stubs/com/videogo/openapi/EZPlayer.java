// Stand-in for the EZVIZ EZOpenSDK (com.videogo.openapi.EZPlayer): a plain player stand-in with no camera stream.
// startRealPlay() reports "play started" (message 102) to the app's handler; there is no picture to capture or
// record, so capturePicture() gives null and startLocalRecordWithFile() false.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    /** Message to the player's handler when live play has started. */
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean playing;
    private boolean soundOn;
    private boolean released;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public boolean startRealPlay() {
        if (released) return false;
        playing = true;
        EZOpenSDK.ask("startRealPlay(" + deviceSerial + "," + cameraNo + ")");
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REALPLAY_PLAY_SUCCESS);
        }
        return true;
    }

    public boolean stopRealPlay() {
        boolean was = playing;
        if (was) EZOpenSDK.ask("stopRealPlay(" + deviceSerial + "," + cameraNo + ")");
        playing = false;
        return was;
    }

    public void release() {
        playing = false;
        released = true;
        handler = null;
        surfaceHolder = null;
    }

    public boolean openSound() {
        soundOn = true;
        return playing;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    /** No frame to capture without a camera stream. */
    public Bitmap capturePicture() {
        return null;
    }

    /** No stream to record without a camera. */
    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public boolean stopLocalRecord() {
        return true;
    }
}
