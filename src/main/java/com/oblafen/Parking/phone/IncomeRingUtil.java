package com.oblafen.Parking.phone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.oblafen.Parking.R;

public class IncomeRingUtil {

    private static SoundPool soundPool;// 声音池
    private static IncomeRingUtil mInstance = null;// 播放声音工具类单例对象

    private int lastStreamId;

    private int soundId;

    private IncomeRingUtil() {
    }

    // 获取单例模式
    public static IncomeRingUtil getInstance() {
        // Whole check-and-create runs under the class lock, so only one instance is ever created;
        // the inner lock is re-entrant and has no further effect.
        synchronized (IncomeRingUtil.class) {
            // 判断单例是否存在，不存在则创建
            if (mInstance == null) {
                synchronized (IncomeRingUtil.class) {
                    mInstance = new IncomeRingUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化声音池，加载音频
     *
     * @param context
     */
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入最多播放音频数量,
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的类
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();

            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            //第一个参数：int maxStreams：SoundPool对象的最大并发流数
            //第二个参数：int streamType：AudioManager中描述的音频流类型
            //第三个参数：int srcQuality：采样率转换器的质量
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        //第一个参数：Context context：程序上下文
        //第二个参数：int resId：音频资源id
        //第三个参数：int priority：音频的优先级，目前没有效果，设置为1
        soundId = soundPool.load(context, R.raw.phone_ring, 1);

    }

    /**
     * 播放声音
     */
    public void playSound() {

        //先取消已经播放的声音
        stopLastStreamId();
        // The first play may fail with 0 while the sample is still loading; the load-complete
        // listener set in poolPlay starts it later.
        lastStreamId = poolPlay();
        if (lastStreamId == 0) {
            // Retries playing the loaded ring sample once more.
            lastStreamId = 1;
            //根据返回值再次播放
            lastStreamId = poolPlay();
        }

    }

    /**
     * 开始播放
     *
     * @return 播放返回的流id，0表示播放失败
     */
    private int poolPlay() {

        //设置音频加载监听
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //第一个参数：int soundID：通过SoundPool的load()方法加载的资源id
                //第二个参数：float leftVolume：左声道音量
                //第三个参数：float rightVolume：右声道音量
                //第四个参数：int priority：流的优先级，值越大优先级高，影响当同时播放数量超出了最大支持数时上层应用如何处理
                //第五个参数：int loop：循环次数，0为不循环，-1为循环
                //第六个参数：float rate：回放速率 ，该值为0.5-2.0 ，1为以原始频率播放。2为以原始频率的2倍来播放
                lastStreamId = soundPool.play(sampleId, 1, 1, 0, -1, 1);
            }
        });

        //第一个参数：int soundID：通过SoundPool的load()方法加载的资源id
        //第二个参数：float leftVolume：左声道音量
        //第三个参数：float rightVolume：右声道音量
        //第四个参数：int priority：流的优先级，值越大优先级高，影响当同时播放数量超出了最大支持数时上层应用如何处理
        //第五个参数：int loop：循环次数，0为不循环，-1为循环
        //第六个参数：float rate：回放速率 ，该值为0.5-2.0 ，1为以原始频率播放。2为以原始频率的2倍来播放
        //返回0表明播放是失败的
        return soundPool.play(soundId, 1, 1, 0, -1, 1);

    }

    /**
     * 停止播放声音
     */
    public void stopSound() {
        soundPool.stop(lastStreamId);
    }

    /**
     * 停止上一次播放
     */
    private void stopLastStreamId() {
        // -1 is treated as "nothing playing"; stopping an id that is not a live stream has no
        // effect in SoundPool.
        if (lastStreamId != -1) {
            soundPool.stop(lastStreamId);
        }
    }
}
