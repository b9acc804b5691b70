/*
 * Switches call audio between loudspeaker and earpiece and steps the volume, keeping the music and
 * voice-call streams at the same fraction of their maximum. openSpeaker and closeSpeaker set the
 * static isOpenSpeaker flag, and raiseVolume and lowerVolume read it to choose which stream to
 * step and which to copy the new level to. The flag reflects only the last call made here, not the
 * real AudioManager state. Every method prints and swallows exceptions.
 */
package com.oblafen.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class SpeakerUtils {
    private static boolean isOpenSpeaker = false;


    public static void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) Utils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            isOpenSpeaker = true;
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // Re-applies the current music volume with no flags, which leaves the level unchanged
            // and shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) Utils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            // The flag is cleared only after setSpeakerphoneOn returns, so if that call throws the
            // flag keeps its previous value.
            isOpenSpeaker = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // Earpiece mode puts the voice-call stream at its maximum.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void raiseVolume() {
        try {
            AudioManager am = (AudioManager) Utils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (isOpenSpeaker) {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                // The ratio of the stepped stream is copied to the other stream. With music at 8
                // of 15 the ratio is 0.533, so a voice-call stream with maximum 7 is set to 3.
                float volumeRatio = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                int maxCallVoice = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                setVolumeSize(am, AudioManager.STREAM_VOICE_CALL, volumeRatio, maxCallVoice);
            } else {
                am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                float volumeRatio = (float) am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 1.0f / (am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                int maxMusicVoice = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                setVolumeSize(am, AudioManager.STREAM_MUSIC, volumeRatio, maxMusicVoice);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void lowerVolume() {
        try {
            AudioManager am = (AudioManager) Utils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (isOpenSpeaker) {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                float volumeRatio = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                int maxCallVoice = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                setVolumeSize(am, AudioManager.STREAM_VOICE_CALL, volumeRatio, maxCallVoice);
            } else {
                am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                int callValue = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                float volume = 0;
                // A call volume of 1 after lowering forces the ratio to 0, so music drops to
                // silence. Otherwise music follows the ratio: call 3 of 7 with a music maximum of
                // 15 gives 6.
                if (callValue != 1) {
                    volume = (float) callValue * 1.0f / (am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                }
                int maxMusicVoice = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                setVolumeSize(am, AudioManager.STREAM_MUSIC, volume, maxMusicVoice);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private static void setVolumeSize(AudioManager am, int type, float volumeRatio, int maxValue) {
        // The cast truncates toward zero, so the target never exceeds maxValue for ratios up to 1;
        // flags 0 change the level without showing UI.
        int value = (int) (maxValue * volumeRatio);
        am.setStreamVolume(type, value, 0);
    }
}
