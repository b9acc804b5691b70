/*
 * One eagerly created instance plays the phone's default notification sound once per call, through
 * a Ringtone built on the application context.
 */
package com.oblafen.Parking.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.oblafen.util.Utils;

/**
 * Plays the alert sound for a new dispatch or alarm: the phone's notification sound.
 */
public class VoiceUtil {
    private static final VoiceUtil sInstance = new VoiceUtil();

    private VoiceUtil() {
    }

    public static VoiceUtil get() {
        return sInstance;
    }

    public void playDispatchRing() {
        Context context = Utils.getApplicationContext();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A phone with no notification sound set yields no Uri or no Ringtone, and then nothing is
        // played.
        Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
