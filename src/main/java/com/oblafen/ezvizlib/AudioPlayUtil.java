/*
 * Plays the system camera sounds for a capture or a recording through one process-wide
 * MediaActionSound. getInstance creates it on first use.
 */
package com.oblafen.ezvizlib;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * 抓图、录像时的提示音
 */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = 0;
    public static final int RECORD_SOUND = 1;

    /**
     * Created lazily under the class lock in getInstance, then reused for every later call.
     */
    private static AudioPlayUtil mAudioPlayUtil;
    private final MediaActionSound mSound;

    private AudioPlayUtil(Application application) {
        mSound = new MediaActionSound();
        // Both sounds are loaded up front so the first play does not have to load them on demand.
        mSound.load(MediaActionSound.SHUTTER_CLICK);
        mSound.load(MediaActionSound.START_VIDEO_RECORDING);
    }

    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (mAudioPlayUtil == null) {
            mAudioPlayUtil = new AudioPlayUtil(application);
        }
        return mAudioPlayUtil;
    }

    public void playAudioFile(int soundType) {
        // Any type other than the two constants plays nothing.
        switch (soundType) {
            case CAPTURE_SOUND:
                mSound.play(MediaActionSound.SHUTTER_CLICK);
                break;
            case RECORD_SOUND:
                mSound.play(MediaActionSound.START_VIDEO_RECORDING);
                break;
            default:
                break;
        }
    }
}
