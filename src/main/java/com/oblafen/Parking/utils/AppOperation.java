/*
 * Compares the class name of the top activity in the first running task with the given name. Any
 * missing input or missing system answer yields false.
 */
package com.oblafen.Parking.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a given activity is the one on top of the app's task.
 */
public class AppOperation {

    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On recent Android versions getRunningTasks returns only this app's own tasks, so the
        // answer covers this app alone.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && className.equals(top.getClassName());
        }
        return false;
    }
}
