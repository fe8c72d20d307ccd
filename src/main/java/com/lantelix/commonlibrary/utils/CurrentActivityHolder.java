/*
 * Keeps the most recently registered Activity in a process-wide singleton through a weak
 * reference, so that code without an Activity at hand can reach one without keeping it alive.
 */
package com.lantelix.commonlibrary.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {
    private static CurrentActivityHolder instance = new CurrentActivityHolder();
    /**
     * Weak, so a finished Activity can still be garbage-collected. Callers must expect null from
     * getActivity.
     */
    private WeakReference<Activity> activityRef;

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        return instance;
    }

    /**
     * Returns null both before setActivity is first called and after the referenced Activity has
     * been collected.
     */
    public Activity getActivity() {
        if (activityRef == null || activityRef.get() == null) return null;
        return activityRef.get();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
