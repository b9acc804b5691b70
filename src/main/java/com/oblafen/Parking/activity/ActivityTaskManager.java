/*
 * Process-wide registry of live activities keyed by name, reached through a lazily created
 * singleton. Adding an activity records it as the current one. Removing or closing entries both
 * drops them from the map and calls finish on them. Only getInstance is synchronized, and the
 * HashMap itself has no locking.
 */
package com.oblafen.Parking.activity;

import android.app.Activity;

import com.oblafen.Parking.log.LogThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ActivityTaskManager {

    private static ActivityTaskManager activityTaskManager = null;
    private HashMap<String, Activity> activityMap = null;
    private Activity mCurrentActivity;

    private ActivityTaskManager() {
        activityMap = new HashMap<String, Activity>();
    }

    public synchronized static ActivityTaskManager getInstance() {
        if (activityTaskManager == null) {
            activityTaskManager = new ActivityTaskManager();
        }
        return activityTaskManager;
    }

    /**
     * A name that is already present is ignored entirely, so the first activity registered under
     * that name stays and the new one does not become current.
     */
    public void putActivity(String name, Activity activity) {
        if (!containsName(name)) {
            activityMap.put(name, activity);
            mCurrentActivity = activity;
            LogThread.getInstance().write("ActivityTaskManager", "putActivity size:" + activityMap.size() + " ," + name);
        }
    }

    public Activity getActivity(String name) {
        return activityMap.get(name);
    }

    public boolean isEmpty() {
        return activityMap.isEmpty();
    }

    public int size() {
        return activityMap.size();
    }

    public boolean containsName(String name) {
        return activityMap.containsKey(name);
    }

    public boolean containsActivity(BaseActivity activity) {
        return activityMap.containsValue(activity);
    }

    public void closeAllActivity() {
        // iterate over a copy, removeActivity modifies the map
        Set<String> activityNames = new HashSet<String>(activityMap.keySet());
        for (String string : activityNames) {
            removeActivity(string);
        }
        // removeActivity drops every entry with a non-null value, so this mainly clears names that
        // map to null.
        activityMap.clear();
    }

    /**
     * Finishes every other activity and rebuilds the map with only nameSpecified. If that name was
     * absent, it is put back mapped to null.
     */
    public void closeAllActivityExceptOne(String nameSpecified) {
        Set<String> activityNames = activityMap.keySet();
        Activity activitySpecified = activityMap.get(nameSpecified);
        for (String name : activityNames) {
            if (!name.equals(nameSpecified)) {
                finishActivity(activityMap.get(name));
            }
        }
        activityMap.clear();
        activityMap.put(nameSpecified, activitySpecified);
    }

    public void removeActivity(String name) {
        Activity activity = activityMap.get(name);
        if (activity != null) {
            activity = activityMap.remove(name);
            finishActivity(activity);
            LogThread.getInstance().write("ActivityTaskManager", "removeActivity size:" + activityMap.size() + " ," + name);
        } else {
            LogThread.getInstance().write("ActivityTaskManager", "removeActivity no find name->" + name);
        }
    }

    private final void finishActivity(Activity activity) {
        if (activity != null) activity.finish();
    }

    /**
     * Returns the last activity newly added through putActivity. Removing activities does not
     * change it, so the returned activity may already be finished.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
