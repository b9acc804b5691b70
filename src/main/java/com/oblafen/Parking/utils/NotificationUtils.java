/*
 * Wraps a Context to register one notification channel on Android 8.0 and later and to build
 * notifications posted to it. The constructor registers the channel, so every builder returned
 * afterwards refers to a channel that already exists. The NotificationManager is looked up on
 * first use and cached.
 */
package com.oblafen.Parking.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class NotificationUtils extends ContextWrapper {
    public static final String ANDROID_CHANNEL_ID = "com.oblafen.Parking";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

    private NotificationManager mManager;


    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        //创建通知渠道
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        // 开启通知指示灯
        androidChannel.enableLights(true);
        // 指示灯颜色
        androidChannel.setLightColor(Color.GREEN);

        // 锁屏时隐藏通知的敏感内容
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        //设置震动
        androidChannel.enableVibration(true);

        // Registering an ID that already exists does not reset its lights, vibration or
        // lock-screen settings, because the platform keeps those once the channel is created.
        getManager().createNotificationChannel(androidChannel);

    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }


        /**
         * 获取渠道通知
         */

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String content) {
        // Uses the application context and the same channel ID as createChannels; auto-cancel
        // removes the notification when the user taps it.
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);


    }

}
