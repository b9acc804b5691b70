/*
 * Switches call audio between the earpiece and the loudspeaker. The earpiece voice-call volume is
 * kept in the shared static currVolume so that CloseSpeaker can restore it after OpenSpeaker
 * raised the volume to maximum.
 */
package com.oblafen.Parking.phone;

import android.content.Context;
import android.media.AudioManager;

/**
 * 扬声器
 */
public class SpeakerUtils {

    /**
     * Defaults to 0 until OpenSpeaker records the volume while the speaker is off, and
     * CloseSpeaker applies whatever value is stored.
     */
    public static int currVolume;

    /**
     * 打开扬声器
     *
     * @param context
     */
    public static void OpenSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The mode is set to in-call on every call, even when the speaker is already on.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);// 当前的通话音量
            }

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     *
     * @param context
     */
    public static void CloseSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Acts only when the speaker is on, so calling it twice restores the volume only
                // once.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
