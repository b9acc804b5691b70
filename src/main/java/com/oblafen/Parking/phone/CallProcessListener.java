/*
 * Callbacks for call-screen user actions, each carrying at most a toggle flag and a group id.
 */
package com.oblafen.Parking.phone;

/**
 * 通话的事件处理监听
 */
public interface CallProcessListener {
    void onClose();
    void onClickSmall();
    void acceptPhone();
    void handUp();
    void onMute(boolean mute);
    void onSpeak(boolean speakerOn);
    void openGate();
    void onAudioRecording(boolean AudioRecording, String groupId);
}
