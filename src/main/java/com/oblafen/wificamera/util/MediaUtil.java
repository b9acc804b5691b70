/*
 * Plays a short beep through a lazily created shared SoundPool that loads the sound once, in the
 * constructor.
 */
package com.oblafen.wificamera.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.oblafen.wificamera.R;
import com.oblafen.wificamera.base.App;

public class MediaUtil {

    private static MediaUtil util;
    private SoundPool pool;

    private int beep;
    private int photoshutter;

    public static MediaUtil getInstance() {
        if (util == null) util = new MediaUtil();
        return util;
    }

    public MediaUtil() {
        pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        // 滴答
        beep = pool.load(App.getContext(), R.raw.beep, 1);
    }

    /**
     * 播放滴的一下声音
     */
    public void playBeep() {
        // Full volume on both channels, no loop and normal rate. A play before loading finishes
        // may be silent.
        pool.play(beep, 1, 1, 0, 0, 1);
    }

}
