/*
 * Makes sure the incoming-call notification channel exists and opens the system screen where the
 * user can change it. Systems without channels get the app details screen instead.
 */
package com.oblafen.Parking.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 来电通知渠道：创建渠道并打开系统中该渠道的设置页，让用户开启来电的声音、横幅与锁屏显示
 */
public class MyNotifyManager {
    private static final String INCOMING_CALL_CHANNEL_ID = "incoming_call";
    private static final String INCOMING_CALL_CHANNEL_NAME = "来电通知";

    public static void startIncomingCallChannelActivity(Activity activity) {
        Intent intent;
        // Channels and their settings page exist only from Android 8.0 (API 26) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it is missing, so an existing channel is left as it
            // is.
            if (manager.getNotificationChannel(INCOMING_CALL_CHANNEL_ID) == null) {
                // High importance lets the channel show heads-up banners and play sound.
                NotificationChannel channel = new NotificationChannel(INCOMING_CALL_CHANNEL_ID,
                        INCOMING_CALL_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, INCOMING_CALL_CHANNEL_ID);
        } else {
            // Older systems have no per-channel page, so the app's whole details page opens.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
